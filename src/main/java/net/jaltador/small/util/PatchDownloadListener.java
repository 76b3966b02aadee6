/*
 * Receives download callbacks from the file manager service and, when a registered download
 * finishes, verifies and installs it according to its PatchInfo type: a code jar patch, a binary
 * diff against a plugin APK, a binary diff against a native library, or a complete plugin APK.
 * Downloads are matched to their PatchInfo by URL through a static map filled by
 * registerPatchInfo, so registration has to happen before the download reports back, and callbacks
 * for unregistered URLs do nothing. Each handler checks that the file opens as a zip, hashes it
 * with MD5, and checks that hash against PatchInfo.hash before copying or merging files into place
 * and updating version records. Progress, stop and failure states are passed on to the PatchInfo's
 * listener.
 */
package net.jaltador.small.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.context2.AppState;

import com.zaltatro.common.utils.DeviceInfoUtils;

import com.zaltatro.android.sv.open.ISVPluginUpdate;
import com.zaltatro.android.zego.priribex.ZegoServiceUtil;
import com.zaltatro.archivediff.ArchivedDiffUtil;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.relinker.LibLoader;
import com.zaltatro.common.setting.CommonSettingPrefs;

import com.zaltatro.common.utils.FileUtil;
import parcel.HexUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.UnZip;

import dexloader.DexExtractor;

import app.download6.DownloadState;

import patch.PackageInfoHelper;
import hotpatch.JarPatchRecordManager;
import hotpatch.PatchFileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import app.plugin2.PriribexModManager;

import app.router.CommonModuleFactory;

import net.jaltador.small.BundleManager;
import net.jaltador.small.PatchApm;
import net.jaltador.small.PatchUtils;
import net.jaltador.small.Plugin;
import net.jaltador.small.Bundle2;
import net.jaltador.small.PluginStatus;
import net.jaltador.small.Small;

import pluginpatch.ApkVersionReader;
import pluginpatch.PluginRecordManager;

import app.account3.RsaSignatureVerifier;

import app.solvavo.PatchReporter;
import app.solvavo.SoVersions;



/**
 * AIDL-style callback stub, so its methods are invoked through the IDownloadListener interface and
 * may throw RemoteException; success handling runs synchronously inside onStateChanged.
 */
public class PatchDownloadListener extends IDownloadListener.Stub
{
  /**
   * Keyed by download URL and shared by every instance; within this class entries are only ever
   * added or replaced, so a registration stays until another put uses the same URL.
   */
  private static HashMap<String, PatchInfo> patchInfos = new HashMap<>();

  /**
   * Only ANDROIDZEGO and ANDROIDSVBASE with a non-null file do anything; the notification runs
   * later on TaskExecutor, so this returns before the other component sees the new path.
   */
  private void updatePluginPath(Plugin paramPlugin, File paramFile)
  {
    if ((paramPlugin == Plugin.ANDROIDZEGO) && (paramFile != null))
      TaskExecutor.execute(new Runnable(){ 
        @Override
        public void run() { 
	    if (DebugLog.isDebug()){ 
	        DebugLog.e("zegostart","notifyOtherProgress --- 更新zego插件路径");
	    }

	    ZegoServiceUtil.notifyZegoDownload(paramFile.getAbsolutePath());

	 }});
    else if ((paramPlugin == Plugin.ANDROIDSVBASE) && (paramFile != null))
      TaskExecutor.execute(new Runnable(){ 
        @Override
        public void run() { 
	    if (DebugLog.isDebug()){ 
	        DebugLog.e("kugoupatch-DownListener","updateSVDownloadPath --- 更新插件路径:"+paramFile.getAbsolutePath());
	    }

	    // Prefers the registered ISVPluginUpdate implementation and otherwise falls back to a
	    // reflective static getInstance call; any reflection failure is swallowed and leaves null,
	    // in which case the path update is silently skipped.
	    ISVPluginUpdate svPluginUpdate = CommonModuleFactory.getInstance().getSingleImpl(ISVPluginUpdate.class);
    		if (svPluginUpdate == null){
			try {
				Class clsBeatsVideoSVPluginUpdateMsg = Class.forName("com.zaltatro.android.app.miniapp.api.beatsvideo.BeatsVideoSVPluginUpdateMsg");
				Method methodGetInstance = clsBeatsVideoSVPluginUpdateMsg.getMethod("getInstance", new Class[0]);
				svPluginUpdate = (ISVPluginUpdate) methodGetInstance.invoke(null);
			} catch (Exception e) {
			}
		}
		if (svPluginUpdate != null){
			if (DebugLog.isDebug()){ 
	        	    		DebugLog.e("kugoupatch-DownListener","svPluginUpdate可以反射");
			}
			svPluginUpdate.updatePath(paramFile.getAbsolutePath());
		}

	 }});
  }

  /**
   * Streams the file in 1 KB chunks into an MD5 digest and returns it as hex text; any exception
   * (missing file, unreadable file) yields an empty string, which callers treat as a failed check
   * through TextUtils.isEmpty.
   */
  public static String computeMd5(File file) {
    InputStream inputstream;
    
    byte[] buffer=new byte[1024];
    int numRead=0;

    try {
        inputstream=new FileInputStream(file);
	MessageDigest md5chanel = MessageDigest.getInstance("MD5");
	while ((numRead=inputstream.read(buffer)) > 0) {
            md5chanel.update(buffer,0,numRead);
        }
        inputstream.close();
	return HexUtil.toHexString(md5chanel.digest());

    } catch (Exception e) {
        e.printStackTrace();
	return "";

    } 

  }

