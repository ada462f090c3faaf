/*
 * Bridges a create-map call from the script side to the controller. It unpacks a viewport object,
 * a map type, a centre object and a zoom from four arguments, then returns the controller's
 * boolean result.
 */
package com.elsarix.extension.nativemaps.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.controller.MapViewport;
import com.elsarix.extension.nativemaps.util.FREUtils;
import com.google.android.gms.maps.model.LatLng;

public class CreateMapFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            NativeMapsContext ctx    = ((NativeMapsContext) context);
            // Boxed Boolean starting false, so the call answers false when ctx.v is false; it is
            // unboxed when passed to FREObject.newObject.
            Boolean           loaded = false;

            if (ctx.v)
            {
                MapViewport viewport = new MapViewport();
                // args[0] is read as integer width, height, x and y properties; if reading any
                // argument throws, the exception goes to FREUtils.handleException, createMap is
                // never reached and null is returned.
                viewport.width = args[0].getProperty("width").getAsInt();
                viewport.height = args[0].getProperty("height").getAsInt();
                viewport.x = args[0].getProperty("x").getAsInt();
                viewport.y = args[0].getProperty("y").getAsInt();

                //	Map Type
                int mapType = args[1].getAsInt();

                //	Centre
                LatLng centre = new LatLng(args[2].getProperty("lat").getAsDouble(),
                        args[2].getProperty("lon").getAsDouble());

                //	Zoom
                double zoom = args[3].getAsDouble();

                loaded = ctx.controller().createMap(viewport, mapType, centre, zoom);
            }

            result = FREObject.newObject( loaded );
        }
        catch (Exception e)
        {
            FREUtils.handleException(e);
        }

        return result;
    }

}
