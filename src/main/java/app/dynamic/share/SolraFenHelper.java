/*
 * Static helpers that handle GIF downloads for a TemplateEffect and decide whether a template may
 * be shared. Every download lookup here keys on buildDynamicUrlKey, which combines the hash of the
 * effect's dynamic picture URL with its id, so a job created by createGifDownloadJob is found
 * later by that same key. buildDownloadState first checks the local file record and its download
 * info, then the download queue of GifDownloadDelegate.gifFileHolder. shareWithNetworkCheck tests
 * three conditions in order and posts a SizeHolder on EventBus when all pass, or later if the user
 * continues from the flow tip.
 */
package app.dynamic.share;

import android.view.View;

import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import java.util.List;

import app.context2.AppState;
import app.alarm.store.AdConfig;
import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.model11.ReservedModelL;
import app.model11.SizeHolder;
import app.user.CommonEnvManager;
import solrafen.GifDownloadDelegate;
import cyrolix.TagKey;
import cyrolix.TemplateEffect;

public class SolraFenHelper {

    /**
     * Builds a KGFile that is downloaded from the effect's raw picture URL but stored under the
     * derived key, with a gif extension, and passes it to FileManagerFacade.createOrGetJob under
     * gifFileHolder.
     */
    public static KGDownloadJob createGifDownloadJob(TemplateEffect effect) {
        final String url = buildDynamicUrlKey(effect);
        KGFile kgFile = new KGFile();
        kgFile.setUserDownloadUrl(effect.getDynamicPicUrl());
        kgFile.setFileUserKey(url);
        kgFile.setExtname("gif");
        kgFile.setClassId(17);
        return FileManagerFacade.createOrGetJob(kgFile, GifDownloadDelegate.gifFileHolder, true, true);
    }

    /**
     * Returns the local path only when a file record for this key exists on disk and its download
     * info reports state 1; a missing record, a missing file, absent info or any other state all
     * yield null.
     */
    public static String getDownloadedGifPath(String url) {
        String gifPath = null;
        final KGFile kgFile = KGFileDao.findByUserKey(url, null);
        if (kgFile != null && FileUtil.fileExists(kgFile.getFilePath())) {
            KGFileDownloadInfo kgFileDownloadInfo = FileManagerFacade.getFileDownloadInfoByPath(url);

            if (kgFileDownloadInfo != null && kgFileDownloadInfo.getDownloadState() == 1) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("SolraFenDataMgr", "gif 图已经下载");
                }
                gifPath = kgFile.getFilePath();
            }
        }

        return gifPath;
    }

    /**
     * A null effect yields false; otherwise the rebuilt key is compared case-sensitively, unlike
     * the case-insensitive queue match in buildDownloadState.
     */
    public static boolean isSameDynamicUrl(TemplateEffect effect, String url) {
        return effect != null && buildDynamicUrlKey(effect).equals(url);
    }

    /**
     * Returns a TagKey built from the derived key; id becomes 1 with name replaced by the file
     * path when a finished local file is found, becomes 2 when the key is waiting or downloading
     * in the GIF queue, and otherwise stays as constructed.
     */
    public static TagKey buildDownloadState(TemplateEffect effect) {
        // 先从本地文件去查询
        final String url = buildDynamicUrlKey(effect);
        TagKey key = new TagKey(url);
        final KGFile kgFile = KGFileDao.findByUserKey(url, null);
        if (kgFile != null && FileUtil.fileExists(kgFile.getFilePath())) {
            KGFileDownloadInfo kgFileDownloadInfo = FileManagerFacade.getFileDownloadInfoByPath(url);

            if (kgFileDownloadInfo != null && kgFileDownloadInfo.getDownloadState() == 1) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("SolraFenDataMgr", "gif 图已经下载");
                }
                key.setName(kgFile.getFilePath());
                key.setId(1);
            }
        }

        // The queue is consulted only when the local check did not set id 1, so a completed file
        // on disk takes priority over any queue entry.
        if (key.getId() != 1) {
            // 再从下载队列里面去查询
            List<KGDownloadingInfo> infos = FileManagerFacade.getDownloadingInfosByHolder(GifDownloadDelegate.gifFileHolder);
            if (infos != null) {
                // The loop does not break, but every match can only set id to 2, so duplicate
                // queue entries give the same result.
                for (KGDownloadingInfo info : infos) {
                    if (url.equalsIgnoreCase(info.getFileKey())) {
                        if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_WAITING
                                || info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                            key.setId(2);
                        }
                    }
                }
            }
        }

        return key;
    }

    /**
     * Formats both ints as decimals, e.g. a URL hash of -12345 and id 7 give
     * dynamic_url_-12345_id_7; a null effect or null picture URL throws NullPointerException.
     */
    public static String buildDynamicUrlKey(TemplateEffect templateEffect) {
        final String url = String.format("dynamic_url_%1$d_id_%2$d",
                templateEffect.getDynamicPicUrl().hashCode(), templateEffect.getId());
        return url;
    }

    /**
     * Checks the same three conditions as shareWithNetworkCheck without showing any prompt; true
     * only when all three pass.
     */
    public static boolean isShareAvailable() {
        return SystemUtils.isLegacySpecialDevice(AppState.getContext())
                && AdConfig.isAdFreeUser()
                && !SystemUtils.isUnsupportedDevice(AppState.getContext());
    }

    /**
     * 分享模板前先检查网络等条件
     * @return true时检查通过，否则显示提示语
     */
    public static boolean shareWithNetworkCheck(final TemplateEffect effect, DelegateActivity context) {
        // Only the first failing condition shows its prompt (toast, default dialog, or flow tips),
        // and any failure returns false.
        boolean canShareTemplate = true;
        if (!SystemUtils.isLegacySpecialDevice(context)) {
            context.showToast(R.string.no_network);
            canShareTemplate = false;
        } else if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(context);
            canShareTemplate = false;
        } else if (SystemUtils.isUnsupportedDevice(context)) {
            // The method still returns false here; the share events are posted later only if the
            // user taps the 继续浏览 button, with ReservedModelL posted before SizeHolder.
            SystemUtils.showFlowTipsWithListener(context, "继续浏览", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ReservedModelL());
                    EventBus.getDefault().post(new SizeHolder(effect));

                }
            });
            canShareTemplate = false;
        } else {
            // On the fully passing path SizeHolder is posted synchronously before true is
            // returned.
            EventBus.getDefault().post(new SizeHolder(effect));
        }

        return canShareTemplate;
    }

    /**
     * Passes "1" or "0" from the CommonEnvManager role check into a WidgetTraceTask and queues it
     * through BackgroundServiceUtil.
     */
    public static void reportEasyTrace(EasyTraceEvent event) {
        String isLz = CommonEnvManager.isUnicomSvipRole() ? "1" : "0";
        BackgroundServiceUtil.reportTask(WidgetTraceTask.create(AppState.getContext(), event, isLz));
    }

}
