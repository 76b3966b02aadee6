/*
 * Loads a skin package into an Android Resources object and reports the outcome through the
 * LoaderListener held by the LoaderAttrsWrapper, either as a Runnable or synchronously via
 * loadTheme. run fixes the order: it folds the night-mode flag into the cover flag, runs a
 * one-time migration of old skin directories (which reapplies the skin and ends the pass), and
 * reinstalls custom skin files when the app's bundled skin_version string changed.
 * loadSkinResources then copies the .ks package into files/skin and opens it through a
 * reflectively filled AssetManager. The package's own version is compared with the current one: a
 * mismatch leads to checkCoverInstall, a retry or a fallback, and a match leads to onLoadSuccess,
 * with parsed CustomSkin colors and configs for custom tasks. Failures set a result code on
 * SkinLoadInfo and a short errorCode string, which run reports once through SkinReportHelper.
 */
package com.zaltatro.common.skinpro.entity;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.skinpro.utils.SkinVerChecker;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SkinReportHelper;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;


import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;

import app.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import nightmode.NightModeUtils;
import skinconfig.SkinCache;
import skincommon.SkinColors;
import skinconfig.SkinPaths;

import app.skin2.KsFileFilter;
import app.skin2.SkinFileManager;

import skinload.SkinLoadInfo;
import skinload.SkinLoadState;
import j10.SkinVersion;

import skin.custom.CustomSkin;
import skin.custom.SkinManager;
import skin.custom.SkinManager2;

import app.account2.UserSession;

/**
 * Each instance wraps one LoaderAttrsWrapper and changes its cover, coverRetry, nightMode and
 * md5-with-id values during a pass, so the wrapper's flags after run describe this pass, not the
 * caller's original request.
 */
public class SkinLoaderTask implements Runnable {
    private final String tag = "SkinLoaderTask";

    /**
     * 待换肤的配置
     */
    private LoaderAttrsWrapper skinConfig;
    /**
     * Set only by loadTheme before it calls run, and used only to seed SkinLoadInfo; when run is
     * started directly it stays 0.
     */
    private int                themeId;
    /**
     * Short code written by loadSkinResources on each early failure ("4" to "8"). run reports it
     * only on the branch where no Resources came back and the task is not an online task, then
     * clears it; volatile makes a write visible to a thread that reads it later.
     */
    private volatile String    errorCode;

    /**
     * Supplied through skinConfig.getListener(). run invokes at most one of these per pass, and
     * the migration, cover-install retry and failed-retry paths end with neither; onLoadSuccess
     * may receive null Resources (online tasks) and a null CustomSkin (non-custom loaded
     * packages).
     */
    public interface LoaderListener {
        /**
         * 通知皮肤加载成功
         */
        void onLoadSuccess(Resources result, String path, SkinLoadInfo loadInfo, CustomSkin customSkin);

        /**
         * 通知皮肤加载失败
         */
        void onLoadFailed(String path,int themeId, SkinLoadInfo loadInfo);
    }

    /**
     * The config is kept by reference, so every setter called during run is seen by whoever else
     * holds the same wrapper.
     */
    public SkinLoaderTask(LoaderAttrsWrapper config) {
        skinConfig = config;
    }

