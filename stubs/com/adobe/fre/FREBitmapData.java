// Stand-in for the Adobe AIR runtime (not served anywhere): an ActionScript BitmapData whose pixels are
// 32-bit values, B, G, R, A in byte order, rows one after another. getBits() is valid between acquire and release.
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREBitmapData extends FREObject
{
	private final int _width;
	private final int _height;
	private final ByteBuffer _bits;
	private boolean _acquired;

	private FREBitmapData( int width, int height, Byte[] fillColor )
	{
		super( null );
		_width = width;
		_height = height;
		_bits = ByteBuffer.allocate( width * height * 4 );
		for (int i = 0; i < width * height * 4; i++) _bits.put( i, fillColor[i % 4] );
	}

	/** fillColor holds the four bytes of one pixel, B, G, R, A. */
	public static FREBitmapData newBitmapData( int width, int height, boolean transparent, Byte[] fillColor ) throws FREWrongThreadException
	{
		return new FREBitmapData( width, height, fillColor );
	}

	public int getWidth() throws FREWrongThreadException
	{
		return _width;
	}

	public int getHeight() throws FREWrongThreadException
	{
		return _height;
	}

	public void acquire() throws FREWrongThreadException
	{
		_acquired = true;
	}

	public void release() throws FREWrongThreadException
	{
		_acquired = false;
	}

	public ByteBuffer getBits() throws FREWrongThreadException
	{
		if (!_acquired) throw new IllegalStateException( "bitmap data is not acquired" );
		return _bits;
	}
}
