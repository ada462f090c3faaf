// Stand-in for the Adobe AIR runtime (not served anywhere): thrown when an FREObject is used off the runtime's thread.
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
	public FREWrongThreadException() {}
}