    /**
     * Restores any of the three target background images that are missing by copying them from the
     * NightModeUtils background directory; targets that already exist are left as they are, even
     * if stale.
     */
    private void recoverBgFiles(String mainBgFile, String menuBgFile, String mainOriginBgFile) {
        //尝试从数据目录还原皮肤背景图片
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(mainBgFile, menuBgFile, mainOriginBgFile, this, 536484365257269L).isSupported) {
            return;
        }
        // File names are appended directly, so getBgDir must return a path that already ends with
        // a separator for these source paths to be valid.
        String bgPath = NightModeUtils.getBgDir();
        String sourceMainBgFile = bgPath + "main_bg.jpg";
        String sourceMenuBgFile = bgPath + "menu_bg.jpg";
        String sourceMainOriginBgFile = bgPath + "main_bg_origin.jpg";
        // Main and menu images are copied only when absent and need no further checks, unlike the
        // origin backup below.
        if (!FileUtil.isExist(mainBgFile)) {
            FileUtil.copyFile(sourceMainBgFile, mainBgFile);
        }
        if (!FileUtil.isExist(menuBgFile)) {
            FileUtil.copyFile(sourceMenuBgFile, menuBgFile);
        }
        // The origin backup target is filled from the source directory; for older custom skin
        // info, the source backup itself is rebuilt from main_bg.jpg first.
        if (!FileUtil.isExist(mainOriginBgFile)) {
            //skin_app_code 不大于 8862 时，先用主背景图覆盖原图备份
            try {
                // The info string kept by NightModeUtils is preferred; when it is empty, the UTF-8
                // contents of SkinPaths.customSkinInfoFile are used if that file is readable and
                // non-empty.
                String custom_info = NightModeUtils.getCustomSkinInfo();
                if (TextUtils.isEmpty(custom_info)) {
                    String infoPath = "";
                    byte[] bytes = FileUtil.readFileBytes(SkinPaths.customSkinInfoFile);
                    if (bytes != null) {
                        infoPath = new String(bytes, "UTF-8");
                    }
                    if (!TextUtils.isEmpty(infoPath)) {
                        custom_info = infoPath;
                    }
                }
                // An empty or unparsable info string throws here and skips the rebuild, but the
                // copy after the catch still runs with whatever backup the source directory holds.
                JSONObject j = new JSONObject(custom_info);
                // optInt returns 0 when skin_app_code is missing, so info without that key also
                // takes the rebuild branch below.
                int code = j.optInt("skin_app_code");
                // For example a code of 8000 rebuilds the source backup from main_bg.jpg, while
                // 9000 copies the existing source backup unchanged.
                if (code <= 8862) {
                    // The old source backup is deleted first, so main_bg.jpg fully replaces it
                    // rather than being copied over an existing file.
                    if (FileUtil.exists(sourceMainOriginBgFile)) {
                        FileUtil.delete(sourceMainOriginBgFile);
                    }
                    FileUtil.copyFile(sourceMainBgFile, sourceMainOriginBgFile);
                    Logger2.info("CUSTOM_SKIN_JPG", "SkinLoaderTask.checkAndRecoveryBgFile Step1 mainOriginBgFile: " + sourceMainOriginBgFile);
                }
            } catch (Exception e) {
                // Only reported; control still reaches the copy below.
                DebugLog.reportException(e);
            }
            // Runs whether or not the rebuild succeeded; if the source backup does not exist
            // either, this copy has nothing to copy.
            FileUtil.copyFile(sourceMainOriginBgFile, mainOriginBgFile);
            Logger2.info("CUSTOM_SKIN_JPG", "SkinLoaderTask.checkAndRecoveryBgFile Step2 mainOriginBgFile: " + sourceMainOriginBgFile);
        }
    }

    /**
     * 检查皮肤版本
     */
    private void checkVersionChange(LoaderAttrsWrapper config) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(config, this, 536458595452983L).isSupported) {
            return;
        }
        // For custom tasks the installed custom skin is reinstalled from skinPath when the bundled
        // version string differs from the recorded one, when this is a cover install, or when the
        // installed file is missing; other tasks only prune customSkinDir on a cover install.
        String skinPath = config.getSkinPath();
        if (config.isCustomTask()) {
            // 自定义皮肤版本不同时，重新拷贝文件
            String pathVersion = ACache.fromContext(AppState.getContext())
                    .getAsString("custom_version_path");
            String settingPathVersion = CommonSettingPrefs.getInstance().getCustomVersionPath();
            if(TextUtils.isEmpty(settingPathVersion) && !TextUtils.isEmpty(pathVersion)){
                //迁移数据
                ACache.fromContext(AppState.getContext())
                        .put("custom_version_path","");
                settingPathVersion = pathVersion;
                CommonSettingPrefs.getInstance().setCustomVersionPath(settingPathVersion);
            }
            // Example: prefs hold an older string and R.string.skin_version now differs, so prefs
            // get the new string, customSkinDir is pruned keeping only customSkinPath, the skin is
            // reinstalled, and files/skin is pruned with an empty keep path.
            String newVersion = AppState.getContext().getResources()
                    .getString(R.string.skin_version);
            if (!newVersion.equals(settingPathVersion)) {
                SkinFileManager.logSkinMessage("旧版本："+settingPathVersion+"-新版本："+newVersion+"-路径："+config.getSkinPath(), "覆盖安装后版本变化，自定义皮肤重新拷贝文件", false);
                // The new version is saved before reinstalling, so if the reinstall below fails,
                // the next load will not enter this branch again; only the missing-file check in
                // the else branch would catch it.
                CommonSettingPrefs.getInstance().setCustomVersionPath(newVersion);
                FileUtil.deleteOtherFiles(SkinPaths.customSkinDir, SkinPaths.customSkinPath, new KsFileFilter());
                SkinFileManager.installCustomSkin(skinPath);
                FileUtil.deleteOtherFiles(skinConfig.getAppFilesDir() + "/skin/", "", new KsFileFilter());
            } else {
                // Same version but a cover install: the whole custom directory is pruned with no
                // file kept, then the skin is reinstalled.
                if (skinConfig.isCover()) {
                    SkinFileManager.logSkinMessage("旧版本："+settingPathVersion+"-新版本："+newVersion+"-路径："+config.getSkinPath(), "覆盖安装版本未变化，但为了防止小改动，自定义皮肤重新拷贝文件", false);
                    FileUtil.deleteOtherFiles(SkinPaths.customSkinDir, "", new KsFileFilter());
                    SkinFileManager.installCustomSkin(skinPath);
                    FileUtil.deleteOtherFiles(skinConfig.getAppFilesDir() + "/skin/", "", new KsFileFilter());
                }
                // Independent of the cover flag: a missing installed file is always reinstalled,
                // even right after the cover branch above.
                if (!FileUtil.isExist(SkinPaths.customSkinPath)) {
                    SkinFileManager.logSkinMessage("旧版本："+settingPathVersion+"-新版本："+newVersion+"-路径："+config.getSkinPath(), "非覆盖安装，且data目录下文件不存在，重新拷贝", false);
                    SkinFileManager.installCustomSkin(skinPath);
                }
            }

        } else {
            // Non-custom cover installs only prune customSkinDir, with this task's skinPath passed
            // as the file to keep.
            if (config.isCover()) {
                FileUtil.deleteOtherFiles(SkinPaths.customSkinDir, skinPath, new KsFileFilter());
            }
        }
    }

    /**
     * Called by run only when the loaded package version is MAX_LOWER or MAX_HIGHER. Returns true
     * only after a pre-downloaded package replaced the installed one and applySkin was called
     * again, which tells run to stop this pass; false lets run continue with its retry or fallback
     * handling.
     */
    private boolean checkCoverInstall() {
        if (SwordSwitches.switches6 != null) {
            // When the proxy handles the call, its result is cast and returned instead of running
            // the body; every other method here with a return value follows this pattern.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 536454300485686L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Custom tasks and non-cover loads never take the cover-install path.
        if (skinConfig.isCustomTask() || !skinConfig.isCover()) {
            return false;
        }

        // Clearing the cover flag before any work means the wrapper enters this path at most once,
        // even if the reapplied load fails the version check again.
        skinConfig.setCover(false);
        int themeId = 0;
        try {
            // The theme id is the package file name, e.g. .../1234.ks gives 1234; a non-numeric
            // name is reported and leaves 0.
            String name = FileUtil.getFileNameWithoutExt(skinConfig.getSkinPath());
            themeId = Integer.parseInt(name);
        } catch (NumberFormatException e) {
            DebugLog.reportException(e);
        }
        // Only a negative parsed id stops here; 0 from a failed parse continues to the package
        // update.
        if (themeId <= -1) {
            return false;
        }

        // updateSkinPackage reports whether a pre-downloaded package for this id was installed.
        if (SkinFileManager.updateSkinPackage(themeId)) {
            //升级成功
            SkinFileManager.logSkinMessage("已有预下载皮肤并拷贝成功，重试换肤", "themeId ："+themeId, false);
            // coverRetry marks the next pass as a retry: if its version is still out of range, run
            // goes to auto update, and if it passes, run deletes the pre-download folder.
            skinConfig.setCoverRetry(true);
            // Deleting files/skin removes the old private copy, so the next load has to copy the
            // updated package again.
            FileUtil.deleteFolder(skinConfig.getAppFilesDir() + "/skin/");
            //走正常拷贝流程
            SkinManager2.getInstance().applySkin(skinConfig.getSkinPath(), false, false);
            return true;
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(tag, "checkforcoverinstall--"+themeId);
            }
            SkinFileManager.logSkinMessage("未有预下载皮肤，覆盖升级，需要走自动升级逻辑", "themeId ："+themeId, false);
            //走自动升级逻辑
            SkinManager2.getInstance().applyThemeId(themeId);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.skin.auto.update"));
        }
        return false;
    }

    /**
     * Set while migrateOldData works on this instance; a call that finds it set returns true at
     * once, so run drops that pass. Because it is an instance field, it only guards calls on the
     * same task.
     */
    private volatile boolean isModifyPathWorking = false;
    /**
     * One-time move of skin data from GlobalEnv.OLD_SKIN_DIR to GlobalEnv.SKIN_DIR, gated by
     * CommonSettingPrefs.isSkinDataMigrated. Steps: rename or copy the old tree, merge .backup/
     * entries into skinRootDir without overwriting, rename dot-prefixed folders, rewrite the
     * stored skin path, then reapply the skin and return true so run ends the current pass. Each
     * step appends to one StringBuilder that is logged once at the end.
     */
    private boolean migrateOldData() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 536445710551092L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returning true makes run skip loading while this instance is already migrating.
        if(isModifyPathWorking){
            return true;
        }
        isModifyPathWorking = true;
        // Already migrated: clear the busy flag and return false so run continues with a normal
        // load.
        if(CommonSettingPrefs.getInstance().isSkinDataMigrated()){
            SkinFileManager.logSkinMessage("已经迁移过数据，无需再迁移。" + isModifyPathWorking, "换肤线程", false);
            isModifyPathWorking = false;
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("旧版升级到新版，需要对数据做一次迁移");
        sb.append("\n");
        String sourcePathPre = GlobalEnv.OLD_SKIN_DIR;
        String targetPathPre = GlobalEnv.SKIN_DIR;
        //新目录不存在时，旧目录直接重命名为新目录
        if(!FileUtil.isExist(targetPathPre)){
            sb.append("新版皮肤路径不存在，直接重命名");
            sb.append("\n");
            FileUtil.rename(sourcePathPre, targetPathPre);
        }
        //如果不存在，则拷贝过
        if(!FileUtil.isExist(targetPathPre + ".backup/")){
            sb.append("新backup目录不存在，拷贝旧的");
            sb.append("\n");
            FileUtil.copy(sourcePathPre + ".backup/", targetPathPre + ".backup/");
        }

        // From here on this is the .backup/ folder under the new root, whichever way it got there.
        String backupPathResult = targetPathPre + ".backup/";
        if (FileUtil.isExist(backupPathResult)) {
            sb.append("重命名backup文件成功，子目录：");
            sb.append(backupPathResult);
            sb.append("\n");
            String newPathDir = SkinPaths.skinRootDir;
            // When skinRootDir already exists, each backup child is copied only if no entry of the
            // same name exists, e.g. .backup/1234 is skipped when skinRootDir/1234 is present, and
            // the backup folder is deleted afterwards; otherwise the whole backup folder is
            // renamed to become skinRootDir.
            if(FileUtil.isExist(newPathDir)){
                sb.append("backup文件已经存在，遍历子目录");
                sb.append("\n");
                //逐一遍历backup目录
                PathFile dir = new PathFile(backupPathResult);
                File[] listFiles = dir.listFiles();
                if(listFiles != null && listFiles.length > 0){
                    for(File f : listFiles){
                        String name = f.getName();
                        String targetPath = SkinPaths.skinRootDir + name;
                        if(!FileUtil.isExist(targetPath)){
                            sb.append("拷贝子目录：源：").append(f.getPath()).append("--目标：").append(targetPath).append("\n");
                            FileUtil.copy(f.getPath(), targetPath);
                        } else {
                            sb.append("子目录已存在：源：").append(f.getPath()).append("--目标：").append(targetPath).append("\n");
                        }
                    }
                } else {
                    sb.append("没有任何皮肤数据").append("\n");
                }
                sb.append("拷贝完子目录，删除：").append(backupPathResult).append("\n");
                FileUtil.deleteFolder(backupPathResult);
            } else {
                sb.append("整个主文件不存在，重命名:").append(backupPathResult).append("\n");
                FileUtil.renameFile(backupPathResult, newPathDir);
            }
        }

        // The full migration, with its reapply and return true, happens only when skinRootDir
        // exists after the steps above; otherwise the migrated flag is still set and false is
        // returned.
        String rootPath = SkinPaths.skinRootDir;
        if (FileUtil.isExist(rootPath)) {//判断新的文件是否存在
            sb.append("新backup目录存在，开始拷贝子目录").append(backupPathResult).append("\n");
            //修正自定义目录
            String oldPath = rootPath + ".custom/";
            if (FileUtil.isExist(oldPath)) { //如果老的自定义目录存在
                boolean result = FileUtil.renameFile(oldPath, SkinPaths.customSkinDir);
                sb.append("自定义皮肤旧目录存在，重命名-").append(oldPath)
                        .append("-重命名结果：").append(result).append("\n");
            } else {
                sb.append("自定义皮肤旧目录不存在").append("\n");
            }
            //重命名目录 .package 为package .info为info
            File file1 = new PathFile(rootPath);
            if (file1.exists() && file1.isDirectory()) {
                File[] listFiles = file1.listFiles();
                if(listFiles != null && listFiles.length > 0){
                    sb.append("线上皮肤包括自定义皮肤的数量：").append(listFiles.length).append("\n");
                    for (File f : listFiles) {
                        String path = f.getPath();

                        String sourcePackagePath = path + "/.package/";
                        if (FileUtil.isExist(sourcePackagePath)) {
                            String targetPackagePath = path + "/package/";
                            boolean result = FileUtil.renameFile(sourcePackagePath, targetPackagePath);
                            sb.append("重命名package。源：").append(sourcePackagePath).append("-目标：")
                                    .append(path).append("/package/").append("---重命名结果：")
                                    .append(result).append("\n");
                        } else {
                            sb.append("重命名package不存在。源：").append(sourcePackagePath).append("-目标：")
                                    .append(path).append("/package/").append("\n");
                        }

                        String sourceInfoPath = path  + "/.info";
                        if (FileUtil.isExist(sourceInfoPath)) {
                            String targetInfoPath = path + "/info";
                            boolean result = FileUtil.renameFile(sourceInfoPath, targetInfoPath);
                            sb.append("重命名info。源：").append(sourceInfoPath).append("-目标：")
                                    .append(path).append("/info").append("---重命名结果：")
                                    .append(result).append("\n");
                        } else {
                            sb.append("重命名info。源：").append(sourcePackagePath).append("-目标：")
                                    .append(path).append("/package/").append("\n");
                        }
                    }
                } else {
                    sb.append("没有任何线上皮肤。").append("\n");
                }
                //预下载皮肤目录 完成子目录重命名
                String preDownloadDir = SkinPaths.preDownloadDir;
                if(FileUtil.isExist(preDownloadDir)){
                    File file2 = new PathFile(preDownloadDir);
                    if(file2.exists() && file2.isDirectory()){
                        sb.append("预下载目录存在,执行拷贝预下载目录操作。").append("\n");
                        File[] listFiles1 = file2.listFiles();
                        if(listFiles1 != null && listFiles1.length > 0){
                            sb.append("预下载目录存在皮肤数据,执行重命名预下载皮肤操作。").append("\n");
                            for(File fp : listFiles1){
                                if(fp.exists() && fp.isDirectory()){
                                    File[] listFiles2 = fp.listFiles();
                                    if(listFiles2 != null && listFiles2.length > 0){
                                        sb.append("预下载皮肤有版本数量：").append(listFiles2.length).append("--皮肤路径：")
                                                .append(fp.getPath()).append("\n");
                                        for (File vp : listFiles2){
                                            String path = vp.getPath();
                                            //重命名 .package 为package .info为info
                                            String sourcePackagePath = path + "/.package/";
                                            if (FileUtil.isExist(sourcePackagePath)) {
                                                String targetPackagePath = path + "/package/";
                                                boolean result = FileUtil.renameFile(sourcePackagePath, targetPackagePath);
                                                sb.append("拷贝预下载package，源：").append(sourcePackagePath).append("-目标:")
                                                        .append(path).append("/package/")
                                                        .append("--结果：").append(result).append("\n");
                                            } else {
                                                sb.append("拷贝预下载package不存在，源：").append(sourcePackagePath).append("-目标:")
                                                        .append(path).append("/package/").append("\n");
                                            }

                                            String sourceInfoPath = path + "/.info";
                                            if (FileUtil.isExist(sourceInfoPath)) {
                                                String targetInfoPath = path + "/info";
                                                boolean result = FileUtil.renameFile(sourceInfoPath, targetInfoPath);
                                                sb.append("拷贝预下载info，源：").append(sourceInfoPath).append("-目标:")
                                                        .append(path).append("/info").append("--结果：")
                                                        .append(result).append("\n");
                                            } else {
                                                sb.append("拷贝预下载info不存在，源：").append(sourcePackagePath).append("-目标:")
                                                        .append(path).append("/package/").append("\n");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    sb.append("无预下载皮肤").append("\n");
                }
            } else {
                sb.append("新backup目录不存在").append("\n");
            }

            //修改保存 皮肤和自定义皮肤路径
            ACache aCache = ACache.fromDir(new PathFile(AppState.getContext().getFilesDir(), "SkinNameCache"));
            String skinPath = aCache.getAsString("skin_path");
            sb.append("之前ACache保存的文件路径：").append(skinPath).append("\n");
            if (!TextUtils.isEmpty(skinPath)) {
                if (skinPath.contains(".custom")) {
                    String newPath = skinPath.replace(".custom", "custom");
                    skinPath = newPath;
                    sb.append("自定义皮肤换名：").append(skinPath).append("\n");
                }
                if (skinPath.contains(".package")) {
                    String newPath = skinPath.replace(".package", "package");
                    skinPath = newPath;
                    sb.append("线上皮肤换名：").append(skinPath).append("\n");
                }
            }
            // Without a stored path, the bundled default_simple_skin.ks name is used.
            if (TextUtils.isEmpty(skinPath)) {
                skinPath = "default_simple_skin.ks";
            }
            // Paths already under customSkinDir are used unchanged; anything else is treated as
            // relative to skinRootDir, e.g. default_simple_skin.ks becomes skinRootDir +
            // default_simple_skin.ks.
            String tempPath;
            if(skinPath.startsWith(SkinPaths.customSkinDir)){
                tempPath = skinPath;
            } else {
                tempPath = SkinPaths.skinRootDir + skinPath;
            }

            sb.append("修改皮肤设置,storePath:").append(skinPath).append("\n").append("skinPath :").append(tempPath).append("\n");
            // Each of the five values is read and saved back unchanged through its NightModeUtils
            // setter; the SkinCache key read afterwards is only logged next to the old value.
            String customSkinInfoPath = NightModeUtils.getBgDir();
            NightModeUtils.setBgDir(customSkinInfoPath);
            String newCustomSkinInfoPath = SkinCache.getInstance().getString("custom_skin_store_path");
            sb.append("resotreCustomInfoPath：").append(customSkinInfoPath).append("--结果：").append(newCustomSkinInfoPath).append("\n");
            String skinName = NightModeUtils.getSkinName();
            NightModeUtils.setSkinName(skinName);
            String newSkinName = SkinCache.getInstance().getString("online_skin_info");
            sb.append("resotreSkinName：").append(skinName).append("--结果：").append(newSkinName).append("\n");
            String customSkinAlpha = NightModeUtils.getCustomSkinAlpha();
            NightModeUtils.setCustomSkinAlpha(customSkinAlpha);
            String newCustomSkinAlpha = SkinCache.getInstance().getString("custom_skin_alpha");
            sb.append("resotreCustomSkinAlpha：").append(customSkinAlpha).append("--结果：").append(newCustomSkinAlpha).append("\n");
            String custom_skin_info = NightModeUtils.getCustomSkinInfo();
            NightModeUtils.setCustomSkinInfo(custom_skin_info);
            String newCustom_skin_info = SkinCache.getInstance().getString("custom_skin_info_path");
            sb.append("resotreCustomSkinInfo：").append(custom_skin_info).append("--结果：").append(newCustom_skin_info).append("\n");
            String custom_skin_blur = NightModeUtils.getCustomSkinBlur();
            NightModeUtils.setCustomSkinBlur(custom_skin_blur);
            String newCustom_skin_blur = SkinCache.getInstance().getString("custom_skin_blur");
            sb.append("resotreCustomSkinBlur：").append(custom_skin_blur).append("--结果：").append(newCustom_skin_blur).append("\n");
            sb.append("全部处理完毕，重新执行换肤：").append(tempPath).append("-是否覆盖：").append(skinConfig.isCover()).append("\n");

            // The migrated flag is written before reapplying, so any later pass skips straight
            // past migration.
            CommonSettingPrefs.getInstance().setSkinDataMigrated(true);
            isModifyPathWorking = false;
            SkinFileManager.logSkinMessage(sb.toString(), "皮肤迁移完整日志", false);
            // Reapplies with the rewritten path and the current cover flag; returning true makes
            // run stop, since this call starts the load that replaces it.
            SkinManager2.getInstance().applySkin(tempPath, false, skinConfig.isCover());
            return true;
        } else {
            // No new root after all steps: mark migration done anyway so it is not retried, and
            // let run continue with a normal load.
            sb.append("备份目录不存在，无皮肤").append("\n");
            CommonSettingPrefs.getInstance().setSkinDataMigrated(true);
            SkinFileManager.logSkinMessage(sb.toString(), "皮肤迁移完整日志", false);
            isModifyPathWorking = false;
            return false;
        }
    }

    private void prepareResources(Resources resources, LoaderAttrsWrapper config) {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy2Arg(resources, config, this, 536441415583795L).isSupported;
        }
    }

    /**
     * 清理皮肤相关信息
     * @param targetThemeId
     */
    private void clearSkinCache(int targetThemeId){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(targetThemeId, this, 536450005518389L).isSupported) {
            return;
        }
        // Removes the private copy in files/skin, the installed theme folder and the pre-download
        // folder for the id, e.g. id 1234 deletes skinRootDir + 1234 and preDownloadDir + 1234.
        FileUtil.deleteFolder(skinConfig.getAppFilesDir() + "/skin/");
        FileUtil.deleteFolder(SkinPaths.skinRootDir + targetThemeId);
        String preDownloadDir =SkinPaths.preDownloadDir + targetThemeId;
        FileUtil.deleteFolder(preDownloadDir);
    }

    /**
     * 读取本地自定义皮肤config，解析失败时返回 null
     *
     * @param sourcePath
     */
    private CustomSkin readLocalSkinInfo(String sourcePath) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sourcePath, this, 536424235714103L);
            if (result.isSupported) {
                return (CustomSkin) result.result;
            }
        }
        // Stays null unless a config is found and parses fully; run treats null as a failed custom
        // load.
        CustomSkin customSkin = null;
        // The stored local skin name is kept only if sourcePath contains it; otherwise the first
        // entry of SkinColors.defaultSkinNames found in sourcePath replaces it and is saved. If
        // none matches, the previously stored name is saved again and used.
        String skinName = CommonSettingPrefs.getInstance().getLocalSkinName();
        if (TextUtils.isEmpty(skinName) || !sourcePath.contains(skinName)) {
            for (String name : SkinColors.defaultSkinNames) {
                if (sourcePath.contains(name)) {
                    skinName = name;
                    break;
                }
            }
            if (!TextUtils.isEmpty(skinName)) {
                CommonSettingPrefs.getInstance().setLocalSkinName(skinName);
            }
        }

        String json = "";
        if (!TextUtils.isEmpty(skinName)) {
            // match is the cover flag, so on a cover install the config is regenerated from its
            // skin_common_widget color.
            json = readDefaultSkinConfig(skinName, skinConfig.isCover());
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                CustomSkin parsedSkin = new CustomSkin();
                // Strict parsing: the color and config objects and every key in colorKeys must be
                // present, or a JSONException leaves the result null; missing config booleans
                // default to false and a missing mode to 30.
                JSONObject jobj = new JSONObject(json);
                parsedSkin.setSkinName(jobj.optString(SkinColors.keySkinName));
                parsedSkin.setSkinMode(jobj.optInt(SkinColors.keySkinMode, 30));

                JSONObject color = jobj.getJSONObject("color");
                for (String o : SkinColors.colorKeys) {
                    parsedSkin.colors.put(o, color.getString(o));
                }

                JSONObject config = jobj.getJSONObject("config");
                for (String o : SkinColors.configKeys) {
                    parsedSkin.configs.put(o, config.optBoolean(o, false));
                }
                customSkin = parsedSkin;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return customSkin;
    }

    /**
     * 读取线上皮肤config
     *
     * @param sourcePath
     */
    private CustomSkin readOnlineSkinInfo(String sourcePath) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(sourcePath, this, 536428530681904L);
            if (result.isSupported) {
                return (CustomSkin) result.result;
            }
        }
        // Unlike the local reader, this always returns a non-null CustomSkin, empty when no config
        // is found; run relies on that when it calls setSkinEnabled on the result.
        String skinName = CommonSettingPrefs.getInstance().getOnlineSkinName();
        CustomSkin customSkin = new CustomSkin();
        //已保存的是最后一个线上皮肤名时不再重新匹配
        if (!SkinColors.onlineSkinNames[SkinColors.onlineSkinNames.length - 1].equals(skinName)) {
            if (TextUtils.isEmpty(skinName) || !sourcePath.contains(skinName)) {
                for (String name : SkinColors.onlineSkinNames) {
                    if (sourcePath.contains(name)) {
                        skinName = name;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(skinName)) {
                    CommonSettingPrefs.getInstance().setOnlineSkinName(skinName);
                }
            }
        }

        String json = "";
        if (!TextUtils.isEmpty(skinName)) {
            json = readOnlineSkinConfig(skinName, skinConfig.isCover());
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                // Lenient parsing: a missing color or config object is reported through ERM (codes
                // 101 and 102) and skipped, missing keys become empty strings or false, and any
                // exception is reported with code 10, keeping the fields set so far.
                JSONObject jobj = new JSONObject(json);
                customSkin.setSkinName(jobj.optString(SkinColors.keySkinName));
                customSkin.setSkinMode(jobj.optInt(SkinColors.keySkinMode, 30));
                customSkin.setSkinEnabled(jobj.optBoolean(SkinColors.keySkinEnabled));

                JSONObject color = jobj.optJSONObject("color");
                if (color != null) {
                    for (String o : SkinColors.colorKeys) {
                        customSkin.colors.put(o, color.optString(o));
                    }
                } else {
                    ERM.getInstance().report(11409940, 101,"nep ## " + sourcePath + " ## " + jobj.toString());
                }

                JSONObject config = jobj.optJSONObject("config");
                if (config != null) {
                    for (String o : SkinColors.configKeys) {
                        customSkin.configs.put(o, config.optBoolean(o));
                    }
                } else {
                    ERM.getInstance().report(11409940, 102,"nep ## " + sourcePath + " ## " + jobj.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ERM.getInstance().report(11409940, 10,e.getMessage() + " ## " + sourcePath);
            }
        }
        return customSkin;
    }

    /**
     * 获取指定名称的默认皮肤配置内容
     *
     * @param skinName 皮肤key
     * @param match    为 {@code true} 时按配置中的 skin_common_widget 颜色重新生成
     */
    private String readDefaultSkinConfig(String skinName, boolean match) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(skinName, match, this, 536432825649201L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String json;
        // Only the first entry of defaultSkinNames is generated by NightModeUtils; any other name
        // is read as asset text from SkinPaths.assetSkinDir + name.
        if (skinName.equals(SkinColors.defaultSkinNames[0])) {
            json = NightModeUtils.getDefaultSkinJson();
            // With match, the generated config's skin_common_widget color string is parsed by
            // Color.parseColor and passed back to build a regenerated JSON; on a JSONException the
            // unmodified JSON is returned.
            if (match) {
                try {
                    JSONObject jo = new JSONObject(json);
                    String commonStr = jo.getJSONObject("color").getString("skin_common_widget");
                    int color = Color.parseColor(commonStr);
                    json = NightModeUtils.getDefaultSkinJsonByColor(color);
                } catch (JSONException e) {
                    DebugLog.logThrowable(e);
                }
            }
        } else {
            json = SkinFileManager.readAssetText(AppState.getContext().getAssets(), SkinPaths.assetSkinDir +skinName);
        }
        return json;
    }

    /**
     * 获取指定名称的线上皮肤配置内容
     *
     * @param skinName 皮肤key
     * @param match    为 {@code true} 时按配置中的 skin_common_widget 颜色重新生成
     */
    private String readOnlineSkinConfig(String skinName, boolean match) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(skinName, match, this, 536437120616498L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String json;
        // Mirrors readDefaultSkinConfig, except that the generated case is the last entry of
        // onlineSkinNames and other names are read from SkinPaths.assetOnlineSkinDir.
        if (skinName.equals(SkinColors.onlineSkinNames[SkinColors.onlineSkinNames.length - 1])) {
            json = NightModeUtils.getOnlineSkinJson();
            if (match) {
                try {
                    JSONObject jo = new JSONObject(json);
                    String commonStr = jo.getJSONObject("color").getString("skin_common_widget");
                    int color = Color.parseColor(commonStr);
                    json = NightModeUtils.getOnlineSkinJsonByColor(color);
                } catch (JSONException e) {
                    DebugLog.logThrowable(e);
                }
            }
        } else {
            json = SkinFileManager.readAssetText(AppState.getContext().getAssets(), SkinPaths.assetOnlineSkinDir + skinName);
        }
        return json;
    }

    /**
     * 获取皮肤版本字符串
     */
    public String getSkinVersion(Resources resources) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(resources, this, 536462890420784L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Looks up the string skin_version in package com.zaltatro.android.skin inside the loaded
        // package. getIdentifier returns 0 when it is absent, and getString(0) throws
        // NotFoundException, reported as 108. That case and null resources both end by reporting
        // 109 and returning "error", a non-empty string that run passes on to SkinVersion.
        if(resources != null) {
            int skin_version_rid = resources.getIdentifier("skin_version", "string", "com.zaltatro.android.skin");
            try {
                return resources.getString(skin_version_rid);
            } catch (Resources.NotFoundException e) {
                SkinFileManager.reportSkinError(108, UserSession.getUserId()+"--"+e.getClass().getName());
                DebugLog.reportException(e);
                SkinFileManager.logSkinMessage("获取资源版本出现异常", "getResourceSkinVerion", false);
            }
        }
        SkinFileManager.reportSkinError(109, UserSession.getUserId()+"--1");
        return "error";
    }

    /**
     * 加载当前状态中设置的皮肤
     *
     * @param config    待加载的配置
     * @param loadInfo  加载结果
     */
    public Resources loadSkinResources(LoaderAttrsWrapper config, SkinLoadInfo loadInfo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(config, loadInfo, this, 536480070289972L);
            if (result.isSupported) {
                return (Resources) result.result;
            }
        }
        // res stays null on every failure path; each sets errorCode, and all but the non-.ks path
        // also set a result code on loadInfo, e.g. missing background images give 4403 with "5".
        Resources res = null;
        // Only used for the elapsed-time debug log after a successful open.
        long startOneTimer = System.currentTimeMillis();
        String sourcePath = config.getSkinPath();
        // Custom tasks always load the fixed installed custom skin file, not the configured path.
        if(config.isCustomTask()) {
            sourcePath = SkinPaths.customSkinPath;
        }
        // Only .ks packages are opened; any other path goes to the branch at the bottom and
        // returns null.
        if (!TextUtils.isEmpty(sourcePath) && sourcePath.endsWith(".ks")) {
            // Private working directory where the package is copied before it is opened, so the
            // AssetManager never reads the source file directly.
            String skinsDir = config.getAppFilesDir() + "/skin/";
            // Bundled default skins set this below from their raw copy; other tasks get it from
            // the hash step.
            String skinPath = null;
            //自定义皮肤检查背景图片是否存在
            if (config.isCustomTask()) {
                String mainBgFile = skinsDir + "main_bg.jpg";
                String menuBgFile = skinsDir + "menu_bg.jpg";
                String mainOriginBgFile = skinsDir + "main_bg_origin.jpg";
                String nightModeBgPath = NightModeUtils.getBgDir();
                // A plain file where the background directory should be is reported and deleted,
                // so recoverBgFiles can treat the path as a directory.
                if(FileUtil.isExist(nightModeBgPath) && !FileUtil.isDirectory(nightModeBgPath)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("fd in loadRe:");
                    sb.append(nightModeBgPath);
                    ERM.getInstance().reportError(11264441, sb.toString());
                    FileUtil.deleteFolder(nightModeBgPath);
                }
                //尝试去数据目录中恢复皮肤背景图
                recoverBgFiles(mainBgFile, menuBgFile, mainOriginBgFile);
                //检查目标路径背景图片是否存在
                if (FileUtil.isExist(mainBgFile) && FileUtil.isExist(menuBgFile)) {
                    skinPath = null;
                } else {
                    //背景图缺失，上报数据目录中各文件的状态
                    String sourceMainBgFile = nightModeBgPath + "main_bg.jpg";
                    String sourceMenuBgFile = nightModeBgPath + "menu_bg.jpg";
                    String sourceMainOriginBgFile = nightModeBgPath + "main_bg_origin.jpg";
                    JSONObject json = new JSONObject();
                    try {
                        json.put("skinPath", skinConfig.getSkinPath());
                        json.put("parentPath", nightModeBgPath);
                        json.put("sourceMainBgFile", sourceMainBgFile);
                        json.put("sourceMenuBgFile", sourceMenuBgFile);
                        json.put("mainOriginBgFile", sourceMainOriginBgFile);
                        json.put("parentPath exist", FileUtil.isExist(nightModeBgPath));
                        json.put("sourceMainBgFile exist", FileUtil.isExist(sourceMainBgFile));
                        json.put("sourceMenuBgFile exist", FileUtil.isExist(sourceMenuBgFile));
                        json.put("mainOriginBgFile exist", FileUtil.isExist(sourceMainOriginBgFile));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The report packs 1/0 existence flags in this order: target main, target
                    // menu, source main, source menu, source origin.
                    SkinFileManager.reportSkinError(105, UserSession.getUserId() + "-id:" + FileUtil.getFileNameWithoutExt(skinConfig.getSkinPath()) + "-s:" + (FileUtil.isExist(mainBgFile) ? 1 : 0) + "-" + (FileUtil.isExist(menuBgFile) ? 1 : 0) + "-" + (FileUtil.isExist(sourceMainBgFile) ? 1 : 0) + "-" + (FileUtil.isExist(sourceMenuBgFile) ? 1 : 0) + "-" + (FileUtil.isExist(sourceMainOriginBgFile) ? 1 : 0));
                    SkinFileManager.logSkinMessage(config.toString(), "自定义皮肤，源图片文件不存在。：custom mainBgFile ?" + FileUtil.isExist(mainBgFile) + "--menuBgFile :" + FileUtil.isExist(menuBgFile) + "info :" + json.toString(), false);
                    loadInfo.setResultCode(4403);
                    errorCode = "5";
                    return null;
                }
            } else {
                //默认皮肤从 raw 资源中拷贝出来
                if (config.isDefaultSkin()) {
                    // Bundled defaults are copied out of raw resources on every load, as simple.ks
                    // or darknight.ks in files/skin, keeping the source extension.
                    if (config.getSkinPath().endsWith("default_simple_skin.ks")) {
                        skinPath = skinsDir + "simple." + FileUtil.getExtension(sourcePath);
                        SkinFileManager.copyCustomSkin(R.raw.default_simple_skin, skinPath);
                    } else if (config.getSkinPath().endsWith("default_dark_night_skin.ks")) {
                        skinPath = skinsDir + "darknight." + FileUtil.getExtension(sourcePath);
                        SkinFileManager.copyCustomSkin(R.raw.default_dark_night_skin, skinPath);
                    }
                }
            }

            // Non-default packages are named <hash>_<id>.<ext> in files/skin, e.g. hash abc for
            // .../1234.ks gives files/skin/abc_1234.ks, so a source with a different hash gets a
            // new name and is copied again.
            if (!config.isDefaultSkin()) {
                String md5 = FixMusicManager.lookupHashOfPath(sourcePath);
                if (!TextUtils.isEmpty(md5)) {
                    String fileName = md5 + "_" + FileUtil.getFileNameWithoutExt(sourcePath);
                    skinPath = skinsDir + fileName + "." + FileUtil.getExtension(sourcePath);
                    // 记录 md5 与 id 组合的文件名
                    skinConfig.setSkinFileMd5WithId(fileName);
                    // The hashed name is not present yet: a previously successful name ending with
                    // the same id (e.g. stored abc_1234 for id 1234) is tried instead.
                    if (!FileUtil.isExist(skinPath)) {
                        String preMiWithId = CommonSettingPrefs.getInstance().getSkinMd5WithId();
                        String sourceId = FileUtil.getFileNameWithoutExt(sourcePath);
                        if(!TextUtils.isEmpty(preMiWithId) && !TextUtils.isEmpty(sourceId)
                                && preMiWithId.endsWith(sourceId)){
                            // 备用md5和id是之前一次成功的id
                            skinPath = skinsDir +  preMiWithId + "." + FileUtil.getExtension(sourcePath);
                            // The older private copy exists, so the source's parent folder is
                            // deleted and the copy step below finds no source to copy from.
                            if (FileUtil.isExist(skinPath)){
                                SkinFileManager.logSkinMessage("md5和id:" + fileName
                                                + " 上次保存md5和id:" + preMiWithId + "~~id:" + sourceId
                                        , "SD卡换肤文件md5异常，使用应用内的换肤文件", false);
                                FileUtil.deleteFolder(new File(sourcePath).getParent());
                                SkinFileManager.reportSkinError(125, "mi:" + fileName + "~id:" + sourceId);
                            }
                        }
                    }
                } else {
                    String preMiWithId = CommonSettingPrefs.getInstance().getSkinMd5WithId();
                    String sourceId = FileUtil.getFileNameWithoutExt(sourcePath);
                    if(!TextUtils.isEmpty(preMiWithId) && !TextUtils.isEmpty(sourceId) && preMiWithId.endsWith(sourceId)){
                        //备用md5和id是之前一次成功的id
                        skinPath = skinsDir + preMiWithId + "." + FileUtil.getExtension(sourcePath);
                        // Only reported when the fallback file exists; if it does not, the copy
                        // step below copies the source to that name.
                        if(FileUtil.isExist(skinPath)){
                            SkinFileManager.reportSkinError(122, "mi:" + preMiWithId + "~id:" + sourceId);
                        }
                    } else {
                        SkinFileManager.logSkinMessage("上次保存md5和id:" + preMiWithId + "~~id:" + sourceId
                                , "换肤文件MD5出现异常", false);
                        SkinFileManager.reportSkinError(121, "mi:"+preMiWithId + "~id:" + sourceId);
                        loadInfo.setResultCode(4404);
                        errorCode = "6";
                        return null;
                    }
                }
                // Records the chosen paths and whether the source exists in SkinLoadState, before
                // any copy happens.
                SkinLoadState.setSkinPath(skinPath);
                SkinLoadState.setSourcePath(sourcePath);
                SkinLoadState.setSourceExists(FileUtil.isExist(sourcePath));
                SkinFileManager.logSkinMessage("应用目录下皮肤包是否存在 :"+FileUtil.isExist(skinPath)
                        +"-SD卡下皮肤包是否存在："+FileUtil.isExist(sourcePath)
                        +"-isCover :"+config.isCover()
                        +"--(SD卡)sourcePath :"+sourcePath+ "--skinPath:"+skinPath
                        +"--skinPath filesize:" + FileUtil.getFileSize(skinPath)
                        +"-sourceSkinPath(SD) filesize :"+FileUtil.getFileSize(sourcePath)
                        +"--isCancelByPermission :" + skinConfig.isNightMode(),
                            "检查状态", false);
                //拷贝到APP皮肤目录
                if (!FileUtil.isExist(skinPath) || FileUtil.getFileSize(skinPath) <= 0
                        || config.isCover() && FileUtil.isExist(sourcePath)
                        || skinConfig.isNightMode() && FileUtil.isExist(sourcePath)) {
                    // The copy runs when the private copy is missing or empty, or when the source
                    // exists and the cover or night-mode flag is set; an existing copy is deleted
                    // first so the new copy replaces it.
                    if(FileUtil.isExist(skinPath)){
                        FileUtil.deleteFile(new PathFile(skinPath));
                    }
                    int result = FileUtil.copyFile(sourcePath, skinPath);
                    SkinFileManager.logSkinMessage(config.toString(), "拷贝文件结果："+result+"-sourcePath :" + sourcePath + "--skinPath :" + skinPath, false);
                    // Success is judged by the target file existing; copyFile's return value is
                    // only logged.
                    if (!FileUtil.isExist(skinPath)) {
                        SkinFileManager.reportSkinError(106, UserSession.getUserId()+"--"+(config.isCover() ? 1 : 0)+"-"+(FileUtil.isExist(sourcePath) ? 1 : 0));
                        SkinLoadState.setCopyFailed(true);
                        SkinFileManager.logSkinMessage(config.toString(), "拷贝结果："+result+"--皮肤包源文件不存在。："+skinPath + "-源文件路径："+sourcePath
                                + "-源文件MD5："+md5+"-源文件是否存在："+FileUtil.exists(sourcePath)
                                +"-SD卡是否可用："+ SystemUtils.isExternalStorageMounted2()
                                +"-源文件大小："+(FileUtil.exists(sourcePath) ? FileUtil.sizeOf(sourcePath): -10086L)
                                , false);
                        loadInfo.setResultCode(4405);
                        errorCode = "7";
                        return null;
                    }
                }
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("SkinEngine", "SkinLoader skin file path@" + skinPath);
            }
            // AssetManager has no public constructor; an instance is created reflectively and the
            // package is added through the non-public addAssetPath(String). Any failure here,
            // including a missing method, gives result 4406 and errorCode "8".
            AssetManager am;
            try {
                am = AssetManager.class.newInstance();
                Method addPath = am.getClass().getMethod("addAssetPath", String.class);

                if(DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(tag,"asset file md5 :" +FixMusicManager.lookupHashOfPath(skinPath));
                }

                addPath.invoke(am, skinPath);
            } catch (Exception e) {
                SkinFileManager.reportSkinError(107, e.getClass().getName());
                KGUncaughtHandler.reflectCrashHandlerSaveAnException(e, "skinPath :"+skinPath, true);
                SkinLoadState.markLoadError(true);
                DebugLog.reportException(e);
                SkinFileManager.logSkinMessage(config.toString(), "反射出现异常："+e.getMessage(), false);
                loadInfo.setResultCode(4406);
                errorCode = "8";
                return null;
            }
            // Built with the wrapper's display metrics and the config's Configuration, so lookups
            // in the skin resolve qualifiers the same way as for those values.
            res = new Resources(am, skinConfig.getMetrics(), config.getConfiguration());
            // deleteOtherFiles is given the opened package as the file to keep, clearing other
            // package files from files/skin.
            FileUtil.deleteOtherFiles(skinsDir, skinPath, new KsFileFilter());
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("SkinEngine", "SkinLoader loadSkin used time@" + (System.currentTimeMillis() - startOneTimer));
            }
        } else {
            //非 .ks 皮肤，默认皮肤以外的路径上报
            if (TextUtils.isEmpty(sourcePath)
                    || !sourcePath.endsWith("default_skin") && !sourcePath.endsWith("defalut_skin")) {
                SkinFileManager.reportSkinError(104, UserSession.getUserId()+ "-" + (config.isCover() ? 1 : 0) + "--" + sourcePath);
            }
            SkinFileManager.logSkinMessage(config.toString(), "皮肤地址非自定义与线上皮肤，将恢复默认皮肤", false);
            errorCode = "4";
            return null;
        }
        return res;
    }

    /**
     * 设置主题 id 后在当前线程执行换肤
     */
    public void loadTheme(@IntRange(from = 0) int themeId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(themeId, this, 536419940746806L).isSupported) {
            return;
        }
        // Runs the pass on the caller's thread; the stored themeId is only used to seed
        // SkinLoadInfo.
        this.themeId = themeId;
        this.run();
    }

    /**
     * One load pass in fixed order: migration, version reinstall, package load, version check,
     * then exactly one outcome: callback, retry, or silent stop.
     */
    @Override
    public void run() {
        SkinReportHelper.INSTANCE.reportSkinState(skinConfig);
        SkinFileManager.logSkinMessage(skinConfig.toString(), "换肤线程", false);
        SkinFileManager.migrateSkinPaths();
        SkinLoadInfo loadInfo = new SkinLoadInfo();
        loadInfo.setThemeId(themeId);
        SkinManager.getInstance().setLoading(false);
        // Night mode is folded into the cover flag and then cleared, so the steps below treat it
        // as a cover install.
        if (skinConfig.isNightMode()) {
            skinConfig.setCover(true);
            SkinReportHelper.INSTANCE.reportCoverState(true);
        }
        skinConfig.setNightMode(false);
        //检查是否有迁移数据,如果存在数据迁移，统一放在此做一次迁移
        boolean modifySkinPath = migrateOldData();
        if (modifySkinPath) {
            //正在迁移数据，取消此次换肤
            SkinFileManager.logSkinMessage("执行旧的数据迁移。isModifyPathWorking ："+isModifyPathWorking, "换肤线程", false);
            SkinReportHelper.INSTANCE.reportErrorCode("3");
            return;
        } else {
            SkinFileManager.logSkinMessage("数据迁移判断完毕 isModifyPathWorking："+isModifyPathWorking, "换肤线程", false);
        }
        // Runs before loading because it may reinstall the custom skin file that loadSkinResources
        // opens.
        checkVersionChange(skinConfig);
        //开始加载apk,资源对象
        Resources customResource = loadSkinResources(skinConfig, loadInfo);
        CustomSkin customSkin = null;
        if (customResource != null) {
            prepareResources(customResource, skinConfig);
            //版本校验
            String versionValue = getSkinVersion(customResource);
            SkinFileManager.logSkinMessage("读取皮肤包内部版本号："+versionValue, "换肤线程", false);
            loadInfo.setResourceVersion(versionValue);
            SkinLoadState.setVersionValue(versionValue);
            String resultType;
            // A non-empty version is compared with the current one; an empty value is reported as
            // 110 and treated as EQUAL, so loading proceeds.
            if (!TextUtils.isEmpty(versionValue)) {
                SkinVersion skinVersion = new SkinVersion(versionValue);
                resultType = SkinVerChecker.getInstance().compareWithCurrent(skinVersion);
            } else {
                SkinFileManager.reportSkinError(110, UserSession.getUserId() +"--id:" + skinConfig.getSkinPath());
                SkinFileManager.logSkinMessage("得到的资源版本为空","getResourceSkinVerion", false);
                resultType = "EQUAL";
            }
            SkinFileManager.logSkinMessage("解析出的版本号："+resultType, "getResourceSkinVerion", false);
            SkinLoadState.setResultType(resultType);
            // Unknown version: files/skin and the source package's parent folder are deleted, the
            // default fallback flag is set, and onLoadFailed is called with theme 0 and result
            // 4401.
            if ("UNKNOWN".equals(resultType)) {
                //未知版本，清理皮肤文件并回调失败
                SkinFileManager.reportSkinError(111, UserSession.getUserId() +"-path:" + FileUtil.getFileNameWithoutExt(skinConfig.getSkinPath()));
                FileUtil.deleteFolder(skinConfig.getAppFilesDir() + "/skin/");
                SkinLoadState.fallbackToDefault = true;
                SkinFileManager.logSkinMessage("未知版本号，恢复默认皮肤:"+skinConfig.getSkinPath(), "resultType", false);
                FileUtil.deleteFolder(new File(skinConfig.getSkinPath()).getParent());
                loadInfo.setResultCode(4401);
                skinConfig.getListener().onLoadFailed(skinConfig.getSkinPath(),0, loadInfo);
                SkinReportHelper.INSTANCE.reportErrorCode("9");
                return;
            }
            // The theme id again comes from the file name, e.g. .../1234.ks gives 1234; a name
            // such as default_simple_skin leaves 0.
            int themeId = 0;
            try {
                themeId = Integer.parseInt(FileUtil.getFileNameWithoutExt(skinConfig.getSkinPath()));
            } catch (NumberFormatException e) {
                DebugLog.reportException(e);
            }
            // Out-of-range versions: checkCoverInstall may replace the package and restart the
            // load. Otherwise a pass already marked as retry goes to auto update and clears the
            // caches with no callback, while a first failure reports 113, sets the version-error
            // pref and calls onLoadFailed with result 4407.
            if ("MAX_LOWER".equals(resultType) || "MAX_HIGHER".equals(resultType)) {
                // Captured before checkCoverInstall clears the cover flag, so the reports below
                // show the value this pass started with.
                boolean isCover = skinConfig.isCover();

                if(checkCoverInstall()){
                    SkinReportHelper.INSTANCE.reportErrorCode("10");
                    return;
                }

                if (skinConfig.isCoverRetry()) {
                    //重试后版本仍异常，走自动升级
                    SkinFileManager.reportSkinError(112, UserSession.getUserId() +"--" + resultType + "-id:" + themeId + "--isCover :" + isCover);
                    SkinFileManager.logSkinMessage("版本异常，且重试后皮肤版本也错误，走自动升级resultType ："+resultType+"-themeId :" + themeId
                            , "版本异常", false);
                    SkinManager2.getInstance().applyThemeId(themeId);
                    SkinManager2.getInstance().markRetryFailed(true);
                    clearSkinCache(themeId);
                    SkinReportHelper.INSTANCE.reportErrorCode("9");
                    return;
                } else {
                    skinConfig.setCoverRetry(false);
                    //走回退逻辑
                    HashSet<Integer> themeIds = NightModeUtils.getSkinIdsForTheme(themeId);
                    // Stored theme ids are cleared unless the set for this theme is exactly {0}.
                    if (themeIds.size() != 1 || !themeIds.contains(0)) {
                        CommonSettingPrefs.getInstance().setSkinThemeIds("");
                    }
                    SkinFileManager.reportSkinError(113, UserSession.getUserId() +"--" + resultType + "-id:" + themeId + "--isCover :" + isCover + "--old version :" + UserSession.getOldVersion());
                    SkinFileManager.logSkinMessage("皮肤版本异常，非重试resultType ："+resultType+"-themeId :" + themeId
                            , "版本异常", false);
                    // Only MAX_HIGHER clears the files for this theme; a MAX_LOWER package stays
                    // on disk.
                    if(!"MAX_LOWER".equals(resultType)){
                      clearSkinCache(themeId);
                    }
                    CommonSettingPrefs.getInstance().setSkinVersionError(true);
                    loadInfo.setResultCode(4407);

                    skinConfig.getListener().onLoadFailed(skinConfig.getSkinPath(),themeId, loadInfo);
                    SkinReportHelper.INSTANCE.reportErrorCode("9");
                    return;
                }
            }
            SkinFileManager.logSkinMessage("皮肤版本校验通过", "皮肤进程", false);

            try {
                // A retry that passed verification no longer needs its pre-downloaded copy.
                if(skinConfig.isCoverRetry()){
                    SkinFileManager.logSkinMessage("预下载重试的，成功后，删除预下载目录", "皮肤进程", false);
                    //验证成功，删除预下载目录
                    FileUtil.deleteFolder(SkinPaths.preDownloadDir + themeId);
                }
                skinConfig.setCoverRetry(false);

                // Custom tasks must produce a parsed CustomSkin; null fails the load with
                // errorCode "11". Other loaded packages pass a null CustomSkin to the listener.
                if (skinConfig.isCustomTask()) {
                    customSkin = readLocalSkinInfo(skinConfig.getSkinPath());
                    if(customSkin == null){
                        skinConfig.getListener().onLoadFailed(skinConfig.getSkinPath(),themeId, loadInfo);
                        SkinReportHelper.INSTANCE.reportErrorCode("11");
                        return;
                    }
                }
                // Prefs record the success: the version-error flag is cleared and the working file
                // name is saved for the hash fallback in loadSkinResources.
                CommonSettingPrefs.getInstance().setSkinVersionError(false);
                CommonSettingPrefs.getInstance().setSkinMd5WithId(skinConfig.getSkinFileMd5WithId());

                loadInfo.setLoadStatus(1);
                SkinFileManager.logSkinMessage("换肤成功，回调前", "皮肤进程", false);
                skinConfig.getListener().onLoadSuccess(customResource, skinConfig.getSkinPath(), loadInfo, customSkin);
                SkinFileManager.logSkinMessage("换肤成功，回调完成", "皮肤进程", false);
                SkinReportHelper.INSTANCE.reportNormalState();
            } catch (Exception e) {
                e.printStackTrace();
                SkinFileManager.reportSkinError(123, "isN:"+(skinConfig.getListener() != null ? 0 : 1)+"-uid:"+UserSession.getUserId()+"-"+(skinConfig.isCover() ? 1 : 0)+"-"+skinConfig.getSkinPath());
                SkinFileManager.logSkinMessage("校验通过后发生了崩溃："+e.getMessage(), "皮肤进程", false);
                SkinReportHelper.INSTANCE.reportErrorCode("12");
            }
        } else {
            // No Resources: reported as 118 unless the path ends with one of the default_skin
            // names.
            if (TextUtils.isEmpty(skinConfig.getSkinPath())
                    || !skinConfig.getSkinPath().endsWith("default_skin") && !skinConfig.getSkinPath().endsWith("defalut_skin")) {
                SkinFileManager.reportSkinError(118, UserSession.getUserId()+"-" + (skinConfig.isCover() ? 1 : 0) + "-" + skinConfig.getSkinPath());
            }
            // Online tasks succeed without a package: the CustomSkin read from assets or
            // NightModeUtils is forced enabled and passed with null Resources, and errorCode is
            // left as set.
            if (skinConfig.isOnlineTask()) {
                customSkin = readOnlineSkinInfo(skinConfig.getSkinPath());
                customSkin.setSkinEnabled(true);
                skinConfig.setCoverRetry(false);
                CommonSettingPrefs.getInstance().setSkinVersionError(false);
                CommonSettingPrefs.getInstance().setSkinMd5WithId(skinConfig.getSkinFileMd5WithId());
                loadInfo.setLoadStatus(1);
                SkinFileManager.logSkinMessage("换肤成功，回调前", "皮肤进程", false);
                skinConfig.getListener().onLoadSuccess(null, skinConfig.getSkinPath(), loadInfo, customSkin);
                SkinReportHelper.INSTANCE.reportNormalState();
            } else {
                // Remaining tasks fall back to the default skin: SkinLoadState is flagged with the
                // failed path before the listener is told, with theme 0.
                SkinLoadState.fallbackToDefault = true;
                SkinLoadState.setDefaultFlag(true);
                SkinLoadState.setDefaultPath(skinConfig.getSkinPath());
                //资源加载失败
                skinConfig.getListener().onLoadFailed(skinConfig.getSkinPath(), 0, loadInfo);
                // errorCode holds the code set by loadSkinResources; it is reported once here and
                // then cleared.
                if(!TextUtils.isEmpty(errorCode)){
                    SkinReportHelper.INSTANCE.reportErrorCode(errorCode);
                    errorCode = null;
                }
            }
        }
    }
}
