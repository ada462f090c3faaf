/*
 * Moves the map to a centre and zoom through the controller, optionally animated over a duration,
 * and returns the controller's boolean result.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;
import com.google.android.gms.maps.model.LatLng;

public class SetCentreFunction implements FREFunction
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
                //	Centre
                LatLng position = new LatLng(args[0].getAsDouble(), args[1].getAsDouble());
                //	Zoom
                double  zoom     = args[2].getAsDouble();
                // args[3] selects animation and args[4] gives its duration as an int.
                boolean animated = args[3].getAsBool();
                int     duration = args[4].getAsInt();
                success = ctx.controller().setCentre( position, zoom, animated, duration );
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
