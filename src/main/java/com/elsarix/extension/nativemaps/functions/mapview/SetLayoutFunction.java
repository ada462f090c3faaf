/*
 * Applies a new viewport, meaning size and position, to the map through the controller and returns
 * its boolean result, or false when ctx.v is false.
 */
package com.elsarix.extension.nativemaps.functions.mapview;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.controller.MapViewport;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class SetLayoutFunction implements FREFunction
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
                //	Map viewport
                MapViewport viewport = new MapViewport();
                // Here the viewport comes as four positional ints in the order width, height, x,
                // y, whereas CreateMapFunction reads the same values as named properties of one
                // object; swapping the order would resize the map instead of moving it.
                viewport.width = args[0].getAsInt();
                viewport.height = args[1].getAsInt();
                viewport.x = args[2].getAsInt();
                viewport.y = args[3].getAsInt();

                success = ctx.controller().setLayout( viewport );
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
