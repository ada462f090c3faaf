/*
 * Copies a script-side options object into a new MapOptions field by field and hands it to the
 * controller's setMapOptions, returning its boolean result or false when ctx.v is false. All
 * eleven flags are read before the controller is called, so setMapOptions either receives all of
 * them or is not called at all, and null is returned.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.controller.MapOptions;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class SetMapOptionsFunction implements FREFunction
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
                //	Map options
                MapOptions options = new MapOptions();
                // Each property must be readable as a boolean; one that cannot be read throws, so
                // the controller is not called.
                options.trafficEnabled = args[0].getProperty("trafficEnabled").getAsBool();
                options.compassEnabled = args[0].getProperty("compassEnabled").getAsBool();
                options.myLocationButtonEnabled = args[0].getProperty("myLocationButtonEnabled").getAsBool();
                options.rotateGesturesEnabled = args[0].getProperty("rotateGesturesEnabled").getAsBool();
                options.scrollGesturesEnabled = args[0].getProperty("scrollGesturesEnabled").getAsBool();
                options.tiltGesturesEnabled = args[0].getProperty("tiltGesturesEnabled").getAsBool();
                options.zoomGesturesEnabled = args[0].getProperty("zoomGesturesEnabled").getAsBool();
                options.zoomControlsEnabled = args[0].getProperty("zoomControlsEnabled").getAsBool();
                options.indoorEnabled = args[0].getProperty("indoorEnabled").getAsBool();
                // The script-side property is named showBuildings while the MapOptions field is
                // buildingsEnabled; renaming either side must keep this mapping.
                options.buildingsEnabled = args[0].getProperty("showBuildings").getAsBool();
                options.mapToolbarEnabled = args[0].getProperty("mapToolbarEnabled").getAsBool();

                success = ctx.controller().setMapOptions( options );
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
