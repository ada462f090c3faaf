package com.elsarix.extension.nativemaps.util;

import android.graphics.Bitmap;

import com.adobe.fre.FREBitmapData;

import java.nio.ByteBuffer;

/**
 * Converts AIR bitmap data into Android bitmaps.
 */
public class FREImageUtils
{
	/**
	 * The reverse of the controller's drawToBitmap: each pixel's bytes come in blue, green, red,
	 * alpha order and become one ARGB int.
	 */
	public static Bitmap getFREObjectAsBitmap( FREBitmapData bitmapData ) throws Exception
	{
		bitmapData.acquire();
		int w = bitmapData.getWidth();
		int h = bitmapData.getHeight();
		ByteBuffer bytes = bitmapData.getBits();

		int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; i++)
		{
			int b = bytes.get( i * 4 ) & 0xFF;
			int g = bytes.get( i * 4 + 1 ) & 0xFF;
			int r = bytes.get( i * 4 + 2 ) & 0xFF;
			int a = bytes.get( i * 4 + 3 ) & 0xFF;
			pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
		bitmapData.release();

		return Bitmap.createBitmap( pixels, w, h, Bitmap.Config.ARGB_8888 );
	}

}
