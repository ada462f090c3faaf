/*
 * Calls the controller's drawToBitmap and returns its boolean result, false when ctx.v is false
 * and null on an exception.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class RequestMapBitmapDataFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            NativeMapsContext ctx     = ((NativeMapsContext) context);
            boolean           success = false;
            if (ctx.v)
            {
                // No pixel data comes back from this call; DrawMapToBitmapFunction is the handler
                // that passes a bitmap buffer to the controller.
                success = ctx.controller().drawToBitmap();

            }
            result = FREObject.newObject( success );
        }
        catch (Exception e)
        {
            FREUtils.handleException(e);
        }

        return result;
    }

}
