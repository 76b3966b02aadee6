/*
 * The first trigger() call prints a load message; the cleared flag silences later calls.
 */
package sdk;

public class SdkLoadIndicator_108 {
	private static boolean firstTrigger = true;
	
	private SdkLoadIndicator_108() {}
	
	public static void trigger() {
		if (firstTrigger) {
			firstTrigger = false;
			System.out.println("Hello, sdk-108 loaded");
		}
	}
}
