/*
 * Wraps download requests for one material. It turns URLs, a hash and a target path into a KGFile
 * and a FileHolder and hands both to FileManagerFacade as a job. Instances come from create,
 * normally through SvP2POfURLFactory.newUrl, which fixes bizType at 26 so holderType is the
 * resource type. downloadSingle and download both lead to doDownload2 in non-blocking mode, and
 * isP2PAvailable is checked first by callers such as SvP2PHelper. After construction, only picker
 * and the last userKey change.
 */
package com.zaltatro.framework.svplayer.p2p;

import android.net.Proxy;
import android.text.TextUtils;

import app.download.manager.FileManagerFacade;

import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;

import java.net.MalformedURLException;
import java.net.URL;

import app.download6.FileHolderType;

/**
 * 农民工的URL。
 */
public class SvP2POfURL {

    public static final String TAG = SvP2POfURL.class.getSimpleName();
    private IP2POfURLPicker picker = null;
    /**
     * Set only when bizType is 26; when it is null, isP2PAvailable returns false, and createHolder
     * dereferences it.
     */
    private FileHolderType holderType;
    private int bizType;
    private String cacheKey;
    private String materialId;
    private int mode;
    private String userKey = null;
    private boolean enabled = false;


    private SvP2POfURL(int bizType, String materialId, String cacheKey) {
        this.bizType = bizType;
        this.materialId = materialId;
        this.cacheKey = cacheKey;
        if (bizType == 26) {
            this.holderType = FileHolderType.FILE_HOLDER_TYPE_RESOURCE;
        }

        if (holderType != null) {
            FileHolderType noneType = FileHolderType.FILE_HOLDER_TYPE_NONE;
        }

    }

    /**
     * Every instance made here uses bizType 26, so holderType is FILE_HOLDER_TYPE_RESOURCE, and
     * cacheKey later becomes the file's queue type.
     */
    public static SvP2POfURL create(String materialId, String cacheKey) {
        return new SvP2POfURL(26, materialId, cacheKey);
    }

    /**
     * 执行下载。使用通用（多源）下载方式。
     */
    private long doDownload2(String[] urls, String hash, boolean priorityCDN, boolean p2pOnly, boolean block, String targetPath, String extName, String peerCacheKey, boolean memoryCacheOnly) {
        if( (urls == null) || (urls.length == 0) || TextUtils.isEmpty(targetPath)) {        // 如果没有有效的URL或者没有保存地址则不进行下载。
            return -1;
        }

        if( TextUtils.isEmpty(extName)) {   // 如果命令中没有输入扩展名，则从url中的扩展名中推测扩展名。
            extName = extractExtName(urls);
        }
        if(DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG,
                    "doDownload() called with: extName = [" + extName + "], hash = [" + hash + "], priorityCDN = [" + priorityCDN + "], p2pOnly = [" + p2pOnly + "], block = [" + block + "], targetPath = [" + targetPath + "], extName = [" + extName + "], peerCacheKey = [" + peerCacheKey + "], cahceMemoryOnly = [" + memoryCacheOnly + "]" +
                            "  urls = [" + urls);
        }


        // For memory-only caching the KGFile gets an empty target path instead of targetPath.
        KGFile file = buildFile(urls, hash,(memoryCacheOnly?"":targetPath));        // 创建文件

        file.setExtname(extName);
        file.setPriorityCDN(priorityCDN);
        file.setQueueType(cacheKey);
        // After this block the file user key is still urls[0] as set in buildFile, which is the
        // value userKey records below.
        if(memoryCacheOnly) {
            String key = file.getFileUserKey();
            file.setMemoryOnly(memoryCacheOnly);
            file.setFileUserKey(key);       // 保持原来的userKey值。
        }
        if(p2pOnly) {
            file.setMusicHashChecked(true);// 标记为hash 校验成功。
        }
        file.setRetryCount(mode);
        file.setSourceFileName(peerCacheKey);
        userKey = file.getFileUserKey();        // 获取Userkey值。
        KGDownloadJob job;
        FileHolder holder = createHolder(); // 创建holder

