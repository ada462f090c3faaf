/*
 * Fits the map to a bounds object of the form {southwest:{lat,lon}, northeast:{lat,lon}}, with
 * padding and an animate flag, and returns the controller's boolean result, or false when ctx.v is
 * false.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class SetBoundsFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            NativeMapsContext ctx     = (NativeMapsContext) context;
            boolean           success = false;
            if (ctx.v)
            {
                //	Coordinates
                LatLng sw = new LatLng(args[0].getProperty("southwest").getProperty("lat").getAsDouble(),
                        args[0].getProperty("southwest").getProperty("lon").getAsDouble());

                LatLng ne = new LatLng(args[0].getProperty("northeast").getProperty("lat").getAsDouble(),
                        args[0].getProperty("northeast").getProperty("lon").getAsDouble());

                // Corners are rebuilt from the minimum and maximum of each coordinate, because
                // LatLngBounds rejects a southwest latitude above the northeast one; e.g.
                // southwest (10, 20) and northeast (5, 30) become southwest (5, 20) and northeast
                // (10, 30).
                LatLngBounds bounds = new LatLngBounds( new LatLng(Math.min(sw.latitude, ne.latitude), Math.min(sw.longitude, ne.longitude)),
                        new LatLng(Math.max(sw.latitude, ne.latitude), Math.max(sw.longitude, ne.longitude)) );

                // 	Padding
                int padding = args[1].getAsInt();

                // 	Animation
                boolean animated = args[2].getAsBool();

                success = ctx.controller().setBounds( bounds, padding, animated );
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
