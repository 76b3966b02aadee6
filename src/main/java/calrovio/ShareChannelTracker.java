/*
 * Reports share-panel analytics. The report methods turn a share action or panel display into an
 * event sent through EventReporter, and the default-panel ones first send a widget trace through
 * EasyTraceReporter. Callers pass raw share type ids or panel items, and helpers map them to short
 * numeric codes or labels. Most reports put extra fields, including mixsongid, in an escaped JSON
 * parameter block. The default-panel show and click events are sent only when getContentTypeName
 * yields a non-empty label.
 */
package calrovio;

import analytics.EventReporter;

import app.artist.CollectionUtils;
import app.context2.AppState;
import app.stats.EasyTraceReporter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;

import com.zaltatro.android.R;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.share.ShareTrackHelper;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.framework.share.delegateImpl.ShareListenSongDelegate;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.util.List;

public class ShareChannelTracker {

    /**
     * Sends up to three reports: a source-tagged click when shareItem is present, a default-click
     * trace carrying the local video path and item title, and the default-click event. That
     * event's value is the item title, or an empty string when shareItem is null.
     */
    public static void reportDefaultShareClick(ShareItem shareItem, Object obj) {
        if (shareItem != null) {
            ShareTrackHelper.reportShareClickWithSource(shareItem.getTitle(), obj);
        }
        StringBuilder sb = new StringBuilder();
        if (shareItem != null) {
            sb.append(shareItem.getTitle());
            // Only ShareCustomContent carries a local video path; other content sends an empty
            // svar1.
            String mvHashInSong = "";
            if (obj instanceof ShareCustomContent) {
                mvHashInSong = ((ShareCustomContent) obj).getLocalVideoPath();
            }
            EasyTraceReporter.reportDefault(
                    new WidgetTraceTask(EasyTraceCodes.SHARE_DEFAULT_CLICK)
                            .setSvar1(mvHashInSong)
                            .setSvar2(shareItem.getTitle()));
        }
        String mixId = getContentTypeName(obj);
        String songId = getExtraInfo(obj, false);
        // Content with no label from getContentTypeName sends no event, though the earlier reports
        // still go out.
        if (!TextUtils.isEmpty(mixId)) {
            EventReporter.onEvent(AppState.getContext(),shareDefaultClickEvent, "", sb.toString(),
                    mixId, songId);
        }
    }

    /**
     * Reports that the default panel was shown: a popup-view report for ShareSong content, a show
     * trace, and an event listing the first-row item titles joined by dashes.
     */
    public static void reportDefaultShow(List<ShareItem> firstLine, Object obj, boolean showListenPanel) {
        if (obj instanceof ShareSong)
            ShareTrackHelper.reportSharePopupView((ShareSong) obj);
        String mvHashInSong = "";
        if (obj instanceof ShareCustomContent) {
            mvHashInSong = ((ShareCustomContent) obj).getLocalVideoPath();
        }
        EasyTraceReporter.reportDefault(
                new WidgetTraceTask(EasyTraceCodes.SHARE_DEFAULT_SHOW)
                        .setSvar1(mvHashInSong));
        StringBuilder sb = new StringBuilder();
        // Each title gets a leading dash and then the first dash is removed, so titles A and B
        // give "-A-B" and then "A-B". A single empty title leaves just "-", which the length check
        // keeps.
        if (CollectionUtils.isNotEmpty(firstLine)) {
            for (ShareItem shareItem : firstLine) {
                sb.append("-");
                sb.append(shareItem.getTitle());
            }
            if (sb.length() > 1)
                sb.deleteCharAt(0);
        }
        String mixId = getContentTypeName(obj);
        String songId = getExtraInfo(obj, showListenPanel);
        if (!TextUtils.isEmpty(mixId))
            EventReporter.onEvent(AppState.getContext(),shareDefaultShowEvent, "", sb.toString(),
                    mixId, songId);
    }

