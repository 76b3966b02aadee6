package sdk;

public class SdkLoadIndicator_58 {
	private static boolean firstTrigger = true;
	
	private SdkLoadIndicator_58() {}
	
	public static void trigger() {
		// The flag is cleared before printing, so only the first call prints.
		if (firstTrigger) {
			firstTrigger = false;
			System.out.println("Hello, sdk-58 loaded");
		}
	}
}
