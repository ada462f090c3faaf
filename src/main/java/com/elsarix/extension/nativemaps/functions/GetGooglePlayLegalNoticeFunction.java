/*
 * Returns the Google Play services open-source licence text for the current activity to the script
 * side as a string.
 */
package com.elsarix.extension.nativemaps.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.util.FREUtils;
import com.google.android.gms.common.GoogleApiAvailability;

public class GetGooglePlayLegalNoticeFunction implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        // Fallback text kept when the licence lookup throws, so the caller still receives a
        // string.
        String notice = "Not available";

        try
        {
            notice = GoogleApiAvailability.getInstance().getOpenSourceSoftwareLicenseInfo( context.getActivity() );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Separate try, so a lookup failure, which is only printed, does not stop the result from
        // being built.
        try
        {
            result = FREObject.newObject( notice );
        }
        catch (Exception e)
        {
            FREUtils.handleException( e );
        }

        return result;
    }
}
