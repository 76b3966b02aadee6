/*
 * Resolves a mini-app link to a local package and publishes it through the inherited evvivoData
 * LiveData. requestUrl first tries a package copied out of the app assets by checkLocalAssetData
 * on the IO scheduler, and falls back to OfflinePageLoader when that yields null. It posts the
 * result only after hasValidJsBundle confirms a bundle file; otherwise handleInvalidPackage
 * deletes the package and reissues the request once with isToReload set. A stream error is retried
 * once, guarded by hasRepreat, and any final failure posts null.
 */
package com.zaltatro.android.evvivo.model;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.app.miniapp.engine.download.MiniAppRouteCache;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.utils.MiniAppLinkHandler;
import com.zaltatro.android.app.miniapp.utils.MiniAppPathUtils;
import com.zaltatro.android.app.miniapp.utils.OfflinePageLoader;
import com.zaltatro.android.evvivo.container.EvvivoBundleDownloadAdapter;
import com.zaltatro.android.evvivo.event.EvvivoBiEvent;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileExtUtil;
import com.zaltatro.crash.util.ZipHelper;

import app.context2.AppState;

import de.greenrobot.event.EventBus;

import java.io.File;

import rx.Observable;
import rx.schedulers.Schedulers;

public class EvvivoPackageViewModel extends EvvivoBaseViewModel {
    /**
     * Set after the first error-driven retry and never cleared in this class, so every later error
     * in this view model posts null instead of retrying.
     */
    private boolean hasRepreat = false;

    public void requestUrl(final String url) {
        requestUrl(url, false);
    }

    /**
     * isToReload marks a second attempt: it makes checkLocalAssetData extract again even when a
     * temp zip exists, and stops handleInvalidPackage from retrying a second time.
     */
    public void requestUrl(final String url, final boolean isToReload) {
        final MiniAppLinkHandler.MiniAppLink link = MiniAppLinkHandler.parseLink(url);
        if (link == null) {
            evvivoData.postValue(null);
            return;
        }
        Observable.fromCallable(
                () -> checkLocalAssetData(link, isToReload)
        ).subscribeOn(
                Schedulers.io()
        ).observeOn(
                Schedulers.computation()
        ).flatMap(
                appRouteEntity -> {
                    // 本地资源不为空
                    if (appRouteEntity != null) {
                        return Observable.just(appRouteEntity);
                    } else {
                        // A null from the asset check, including its early exits and caught
                        // exceptions, sends the request to OfflinePageLoader by pid with the
                        // decoded link path.
                        return OfflinePageLoader.loadPageByPid(
                                link.getId(),
                                url,
                                Uri.decode(link.getPath())
                        );
                    }
                }
        ).subscribe(
                appRouteEntity -> {
                    // The download metrics are recorded before validation, so they are set even
                    // for a package that is then rejected.
                    long ts = System.currentTimeMillis();
                    String appRouteEntityUrl = appRouteEntity.getUrl();
                    EvvivoBundleDownloadAdapter.Companion.setDownloadCostTime(ts);
                    EvvivoBundleDownloadAdapter.Companion.setDownloadUrl(appRouteEntityUrl + "");
                    EvvivoBundleDownloadAdapter.Companion.setDownloadRespCode(appRouteEntity.getResponseCode());
                    DebugLog.e("h5:loading:log appRouteEntity", " appRouteEntity1 " + appRouteEntity);
                    //校验 本地是否包含压缩文件
                    final File file = new File(appRouteEntity.getAppPath() + ".zip");
                    boolean isExistFile = file.exists();
                    DebugLog.e("h5:loading:log appRouteEntity", " appRouteEntity3 " + isExistFile);

                    // A missing <appPath>.zip only sends an analytics event; it does not stop a
                    // package whose directory holds a bundle from being posted.
                    boolean isEmptyFile = !isExistFile;

                    final boolean hasJsBundle = hasValidJsBundle(appRouteEntity);
                    if (hasJsBundle) {
                        evvivoData.postValue(appRouteEntity);
                    }
                    if (isEmptyFile) {
                        EventBus.getDefault().post(new EvvivoBiEvent(0,"not file "));
                    }
                    if (!hasJsBundle) {
                        handleInvalidPackage(appRouteEntity,link.getId(),url,isToReload);
                    }
                },
                throwable -> {
                    // The retry runs with isToReload true; its work is scheduled on the IO
                    // scheduler, so this call returns and hasRepreat is set before that work
                    // starts.
                    if (!hasRepreat) {
                        requestUrl(url,true);
                        hasRepreat = true;
                    } else {
                        evvivoData.postValue(null);
                        EventBus.getDefault().post(new EvvivoBiEvent(0,"加载离线包失败 "+(throwable!=null?throwable.getMessage():"")));
                    }
                    DebugLog.e("h5:loading:log EvleNiaPresenter.loadH5Pkg", "加载离线包失败");
                    DebugLog.logThrowable(throwable);
                }
        );



    }

