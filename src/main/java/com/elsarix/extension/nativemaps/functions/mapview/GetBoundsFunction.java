/*
 * Reads the visible bounds from the controller and returns them as {southwest:{lat,lon},
 * northeast:{lat,lon}}, the same shape SetBoundsFunction reads. Null is returned when ctx.v is
 * false, when the controller gives no bounds, or when anything throws.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;
import com.google.android.gms.maps.model.LatLngBounds;

public class GetBoundsFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            NativeMapsContext ctx    = (NativeMapsContext) context;
            if (ctx.v)
            {
                LatLngBounds bounds = ctx.controller().getBounds();

                // A null bounds leaves result null rather than building an empty object, so
                // callers must check for null.
                if (bounds != null)
                {
                    // Plain script Objects created with no constructor arguments; lat and lon
                    // carry the degrees straight from each LatLng corner.
                    FREObject sw = FREObject.newObject( "Object", null );
                    sw.setProperty("lat", FREObject.newObject(bounds.southwest.latitude));
                    sw.setProperty("lon", FREObject.newObject(bounds.southwest.longitude));

                    FREObject ne = FREObject.newObject( "Object", null );
                    ne.setProperty("lat", FREObject.newObject(bounds.northeast.latitude));
                    ne.setProperty("lon", FREObject.newObject(bounds.northeast.longitude));


                    result = FREObject.newObject( "Object", null );
                    result.setProperty("southwest", sw);
                    result.setProperty("northeast", ne);
                }
            }
        }
        catch (Exception e)
        {
            FREUtils.handleException(e);
        }

        return result;
    }

}
