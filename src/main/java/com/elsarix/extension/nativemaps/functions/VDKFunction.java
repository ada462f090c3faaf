package com.elsarix.extension.nativemaps.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.util.FREUtils;

public class VDKFunction implements FREFunction
{

    /**
     * args[0] is the application's developer key. How a key is checked is not part of this code,
     * so no key is accepted: v stays false and false is returned.
     */
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            String key = args[0].getAsString();
            FREUtils.log( "VDKFunction", "key of %d characters not accepted", key.length() );

            result = FREObject.newObject( false );
        }
        catch (Exception e)
        {
            FREUtils.handleException(e);
        }

        return result;
    }

}
