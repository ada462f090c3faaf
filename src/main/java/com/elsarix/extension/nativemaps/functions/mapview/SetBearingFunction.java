/*
 * Sets the map bearing through the controller, optionally animated over a duration, and returns
 * the controller's boolean result.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class SetBearingFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            NativeMapsContext ctx     = (NativeMapsContext) context;
            boolean           success = true;
            if (ctx.v)
            {
                // Arguments are positional: args[0] the bearing as a number, args[1] whether to
                // animate, args[2] the duration as an int, all passed unchanged to setBearing; a
                // wrong type throws and null is returned.
                double  bearing  = args[0].getAsDouble();
                boolean animated = args[1].getAsBool();
                int     duration = args[2].getAsInt();
                success = ctx.controller().setBearing( bearing, animated, duration );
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