    public static void reportPlayerShareShow(ShareSong shareSong, ViewGroup secondLine) {
        // Nothing is reported when either argument is null.
        if (shareSong != null && secondLine != null) {
            StringBuilder sb = new StringBuilder();
            // Only visible children with one of four known view ids add a code from 6 to 9. For
            // example, a visible group photo and lyric poster give "-6-8", trimmed to "6-8".
            for (int i = 0; i < secondLine.getChildCount(); i++) {
                View child = secondLine.getChildAt(i);
                if (child != null && child.getVisibility() == View.VISIBLE) {
                    int id = child.getId();
                    if (id == R.ViewIdResources.ll_music_group_photo) {
                        sb.append("-6");
                    } else if (id == R.ViewIdResources.music_card_layout) {
                        sb.append("-7");
                    } else if (id == R.ViewIdResources.lyric_poster_layout) {
                        sb.append("-8");
                    } else if (id == R.ViewIdResources.wx_state_layout) {
                        sb.append("-9");
                    }
                }
            }
            if (sb.length() > 1)
                sb.deleteCharAt(0);
            String songId = String.valueOf(shareSong.getId());
            // The note starts at "2" and becomes "1" when ShareListenSongDelegate says the listen
            // panel should show for this song.
            String shareNote = "2";
            EventReporter.EventParams eventParams = EventReporter.EventParams.newInstance()
                    .addParam("mixsongid", songId);
            boolean showListenPanel = ShareListenSongDelegate.shouldShowListenPanel(AppState.getContext(), true, shareSong);
            if (showListenPanel) {
                shareNote = "1";
            }

            EventReporter.onEvent(AppState.getContext(),shareShowEvent, "",
                    shareNote, sb.toString(), eventParams.toEscapedJson());
        }
    }

    public static void reportLyricPosterNextStepShare(@IntRange(from = 0) int shareType, String error, String mixId,
                                                      String picParamName, String fontParamName) {
        String shareName = "";
        // Maps the share type to a report code: 2 gives "1", 1 gives "2", 18 gives "3", 4, 5 and 3
        // give "4", "5" and "6", and 14 gives "7". Any other type leaves an empty name.
        switch (shareType) {
            case 2:
                shareName = "1";
                break;
            case 1:
                shareName = "2";
                break;
            case 18:
                shareName = "3";
                break;
            case 4:
                shareName = "4";
                break;
            case 5:
                shareName = "5";
                break;
            case 3:
                shareName = "6";
                break;
            case 14:
                shareName = "7";
                break;
        }
        EventReporter.EventParams eventParams = EventReporter.EventParams.newInstance()
                .addParam("mixsongid", mixId)
                .addParam("cover", picParamName)
                .addParam("font", fontParamName);

        EventReporter.onEvent(AppState.getContext(),syvaVoPosterNextStepClickEvent, "", shareName,
                error, eventParams.toEscapedJson());
    }

    /**
     * 分享群合成接口使用时上报（点击保存和分享）
     **/
    public static void reportGroupPhotoSave(String shareName, String error, String mixId,
                                            String picParamName, String fontParamName,
                                            String moveParamName) {
        // picParamName is sent under the QRcode key and fontParamName under zoom, next to
        // mixsongid and move.
        EventReporter.EventParams eventParams = EventReporter.EventParams.newInstance()
                .addParam("mixsongid", mixId)
                .addParam("QRcode", picParamName)
                .addParam("zoom", fontParamName)
                .addParam("move", moveParamName);
        EventReporter.onEvent(AppState.getContext(),
                shareGroupPhotoSaveClickEvent, "", shareName, error, eventParams.toEscapedJson());
    }

    public static void reportWechatStorySend(@IntRange(from = Integer.MIN_VALUE) int shareId, String error, String mixId) {
        // Share id -2 reports "1", -1 reports "2", and every other id, including positive ones,
        // reports "3".
        String shareName = "3";
        if (shareId == -2) {
            shareName = "1";
        } else if (shareId == -1) {
            shareName = "2";
        }
        EventReporter.EventParams eventParams = EventReporter.EventParams.newInstance()
                .addParam("mixsongid", mixId);

        EventReporter.onEvent(AppState.getContext(),shareWechatStorySendClickEvent, "", shareName,
                error, eventParams.toEscapedJson());

    }

    public static void reportShareClick(String shareName, String error, String mixId, String material_share) {
        // The share name and error go out as positional values, and the material_share value joins
        // mixsongid in the JSON block.
        EventReporter.EventParams eventParams = EventReporter.EventParams.newInstance()
                .addParam("mixsongid", mixId);
        if (!TextUtils.isEmpty("material_share")) {
            eventParams.addParam("material_share", material_share);
        }

        EventReporter.onEvent(AppState.getContext(),shareClickEvent, "", shareName,
                error, eventParams.toEscapedJson());
    }

    /**
     * Same shape as reportShareClick without material_share, sent under the lyric-poster copy
     * event id.
     */
    public static void reportLyricPosterCopy(String shareName, String error, String mixId) {
        EventReporter.EventParams eventParams = EventReporter.EventParams.newInstance()
                .addParam("mixsongid", mixId);

        EventReporter.onEvent(AppState.getContext(),syvaVoPosterCopyClickEvent, "", shareName,
                error, eventParams.toEscapedJson());
    }

