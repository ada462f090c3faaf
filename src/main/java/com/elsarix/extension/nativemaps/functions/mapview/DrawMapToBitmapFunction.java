/*
 * Copies the controller's captured map image into a script-side bitmap. The bitmap is locked, its
 * pixel buffer rewound and set to little-endian order, then handed to getCapturedBitmap. Returns
 * false when ctx.v is false or any step throws.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DrawMapToBitmapFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result  = null;
        boolean   success = false;
        try
        {
            NativeMapsContext ctx = (NativeMapsContext) context;
            if (ctx.v)
            {
                FREBitmapData bitmapData = (FREBitmapData) args[0];
                // acquire must come before getBits, and the finally ensures release runs even if
                // the controller call throws, so the bitmap is not left locked.
                bitmapData.acquire();
                try
                {
                    ByteBuffer bytes = bitmapData.getBits();
                    bytes.position( 0 );
                    bytes.order( ByteOrder.LITTLE_ENDIAN );
                    success = ctx.controller().getCapturedBitmap( bytes );
                }
                finally
                {
                    bitmapData.release();
                }
            }
        }
        catch (Exception e)
        {
            FREUtils.handleException( e );
        }

        // Built in its own try, so an exception above still returns false rather than null.
        try
        {
            result = FREObject.newObject( success );
        }
        catch (Exception e)
        {
            FREUtils.handleException( e );
        }

        return result;
    }

}
