package com.elsarix.extension.nativemaps.controller;

/**
 * The map's size and position in the activity's content, in pixels.
 */
public class MapViewport
{
    public int width;
    public int height;
    public int x;
    public int y;


    @Override
    public String toString()
    {
        return "[MapViewport x=" + x + " y=" + y + " width=" + width + " height=" + height + "]";
    }

}
