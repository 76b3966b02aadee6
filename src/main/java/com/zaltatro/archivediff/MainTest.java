/*
 * Manual runner that calls Main.main with a rezip command built from two fixed Windows file paths;
 * main only delegates to main2.
 */
package com.zaltatro.archivediff;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import sdk.SdkLoadIndicator_603;
import sdk.SdkMark;

@SdkMark(code = 603)
public class MainTest {

	static {
		SdkLoadIndicator_603.trigger();
	}

	public static void main(String[] args){
		if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(args,null,581409723843121L).isSupported)return;
		main2(args);
	}

	public static void main2(String[] args){
		if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(args,null,581414018810418L).isSupported)return;
		// Three slots hold rezip's command, source and target, since rezip takes no patch path.
		String[] rezipArgs = new String[3];
		rezipArgs[0] = "rezip";

		File source = new File("C:\\Users\\devuser\\Desktop\\zip\\work\\patch-2.origin.jar");
		File rezip = new File("C:\\Users\\devuser\\Desktop\\zip\\work\\patch-2.rezip.jar");

		try {
			rezipArgs[1] = source.getAbsolutePath();
			rezipArgs[2] = rezip.getAbsolutePath();
			// Failures inside Main.main's try block are printed there and do not reach this catch.
			Main.main(rezipArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
