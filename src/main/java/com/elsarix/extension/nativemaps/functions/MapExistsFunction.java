/*
 * Tells ActionScript whether the controller reports a map, asking the controller only when the
 * context's v is set.
 */
package com.elsarix.extension.nativemaps.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class MapExistsFunction implements FREFunction
{

    /**
     * True once a created map is ready; false while v is false.
     */
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            NativeMapsContext ctx = ((NativeMapsContext) context);
            boolean exists = false;
            // With v false the controller is never reached and false is answered.
            if (ctx.v)
            {
                exists = ctx.controller().mapExists();
            }
            result = FREObject.newObject( exists );
        }
        catch (Exception e)
        {
            // A failed cast, controller call or newObject is logged, and the caller gets null
            // instead of a Boolean.
            FREUtils.handleException(e);
        }

        return result;
    }

}