    /**
     * Copies <id>_temp.zip from the assets into the parent of the extract path and unzips it
     * beside it. For example, extract path /p/abc with id abc gives folder /p/ and app path
     * /p/abc_temp; replace removes every occurrence of the id.
     */
    private AppRouteEntity checkLocalAssetData(MiniAppLinkHandler.MiniAppLink link,boolean isToReload) {
        try {
            AppRouteEntity entity = new AppRouteEntity();
            String temBasePath = MiniAppPathUtils.getPkgExtractPath(false, link.getId());
            String assetPath = temBasePath.replace(link.getId(), "");
            String appTmePath =  assetPath + link.getId() + "_temp";
            // 解压出来,并且读取版本号
            if (FileUtil.isFileExist(appTmePath+".zip") && !isToReload){
                DebugLog.logMessage("evvivo_local", " appTmepPath isExist " + appTmePath);
                return null;
            }
            boolean flag = FileExtUtil.extractFromAssets(AppState.getContext(), link.getId()+"_temp"+".zip", assetPath, link.getId()+"_temp"+".zip");
            File zipFile = new File(assetPath + link.getId() + "_temp"+".zip");
            //获取文件中android.jsbundle名称
            String bundleName= ZipHelper.getEntryName(zipFile, "android.jsbundle");
            // The bundle entry name must split on underscores into exactly three parts, the middle
            // being the version: a_12_b gives version 12, a_b fails. Exceptions, such as a null
            // name, return null below.
            String[] split = bundleName.split("_");
            if (split.length != 3){
                DebugLog.logMessage("evvivo_local", " versionName " + bundleName);
                return null;
            }
            entity.setVersion(split[1]);
            entity.setAppPath(appTmePath);
            entity.setPid(link.getId());
            DebugLog.logMessage("evvivo_local", flag + " isSuccess ");
            // The version comes from the zip on disk before the extraction result is checked; only
            // a successful extraction is unzipped and returned.
            if (flag){
                ZipHelper.unzip(new File(appTmePath + ".zip"), appTmePath);
                return entity;
            } else {
                return null;
            }
        } catch (Exception e){
            DebugLog.logException(e);
            return null;
        }
    }

    private void handleInvalidPackage(AppRouteEntity entity, String pid, final String url, boolean isToReload) {
        // Empty ids and ids holding path separators or .. are rejected before being used to build
        // paths that get deleted.
        if (TextUtils.isEmpty(pid) || pid.contains("/") || pid.contains("\\") || pid.contains("..")) {
            evvivoData.postValue(null);
            return;
        }
        String tempPath = entity.getAppPath();
        String filePath = MiniAppPathUtils.getPkgExtractPath(false, pid);

        // Files are deleted only when the entity belongs to this pid and sits exactly at the
        // standard extract path; any other entity just yields null.
        if (!(TextUtils.equals(pid, entity.getPid()) && TextUtils.equals(tempPath, filePath))) {
            evvivoData.postValue(null);
            return;
        }

        MiniAppRouteCache.removeCachedRoute(pid);
        FileUtil.deleteFolder(tempPath);
        FileUtil.deleteFile(new File(tempPath + ".zip"));//源文件也要删除
        // Only the first attempt retries; a reload that is still invalid ends with null, which
        // limits this path to one extra request.
        if (!isToReload) {
            requestUrl(url, true);
        } else {
            evvivoData.postValue(null);
        }
    }

    /**
     * True only when appPath is a readable directory with at least one non-empty regular file
     * ending in .jsbundle at its top level; subfolders are not searched.
     */
    private boolean hasValidJsBundle(AppRouteEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getAppPath())) {
            return false;
        }
        String appPath = entity.getAppPath();
        final File dir = new File(appPath);
        if (!dir.isDirectory() || !dir.canRead()) {
            return false;
        }
        File[] child = dir.listFiles();
        if (child == null) {
            return false;
        }

        for (File file : child) {
            if (file != null && file.isFile() && file.length() > 0 && file.getName().endsWith(".jsbundle")) {
                return true;
            }
        }
        return false;
    }
}
