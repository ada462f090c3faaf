package com.elsarix.extension.calendar.util;

/**
 * Hands an event code and its data on to ActionScript.
 */
public interface IEventDispatcher
{
	void dispatchEvent( String code, String data );
}
