/*
 * Hands a target URL string from the script side to the controller's
 * openMapsApplicationWithOptions and returns whether it succeeded, or false when ctx.v is false.
 */
package com.elsarix.extension.nativemaps.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.NativeMapsContext;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class OpenMapsApplicationFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            NativeMapsContext ctx = ((NativeMapsContext) context);
            boolean success = false;
            if (ctx.v )
            {
                //	Target URL
                String targetUrl = args[0].getAsString();

                success = ctx.controller().openMapsApplicationWithOptions(targetUrl);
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
