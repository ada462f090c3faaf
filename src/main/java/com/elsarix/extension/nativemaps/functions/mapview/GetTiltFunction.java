/*
 * Returns the controller's current tilt as a number, 0.0 when ctx.v is false, and null if reading
 * it or building the result throws.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class GetTiltFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            NativeMapsContext ctx  = (NativeMapsContext) context;
            // Default for the ctx.v false case, which looks the same to callers as a real tilt of
            // zero.
            double            tilt = 0.0;
            if (ctx.v)
            {
                tilt = ctx.controller().getTilt();
            }
            result = FREObject.newObject( tilt );
        }
        catch (Exception e)
        {
            FREUtils.handleException(e);
        }

        return result;
    }

}
