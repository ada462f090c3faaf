/*
 * Checks that GetVersionCode.main prints only the version and one line separator, by capturing
 * System.out in memory and putting the real stream back in a finally block.
 */
package air.com.sixwinged.artmuse;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class GetVersionCodeTest
{
	@Test
	public void printsTheBareVersion()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut( new PrintStream( printed ) );
		try
		{
			GetVersionCode.main( new String[0] );
		}
		finally
		{
			System.setOut( out );
		}
		assertEquals( "1.0.120" + System.lineSeparator(), printed.toString() );
	}
}
