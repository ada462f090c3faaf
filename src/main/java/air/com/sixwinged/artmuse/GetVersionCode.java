package air.com.sixwinged.artmuse;

/**
 * Retrieves the version code for the app.
 */
public class GetVersionCode {	
	/**
	 * Prints the version as a bare string on standard output, nothing else.
	 */
	public static void main(final String[] args) {
		System.out.println("1.0.120");
	}
}