  /**
   * Handles a "plugin" download: a diff that is merged with the current plugin APK to produce the
   * new APK. The loop allows up to three passes but stops as soon as the file opens as a zip, so
   * once it is valid the verification outcome, good or bad, is final; an exception ends the loop
   * at once.
   */
  private void handlePluginPatch(KGDownloadingInfo paramKGDownloadingInfo, PatchInfo paramPatchInfo) {
    int i;
    boolean bool = false;
    if (DebugLog.DEBUG)
      DebugLog.e("kugoupatch", paramKGDownloadingInfo.getUrl() + " dwonLoadSuccess ");
    for (i=0;(i<3) && !bool;++i){
      try {
          File zip=new File(paramKGDownloadingInfo.getFilePath());
          bool=isValidZip(zip);
	  if (DebugLog.DEBUG){
          	DebugLog.e("kugoupatch", "Extraction " + (bool ? "success" : "failed") + " - length " + zip.getAbsolutePath() + ": " + zip.length());
	  }
		  
          if (!bool) {
            if (DebugLog.DEBUG)
              DebugLog.e("kugoupatch", "failed to extraction!");                     
	    zip.delete();
	    if (zip.exists() && DebugLog.DEBUG){
		DebugLog.e("kugoupatch", "Failed to delete patch file '" + zip.getPath() + "'");
	    }
	  }else{

		  // The local MD5 is checked against paramPatchInfo.hash: accepted when hash is an RSA
		  // signature of the lowercase MD5 under the embedded key, or when hash simply equals the
		  // MD5 ignoring case.
		  String md5zip=computeMd5(zip);
		   if (DebugLog.DEBUG){
	    		DebugLog.e("kugoupatch", "本地md5 "+ md5zip);
		   }
		  Plugin plugin = Plugin.getPlugin(paramPatchInfo.pluginName);
		  // Any empty value among the local MD5, the expected APK MD5 or the hash is reported with
		  // code 103 and nothing is merged.
		  if ((TextUtils.isEmpty(md5zip)) || (TextUtils.isEmpty(paramPatchInfo.apkMd5)) || (TextUtils.isEmpty(paramPatchInfo.hash))) { 
			  PluginStatus.reportPluginApm(plugin.getAppid(), 103, "校验失败");
			  if (DebugLog.DEBUG)
	      			DebugLog.e("kugoupatch", "校验失败");
		  }
		  else if (RsaSignatureVerifier.verifySignature(md5zip.toLowerCase(), paramPatchInfo.hash, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDIEcmx0lj5vgsT5/1QaCE/CFtJ30gr9BbZfCi625sI03bKJG4ORpYzx9STf27MxEYAO54CEPdv053YNSOofU2IK/dLDtRvvYUEG57iEPw/o4JOWqJLNKvuqZjlD6tRvlWzig0bV6SiggrvJNx7fy+wcwvW8MHFnMomkVzaE4QIFwIDAQAB") || paramPatchInfo.hash.toLowerCase().equals(md5zip.toLowerCase()))
		  {
	    		  if (DebugLog.DEBUG)
	      			DebugLog.e("kugoupatch", "HASH校验成功");
						  
			  // The merge base is the local backup named name_hostVersion_bundleVersion.apk, e.g.
			  // plugin "foo", host 120, bundle 5 gives foo_120_5.apk in the bundles dir; without
			  // it the built-in APK is used instead.
			  Bundle2 bundle = BundleManager.getBundle(plugin);
			  int version = Small.getBundleVersion(plugin);
			  String str = plugin.getName()+"_"+Small.getHostVersion()+"_"+version + ".apk";
			  String strApkPath = null;
		  	  String newApkPath=null;
			  File mOldApkFile = new File(FileUtils.getBundlesDir(), str);

			  if (mOldApkFile.exists()) {
			      // 当前设备存在备份包
			      strApkPath = mOldApkFile.getAbsolutePath();
			      // The output name comes from the patch name with ".patch" replaced by ".apk",
			      // e.g. foo_6.patch becomes foo_6.apk beside the base file.
			      newApkPath = mOldApkFile.getParent()+"/"+zip.getName().replace(".patch",".apk");
			  } else {
			      strApkPath = bundle.getBuiltinFile().getAbsolutePath();
			      newApkPath = FileUtils.getBundlesDir()+"/"+zip.getName().replace(".patch",".apk");
		  	  }

			  File fileNewApk = new File(newApkPath);
			  // An existing output APK ends processing here, before the later cleanup, so the
			  // downloaded zip is not deleted on this path.
			  if (fileNewApk.exists()){
	
	 		  	if (DebugLog.DEBUG)
	      			DebugLog.e("kugoupatch", "需要合成的APK已经存在！！！流程结束");
			  	return;
			  }

			  File fileSourceApk = new File(strApkPath);
			  // All merging happens in scratch locations: the base is copied to PATCH_TEMP_DIR,
			  // the zip is unpacked into PATCH_UNZIP_DIR, and its entry named patchFileName is
			  // moved to a file named after the zip.
			  String strTempPath = GlobalEnv.PATCH_TEMP_DIR;
			  String oldAPkPath = strTempPath + "/" + fileSourceApk.getName();
			  String tempNewApkPath = strTempPath + "/" + zip.getName().replace(".patch",".apk");
			  String patchAPkPath = GlobalEnv.PATCH_UNZIP_DIR;
			  String apkUnzipPath =  patchAPkPath + "/" + zip.getName();

			  //复制旧包到补丁目录 
			  FileUtil.copyFile(strApkPath, oldAPkPath);

			  //解压新patch包到补丁目录
			  new UnZip().unzipFile(zip.getAbsolutePath(), patchAPkPath, null, false);
			  //复制新patch包到补丁目录
			  FileUtil.moveFile(patchAPkPath + "/" + paramPatchInfo.patchFileName, apkUnzipPath);

	 		  if (DebugLog.DEBUG)
	      			DebugLog.e("kugoupatch", "oldAPkPath "+ oldAPkPath);

	 		  if (DebugLog.DEBUG)
	      			DebugLog.e("kugoupatch", "newAPkPath "+ tempNewApkPath);

	 		  if (DebugLog.DEBUG)
	      			DebugLog.e("kugoupatch", "patchPath "+ apkUnzipPath);

			  File tempOldApk = new File(oldAPkPath);
			  File tempPatchApk = new File(apkUnzipPath);
			  // PatchUtils.patch takes old file, output file and patch file in that order and is
			  // treated as successful only when it returns 0.
			  if (tempOldApk.exists() && tempPatchApk.exists()){

				//合成新apk
				if(PatchUtils.patch(tempOldApk.getAbsolutePath(), tempNewApkPath, tempPatchApk.getAbsolutePath()) == 0) {
					
	 				if (DebugLog.DEBUG)
	      					DebugLog.e("kugoupatch", "合成apk成功 ");

					//复制文件到指定路径
					FileUtil.copyFile(tempNewApkPath, newApkPath);
	 				if (DebugLog.DEBUG)
	      					DebugLog.e("kugoupatch", "准备复制 ："+newApkPath);

					File temp = new File(newApkPath);
					//校验MD5
					if (temp.exists()){
		     				// The merged APK's MD5 is lowercased but apkMd5 is compared as given,
		     				// so the expected value has to be lowercase hex for a match.
		     				String md5 = computeMd5(temp);
						if (md5.toLowerCase().equals(paramPatchInfo.apkMd5)){
	 						if (DebugLog.DEBUG)
	      						DebugLog.e("kugoupatch", "MD5校验成功");

							// On success the plugin is flagged as upgraded, its persisted and
							// in-memory versions move to the patch version, and it is marked
							// unloaded so the new APK is picked up on the next load.
							Small.setUpgrade(plugin.getPackageName(), true);
							Small.setVersion(plugin.getPackageName(), paramPatchInfo.version);		
							//版本号发生了变化,先更新内存中的
							Small.updatePluginVersion(plugin, Small.getLoadedVersion(plugin), paramPatchInfo.version);
							// For updateType 2 the plugin's pending record is removed once the
							// merge has been verified.
							if (paramPatchInfo.updateType == 2){
					    			PluginRecordManager.getInstance().removeRecord(paramPatchInfo.appId, paramPatchInfo.pluginId);
					  		}
							Small.setPluginLoaded(plugin,false);

	 						if (DebugLog.DEBUG)
								DebugLog.e("torahlog PatchDownloadListener", "onPluginSuccess --- patchInfo:" + paramPatchInfo.appId);
							if (paramPatchInfo.appId == 12){
								PriribexModManager.getInstance().setHasOat(false);
							}
						}else{
        	    					// Removing the mismatched APK matters because an existing
        	    					// output file makes a later attempt stop early at the
        	    					// existence check.
        	    					temp.delete();
							PluginStatus.reportPluginApm(plugin.getAppid(), 103, "MD5校验失败,刪除合成包");
							if (DebugLog.DEBUG)
	      							DebugLog.e("kugoupatch", "MD5校验失败,刪除合成包");
						}	
					} else {
						PluginStatus.reportPluginApm(plugin.getAppid(), 103, "新APk复制失败");
						if (DebugLog.DEBUG)
	 						DebugLog.e("kugoupatch", "新APk复制失败");
					}
				} else {
					PluginStatus.reportPluginApm(plugin.getAppid(), 103, "合成apk失败");
					if (DebugLog.DEBUG)
	 					DebugLog.e("kugoupatch", "合成apk失败");
				}	
			  }else{
				PluginStatus.reportPluginApm(plugin.getAppid(), 103, "原始包或补丁包不存在");
				if (DebugLog.DEBUG)
	      				DebugLog.e("kugoupatch", "原始包或补丁包不存在");
			  }
			  // Scratch copies of the base and the patch entry are removed after each attempt,
			  // whatever the merge result.
			  tempPatchApk.delete();
			  tempOldApk.delete();
		  }
		  else
		  {
		     PluginStatus.reportPluginApm(plugin.getAppid(), 103, "HASH校验失败");
	    	     if (DebugLog.DEBUG)
	      		DebugLog.e("kugoupatch", "HASH校验失败");
		  }
          }
	  
          // The downloaded zip is removed after every pass, valid or not; on a later pass the
          // missing file no longer opens as a zip.
          zip.delete();
          if (zip.exists() && DebugLog.DEBUG){
           	DebugLog.e("kugoupatch", "Failed to delete patch file '" + zip.getPath() + "'");
	  }
      } catch (Exception e) {
          // An exception ends all further attempts rather than retrying.
          e.printStackTrace();
          break;
      }
  	}	  	  
  }

  /**
   * Handles an "so" download: a diff applied to a native library. It follows the same retry and
   * cleanup pattern as handlePluginPatch, but hash is compared directly with the merged library's
   * MD5 rather than checked as a signature.
   */
  private void handleSoPatch(KGDownloadingInfo paramKGDownloadingInfo, PatchInfo paramPatchInfo) {
    int i;
    boolean bool = false;
    if (DebugLog.DEBUG)
      DebugLog.e("kugousopatch", paramKGDownloadingInfo.getUrl() + " dwonLoadSuccess ");
    for (i=0;(i<3) && !bool;++i){
      try {
          File zip=new File(paramKGDownloadingInfo.getFilePath());
          bool=isValidZip(zip);
	  if (DebugLog.DEBUG){
          	DebugLog.e("kugousopatch", "Extraction " + (bool ? "success" : "failed") + " - length " + zip.getAbsolutePath() + ": " + zip.length());
	  }
		  
          if (!bool) {
            if (DebugLog.DEBUG)
              DebugLog.e("kugousopatch", "failed to extraction!");                     
	    zip.delete();
	    if (zip.exists() && DebugLog.DEBUG){
		DebugLog.e("kugousopatch", "Failed to delete patch file '" + zip.getPath() + "'");
	    }
	  }else{
		   // A missing PatchInfo is only noticed after the zip check, and returning here skips
		   // deleting the downloaded file.
		   if (paramPatchInfo==null){
			   return;
		   }

		  if (TextUtils.isEmpty(paramPatchInfo.hash)) {
			  if (DebugLog.DEBUG)
	      			DebugLog.e("kugousopatch", "校验失败");
		  }
		  else{
		   LibLoader mLibLoader = new LibLoader();
	 	   // LibLoader's path for the library serves as both the preferred merge base, when it
	 	   // already exists, and the final install destination.
	 	   File fileNewSo = mLibLoader.getLibFile(AppState.getContext(), paramPatchInfo.libName, null);
		   String strSoFilePath = fileNewSo.getAbsolutePath();

		   String strSourceSoPath = null;
		   if (fileNewSo.exists()) {
		      // 当前设备存在备份so
		      strSourceSoPath = fileNewSo.getAbsolutePath();
		   } else {
		      // Fallback base is the app's own lib directory, e.g. libName "abc" resolves to
		      // dataDir/lib/libabc.so; if that is also missing the zip is deleted and processing
		      // ends, while a null ApplicationInfo ends it without deleting.
		      ApplicationInfo ai = PackageInfoHelper.getApplicationInfo(AppState.getContext());
		      if (ai != null) {
		          File file = new File(ai.dataDir, "lib");
		          strSourceSoPath = file.getAbsolutePath() + "/lib" + paramPatchInfo.libName + ".so";
			  if (!new File(strSourceSoPath).exists()){
				if (DebugLog.DEBUG)
	 			     DebugLog.e("kugousopatch", "原始SO不存在!!!可能尚未下载");
				zip.delete();
				return;
		 	  }
		      }else{
			   return;
		      }
		   }
				  
			  String strTempPath = GlobalEnv.PATCH_TEMP_DIR;
			  // Scratch names add suffixes to the library file name, e.g. libabc.so.old for the
			  // base copy and libabc.so.new for the merge output.
			  String oldSoPath = strTempPath + "/" + fileNewSo.getName()+".old";
			  String newSoPath = strTempPath + "/" + fileNewSo.getName()+".new";
			  String strPatchSoPath = GlobalEnv.PATCH_UNZIP_DIR;
			  String strSoUnzipPath =  strPatchSoPath + "/" + zip.getName();

			  //复制旧so到补丁目录 
			  FileUtil.copyFile(strSourceSoPath, oldSoPath);

			  //解压新patch包到补丁目录
			  new UnZip().unzipFile(zip.getAbsolutePath(), strPatchSoPath, null, false);
			  //复制新so包到补丁目录
			  FileUtil.moveFile(strPatchSoPath + "/" + paramPatchInfo.patchFileName, strSoUnzipPath);

	 		  if (DebugLog.DEBUG)
	      			DebugLog.e("kugousopatch", "oldSoPath "+ oldSoPath);

	 		  if (DebugLog.DEBUG)
	      			DebugLog.e("kugousopatch", "newSoPath "+ newSoPath);

	 		  if (DebugLog.DEBUG)
	      			DebugLog.e("kugousopatch", "patchPath "+ strSoUnzipPath);

			  File tempOldSo = new File(oldSoPath);
			  File tempPatchSo = new File(strSoUnzipPath);
			  if (tempOldSo.exists() && tempPatchSo.exists()){

				//合成新so
				if(PatchUtils.patch(tempOldSo.getAbsolutePath(), newSoPath, tempPatchSo.getAbsolutePath()) == 0) {
					
	 				if (DebugLog.DEBUG)
	      					DebugLog.e("kugousopatch", "合成SO成功 ");

					//校验MD5
					File fileTempSo = new File(newSoPath);
					if (fileTempSo.exists()){
		     				String md5 = computeMd5(fileTempSo);
						// The merged file is verified before being copied over the live library,
						// so a bad merge never replaces the installed one.
						if (md5.toLowerCase().equals(paramPatchInfo.hash)){
	 						if (DebugLog.DEBUG)
	      							DebugLog.e("kugousopatch", "MD5校验成功");

							//复制文件到指定路径
							FileUtil.copyFile(newSoPath, strSoFilePath);
	 						if (DebugLog.DEBUG)
	      							DebugLog.e("kugousopatch", "准备复制 ："+strSoFilePath);

							// Records the new library version, clears its update flag, reports the
							// plugin id for updateType 1, and stores the current app version code
							// against the so patch.
							SoVersions.setVersion(paramPatchInfo.libName, paramPatchInfo.version);
							SoVersions.setNeedUpdate(paramPatchInfo.libName, false);
							if (paramPatchInfo.updateType == 1){
								PatchReporter.getInstance().reportPluginIds(paramPatchInfo.pluginId);
							}
							CommonSettingPrefs.getInstance().setSoPatchAppVersion(SystemUtils.getVersionCode(AppState.getContext()));
						}else{
        	    					fileTempSo.delete();
							if (DebugLog.DEBUG)
	      							DebugLog.e("kugousopatch", "MD5校验失败,刪除合成包");
						}	
					} else {
						if (DebugLog.DEBUG)
	 						DebugLog.e("kugousopatch", "新So复制失败");
					}
				} else {
					if (DebugLog.DEBUG)
	 					DebugLog.e("kugousopatch", "合成SO失败");
				}	
			  }else{
				if (DebugLog.DEBUG)
	      				DebugLog.e("kugousopatch", "原始包或补丁包不存在");
			  }
			  tempPatchSo.delete();
			  tempOldSo.delete();
		  }
          }
	  
          zip.delete();
          if (zip.exists() && DebugLog.DEBUG){
           	DebugLog.e("kugousopatch", "Failed to delete patch file '" + zip.getPath() + "'");
	  }
      } catch (Exception e) {
          e.printStackTrace();
          break;
      }
  	}	  	  
  }

  /**
   * The key must equal the URL that the download later returns from getUrl, otherwise its
   * callbacks are ignored; a second registration for the same URL replaces the first.
   */
  public static void registerPatchInfo(String paramString, PatchInfo paramPatchInfo){
    patchInfos.put(paramString, paramPatchInfo);
  }

  /**
   * Handles a "patch" download: a code jar, possibly sent as a ".diff" against the currently
   * installed patch. Only one attempt is made, and unlike the plugin paths the hash must be a
   * valid RSA signature of the MD5, with no fallback to a plain hash match.
   */
  private void handleJarPatch(KGDownloadingInfo downloadingInfo,PatchInfo patchInfo){
    try {
      PatchApm.getInstance().reportDownloadSuccess();
      String tmpPath = downloadingInfo.getFilePath();
      File originalFile = new File(tmpPath);
      File patchFile = originalFile;
      if (originalFile.getAbsolutePath().endsWith(".diff")) {
        patchFile = applyDiffPatch(originalFile, ".diff");
      }
      // Null here means the diff could not be turned into a jar, and the downloaded diff is
      // removed.
      if (patchFile == null) {
        originalFile.delete();
        DebugLog.e("kugoupatch-DownListener","patchFile = null. something wrong !!!");
        return;
      }

      boolean checkSuccess = isValidZip(patchFile);
      DebugLog.e("kugoupatch-DownListener", "verifyZipFile " + (checkSuccess ? "success":"failed") + " - length " + patchFile.getAbsolutePath() + ": " + patchFile.length());
      // An unopenable zip or a missing PatchInfo both count as a download error and discard the
      // file.
      if (!checkSuccess || patchInfo == null) {
        Log.e("kugoupatch-DownListener", "invalidate patch, delete it. file = "+patchFile);
        patchFile.delete();
	PatchApm.getInstance().reportDownloadError();
        return;
      }

      //校验hash
      String md5zip=computeMd5(patchFile);
      Log.e("kugoupatch-DownListener", "patch.md5 = " + md5zip + ", server.md5 = " + patchInfo.serverMd5 + ", checker = " + patchInfo.hash);
      if ((TextUtils.isEmpty(md5zip)) || (TextUtils.isEmpty(patchInfo.hash)) || !RsaSignatureVerifier.verifySignature(md5zip.toLowerCase(), patchInfo.hash, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcqvzGbbO6VHleCMAxrx9FIkY9Qczl8mvlZ8/sb3qFwnf0znab1ifMdZ70Ssn9mnG7gpMISZLvzEh9ERp0vt4Rp/GLGFazpMGJBi0D7I9xryh0TjXRPEu26oNqqqvIw9CFO7TlP/xn2C9Cjnql9uQvxlrPh0KUQKmOvNbEIA6QpQIDAQAB")) {
            Log.e("kugoupatch-DownListener", "invalidate patch, delete it. file = "+patchFile);
            patchFile.delete();
            PatchApm.getInstance().reportDownloadError();
            return;
      }
      DebugLog.e("kugoupatch-DownListener", "校验成功");

      PatchApm.getInstance().reportChecksignSuccess();

      //删除旧patch
      PatchFileManager.deleteOldPatch(patchInfo.version);
      PatchApm.getInstance().reportBeginMerge();

      Context context = AppState.getContext();
      File dir = new File(context.getApplicationInfo().dataDir, "patch");

      //复制新补丁
      String jarName = "newpatch_"+SystemUtils.getAppVersion(context)+"_"+patchInfo.version+".jar";
      File newPatchFile = new File(dir, jarName);
      FileUtil.copyFile(patchFile.getAbsolutePath(), newPatchFile.getAbsolutePath());

      //释放新补丁
      DexExtractor.extract(newPatchFile.getAbsolutePath(), dir.getAbsolutePath(), 3);
    
      //设置新patch
      PatchApm.getInstance().reportUpdateCodeSuccess();
      // For updateType 2 the jar patch record for this version and tag is removed once extraction
      // has been started.
      if (patchInfo.updateType == 2){
    	      JarPatchRecordManager.getInstance().removeRecord(patchInfo.version, patchInfo.patchTag);
       }
    }catch(Exception e){
	// Any exception during copying or extraction is counted as a download error.
	PatchApm.getInstance().reportDownloadError();
	e.printStackTrace();
    }
  }

  /**
   * Rebuilds a full jar from the current patch file plus the downloaded diff. The output is
   * written to name.recover and renamed by swapping diffExt + ".recover" for ".jar", e.g. p.diff
   * becomes p.diff.recover and then p.jar. Returns null when the output is missing or empty, the
   * rename fails, or the tool throws.
   */
  private File applyDiffPatch(File originalFile, String diffExt) {
    File result = null;
    File oldPatchFile = PatchFileManager.getCurrentPatchFile();
    File newPatchFile = new File(originalFile.getAbsolutePath() + ".recover");
    File workSpace = new File(originalFile.getParentFile(), "patch-diff-workspace"); // used by ArchiveDiff tool
    // The workspace is emptied first so leftovers from an earlier run cannot mix into this
    // rebuild.
    FileUtil.deleteDirectory(workSpace.getAbsolutePath());
    try {
      ArchivedDiffUtil.patch(oldPatchFile, newPatchFile, originalFile, workSpace);
      if (newPatchFile.exists() && newPatchFile.length() > 0) {
        String destFile = newPatchFile.getAbsolutePath().replace(diffExt + ".recover", ".jar");
        File resultFile = new File(destFile);
        boolean renameSuccess = newPatchFile.renameTo(resultFile);
        if (renameSuccess) {
          result = resultFile;
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
      DebugLog.e("kugoupatch-DownListener", "path diff file fail.");
    }
    // Cleanup runs on success and failure alike, so the current patch file and the downloaded diff
    // are deleted even when no new jar was produced.
    FileUtil.deleteFile(oldPatchFile.getAbsolutePath());
    FileUtil.deleteFile(originalFile.getAbsolutePath());
    FileUtil.deleteFile(newPatchFile.getAbsolutePath());
    FileUtil.deleteDirectory(workSpace.getAbsolutePath());
    return result;
  }

  /**
   * Returns whether the file can be opened as a zip archive.
   */
  public static boolean isValidZip(File file) {
    // Opening a ZipFile reads the archive directory without inflating entries, so this confirms
    // the structure, not the integrity of each entry's data.
    try {
      ZipFile ignored = new ZipFile(file);
      try {
        ignored.close();
        return true;
      } catch (IOException e) {
        // Even an archive that opened counts as invalid when closing it fails.
        Log.w("kugoupatch-DownListener", "Failed to close zip file: " + file.getAbsolutePath());
        return false;
      }
    } catch (ZipException e) {
      Log.w("kugoupatch-DownListener", "File " + file.getAbsolutePath() + " is not a valid zip file.", e);
      return false;
    } catch (IOException e) {
      Log.w("kugoupatch-DownListener", "Got an IOException trying to open zip file: " + file.getAbsolutePath(), e);
      return false;
    }
  }

  /**
   * Forwards downloaded and total size to the registered listener; unknown URLs or a missing
   * listener are ignored.
   */
  @Override
  public void onProgressChanged(long paramLong, KGDownloadingInfo info) throws RemoteException {
    if (DebugLog.DEBUG)
      DebugLog.e("kugoupatch", info.getUrl() + " onProgressChanged " + paramLong + " info " + info.getDownloadProgress() + " " + info.getDownloadedSize());
    PatchInfo localPatchInfo = patchInfos.get(info.getUrl());

    if (localPatchInfo == null) return;
    if (localPatchInfo.listener == null) return;

    localPatchInfo.listener.onProgress(info.getDownloadedSize(), info.getFileSize());
  }

  /**
   * Download states are compared by ordinal against DownloadState constants. Failure and stop are
   * reported only when both a PatchInfo and a listener exist; success only needs a PatchInfo and
   * dispatches on its type string, and unrecognised types are ignored.
   */
  @Override
  public void onStateChanged(long paramLong, KGDownloadingInfo paramKGDownloadingInfo, int paramInt) throws RemoteException {
    int downloadState = paramKGDownloadingInfo.getDownloadState2().ordinal();
    if (DebugLog.DEBUG)
      DebugLog.e("kugoupatch", paramKGDownloadingInfo.getUrl() + " dwonLoadState " + downloadState + "error " + paramInt);
    PatchInfo pathInfo = patchInfos.get(paramKGDownloadingInfo.getUrl());
    if (downloadState == DownloadState.FILE_DOWNLOAD_STATE_FAILED.ordinal()) {
      if ((pathInfo == null) || (pathInfo.listener == null)){
        return;
      }
      if (DebugLog.DEBUG) {
      	DebugLog.print("kugoupatch", "111 下载失败 patchInfo type:" + pathInfo.type + ", appId:" + pathInfo.appId + ", name:" + pathInfo.pluginName);
      }

      if ("pluginapk".equals(pathInfo.type)) {
      	// Only "pluginapk" downloads report the failure code 102 with the downloader's error code.
      	PluginStatus.reportPluginApm(String.valueOf(pathInfo.appId), 102, "position 3, 下载失败:" + paramInt);
      }

      // Debug builds show the raw error code in the message; release builds show a generic retry
      // message.
      if (DebugLog.DEBUG) {
      	pathInfo.listener.onError("下载失败:" + paramInt, paramInt, 3);
      } else {
        pathInfo.listener.onError("下载失败，请稍后重试", paramInt, 3);
      }
    }
    else if (downloadState == DownloadState.FILE_DOWNLOAD_STATE_STOP.ordinal()) {
      if ((pathInfo == null) || (pathInfo.listener == null)) return;
      pathInfo.listener.onStop();
      
    }else if (downloadState == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.ordinal()) {
      if (DebugLog.DEBUG)
        DebugLog.e("kugoupatch", paramKGDownloadingInfo.getUrl() + " " + paramKGDownloadingInfo.getFilePath() + " " + paramKGDownloadingInfo.getUrl()+ " " + paramKGDownloadingInfo.getFileName()+ " " + paramKGDownloadingInfo.getInitiator());
      if (pathInfo == null) return;

      DebugLog.i("patchTrace","patchType:"+pathInfo.type+",patchVersion:"+pathInfo.version);
      if ("patch".equals(pathInfo.type)) {
        handleJarPatch(paramKGDownloadingInfo, pathInfo);
      } else if ("plugin".equals(pathInfo.type)) {
        handlePluginPatch(paramKGDownloadingInfo, pathInfo);
      } else if("so".equals(pathInfo.type)) {
        handleSoPatch(paramKGDownloadingInfo, pathInfo);
      }  else if ("pluginapk".equals(pathInfo.type)) {
        handlePluginApk(paramKGDownloadingInfo.getFilePath(), pathInfo);
      }
    }
  }

  /**
   * Handles a full plugin APK download. Up to three passes run until the file opens as a zip; a
   * valid file is verified, copied into the bundles dir under the same name, extracted, and loaded
   * as the bundle's patch. Listener error codes: 90003 with 4 for an empty hash or MD5, 5 for a
   * failed check, 7 for a file that never opened, 6 for an exception, and 90002 with 10 for a
   * blacklisted version.
   */
  protected void handlePluginApk(String paramString, PatchInfo paramPatchInfo) 
  {
    boolean bool = false;
	String md5zip;
      try {
	int count;
	for (count=0;(count < 3) && !bool;++count){
	    File file = new File(paramString);
	    bool = isValidZip(file);	
	    DebugLog.i("kugoupatch", "Extraction " + (bool ? "success" : "failed") + " - length " + file.getAbsolutePath() + ": " + file.length());
	    if (!bool) {
	   	 if (DebugLog.DEBUG)
		      DebugLog.e("kugoupatch", "failed to extraction!");                     
	  		    file.delete();
			    if (file.exists() && DebugLog.DEBUG){
				      DebugLog.e("kugoupatch", "Failed to delete corrupted secondary dex '" + file.getPath() + "'");
	   		    }
	     }else {
		      md5zip = computeMd5(file);
		      DebugLog.i("kugoupatch", "downloaded file md5:"+md5zip+" , pathInfoHash:"+(paramPatchInfo!=null?paramPatchInfo.hash:"patchInfo=null"));
			      // A missing PatchInfo is only noticed after the zip check and ends processing
			      // without deleting the file.
			      if (paramPatchInfo == null) {
				        return;
			      } 

			      // Verification passes when hash is either an RSA signature of the lowercase MD5
			      // under the embedded key or equals the MD5 ignoring case; failing both gives
			      // error 5.
			      if ((TextUtils.isEmpty(md5zip)) || (TextUtils.isEmpty(paramPatchInfo.hash))) {
					  	if (DebugLog.DEBUG)
					      		DebugLog.e("kugoupatch", "校验失败");
						if (paramPatchInfo.listener != null){
							paramPatchInfo.listener.onError("文件校验失败", 90003, 4);
						}
			      } else if ((!RsaSignatureVerifier.verifySignature(md5zip.toLowerCase(), paramPatchInfo.hash, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDIEcmx0lj5vgsT5/1QaCE/CFtJ30gr9BbZfCi625sI03bKJG4ORpYzx9STf27MxEYAO54CEPdv053YNSOofU2IK/dLDtRvvYUEG57iEPw/o4JOWqJLNKvuqZjlD6tRvlWzig0bV6SiggrvJNx7fy+wcwvW8MHFnMomkVzaE4QIFwIDAQAB")) && (!paramPatchInfo.hash.toLowerCase().equals(md5zip.toLowerCase()))) {
					  	if (DebugLog.DEBUG)
					      		DebugLog.e("kugoupatch", "校验失败");
						if (paramPatchInfo.listener != null){
							paramPatchInfo.listener.onError("文件校验失败", 90003, 5);
						}
					  } else {
						  	if (DebugLog.DEBUG){
					      			DebugLog.e("kugoupatch", "校验成功");
						}

					//复制文件到指定路径
					File targetAPkFile = null;
					String newApkPath=null;
					targetAPkFile = FileUtils.getBundlesDir();
	    				newApkPath = targetAPkFile + "/" +file.getName();
					FileUtil.copyFile(file.getAbsolutePath(), newApkPath);
					if (DebugLog.DEBUG)
	 					DebugLog.e("kugoupatch", "newApkPath:" + newApkPath+" extractTo.getAbsolutePath():" +file.getAbsolutePath());
					
					 if (targetAPkFile != null) {
				        //释放新补丁
				        DexExtractor.extract(newApkPath, targetAPkFile.getAbsolutePath(), 3);
					}
				        // Test mode keeps the pending plugin record even for updateType 2.
				        if (paramPatchInfo.updateType == 2 && !DeviceInfoUtils.isTestMode()){
						PluginRecordManager.getInstance().removeRecord(paramPatchInfo.appId, paramPatchInfo.pluginId);
	 		  		}

					Plugin plugin = Plugin.getPlugin(paramPatchInfo.pluginName);
					Bundle2 plugBundle = new Bundle2(plugin);
					// A fresh Bundle2 is used to locate the patch file; when found, its version
					// code is read from the APK itself rather than taken from PatchInfo.
					File patchFile = plugBundle.getPatchFile();
					if (DebugLog.DEBUG)
						DebugLog.e("kugoupatch", "patchFile:" + patchFile + " patchFile,exists " + (patchFile != null ? patchFile.exists() : "null") + " patchFile.absPath " + (patchFile != null ? patchFile.getAbsolutePath() : "file null") + " patchFile.length " + (patchFile != null ? patchFile.length() : "file null"));

		 			if ((patchFile != null) && (patchFile.exists())) {
				 
				                  int version = ApkVersionReader.getVersionCode(patchFile.getAbsolutePath());
			               		 plugBundle.setVersion(version);

							// A stored bundle version of 0 is replaced with the APK's version
							// code; any other stored value is left as it is.
							if (Small.getBundleVersion(plugin) == 0){
								Small.setVersion(plugin.getPackageName(), version);
							}
														
							//设置新patch
							BundleManager.getBundle(plugin).setPatchFile(patchFile);							
							updatePluginPath(plugin, patchFile);
							BundleManager.getBundle(plugin).loadPatchFile(patchFile);
														
							Application app = (Application) AppState.getContext();
							if(DebugLog.DEBUG)
								DebugLog.e("kugoupatch-DownListener","资源加载开始，api版本："+Build.VERSION.SDK_INT);
	
	    						if(DebugLog.DEBUG)
								DebugLog.e("kugoupatch-DownListener","统一反射前：assetmanager:" + AppState.getContext().getAssets() );
							
	    						if(DebugLog.DEBUG)
								DebugLog.e("kugoupatch-DownListener","统一反射后：assetmanager:" + AppState.getContext().getAssets() );
	
							if (paramPatchInfo.listener != null)
					      			paramPatchInfo.listener.onComplete();
						 
					}else if (Small.isBlacklisted(plugin, 1)){
							// With no patch file and a blacklisted version, the stored version is
							// set to 1 only if the copied APK exists and no version was recorded.
							if (new File(newApkPath).exists() && Small.getBundleVersion(plugin) == 0){
								Small.setVersion(plugin.getPackageName(), 1);
							}
							if (paramPatchInfo.listener != null)
					      			paramPatchInfo.listener.onError("该插件版本在黑名单，无法使用", 90002, 10);
						
					}else{
						DebugLog.i("kugoupatch-DownListener", "debug包，没必要解析插件 --- ");
					}	    			    				
			    }
				 		   	 
			    // The downloaded file is removed whatever the verification result, leaving only
			    // the copy in the bundles dir.
			    file.delete();		
		  }
	 }
	
	 // Still false here means no pass opened the file as a zip.
	 if (!bool){
	    if (paramPatchInfo.listener != null)	
		paramPatchInfo.listener.onError("文件解析失败", 90003, 7);

	     PatchApm.getInstance().reportDownloadError();
	       
 	 }

      }catch (Exception e) {
	    // Any exception is reported as a download error and sent to the listener as error 6 with
	    // the exception's message.
	    PatchApm.getInstance().reportDownloadError();
	    e.printStackTrace();
	    if (paramPatchInfo.listener != null)
		paramPatchInfo.listener.onError(e.getMessage(), 90003, 6);
      }
      
    }
}
