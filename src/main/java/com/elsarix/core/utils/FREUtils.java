/*
 * Reads an ActionScript array into a Java array of strings or ints, element by element in index
 * order, and logs exceptions under one shared tag.
 */
package com.elsarix.core.utils;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREWrongThreadException;

/**
 * Reads ActionScript arrays into Java arrays and logs errors, for any extension.
 */
public class FREUtils
{
	public static final String TAG = "com.elsarix";


	public static String[] GetObjectAsArrayOfStrings( FREArray array ) throws FREWrongThreadException
	{
		// The Java array is sized once from the reported length, and slot i takes element i.
		String[] strings = new String[ (int) array.getLength() ];
		for (int i = 0; i < strings.length; i++)
		{
			strings[i] = array.getObjectAt( i ).getAsString();
		}
		return strings;
	}


	public static int[] GetObjectAsArrayOfNumbers( FREArray array ) throws FREWrongThreadException
	{
		int[] numbers = new int[ (int) array.getLength() ];
		for (int i = 0; i < numbers.length; i++)
		{
			numbers[i] = array.getObjectAt( i ).getAsInt();
		}
		return numbers;
	}


	public static void handleException( Exception e )
	{
		Log.e( TAG, "exception", e );
	}

}
