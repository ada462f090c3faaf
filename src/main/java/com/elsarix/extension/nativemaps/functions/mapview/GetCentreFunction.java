/*
 * Returns the controller's map centre as {lat, lon}, or null when ctx.v is false, the controller
 * gives no centre, or something throws.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;
import com.google.android.gms.maps.model.LatLng;

public class GetCentreFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            NativeMapsContext ctx = (NativeMapsContext) context;
            if (ctx.v)
            {
                LatLng position = ctx.controller().getCentre();

                // A null centre is passed back as null instead of an object, so callers must test
                // for it.
                if (position != null)
                {
                    // Uses the same lat/lon property names that CreateMapFunction reads for its
                    // centre argument.
                    result = FREObject.newObject( "Object", null );
                    result.setProperty("lat", FREObject.newObject(position.latitude));
                    result.setProperty("lon", FREObject.newObject(position.longitude));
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
