/*
 * Answers true to ActionScript, with no check of the device.
 */
package com.elsarix.extension.nativemaps.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class IsSupportedFunction implements FREFunction
{

    /**
     * The extension runs on every Android device AIR runs on.
     */
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            result = FREObject.newObject( true );
        }
        catch (Exception e)
        {
            // A failure to build the value is logged and null is returned instead of a Boolean.
            FREUtils.handleException(e);
        }

        return result;
    }

}
