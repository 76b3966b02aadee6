/*
 * Builds and applies binary patches between archive files, and repacks archives. diff flattens
 * both archives into intermediate files in a work subdirectory, runs BSDiff on them and then
 * converts the patch with DiffFile; patch flattens only the old archive, checks MD5 values around
 * BSPatch in patching, and rebuilds the new archive from the patched flat file. Every public
 * method returns false on any exception and deletes the intermediate directory whether it
 * succeeded or not.
 */
package com.zaltatro.archivediff;

import com.zaltatro.archivediff.bsdiff.BSDiff;
import com.zaltatro.archivediff.bsdiff.BSPatch;
import com.zaltatro.archivediff.flat.DiffFile;
import com.zaltatro.archivediff.flat.FlatArchivedFile;
import com.zaltatro.archivediff.io.IOUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.RandomAccessFile;

import sdk.SdkLoadIndicator_603;
import sdk.SdkMark;

@SdkMark(code = 603)
public class ArchivedDiffUtil {

	/**
	 * Suffix for the flattened intermediate files; the .old and .new tags placed before it keep
	 * the pair apart even when both archives share a name.
	 */
	public static final String FLAT_EXT = ".afl"; // flat-archived-file

	static {
		SdkLoadIndicator_603.trigger();
	}

	/**
	 * Returns the ad-intermediate subdirectory of workDir after IOUtil.createNewDirectory prepares
	 * it; every operation uses this same fixed path and deletes it when done.
	 */
	private static File createIntermediateDir(File workDir){
		// When the switch object is set and the proxy reports the call as supported, the proxy's
		// result is returned and the rest of the method is skipped; the other methods begin with
		// the same check.
		if(SwordSwitches.switches6 != null){SwordProxyResult sr1 = SwordProxy.proxy1Arg(workDir,null,581199270442544L);if(sr1.isSupported)return (File)sr1.result;}
		File tempDir = new File(workDir, "ad-intermediate");
		IOUtil.createNewDirectory(tempDir);
		return tempDir;
	}

	public static boolean diff(File oldFile, File newFile, File patchFile, File workDir){
		if(SwordSwitches.switches6 != null){SwordProxyResult sr2 = SwordProxy.proxy4Arg(oldFile,newFile,patchFile,workDir,null,581186385540149L);if(sr2.isSupported)return (Boolean)sr2.result;}
        // 创建临时目录
		File tempDir = createIntermediateDir(workDir);
		// For example, an old archive named app.zip becomes ad-intermediate/app.zip.old.afl.
		File oldFlatFile = new File(tempDir, oldFile.getName() + ".old" + FLAT_EXT);
		File newFlatFile = new File(tempDir, newFile.getName() + ".new" + FLAT_EXT);
		FlatArchivedFile flatArchivedFile = new FlatArchivedFile();

        try {
			// 将压缩包打散为统一格式的临时文件
			flatArchivedFile.archivedToFlat(oldFile, oldFlatFile);
			flatArchivedFile.archivedToFlat(newFile, newFlatFile);
			// 使用 BSDiff 算法对两个临时文件做差分
			BSDiff.bsdiff(oldFlatFile, newFlatFile, patchFile);
			// Runs after BSDiff has written patchFile and receives both flat inputs; patching
			// later reverses it with convertToBsDiff, which yields the expected MD5 values for the
			// old and new flat files.
			new DiffFile().convertToSafePatch(oldFlatFile, newFlatFile, patchFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
		    // Deleting in finally removes both flat files on success and on failure alike, leaving
		    // only patchFile behind.
		    IOUtil.delete(tempDir);
		}
		return true;
	}

	/**
	 * Rebuilds newFile from oldFile and a patch made by diff, using the same flat-file names as
	 * diff; only the old archive is flattened, because the new flat file is what patching
	 * produces.
	 */
	public static boolean patch(File oldFile, File newFile, File patchFile, File workDir){
		if(SwordSwitches.switches6 != null){SwordProxyResult sr3 = SwordProxy.proxy4Arg(oldFile,newFile,patchFile,workDir,null,581190680507446L);if(sr3.isSupported)return (Boolean)sr3.result;}
		// 创建临时目录
		File tempDir = createIntermediateDir(workDir);
		File oldFlatFile = new File(tempDir, oldFile.getName() + ".old" + FLAT_EXT);
		File newFlatFile = new File(tempDir, newFile.getName() + ".new" + FLAT_EXT);
		FlatArchivedFile flatArchivedFile = new FlatArchivedFile();

		try {
			// 将压缩包打散为统一格式的临时文件
			flatArchivedFile.archivedToFlat(oldFile, oldFlatFile);
			// patching throws when BSPatch does not report success, and the catch below turns that
			// into false.
			patching(oldFlatFile, newFlatFile, patchFile);
			// 将打好补丁的 new-file 还原为压缩包
			flatArchivedFile.flatToArchived(newFlatFile, newFile, tempDir);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			IOUtil.delete(tempDir);
		}
		return true;
	}

	/**
	 * Same proxy check, but since this method returns nothing, a supported call simply returns
	 * early.
	 */
	private static void patching(File oldFlatFile, File newFlatFile, File patchFile) throws Exception {
		if(SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(oldFlatFile,newFlatFile,patchFile,null,581194975474743L).isSupported)return;
		DiffFile diffFile = new DiffFile();
		// convertToBsDiff processes patchFile before BSPatch reads it and returns an array whose
		// first entry is checked against the old flat file and whose second is checked against the
		// new one.
		byte[][] md5Array = diffFile.convertToBsDiff(patchFile);
		// 检测 old-file md5
		diffFile.checkMd5(oldFlatFile, md5Array[0]);
		// 将 BSDiff 应用补丁还原为临时文件 new-file.afl
		RandomAccessFile oldRaf = new RandomAccessFile(oldFlatFile, "rw");
		// The file is opened before the try, so a failed open leaves nothing to close; once it is
		// open, the finally closes it even when BSPatch or the MD5 check throws.
		try {
			int code = BSPatch.patchLessMemory(oldRaf, newFlatFile, patchFile, 0);
			// Any return code other than 1 is treated as failure and raised as an exception.
			if (code != 1) {
				throw new RuntimeException("BSPatch return fail.");
			}
			// 检测 new-file md5
			diffFile.checkMd5(newFlatFile, md5Array[1]);
		} finally {
			oldRaf.close();
		}
	}

	/**
	 * 解压压缩包后重新打包
	 */
	public static boolean reZip(File originZip, File rezipFile, File workDir){
		if(SwordSwitches.switches6 != null){SwordProxyResult sr5 = SwordProxy.proxy3Arg(originZip,rezipFile,workDir,null,581182090572852L);if(sr5.isSupported)return (Boolean)sr5.result;}
		// Extracts originZip into unZipFiles under the intermediate directory and then zips that
		// directory into rezipFile with null as zipInputDir's third argument; the whole tree is
		// removed in finally.
		File tempDir = createIntermediateDir(workDir);
		File unZipDir = new File(tempDir, "unZipFiles");

		try {
			// 解压缩文件
			IOUtil.unZipFile(originZip, unZipDir);
			// 重新压缩目录
			IOUtil.zipInputDir(unZipDir, rezipFile, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			IOUtil.delete(tempDir);
		}
		return true;
	}

}
