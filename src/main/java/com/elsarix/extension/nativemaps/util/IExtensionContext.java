/*
 * Contract for a context that sends named string events and exposes an Activity.
 */
package com.elsarix.extension.nativemaps.util;

import android.app.Activity;

public interface IExtensionContext
{
    void dispatchEvent( String eventName, String event );

    Activity getActivity();
}