        // download always passes block=false, so callers of this class reach only this branch.
        if(!block) {    // 以非阻塞方式进行下载。
             job = FileManagerFacade.createOrGetJob(file, holder, true, true);

        }
        else {     // 以阻塞式方式下载
            // 直接创建阻塞式下载任务。
            job = FileManagerFacade.createDownloadJob(file, holder, false);
            // A blocking job that is missing or has a negative id yields -1 here.
            if (job != null && job.getJobId() >= 0) {
                final long jobId = job.getJobId();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(TAG, "Created job = " +
                            jobId + " for userKey = " + file.getFileUserKey());
                }
            } else {
                return -1;
            }
        }
        // On the non-blocking path a null job becomes -1; otherwise the job id is returned
        // unchanged.
        return job == null ? -1 : job.getJobId();
    }

    /**
     * With materialId "ShortVideo" from SvP2PHelper this yields "material:ShortVideo".
     */
    private String buildMaterialKey() {
        return "material:" + materialId;
    }

    // 创建KGFile对象
    private KGFile buildFile(final String[] urls, String hash, String targetPath) {
        // urls must hold at least one entry because urls[0] is read without a check; doDownload2
        // rejects null or empty arrays before calling this.
        KGFile file = new KGFile();
        file.setFileUserKey(urls[0]);       // 取(0)-位置存放的url作为文件标识号。
        file.setUserDownloadUrls(urls);
        file.setClassId(bizType);
        file.setHashSource(2);
        file.setSource(materialId);
        file.setMusicName("t" + bizType);
        file.setTargetPath(targetPath);
        // A null or empty hash leaves the file hash unset rather than storing an empty string.
        if (!TextUtils.isEmpty(hash)) {
            file.setFileHash(hash);
        }
        return file;
    }

    // 创建FileHolder对象
    public FileHolder createHolder() {
        // Relies on holderType being set, which create guarantees through bizType 26.
        return new FileHolder(holderType.getType(), buildMaterialKey());
    }

    // 对url队列进行遍历。从中检索含有的有效的扩展名后缀。
    private static String extractExtName(String[] urls) {

        if (urls == null || urls.length == 0) {
            return "";
        }

        for (String url : urls) {
            try {
                URL url2 = new URL(url);
                String path = url2.getPath();
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // Searches the path, not the whole URL, so a query is ignored. "/v/clip.1080.mp4"
                // gives "mp4", while "/v/clip." gives an empty extension and the next URL is
                // tried.
                int idx = path.lastIndexOf('.');
                if (idx < 0) {
                    continue;
                }
                String ext = path.substring(idx + 1);
                // Rejects extensions with other characters, such as "tar-gz", and moves on to the
                // next URL; if none qualifies the result is "".
                if (!TextUtils.isEmpty(ext) && ext.matches("^[a-zA-Z0-9]+$")) {
                    return ext;                                     // 只要找到一个有效的扩展名即可返回，没有返回""。
                }

            } catch (MalformedURLException e) {
                // A malformed URL is only logged and skipped; it does not stop the search.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.reportException(e);
                }
            }
        }

        return "";

    }

    /**
     * 判断能否进行P2P下载。
     * @return true : 可以进行P2P下载；
     *         false: 不能进行P2P下载，或者设置了代理。
     */
    public boolean isP2PAvailable() {
        // True only if the facade check passes, the picker (the owning factory when built by
        // newUrl) allows it, no system default proxy host is set, and a holder type exists.
        boolean isNetOK = FileManagerFacade.isAllDownloaded();
        return isNetOK && (picker == null || picker.isAllowed()) && TextUtils.isEmpty(Proxy.getDefaultHost())
                && (holderType != null);
    }

    /**
     * 下载单个网络文件
     * @param url ：网络文件地址。
     * @param hash：文件的hash值
     * @param targetPath  ： 指定文件的保存地址。
     * @param extName     ：文件的后缀名称。
     * @return -1表示指定的url错误，否则返回下载任务的jobId
     */
    public long downloadSingle(String url, String hash, boolean priorityCDN, boolean p2pOnly, String targetPath, String extName, String peerCacheKey, boolean cahceMemoryOnly) {
        // A null or empty URL returns -1 before any file or job is built.
        if( TextUtils.isEmpty(url)) {
            return -1;
        }
        return download(new String[]{url}, hash, priorityCDN, p2pOnly, targetPath, extName, peerCacheKey, cahceMemoryOnly);
    }

    /**
     * 在指定的url网络地址中以非阻塞方式下载文件。
     * @param urls  ： 提供的文件地址。
     * @param hash  ： 文件的hash值。
     * @param targetPath  ： 指定文件的保存地址。
     * @param extName     ：文件的后缀名称。
     */
    public long download(String[] urls, String hash, boolean priorityCDN, boolean p2pOnly, String targetPath, String extName, String peerCacheKey, boolean cahceMemoryOnly) {
        // block is fixed to false here, so this public path is always non-blocking.
        return doDownload2(urls, hash, priorityCDN, p2pOnly, false, targetPath , extName, peerCacheKey, cahceMemoryOnly);
    }

    /**
     * Implemented by SvP2POfURLFactory, which decides once per queue name and reuses that answer.
     */
    public interface IP2POfURLPicker {
        boolean isAllowed();
    }

    /**
     * Called by SvP2POfURLFactory.newUrl; with a null picker, isP2PAvailable skips this check.
     */
    public void setPicker(IP2POfURLPicker picker) {
        this.picker = picker;
    }

}
