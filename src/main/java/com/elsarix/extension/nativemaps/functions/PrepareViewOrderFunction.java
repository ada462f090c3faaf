/*
 * Runs the one-time base view z-order fix through ViewOrderHelper and tells the caller whether
 * this call ran it.
 */
package com.elsarix.extension.nativemaps.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.nativemaps.util.FREUtils;
import com.elsarix.extension.nativemaps.view.ViewOrderHelper;

public class PrepareViewOrderFunction implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {

            //	The base view z-order is only fixed once

            if (!ViewOrderHelper.hasFixedViewZOrder)
            {

                ViewOrderHelper.fixBaseViewZOrder();

                result = FREObject.newObject( true );
            }
            else
            {
                result = FREObject.newObject( false );
            }

        }
        catch (Exception e)
        {
            FREUtils.handleException(e);
        }

        return result;
    }

}
