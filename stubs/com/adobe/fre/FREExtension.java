// Stand-in for the Adobe AIR runtime (not served anywhere): the class AIR loads to start an extension.
package com.adobe.fre;

public interface FREExtension
{
	void initialize();

	FREContext createContext( String contextType );

	void dispose();
}
