/*
 * A plain holder of eleven boolean map flags; each starts false, as Java zeroes boolean fields,
 * until the caller sets it.
 */
package com.elsarix.extension.nativemaps.controller;

/**
 * The map's UI and layer flags, as setMapOptions applies them.
 */
public class MapOptions
{
    public boolean trafficEnabled;
    public boolean compassEnabled;
    public boolean myLocationButtonEnabled;
    public boolean rotateGesturesEnabled;
    public boolean scrollGesturesEnabled;
    public boolean tiltGesturesEnabled;
    public boolean zoomGesturesEnabled;
    public boolean zoomControlsEnabled;
    public boolean indoorEnabled;
    public boolean buildingsEnabled;
    public boolean mapToolbarEnabled;

}