    /**
     * Sends the caller's share name and error, with mixsongid as JSON, under the share-finish
     * event id.
     */
    public static void reportShareFinish(String shareName, String error, String mixId) {
        EventReporter.EventParams eventParams = EventReporter.EventParams.newInstance()
                .addParam("mixsongid", mixId);

        EventReporter.onEvent(AppState.getContext(),shareFinishClickEvent, "", shareName,
                error, eventParams.toEscapedJson());
    }

    /**
     * Same shape as reportLyricPosterCopy, sent under the lyric-poster click event id.
     */
    public static void reportLyricPosterClick(String shareName, String error, String mixId) {
        EventReporter.EventParams eventParams = EventReporter.EventParams.newInstance()
                .addParam("mixsongid", mixId);

        EventReporter.onEvent(AppState.getContext(),syvaVoPosterClickEvent, "", shareName,
                error, eventParams.toEscapedJson());
    }

    public static void reportSongPosterShare(@IntRange(from = 0) int shareType, String error, String mixId) {
        String shareName = "";
        // Song-poster codes follow a different order from the lyric-poster mapping: 7 gives "1", 2
        // gives "2", 1 gives "3", 18 gives "4", and 4, 5 and 3 give "5" to "7". So share type 2
        // reports "2" here but "1" for the lyric poster, and unlisted types send an empty name.
        switch (shareType) {
            case 7:
                shareName = "1";
                break;
            case 2:
                shareName = "2";
                break;
            case 1:
                shareName = "3";
                break;
            case 18:
                shareName = "4";
                break;
            case 4:
                shareName = "5";
                break;
            case 5:
                shareName = "6";
                break;
            case 3:
                shareName = "7";
                break;
        }
        EventReporter.EventParams eventParams = EventReporter.EventParams.newInstance()
                .addParam("mixsongid", mixId);

        EventReporter.onEvent(AppState.getContext(),shareSongPosterClickEvent, "", shareName,
                error, eventParams.toEscapedJson());
    }

    //对应的事件id
    public static String shareShowEvent = "dk_player_share_show";
    /**
     * These event ids are public and not final, so any assignment changes the id used by every
     * later report.
     */
    public static String shareClickEvent = "dk_player_share_click";
    public static String shareFinishClickEvent = "dk_player_share_finish_click";
    public static String shareGroupPhotoSaveClickEvent = "dk_player_share_groupphoto_save_click";
    public static String shareSongPosterClickEvent = "dk_player_share_songposter_share_click";
    public static String syvaVoPosterClickEvent = "dk_player_share_lyricposter_click";
    public static String syvaVoPosterNextStepClickEvent = "dk_player_share_lyricposter_nextstep_share_click";
    public static String syvaVoPosterCopyClickEvent = "dk_player_share_lyricposter_copy_click";
    public static String shareWechatStorySendClickEvent = "dk_player_share_wechatstory_send_click";

    /**
     * Ids for the default share panel, read by reportDefaultShow and reportDefaultShareClick.
     */
    public static String shareDefaultShowEvent = "dk_player_share_default_show";
    public static String shareDefaultClickEvent = "dk_player_share_default_click";

    /**
     * Labels the shared content for the default-panel events, checking MV first and returning a
     * fixed label for it. A ShareList with apmPara "20" gives "h5"; otherwise a share note of "1"
     * picks one fixed label and anything else picks another. A ShareCustomContent gives "h5" only
     * for apmPara "20". Null or any other object gives an empty string, which suppresses those
     * events.
     */
    public static String getContentTypeName(Object obj) {
        if (obj instanceof MV)
            return "视频";
        if (obj instanceof ShareList) {
            ShareList list = (ShareList) obj;
            if ("20".equals(list.apmPara)) {
                return "h5";
            } else {
                return "1".equals(list.getShareNote()) ? "听书" : "歌单";
            }

        }
        if (obj instanceof ShareCustomContent && "20".equals(((ShareCustomContent) obj).apmPara))
            return "h5";
        return "";
    }

    public static String getExtraInfo(Object obj, boolean isObtaNo) {
        return "";
    }

    /**
     * 将分享类型映射为上报用的编号
     */
    public static String getShareTypeCode(@IntRange(from = 0) int shareType) {
        String code = "";
        switch (shareType) {
            case 1:
                code = "1";
                break;
            case 0:
                code = "2";
                break;
            case 20:
                code = "3";
                break;
            case 12:
                code = "4";
                break;
            case 15:
                code = "5";
                break;
            case 19:
                code = "6";
                break;
            case 3:
                code = "7";
                break;
            case 4:
                code = "8";
                break;
            case 5:
                code = "9";
                break;
            case 21:
                code = "10";
                break;
            case 13:
                code = "11";
                break;
            case 8:
                code = "12";
                break;
            case 9:
                code = "13";
                break;
            case 6:
                code = "14";
                break;
        }
        return code;
    }
}
