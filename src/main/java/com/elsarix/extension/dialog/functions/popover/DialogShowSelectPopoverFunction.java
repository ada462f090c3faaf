/*
 * Shows a selection popover on the runtime's request by unpacking positional arguments into
 * Android and extension types and passing them to the dialog context's popover controller.
 * Argument 0 is the popover id and 1 the title. Argument 2 holds the item strings, and 3 is an
 * options object with position, size and flags. Argument 4 holds the selected indexes, and 5 is a
 * theme object whose type string builds a DialogTheme. The controller is called only while the
 * context's v field is true, and the boolean result is returned. If any step throws, the method
 * returns null.
 */
package com.elsarix.extension.dialog.functions.popover;

import android.graphics.Rect;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.dialog.DialogContext;
import com.elsarix.extension.dialog.theme.DialogTheme;
import com.elsarix.extension.dialog.utils.Errors;
import com.elsarix.extension.dialog.utils.Logger;

public class DialogShowSelectPopoverFunction implements FREFunction
{
    public static String TAG = DialogShowSelectPopoverFunction.class.getSimpleName();


    public DialogShowSelectPopoverFunction ()
    {
    }


    public FREObject call(FREContext context, FREObject[] args)
    {
        Logger.d(TAG,"call");
        FREObject result = null;

        try
        {
            int popoverID = args[0].getAsInt();
            String title = args[1].getAsString();

            String[] data = FREUtils.GetObjectAsArrayOfStrings((FREArray)args[2]);
            // The selection array is argument 4, although the options object at argument 3 is read
            // after it; both arrays are converted before any option is touched.
            int[]selection = FREUtils.GetObjectAsArrayOfNumbers((FREArray)args[4]);

            FREObject positionObject = args[3].getProperty("position");
            FREObject sizeObject = args[3].getProperty("size");
            // The position object gives an origin plus extent, while Rect wants right and bottom
            // edges, so width and height are added to x and y: x=10, y=20, width=100, height=50
            // gives Rect(10, 20, 110, 70).
            Rect position = new Rect( positionObject.getProperty("x").getAsInt(),
                    positionObject.getProperty("y").getAsInt(),
                    positionObject.getProperty("x").getAsInt() + positionObject.getProperty("width").getAsInt(),
                    positionObject.getProperty("y").getAsInt() + positionObject.getProperty("height").getAsInt() );
            // Only width and height are taken from the size object, so this Rect's origin is fixed
            // at 0,0 and its right and bottom edges equal the width and height.
            Rect size = new Rect( 0,
                    0,
                    sizeObject.getProperty("width").getAsInt(),
                    sizeObject.getProperty("height").getAsInt() );

            Boolean showNavigationBar = args[3].getProperty("showNavigationBar").getAsBool();
            Boolean autoScale = args[3].getProperty("autoScale").getAsBool();
            Boolean multiSelect = args[3].getProperty("multiSelect").getAsBool();

            DialogTheme theme = new DialogTheme( args[5].getProperty("type").getAsString() );

            DialogContext ctx = (DialogContext)context;

            boolean success = false;
            if (ctx.v) {
                success = ctx.popoverController().showSelectPopover(popoverID, title, data, selection, position, size, showNavigationBar, autoScale, multiSelect, theme);
            }
            result = FREObject.newObject(success);
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return result;
    }

}
