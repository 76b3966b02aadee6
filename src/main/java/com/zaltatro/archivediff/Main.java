/*
 * Command-line entry point that dispatches to ArchivedDiffUtil. The arguments are a command, an
 * old path, a new path and, for adiff and apatch, a patch path. It prints SUCCESS or FAIL from the
 * returned flag, and any Throwable, including a missing argument, prints the stack trace and a
 * usage line.
 */
package com.zaltatro.archivediff;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

import sdk.SdkLoadIndicator_603;
import sdk.SdkMark;

@SdkMark(code = 603)
public class Main {

	static {
		SdkLoadIndicator_603.trigger();
	}

	public static void main(String[] args){
		if(SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(args,null,581405428875824L).isSupported)return;
		// Stays false for an unknown command: with the arguments foo a b c it prints FAIL, but foo
		// a b fails on args[3] and prints the usage line instead.
		boolean diffOrPatch = false;
		try {
			String cmd = args[0];
			String oldFilePath = args[1];
			String newFilePath = args[2];
			File oldFile = new File(oldFilePath);
			File newFile = new File(newFilePath);
			// Commands match case-insensitively; rezip needs only three arguments and uses the new
			// file's parent directory as its work directory.
			if("rezip".equalsIgnoreCase(cmd)){
				diffOrPatch = ArchivedDiffUtil.reZip(oldFile, newFile, newFile.getParentFile());
			}else{
				String diffFilePath = args[3];
				File diffFile = new File(diffFilePath);
				if("adiff".equalsIgnoreCase(cmd)) {
					// diff places its intermediate directory beside the patch file, while patch
					// below places it beside the new file.
					diffOrPatch = ArchivedDiffUtil.diff(oldFile, newFile, diffFile, diffFile.getParentFile());
				}else if("apatch".equalsIgnoreCase(cmd)){
					diffOrPatch = ArchivedDiffUtil.patch(oldFile, newFile, diffFile, newFile.getParentFile());
				}
			}
			System.out.println("process " + (diffOrPatch? "SUCCESS !!!":"FAIL !!!"));
		}catch(Throwable e){
			e.printStackTrace();
			System.err.println("Usage: adiff/apatch/rezip oldFile newFile [patchFile]");
		}
	}

}
