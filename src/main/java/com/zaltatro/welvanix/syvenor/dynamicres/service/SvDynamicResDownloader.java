/*
 * Process-wide downloader for dynamic resources that stores files under a context-resolved
 * directory and makes an SvKgDownloadJob for each item.
 */
package com.zaltatro.welvanix.syvenor.dynamicres.service;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.svcommon.syvenor.edit.SvConstantConfig;
import com.zaltatro.welvanix.syvenor.dynamicres.SvResItem;
import com.zaltatro.welvanix.syvenor.dynamicres.download.ISvJob;

import util.FileUtils2;

public class SvDynamicResDownloader extends SvBaseDownloader<SvResItem> {

    /**
     * Created lazily by getInstance and never reset, so a rebuilt SvDynamicResManager reuses the
     * same downloader.
     */
    private static SvDynamicResDownloader instance;

    private SvDynamicResDownloader(String rootDir) {
        super(rootDir);
    }

    /**
     * Double-checked lock: only the first caller builds the instance and resolves the root dir
     * through the environment context.
     */
    public static SvDynamicResDownloader getInstance() {
        if (instance == null) {
            synchronized (SvDynamicResDownloader.class) {
                if (instance == null) {
                    String kgRootDir = FileUtils2.resolvePath(SvEnvInnerManager.getInstance().getContext(),
                            SvConstantConfig.ROOT_PATH + ".svdyres");
                    instance = new SvDynamicResDownloader(kgRootDir);
                }
            }
        }
        return instance;
    }

    @Override
    public ISvJob<SvResItem> createJob(SvResItem target) {
        // Always builds a job, so items are rejected only for an empty URL or a key already in
        // flight.
        return new SvKgDownloadJob(target);
    }
}
