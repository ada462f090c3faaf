/*
 * Returns the controller's current bearing as a number, 0.0 when ctx.v is false, and null if
 * reading it or building the result throws.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class GetBearingFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            NativeMapsContext ctx     = (NativeMapsContext) context;
            // Default reported when ctx.v is false, indistinguishable from a real bearing of zero.
            double            bearing = 0.0;
            if (ctx.v)
            {
                bearing = ctx.controller().getBearing();
            }
            result = FREObject.newObject( bearing );
        }
        catch (Exception e)
        {
            FREUtils.handleException(e);
        }

        return result;
    }

}
