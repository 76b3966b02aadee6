/*
 * Builds and sends statistics for video ringtone actions: setting screens, status changes, detail
 * views, playback and AI music quality. The detail, status and play reporters act only when the
 * ringtone is a SimpleVideoRingtone, from which they read ids, the video source and a P3 parameter
 * builder. Integer type codes pick field values through switch tables such as getStatPairByType,
 * getFsCode and getSvar1Code. Setting and detail reports go to SVStatisticsUtil, while trace tasks
 * go to EasyTraceReporter.reportDefault. Several paths call copy() on a P3 builder before adding
 * params to it.
 */
package com.zaltatro.common.module.ringtone.torberio;

import app.permission.PermissionRequester;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.cylevel.EasyTraceEvents;
import analytics.EventReporter;
import events.RingtoneEvent;
import events.StatusEvent;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.module.ringtone.model.IVideoRingtone;
import com.zaltatro.common.module.ringtone.model.SimpleVideoRingtone;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.shortvideo.statistics.SVStatisticsUtil;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class TorbeRioStats {



    /**
     * Non-SimpleVideoRingtone values, null included since instanceof is false for null, give null;
     * otherwise the builder goes through copyBuilder, so a missing builder also gives null.
     */
    public static EventReporter.EventParams getP3Builder(final IVideoRingtone videoRingtone) {
        if (videoRingtone instanceof SimpleVideoRingtone)
            return copyBuilder(((SimpleVideoRingtone) videoRingtone).getP3JsonBuilder());
        return null;
    }

    /**
     * Null-tolerant wrapper around copy(): null params give null instead of a
     * NullPointerException.
     */
    public static EventReporter.EventParams copyBuilder(final EventReporter.EventParams params) {
        if (params != null) {
            return params.copy();
        }
        return null;
    }

    /**
     * Nothing is sent when event_key is null or empty. The fs code comes from
     * getStatPairByType(type), and the event key picks the trace event passed along with btn and
     * p3.
     */
    public static void reportRingToneSetting(final int type, final String btn,
                                             EventReporter.EventParams p3,
                                             final String event_key) {
        if (TextUtils.isEmpty(event_key))
            return;
        Pair<String, String> pair = getStatPairByType(type);
        String fs = "";
        String fp3 = "";
        if (pair != null) {
            fs = pair.first;
            fp3 = pair.second;
        }
        // copy() runs only when p3 is non-null and isCopied() is false, so a builder already
        // marked as copied is passed on as it is.
        if (p3 == null || p3.isCopied()) {

        } else {
            p3 = p3.copy();
        }
        EasyTraceEvent event = null;
        // The isEmpty check above keeps a null key out of this String switch, which would throw
        // NullPointerException; any other key leaves event null and the report below is still
        // sent.
        switch (event_key) {
            case "dk_ting_player_sv_ring_vip": event = EasyTraceEvents.EVENT_125252; break;
            case "dk_ting_player_sv_preview_show": event = EasyTraceEvents.EVENT_125254; break;
            case "dk_ting_player_sv_ring_access": event = EasyTraceEvents.EVENT_125253; break;
        }
        SVStatisticsUtil.dk_ting_player_sv_ring_tone_setting_bi(fs, btn, event_key, p3, event);
    }

    /**
     * Delegates to reportRingToneSetting with a fixed btn argument.
     */
    public static void reportRingToneSettingDefault(final int type, final EventReporter.EventParams p3, final String event_key) {
        reportRingToneSetting(type, "", p3, event_key);
    }

    public static void reportRingToneSettingWithActivity(final int type, EventReporter.EventParams p3, Activity activity) {
        String btn = "";
        if (p3 != null) {
            // The permission check only runs when there are params to attach it to
            if (activity != null && PermissionRequester.hasPermissionForType(activity, type)) btn = "";
            // p3 is reassigned to the builder addParam returns, so the delegated call sees the
            // added param; a null p3 is passed on unchanged.
            p3 = p3.addParam("", btn);
        }
        reportRingToneSettingDefault(type, p3, "");
    }

    public static String getMagicQualityCode(@IntRange(from = Integer.MIN_VALUE)final int quality) {
        if (quality == AudioQuality.QUALITY_MAGIC_DJ.getType()) return "";
        if (quality == AudioQuality.QUALITY_MAGIC_SURNAY.getType()) return "";
        if (quality == AudioQuality.QUALITY_MAGIC_PIANO.getType()) return "";
        if (quality == AudioQuality.QUALITY_MAGIC_SUBWOOFER.getType()) return "";
        if (quality == AudioQuality.QUALITY_MAGIC_ANCIENT.getType()) return "";
        return "";
    }


    /**
     * Reads one param from the ringtone's P3 builder; null when the ringtone or its builder is
     * null.
     */
    @Nullable
    private static String getP3Value(final SimpleVideoRingtone videoRingtone) {
        if (videoRingtone != null && videoRingtone.getP3JsonBuilder() != null)
            return videoRingtone.getP3JsonBuilder().getParam("");
        return null;
    }

    /**
     * Maps ids 1 to 5 to fs codes for reportRingtoneStatus; any other id reaches the final return.
     */
    private static String getFsCode(final int type) {
        switch (type) {
            case 1: return "";
            case 2: return "";
            case 3: return "";
            case 4: return "";
            case 5: return "";
        }
        return "";
    }

    /**
     * Types 0 and 5, 1 and 4, 2 and 3, and 6 to 8 share a code each, and 9 has its own; any other
     * type gives null, which sendRingtoneTask passes on to setSvar1.
     */
    @Nullable
    private static String getSvar1Code(final int type) {
        switch (type) {
            case 0:
            case 5: return "";
            case 1:
            case 4: return "";
            case 2:
            case 3: return "";
            case 6:
            case 7:
            case 8: return "";
            case 9: return "";
        }
        return null;
    }

    /**
     * Never returns null. Types 6, 7 and 8 set only fs and keep fp3's initial value, and types
     * outside 0 to 9 take the default branch.
     */
    public static Pair<String, String> getStatPairByType(final int type) {
        String fs = "";
        String fp3 = "";
        switch (type) {
            case 0:
                fs = "";
                fp3 = "";
                break;
            case 1:
                fs = "";
                fp3 = "";
                break;
            case 2:
                fs = "";
                fp3 = "";
                break;
            case 3:
                fs = "";
                fp3 = "";
                break;
            case 4:
                fs = "";
                fp3 = "";
                break;
            case 5:
                fs = "";
                fp3 = "";
                break;
            case 6:
                fs = "";
                break;
            case 7:
                fs = "";
                break;
            case 8:
                fs = "";
                break;
            case 9:
                fs = "";
                fp3 = "";
                break;
            default:
                fs = "";
                fp3 = "";
                break;
        }
        return new Pair<>(fs, fp3);
    }

    /**
     * isUnicomVipLevel is checked before isUnicomSvipRole, so a user matching both gets the first
     * tag; a user matching neither keeps the initial tag.
     */
    public static String getPlayModeTag() {
        String tag = "";
        if (CommonEnvManager.isUnicomVipLevel()) {
            tag =  "";
        } else if (CommonEnvManager.isUnicomSvipRole()) {
            tag =  "";
        }
        return tag;
    }

    public static void reportRingtoneEvent(final RingtoneEvent ringtoneEvent, IVideoRingtone ringtone, int type) {
        throw null;
    }

    /**
     * ringtoneEvent must be non-null because its status is read first. Statuses 200 and 300 send a
     * RINGTONE_TRACE_WH task with fs and ft, 100 sends RINGTONE_TRACE_VH with fs only, and any
     * other status sends nothing; for example status 100 with id 3 sends VH with getFsCode(3).
     */
    public static void reportRingtoneStatus(final StatusEvent ringtoneEvent, IVideoRingtone ringtone, int type) {
        switch (ringtoneEvent.status) {
            case 200:
                sendRingtoneTask(ringtone, type,
                        new FunctionTraceTask(EasyTraceKeys2.RINGTONE_TRACE_WH)
                                .setFs(getFsCode(ringtoneEvent.id))
                                .setFt(""));
                break;
            case 300:
                sendRingtoneTask(ringtone, type,
                        new FunctionTraceTask(EasyTraceKeys2.RINGTONE_TRACE_WH)
                                .setFs(getFsCode(ringtoneEvent.id))
                                .setFt(""));
                break;
            case 100:
                sendRingtoneTask(ringtone, type,
                        new FunctionTraceTask(EasyTraceKeys2.RINGTONE_TRACE_VH)
                                .setFs(getFsCode(ringtoneEvent.id)));
                break;
        }
    }

    /**
     * True only when the param equals the literal; a null param gives false because equals is
     * called on the literal.
     */
    private static boolean isP3Empty(SimpleVideoRingtone videoRingtone) {
        String p3 = TorbeRioStats.getP3Value(videoRingtone);
        return "".equals(p3);
    }

    /**
     * Sends the AI music quality trace first, then the setting report. Non-SimpleVideoRingtone
     * values send nothing.
     */
    public static void reportRingToneDetail(int type, final IVideoRingtone ringtone)  {
        if (!(ringtone instanceof SimpleVideoRingtone)) return;
        SimpleVideoRingtone videoRingtone = (SimpleVideoRingtone) ringtone;
        reportAiMusicQuality((SimpleVideoRingtone) ringtone);
        // p3 is a copy of the ringtone's builder with process cost, login state and SVIP state
        // added, so the ringtone's own builder is not the one changed; without a builder p3 is
        // null.
        final EventReporter.EventParams p3 = videoRingtone.getP3JsonBuilder() != null ? videoRingtone.getP3JsonBuilder()
                .copy().addParam("", videoRingtone.getProcessCost() + "")
                .addParam("", CommonEnvManager.isLoggedIn() ? "" : "")
                .addParam("", CommonEnvManager.isSvipUserAnyTier() ? "" : "") : null;
        String btn = "";
        String event = "";
        String fs = "";
        EasyTraceEvent trace = null;
        // type picks event, btn and fs; type 7 sets only event, and types outside 0 to 9 leave
        // event at its initial value.
        switch (type) {
            case 0:
                event = "";
                btn = "";
                fs = "";
                break;
            case 1:
                event = "";
                btn = "";
                fs = "";
                break;
            case 2:
                event = "";
                btn = "";
                fs = "";
                break;
            case 3:
                event = "";
                btn = "";
                break;
            case 4:
                event = "";
                btn = "";
                break;
            case 5:
                event = "";
                btn = "";
                break;
            case 6:
                event = "";
                fs = "";
                break;
            case 7:
                event = "";
                break;
            case 8:
                event = "";
                fs = "";
                break;
            case 9:
                event = "";
                btn = "";
                fs = "";
                break;
            default:
                btn = "";
                fs = "";
                break;
        }
        // A non-empty event becomes a function-set-success trace event; otherwise trace, which
        // stays null in this method, is passed.
        SVStatisticsUtil.dk_ting_player_sv_ring_tone_setting_bi(fs, btn, p3, !TextUtils.isEmpty(event) ? EasyTraceEvents.functionSetSuccessEvent(event) : trace);
    }


    /**
     * Fills the shared id and source fields of a status trace task and sends it; other ringtone
     * types send nothing.
     */
    private static void sendRingtoneTask(IVideoRingtone ringtone, int type, FunctionTraceTask traceTask) {
        if (!(ringtone instanceof SimpleVideoRingtone)) return;
        SimpleVideoRingtone videoRingtone = (SimpleVideoRingtone) ringtone;
        // Concatenation turns the numeric id into its decimal text.
        String albumId = videoRingtone.getOriginalEvleLioId() + "";
        String ivar1 = videoRingtone.getRingVideoId();
        // Falls back to the Kugou video id when the ring video id is null or empty.
        if (TextUtils.isEmpty(ivar1)) ivar1 = videoRingtone.getKugouVideoId();
        // Only a positive MV id is reported; zero or a negative value leaves ivar2 null.
        String ivar2 = videoRingtone.getKugouMvId() > 0 ? videoRingtone.getKugouMvId() + "" : null;
        String ivar3 = videoRingtone.getKugouTagId();

        String svar2 = null;
        String fo = null;
        String absSvar3 = "";

        // Sources 4, 3 and 5 set svar2 and fo, source 2 sets absSvar3 and fo, and any other source
        // leaves svar2 and fo null.
        if (videoRingtone.getVideoSource() == 4) {
            svar2 = "";
            fo = "";
        } else if (videoRingtone.getVideoSource() == 3) {
            svar2 = "";
            fo = "";
        } else if (videoRingtone.getVideoSource() == 5) {
            svar2 = "";
            fo = "";
        } else if (videoRingtone.getVideoSource() == 2) {
            absSvar3 = "";
            fo = "";
        }
        // Runs after the source checks, so its fo value replaces theirs.
        if (isP3Empty(videoRingtone)) {
            fo = "";
        }
        String svar1 = getSvar1Code(type);

        EasyTraceReporter.reportDefault(traceTask.setScidAlbumid(albumId)
                .setIvar1(ivar1)
                .setIvar2(ivar2)
                .setIvar3(ivar3)
                .setSvar1(svar1)
                .setSvar2(svar2)
                .setAbsSvar3(absSvar3)
                .setFo(fo)
        );
    }

    /**
     * Uses the same fields as sendRingtoneTask but puts the MV id in ivar1 and the video id in
     * ivar2, and sends a RINGTONE_PLAY_TRACE widget task with ft, ivar6 and two custom values.
     */
    public static void reportRingtonePlay(IVideoRingtone ringtone, int type) {
        if (!(ringtone instanceof SimpleVideoRingtone)) return;
        SimpleVideoRingtone videoRingtone = (SimpleVideoRingtone) ringtone;
        String scidAlbumid = videoRingtone.getOriginalEvleLioId() + "";
        String ivar1 = videoRingtone.getKugouMvId() > 0 ? videoRingtone.getKugouMvId() + "" : null;
        String ivar2 = videoRingtone.getRingVideoId();
        if (TextUtils.isEmpty(ivar2)) ivar2 = videoRingtone.getKugouVideoId();
        String ivar3 = videoRingtone.getKugouTagId();

        String svar1 = null;
        String svar2 = null;
        String fo = null;
        String absSvar3 = "";
        String ft = "";

        if (videoRingtone.getVideoSource() == 4) {
            svar2 = "";
            fo = "";
        } else if (videoRingtone.getVideoSource() == 3) {
            svar2 = "";
            fo = "";
        } else if (videoRingtone.getVideoSource() == 5) {
            svar2 = "";
            fo = "";
        } else if (videoRingtone.getVideoSource() == 2) {
            absSvar3 = "";
            fo = "";
        }

        // Unlike sendRingtoneTask, an empty P3 here replaces svar2 as well as fo.
        if (isP3Empty(videoRingtone)) {
            svar2 = "";
            fo = "";
        }

        // Each listed type sets ft and svar1; any other type keeps ft at its initial value and
        // svar1 null.
        switch (type) {
            case 0:
                ft = "";
                svar1 = "";
                break;
            case 5:
                ft = "";
                svar1 = "";
                break;
            case 9:
                ft = "";
                svar1 = "";
                break;
            case 1:
                ft = "";
                svar1 = "";
                break;
            case 4:
                ft = "";
                svar1 = "";
                break;
            case 6:
                ft = "";
                svar1 = "";
                break;
            case 7:
                ft = "";
                svar1 = "";
                break;
            case 8:
                ft = "";
                svar1 = "";
                break;
            case 2:
                ft = "";
                svar1 = "";
                break;
            case 3:
                ft = "";
                svar1 = "";
                break;
        }
        // ivar6 carries the raw P3 param, or null when the ringtone has no builder.
        String ivar6 = videoRingtone.getP3JsonBuilder() != null ? videoRingtone.getP3JsonBuilder().getParam("") : null;

        // Both custom values are read from CommonEnvManager at send time: custom1 from the custom
        // EQ switch and custom2 from the login state.
        String custom1 = CommonEnvManager.isCustomEqEnabled() ? "" : "";
        String custom2 = !CommonEnvManager.isLoggedIn() ? "" : "";

        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.RINGTONE_PLAY_TRACE)
                .setFt(ft + "")
                .setScidAlbumid(scidAlbumid)
                .setIvar1(ivar1)
                .setIvar2(ivar2)
                .setIvar3(ivar3)
                .setIvar6(ivar6)
                .setSvar1(svar1)
                .setSvar2(svar2)
                .setAbsSvar3(absSvar3)
                .setFo(fo)
                .setCustom("", custom1)
                .setCustom("", custom2));
    }

    /**
     * videoRingtone must be non-null, and nothing is sent unless getEvleLioId() is positive.
     * Quality stays standard unless the ringtone supports AI music and the song now playing has a
     * mix id equal to getOriginalEvleLioId(); for example mix id 42 against 42 uses
     * VideoRingtoneUtil's current quality, while 43 keeps standard, as does no current song.
     */
    public static void reportAiMusicQuality(@NonNull SimpleVideoRingtone videoRingtone) { 
        if (videoRingtone.getEvleLioId() > 0) {
            KGSong song = PlaybackServiceUtil.getCurrentSong();

            AudioQuality quality = AudioQuality.QUALITY_STANDARD;
            if (videoRingtone.isSupportAIMusic() && song != null && (song.getMixId() == videoRingtone.getOriginalEvleLioId())) {
                quality = VideoRingtoneUtil.getCurrentQuality();
            }
            // The quality type is turned into a code through getMagicQualityCode and sent with the
            // play-mode tag from getPlayModeTag.
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceEvent.AI_MUSIC_QUALITY_TRACE)
                    .setIvar1(getMagicQualityCode(quality.getType()))
                    .setIvar2(TorbeRioStats.getPlayModeTag()));
        }
    }


}
