/*
 * Static helpers for a listen-together room. They read the room's state (isPlaying, getTime,
 * getIndex, getRoomInfo, findSong) from the WelbeRexController singleton, and the queue and
 * current track from PlaybackServiceUtil. They turn each room song's canPlay, anchorPlay and
 * Genting checks into pay-through flags, hash offsets and free-segment checks on KGTalleRel
 * wrappers. They also build and read the source tags that mark a wrapper as played inside a room,
 * and trim, window or partition wrapper lists before they join the queue. The class keeps no state
 * of its own, so every result depends on the controller and playback service at the moment of the
 * call.
 */
package com.zaltatro.android.welberex.utils;

import app.artist.CollectionUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.freeplay.VipAdConfigUtils;
import app.norritia.NorriTiaServiceHelper;
import app.dalrebex.WelbeRexFilter;
import app.dalrebex.WelbeRexPrefs;
import app.dalrebex.WelbeRexQueueConverter;
import app.dalrebex.SongIdentity;
import app.lbook.FeeManagerProxy;
import app.model12.ThirdAuthInfo;
import app.model6.AccountBase;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.android.app.setting.ParentalPatternStateCallback;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.welberex.entity.WelbeRexInfo;
import com.zaltatro.android.welberex.entity.playlist.SongInfo;
import com.zaltatro.android.welberex.entity.queue.WelbeRexQueueExtra;
import com.zaltatro.android.welberex.entity.user.Member;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.QueueInfoFactory;
import com.zaltatro.common.player.queuelist.RecentQueueManager;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.common.player.queuelist.queueinfo.AuthorQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.CollectionQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.PlayListQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.RankQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.SeamlessModeUtil;

import java.text.DateFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class WelbeRexComUtils {


    /**
     * The IntRange annotation is not enforced at run time, so only 1 selects the both-room limit
     * and every other value selects the multi-room limit.
     */
    public static int getLimitByType(@IntRange(from = 1, to = 2) int type) {
        if (type == 1) {
            return WelbeRexPrefs.INSTANCE.getRoomTypeForBoth();
        } else {
            return WelbeRexPrefs.INSTANCE.getRoomTypeForMulti();
        }
    }
    public interface IWelbeRexInviteBarShowCallback {

    }

    public interface IWelbeRexShareInviteListener {

    }


    /**
     * This may be null when the controller holds no room; getCurrentMemberCount,
     * isCurrentInfoActive and buildFollowTag each handle that case.
     */
    public static WelbeRexInfo getCurrentInfo() {
        return WelbeRexController.getInstance().getRoomInfo();
    }

    /**
     * Returns the wrappers that can still be appended to the room queue: those whose getHashValue
     * is not already in the live queue, cut to the free slots under the controller's getMode()
     * cap. Empty input, an empty live queue, a full queue or no new hashes each give an empty
     * list, and the last two also show a toast. Wrappers in the input are checked only against the
     * live queue, not against each other. Example: cap 100, queue 95, 8 new after filtering gives
     * the first 5.
     */
    public static List<KGTalleRel> filterNewWrappers(KGTalleRel[] wrappers) {
        if (CollectionUtils.isNotEmpty(wrappers)) {
            KGTalleRel[] queue = PlaybackServiceUtil.getQueueWrappers2();
            if (queue == null || queue.length == 0) {
                return new ArrayList<>();
            }
            int maxCount = WelbeRexController.getInstance().getMode();
            if (queue.length >= maxCount) {
                ToastUtil.showToast(AppState.getContext(), "播放队列太长啦，先听这些吧");
                return new ArrayList<>();
            }
            List<KGTalleRel> filtered = new ArrayList<>();
            HashSet<String> dedupe = new HashSet<>();
            // Null queue entries are skipped, so they never block a candidate.
            for (KGTalleRel wrapper : queue) {
                if (wrapper != null) {
                    dedupe.add(wrapper.getHashValue());
                }
            }
            Collections.addAll(filtered, wrappers);
            Iterator<KGTalleRel> iterator = filtered.iterator();
            while (iterator.hasNext()) {
                if (dedupe.contains(((KGTalleRel) iterator.next()).getHashValue())) {
                    iterator.remove();
                }
            }
            if (filtered.isEmpty()) {
                ToastUtil.showToast(AppState.getContext(), "该歌曲已在播放队列");
                return new ArrayList<>();
            }
            // remain is positive here because the queue was already checked to be below the cap.
            int remain = maxCount - queue.length;
            if (filtered.size() + queue.length <= maxCount) {
                return filtered;
            }
            try {
                // subList returns a view backed by filtered, not a separate copy.
                return filtered.subList(0, remain);
            } catch (Exception e) {
                DebugLog.logThrowableError(e);
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 获取当前队列的标题，没有标题时用日期加"播放队列"
     */
    public static String getQueueTitle() {
        // Tries in order: the entity's own title, its display name, the date of its playTime plus
        // "播放队列", then today's date plus "播放队列". A title that is exactly "播放队列" is also replaced
        // with the dated form.
        QueueInfoEntity entity = RecentQueueUtil.getCurQueueInfo();
        // Style 3 is DateFormat.SHORT, so dates use the default locale's short form.
        Format dateFormat = DateFormat.getDateInstance(3);
        String title = "";
        if (entity != null) {
            title = entity.title;
            if (TextUtils.isEmpty(title)) {
                title = RecentQueueManager.getQueueDisplayName(entity, false);
                if (TextUtils.isEmpty(title)) {
                    if (entity.playTime > 0) {
                        title = dateFormat.format(Long.valueOf(entity.playTime)) + "播放队列";
                    } else {
                        title = "";
                    }
                }
            }
        }
        if (TextUtils.isEmpty(title) || title.equals("播放队列")) {
            title = dateFormat.format(Long.valueOf(SystemUtils.getCurrentTime())) + "播放队列";
        }
        return title;
    }

    /**
     * Returns the first non-null member whose role is 1, or null for a null or empty list or when
     * no member has that role.
     */
    public static Member findHostMember(List<Member> members) {
        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                Member at = members.get(i);
                if (at != null && at.role == 1) {
                    return at;
                }
            }
        }
        return null;
    }

    /**
     * -1 means there is no room, so callers can tell it apart from a room whose filtered member
     * count is 0.
     */
    public static int getCurrentMemberCount() {
        WelbeRexInfo info = getCurrentInfo();
        if (info == null) {
            return -1;
        }
        return countValidMembers(info.members);
    }

    public static int countValidMembers(List<Member> members) {
        List<Member> valid = filterValidMembers(members);
        if (valid == null) {
            return 0;
        }
        return valid.size();
    }

    /**
     * Builds a new list of the non-null members whose gender passes Member.isMale. The input list
     * is left unchanged, and null or empty input gives an empty list.
     */
    public static List<Member> filterValidMembers(List<Member> members) {
        if (!CollectionUtils.isNotEmpty(members)) {
            return new ArrayList<>();
        }
        List<Member> valid = new ArrayList<>();
        for (Member member : members) {
            if (member != null && Member.isMale(member.gender)) {
                valid.add(member);
            }
        }
        return valid;
    }

    /**
     * The controller's getTime value is compared with CommonEnvManager.getUserId() elsewhere in
     * this class to tell whether the current user is the one it identifies.
     */
    public static long getListenId() {
        return WelbeRexController.getInstance().getTime();
    }

    /**
     * Returns null whenever the controller is not playing, so every label helper below falls back
     * to its default string outside a room.
     */
    public static SongInfo getSongInfo(String entity, String music) {
        if (WelbeRexController.getInstance().isPlaying()) {
            return WelbeRexController.getInstance().findSong(entity, music);
        }
        return null;
    }

    /**
     * Gives "付费穿透" only when the room song exists and isTrialExpired holds. A missing song counts
     * as "未付费穿透".
     */
    public static String getPayThroughTag(String entity, String music) {
        SongInfo info = getSongInfo(entity, music);
        if (info != null && isTrialExpired(info)) {
            return "付费穿透";
        }
        return "未付费穿透";
    }

    /**
     * The Genting checks are tried Three, then Two, then One, so a song that passes more than one
     * gets the earliest label.
     */
    public static String getSongTypeLabel(String entity, String music) {
        SongInfo info = getSongInfo(entity, music);
        if (info != null) {
            if (info.isGentingThree()) {
                return "VIP歌曲";
            }
            if (info.isGentingTwo()) {
                return "单曲购买";
            }
            if (info.isGentingOne()) {
                return "付费专辑";
            }
        }
        return "普通歌曲";
    }

    /**
     * Counts members passing Member.isMale over an array copy of the list and needs at least two.
     * Lists of size 0 or 1 skip the loop and return false.
     */
    public static boolean hasMultipleValidMembers(List<Member> members) {
        int count = 0;
        if (members != null && members.size() > 1) {
            for (Member member : members.toArray(new Member[0])) {
                if (Member.isMale(member.gender)) {
                    count++;
                }
            }
        }
        return count >= 2;
    }

    /**
     * True only when a room is active, the current wrapper has a hash, the position is
     * non-negative, the song passes isVipTrialSong and its offset has a positive end. Example:
     * endMs 60000 gives true at 60001 and false at 60000.
     */
    public static boolean isBeyondFreeSegment(long position) {
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (wrapper == null || TextUtils.isEmpty(wrapper.getHash()) || position < 0 || !isWelbeRexActive()) {
            return false;
        }
        String hash = wrapper.getHash();
        SongInfo info = WelbeRexController.getInstance().findSong(hash, String.valueOf(wrapper.getMixId()));
        return isVipTrialSong(info) && info.hashOffset != null && info.hashOffset.getEndMs() > 0 && position > info.hashOffset.getEndMs();
    }

    /**
     * Same position test as isBeyondFreeSegment, but it uses canPlay == 2 without the VIP check,
     * does not require a non-empty hash, and returns false when the wrapper's isIgnoreAudition is
     * set.
     */
    public static boolean isBeyondFreeSegmentOfCurrent(long position) {
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (wrapper == null || position < 0 || !isWelbeRexActive()) {
            return false;
        }
        String musicId = String.valueOf(wrapper.getMixId());
        if (TextUtils.isEmpty(musicId)) {
            return false;
        }
        String hash = wrapper.getHash();
        boolean ignoreAudition = wrapper.isIgnoreAudition();
        SongInfo file = WelbeRexController.getInstance().findSong(hash, musicId);
        return file != null && file.canPlay == 2 && !ignoreAudition && file.hashOffset != null && file.hashOffset.getEndMs() > 0 && position > file.hashOffset.getEndMs();
    }

    public static boolean isCurrentInfoActive() {
        return isInfoActive(getCurrentInfo());
    }

    /**
     * Only status 1 counts as active, and null info is inactive.
     */
    public static boolean isInfoActive(WelbeRexInfo info) {
        if (info == null) {
            return false;
        }
        return info.status == 1;
    }

    public static boolean isWelbeRexWrapper(KGTalleRel wrapper) {
        return wrapper != null && isWelbeRexTag(wrapper.getSourceTag());
    }

    /**
     * Both substrings are required. buildFollowTag writes "跟听模式" only for a tag built inside a
     * room, so tags built outside a room fail this check.
     */
    public static boolean isWelbeRexTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return tag.contains("跟听-") && tag.contains("跟听模式");
    }

    /**
     * These classifiers compare musicLinkSource with fixed codes and treat a null entity as no
     * match. getQueueTypeLabel and getQueueTypeValue pick their branch from them.
     */
    public static boolean isAlbumQueue(QueueInfoEntity entity) {
        return entity != null && entity.musicLinkSource == 1017;
    }

    public static boolean isAudiobookQueue(QueueInfoEntity entity) {
        return entity != null && entity.musicLinkSource == 1021;
    }

    public static boolean isPlaylistQueue(QueueInfoEntity entity) {
        if (entity == null) {
            return false;
        }
        int type = entity.musicLinkSource;
        // Three codes count as a playlist queue here.
        return type == 1009 || type == 1008 || type == 1011;
    }

    public static boolean isRankQueue(QueueInfoEntity entity) {
        return entity != null && entity.musicLinkSource == 1018;
    }

    public static boolean isDailyQueue(QueueInfoEntity entity) {
        return entity != null && entity.musicLinkSource == 1013;
    }

    /**
     * Matches a wrapper with music info, a non-empty source key and the fixed source ID.
     * resetWelbeRexFields clears exactly these source fields for such wrappers.
     */
    public static boolean isSpecialTrackWrapper(KGTalleRel wrapper) {
        return wrapper != null && wrapper.getMusicInfo() != null && wrapper != null && StringUtils2.isNotEmpty(wrapper.getSourceKey()) && wrapper.getSourceId() == 191318936L;
    }

    public static boolean isWelbeRexActive() {
        return WelbeRexController.getInstance().isPlaying();
    }

    /**
     * findSong may return null, which isTrialExpired treats as false.
     */
    public static boolean isPayThroughSong(String hash, String albumId) {
        if (WelbeRexController.getInstance().isPlaying()) {
            return isTrialExpired(WelbeRexController.getInstance().findSong(hash, albumId));
        }
        return false;
    }

    /**
     * Passes true as the flag and the fixed message that the feature is unavailable in minors
     * mode.
     */
    public static boolean checkParentalPattern(Context context, ParentalPatternStateCallback block) {
        return checkParentalPatternState(context, block, true);
    }

    /**
     * Only the host gets true, and only for a room song with anchorPlay 1 and canPlay 2.
     */
    public static boolean isFreeTrialSong(String hash, String album) {
        if (!WelbeRexController.getInstance().isPlaying()) {
            return false;
        }
        SongInfo info = WelbeRexController.getInstance().findSong(hash, album);
        return isCurrentUserHost() && info != null && info.anchorPlay == 1 && info.canPlay == 2;
    }

    public static boolean checkParentalPatternState(Context context, ParentalPatternStateCallback block, boolean flag) {
        return SystemUtils.checkParentalMode(context, "未成年人模式下不可使用一起听功能", block, flag, false);
    }

    /**
     * Null or empty input gives false, and the first non-audiobook wrapper ends the scan with
     * false.
     */
    public static boolean areAllAudiobooks(KGTalleRel[] wrappers) {
        if (wrappers == null || wrappers.length <= 0) {
            return false;
        }
        for (int i = 0; i < wrappers.length; i++) {
            if (!AudiobookPayUtils.isAudiobookWrapper(wrappers[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * A logged-in user is compared by user ID. Otherwise the cached third-party account's
     * timestamp is compared. With neither, the result is false.
     */
    public static boolean isCurrentUserHost() {
        if (CommonEnvManager.isLoggedIn()) {
            return isSameListenId(CommonEnvManager.getUserId());
        }
        ThirdAuthInfo authInfo = AccountBase.cachedAccount;
        if (authInfo != null) {
            return isSameListenId(authInfo.timestamp);
        }
        return false;
    }

    public static boolean isPlaybackLocked() {
        // The && chain means setClimaxEnabled(false) is called only when a room is active and the
        // player reports busy. Its return value then decides the result.
        return isWelbeRexActive() && PlaybackServiceUtil.isPlayerBusy() && FeeSupportServerUtils.setClimaxEnabled(false);
    }

    public static boolean isSameListenId(long id) {
        return id == WelbeRexController.getInstance().getTime();
    }

    public static void onAlarmStop(String data) {
        // Stops the room on the alarm-stop action only for a user who is not the listen ID, and
        // only while the room is playing and its info has status 1.
        if ("music_alarm_stop_action".equals(data) && isWelbeRexActive() && CommonEnvManager.getUserId() != getListenId() && isCurrentInfoActive()) {
            WelbeRexController.getInstance().stop();
        }
    }

    /**
     * Returns PlaybackServiceUtil.isFeatureAvailable, and canPlayWrappersWithCheck negates that
     * value. canSkipSong calls PlaybackServiceUtil.isPlayerBusy directly instead.
     */
    public static boolean isPlayerBusy() {
        return PlaybackServiceUtil.isFeatureAvailable();
    }

    public static boolean isPaidAlbumSong(SongInfo song) {
        if (song == null) {
            return false;
        }
        // A GentingThree song also needs a non-VIP user (vip type <= 0). Any other song needs only
        // canPlay == 2.
        return song.isGentingThree() ? song.canPlay == 2 && CommonEnvManager.getVipTypeLocal() <= 0 : song.canPlay == 2;
    }

    public static boolean canSwitchToListen() {
        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }
        if (!isWelbeRexActive()) {
            return false;
        }
        return isFollowingAllowed(true);
    }

    public static boolean canPlayWrappers(KGTalleRel[] wrappers) {
        return canPlayWrappersWithCheck(wrappers, false);
    }

    /**
     * The user matching the listen ID is never allowed. When mode is true, the controller's
     * getIndex() must also be 2.
     */
    public static boolean isFollowingAllowed(boolean mode) {
        if (WelbeRexController.getInstance().getTime() == CommonEnvManager.getUserId()) {
            return false;
        }
        return !mode || WelbeRexController.getInstance().getIndex() == 2;
    }

    public static boolean canPlayWrappersWithCheck(KGTalleRel[] wrappers, boolean checkBusy) {
        // tryAddToQueue receives the combined hash of the wrappers and their count. Null wrappers
        // give false before it is called.
        boolean ret = wrappers != null && PlaybackServiceUtil.tryAddToQueue(RecentQueueListManager.wrappersHash(wrappers), wrappers.length);
        if (ret && checkBusy) {
            ret &= !isPlayerBusy();
        }
        return ret;
    }

    public static void broadcastPlayMode(int mode) {
        // No broadcast is sent when the mode already matches. The broadcast's toast extra is
        // false, so the switch happens silently.
        if (mode == PlaybackServiceUtil.getPlayMode()) {
            return;
        }
        Intent intent = new KGIntent("com.zaltatro.android.music.musicservicecommand.switch_playmode");
        intent.putExtra("PlayMode", mode);
        intent.putExtra("PlayMode_changed_toast", false);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Returns true, meaning the action is blocked, only when a room is playing, the user is not
     * the listen ID and the controller's getIndex() is not 1. The toast is shown only when
     * blockOnly is true.
     */
    public static boolean blockAction(boolean blockOnly) {
        if (!WelbeRexController.getInstance().isPlaying()) {
            return false;
        }
        if (CommonEnvManager.getUserId() == WelbeRexController.getInstance().getTime()) {
            return false;
        }
        if (WelbeRexController.getInstance().getIndex() == 1) {
            return false;
        }
        if (blockOnly) {
            ToastUtil.showToastText(AppState.getContext(), AppState.getContext().getString(R.string.kg_follow_listen_prohibit_action_tips));
        }
        return true;
    }

    public static void applyInfoPlayMode(WelbeRexInfo info) {
        // A non-zero extraFlag leaves the local play mode untouched. Otherwise this sends the same
        // broadcast as broadcastPlayMode.
        if (info == null || info.extraFlag != 0) {
            return;
        }
        int mode = info.playMode;
        if (mode != PlaybackServiceUtil.getPlayMode()) {
            Intent intent = new KGIntent("com.zaltatro.android.music.musicservicecommand.switch_playmode");
            intent.putExtra("PlayMode", mode);
            intent.putExtra("PlayMode_changed_toast", false);
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    /**
     * Needs canPlay 1, plus either a GentingThree song for a non-VIP user or any Genting song for
     * a non-host. Example: a GentingOne song is expired for a participant and not for the host.
     */
    public static boolean isTrialExpired(SongInfo info) {
        return info != null && info.canPlay == 1 && ((info.isGentingThree() && CommonEnvManager.getVipTypeLocal() <= 0) || (info.isGentingAny() && !isCurrentUserHost()));
    }

    public static void refreshNovelTag(WelbeRexQueueExtra extra) {
        // Only TopicDetail extras with a positive second tag ID are handled. Anything else returns
        // without side effects.
        if (extra == null || !(extra.getDetail() instanceof WelbeRexQueueExtra.TopicDetail)) {
            return;
        }
        WelbeRexQueueExtra.TopicDetail detail = (WelbeRexQueueExtra.TopicDetail) extra.getDetail();
        if (detail == null || detail.getSecondTagId() <= 0) {
            return;
        }
        if (FeeManagerProxy.isTargetCode(detail.getSecondTagId())) {
            NorriTiaServiceHelper.setChannelKey(String.valueOf(detail.getId()));
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("devuser.folllow", "refreshNovelTag:" + detail.getId() + "|" + detail.getName() + ",tagId:" + detail.getSecondTagId());
        }
    }

    /**
     * Locked means a non-host listener, anchorPlay 0, a GentingOne song and canPlay 2.
     */
    public static boolean isLockedSong(SongInfo info) {
        return !isCurrentUserHost() && info != null && info.anchorPlay == 0 && info.isGentingOne() && info.canPlay == 2;
    }

    public static void applyPlayModeToWrappers(KGTalleRel[] wrappers, boolean hasSongListener) {
        if (wrappers == null) {
            return;
        }
        // Starts true, so an empty array still counts as all audiobooks and gets mode 1 or 3. A
        // null entry or any non-audiobook type forces mode 0.
        boolean isAllAudioBooks = true;
        for (KGTalleRel wrapper : wrappers) {
            if (wrapper == null || !AudiobookPayUtils.isAudiobookType(wrapper.getAudioType())) {
                isAllAudioBooks = false;
                break;
            }
        }
        int mode = 0;
        if (isAllAudioBooks) {
            mode = hasSongListener ? 3 : 1;
        }
        // When SeamlessModeUtil reports flag one for the chosen mode, the rights pass and free
        // play count are reset before the mode is set.
        if (SeamlessModeUtil.isFlagOneSet(mode)) {
            VipAdConfigUtils.resetRightsPass();
            VipAdConfigUtils.resetFreePlayCountToZero();
        }
        PlaybackServiceUtil.setPlayMode(mode);
    }

    /**
     * Needs canPlay 2, a VIP user (vip type > 0) and a GentingThree song, all together.
     */
    public static boolean isVipTrialSong(SongInfo info) {
        return info != null && info.canPlay == 2 && CommonEnvManager.getVipTypeLocal() > 0 && info.isGentingThree();
    }

    /**
     * Both checks can apply to one wrapper. The second clears source key, ID and name, so
     * afterwards isSpecialTrackWrapper is false for it.
     */
    public static void resetWelbeRexFields(KGTalleRel wrapper) {
        if (isWelbeRexWrapper(wrapper)) {
            wrapper.setNeedReload(true);
        }
        if (isSpecialTrackWrapper(wrapper)) {
            wrapper.setNeedReload(true);
            wrapper.setSourceKey(null);
            wrapper.setSourceId(0L);
            wrapper.setSourceName(null);
        }
    }

    public static boolean canSkipSong(String hash, String albumId) {
        if (!WelbeRexController.getInstance().isPlaying()) {
            return false;
        }
        SongInfo info = WelbeRexController.getInstance().findSong(hash, albumId);
        // Needs PlaybackServiceUtil.isPlayerBusy and isLockedSong together. A null song fails
        // isLockedSong.
        return PlaybackServiceUtil.isPlayerBusy() && isLockedSong(info);
    }

    /**
     * The three pay fields always change together: true sets (true, 6, 1) and false sets (false,
     * 0, 0). Null wrappers are ignored.
     */
    public static void setWrapperFollowFlag(KGTalleRel wrapper, boolean skip) {
        if (wrapper != null) {
            if (skip) {
                wrapper.setPayThrough(true);
                wrapper.setPayType(6);
                wrapper.setPayFlag(1);
            } else {
                wrapper.setPayThrough(false);
                wrapper.setPayType(0);
                wrapper.setPayFlag(0);
            }
        }
    }

    /**
     * When the given wrapper has the same hash as the playing one, its pay fields and source tag
     * are copied onto the live wrapper, the music info's tag ID is blanked, and the live wrapper
     * is returned. Otherwise the input is returned unchanged.
     */
    public static KGTalleRel copyStateToCurrent(KGTalleRel wrapper) {
        KGTalleRel current = PlaybackServiceUtil.getCurrentWrapper();
        if (wrapper == null || current == null || !TextUtils.equals(current.getHash(), wrapper.getHash())) {
            return wrapper;
        }
        current.setPayThrough(wrapper.isPayThrough());
        current.setPayType(wrapper.getPayType());
        current.setPayFlag(wrapper.getPayFlag());
        current.setSourceTag(wrapper.getSourceTag());
        if (current.getMusicInfo() != null) {
            current.getMusicInfo().setTagId("");
        }
        return current;
    }

    /** Switch for syncing the listened progress of audiobook tracks in a room; off unless configured. */
    public static boolean isAudiobookSyncEnabled() {
        return ConfigManager2.getInstance().getBoolean(new ConfigKey("listen.switchparam.follow_listen_audiobook_sync"), false);
    }

    /**
     * The rollout rate defaults to 100. Below 0 nobody is in, 100 or more admits everyone, and
     * otherwise a logged-in user is in when userId % 100 <= rate. Example: rate 30 admits user
     * 12328 (28) and rejects 12345 (45).
     */
    public static boolean isInRollout() {
        int rate = ConfigManager2.getInstance().getInt(KGConfigKeysBase.welbeRexEntrance, 100);
        if (rate < 0) {
            return false;
        }
        if (rate >= 100) {
            return true;
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return false;
        }
        return (int) (CommonEnvManager.getUserId() % 100) <= rate;
    }

    public static boolean isSupported() {
        return true;
    }

    public static void showToastIfForeground(int res) {
        // The toast is shown only while the app is in the foreground.
        if (KGSystemUtil.isAppOnForeground()) {
            ToastUtil.showToastRes(AppState.getContext(), res);
        }
    }

    /**
     * Applies only to room-tagged wrappers, and clears their pay flags and hash offset as well as
     * the tag.
     */
    public static void clearFollowTag(KGTalleRel wrapper) {
        if (isWelbeRexWrapper(wrapper)) {
            setWrapperFollowFlag(wrapper, false);
            // The tag is reset to the normal-mode form, which does not contain "跟听模式". After this
            // call isWelbeRexWrapper returns false for the wrapper.
            wrapper.setHashOffset(null);
            wrapper.setSourceTag(buildFollowTag(null));
        }
    }

    /**
     * Returns consecutive subList views of at most step elements, backed by the input list.
     * Example: size 5, step 2 gives [0,2), [2,4), [4,5). Null or empty input gives an empty
     * result.
     */
    public static List<List<KGTalleRel>> partitionList(List<KGTalleRel> list, int step) {
        ArrayList<List<KGTalleRel>> results = new ArrayList<>();
        if (list != null && list.size() > 0) {
            int j = 0;
            for (int i = 0; i < list.size(); i = j) {
                j = Math.min(list.size(), j + step);
                results.add(list.subList(i, j));
            }
        }
        return results;
    }

    // 格式：跟听-创建者/参与者-跟听模式-房间号-roomKey，不在房间时为 跟听-普通模式
    public static String buildFollowTag(WelbeRexInfo info) {
        StringBuilder builder = new StringBuilder();
        builder.append("跟听-");
        // The room branch needs both a positive room ID and a positive creator ID. The role part
        // is "创建者" only when the creator is the current user.
        if (info != null && info.roomId > 0 && info.creatorId > 0) {
            builder.append(info.creatorId == CommonEnvManager.getUserId() ? "创建者" : "参与者");
            builder.append("-");
            builder.append("跟听模式");
            builder.append("-");
            builder.append(info.roomId);
            builder.append("-");
            builder.append(info.roomType);
        } else {
            builder.append("普通模式");
        }
        return builder.toString();
    }

    /**
     * Copies up to maxCount entries from start onward, nulls included. A null or empty array, or a
     * start outside the array, gives an empty list, and maxCount <= 0 also gives an empty list.
     */
    public static List<KGTalleRel> sliceWrappers(KGTalleRel[] arr, int start, int maxCount) {
        if (arr == null || arr.length == 0) {
            return new ArrayList<>();
        }
        if (start < 0 || start >= arr.length) {
            return new ArrayList<>();
        }
        List<KGTalleRel> out = new ArrayList<>();
        int count = 0;
        while (start < arr.length && count < maxCount) {
            KGTalleRel wrapper = arr[start];
            count++;
            out.add(wrapper);
            start++;
        }
        return out;
    }

    public static void applyQueueTags(KGTalleRel[] wrappers, QueueInfoEntity queueInfo) {
        if (wrappers == null || wrappers.length <= 0) {
            return;
        }
        // The room info is read once, so every wrapper in the call gets the same room part of its
        // tag.
        WelbeRexInfo info = getCurrentInfo();
        for (KGTalleRel wrapper : wrappers) {
            if (wrapper != null) {
                StringBuilder builder = new StringBuilder(buildFollowTag(info));
                // Only a tag built inside a room passes isWelbeRexTag. The "普通模式" tag lacks
                // "跟听模式", so outside a room no queue suffix is added.
                if (isWelbeRexTag(builder.toString())) {
                    // The value can be "" when the entity is not the matching subclass, which
                    // gives a suffix such as "-歌单:".
                    String queueLabel = getQueueTypeLabel(queueInfo);
                    String queueValue = getQueueTypeValue(queueInfo);
                    if (TextUtils.isEmpty(queueLabel)) {
                        builder.append("-");
                        builder.append("其他");
                    } else {
                        builder.append("-");
                        builder.append(queueLabel);
                        builder.append(":");
                        builder.append(queueValue);
                    }
                }
                wrapper.setSourceTag(builder.toString());
            }
        }
    }

    /**
     * Returns at most maxCount wrappers around the first wrapper whose getHashValue equals hash.
     * Arrays no longer than maxCount are returned whole, and a null or empty array or an empty
     * hash gives an empty list.
     */
    public static List<KGTalleRel> getWrapperWindow(KGTalleRel[] wrappers, String hash, int maxCount) {
        List<KGTalleRel> source = new ArrayList<>();
        if (wrappers == null || wrappers.length == 0 || TextUtils.isEmpty(hash)) {
            return source;
        }
        // Copies the whole array into a list, nulls included, so the subList calls below work on
        // an ordinary list.
        source.addAll(sliceWrappers(wrappers, 0, wrappers.length));
        if (source.size() <= maxCount) {
            return source;
        }
        List<KGTalleRel> result = new ArrayList<>();
        int index = 0;
        // halfWindow is rounded down, so an odd maxCount such as 9 gives 4 entries before the
        // match and 5 from it onward.
        int halfWindow = maxCount / 2;
        int i = 0;
        while (true) {
            if (i >= wrappers.length) {
                break;
            }
            KGTalleRel wrapper = wrappers[i];
            if (wrapper == null || !TextUtils.equals(wrapper.getHashValue(), hash)) {
                i++;
            } else {
                index = i;
                break;
            }
        }
        // If the hash is missing, index stays 0. Any index below maxCount returns just the first
        // maxCount entries.
        if (index < maxCount) {
            result.addAll(source.subList(0, maxCount));
            return result;
        }
        try {
            List<KGTalleRel> before = new ArrayList<>();
            List<KGTalleRel> after = new ArrayList<>();
            // Example: 30 wrappers, maxCount 10, match at 20 gives before 15..19 and after 20..24,
            // so the match sits at position 5.
            before.addAll(source.subList(Math.max(0, index - halfWindow), index));
            after.addAll(source.subList(index, Math.min(source.size(), maxCount - halfWindow + index)));
            // Near the end the window wraps to the start. With the match at 27, after holds
            // 27..29, so 2 more come from index 0, giving 10 entries.
            if (after.size() < maxCount - halfWindow) {
                after.addAll(source.subList(0, (maxCount - halfWindow) - after.size()));
            }
            result.addAll(before);
            result.addAll(after);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the result falls back to every entry up to and including the match.
            result.addAll(source.subList(0, index + 1));
        }
        return result;
    }

    public static KGTalleRel[] copyWrappers(KGTalleRel[] wrappers) {
        return WelbeRexFilter.copy(wrappers);
    }

    /**
     * Always passes true, so a match also refreshes the wrapper's pay flags and hash offset.
     */
    public static int findIndexByHash(KGTalleRel[] source, String musicId, String hash) {
        return findIndexByHashAndUpdate(source, musicId, hash, true);
    }

    /**
     * Returns the index of the first non-null wrapper that SongIdentity.isSameSongById matches
     * against the given hash and music ID, or -1. When update is set and the room knows the song,
     * an expired trial gets pay-through flags and no offset, and a paid-album song gets cleared
     * flags and the song's offset. Any other song gets cleared flags and keeps its current offset.
     */
    public static int findIndexByHashAndUpdate(KGTalleRel[] wrappers, String musicId, String hash, boolean update) {
        int result = -1;
        if (wrappers == null || wrappers.length == 0) {
            return -1;
        }
        long cost = System.currentTimeMillis();
        int i = 0;
        while (true) {
            if (i >= wrappers.length) {
                break;
            }
            KGTalleRel wrapper = wrappers[i];
            if (wrapper == null) {
                i++;
            } else {
                String wrapperHash = wrapper.getHashValue();
                if (SongIdentity.isSameSongById(hash, musicId, String.valueOf(wrapper.getMixId()), wrapperHash)) {
                    wrapper.getTrackName();
                    WelbeRexController.getInstance().getState();
                    if (update) {
                        SongInfo song = WelbeRexController.getInstance().getSong(musicId, hash);
                        if (song != null) {
                            if (isTrialExpired(song)) {
                                setWrapperFollowFlag(wrapper, true);
                                wrapper.setHashOffset(null);
                            } else if (isPaidAlbumSong(song)) {
                                setWrapperFollowFlag(wrapper, false);
                                wrapper.setHashOffset(song.hashOffset);
                            } else {
                                setWrapperFollowFlag(wrapper, false);
                            }
                        }
                    }
                    result = i;
                    break;
                }
                i++;
            }
        }
        // The logged value is the elapsed milliseconds of the search.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("WelbeRexComUtils", "getCurIndexByHash: " + (System.currentTimeMillis() - cost));
        }
        return result;
    }

    /**
     * Builds queue info from the wrapper through QueueInfoFactory's default mode. If the wrapper
     * is null or the factory returns null, it falls back to RecentQueueUtil's current queue info,
     * which may itself be null.
     */
    public static QueueInfoEntity getQueueInfo(KGTalleRel wrapper) {
        String debugInfo;
        QueueInfoEntity queue = null;
        String curQueueInfoEntity = "";
        if (wrapper != null) {
            int mode = wrapper.getMusicLinkSource();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexComUtils-getCurQueueInfo", "歌曲musicLinkSource: " + mode + " " + wrapper.getTrackName());
            }
            QueueInfoFactory factory = new QueueInfoFactory();
            queue = factory.createQueueInfoForMode(wrapper, QueueInfoFactory.defaultMode);
            if (queue != null) {
                curQueueInfoEntity = queue.toString();
            }
            DebugLog.logDebugPair("WelbeRexComUtils-getCurQueueInfo", "歌曲curQueueInfoEntity: " + curQueueInfoEntity);
            QueueInfoEntity info = RecentQueueUtil.getCurQueueInfo();
            if (info != null) {
                DebugLog.logDebugPair("WelbeRexComUtils-getCurQueueInfo", "歌曲getCurQueueInfo: " + info.toString());
            }
        }
        if (queue != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexComUtils-getCurQueueInfo", "歌曲curQueueInfoEntity: " + curQueueInfoEntity);
            }
            return queue;
        }
        QueueInfoEntity info = RecentQueueUtil.getCurQueueInfo();
        if (info != null) {
            debugInfo = info.toString();
        } else {
            debugInfo = "";
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("WelbeRexComUtils-getCurQueueInfo", "队列curQueueInfoEntity: " + debugInfo);
        }
        return info;
    }

    public static QueueInfoEntity getQueueInfoOfWrappers(KGTalleRel[] wrappers) {
        // The first wrapper stands for the whole array. A null or empty array falls back to the
        // current queue info.
        return getQueueInfo((wrappers == null || wrappers.length <= 0) ? null : wrappers[0]);
    }

    public static String buildShareText(String shareCode, String entity, String music) {
        // Example output: "CODE-在房人数3人-未付费穿透-普通歌曲". The count is -1 when no room exists.
        return shareCode + "-在房人数" + getCurrentMemberCount() + "人-" + getPayThroughTag(entity, music) + "-" + getSongTypeLabel(entity, music);
    }

    /**
     * Returns null for null input or an unmatched code. Daily and playlist queues share "歌单".
     */
    public static String getQueueTypeLabel(QueueInfoEntity queueInfo) {
        String queueLabel = null;
        if (queueInfo != null) {
            if (isDailyQueue(queueInfo) || isPlaylistQueue(queueInfo)) {
                queueLabel = "歌单";
            } else if (isAlbumQueue(queueInfo)) {
                queueLabel = "专辑";
            } else if (isAudiobookQueue(queueInfo)) {
                queueLabel = "听书";
                int audioMode = 1;
                AuthorQueueInfo audioQueueInfo = (AuthorQueueInfo) queueInfo;
                // The controller's config for key 5 and the author ID is expected as JSON for a
                // TopicDetail. A parse success sets the label from specialTag: 1 gives "听书", any
                // other value gives "音频".
                String extra = WelbeRexController.getInstance().getConfig(5, String.valueOf(audioQueueInfo.authorId));
                if (!TextUtils.isEmpty(extra)) {
                    try {
                        WelbeRexQueueExtra.TopicDetail detail = (WelbeRexQueueExtra.TopicDetail) new WelbeRexQueueExtra.TopicDetail().fromJson(new JSONObject(extra));
                        queueLabel = null;
                        if (detail != null) {
                            queueLabel = detail.getSpecialTag() != 1 ? "音频" : "听书";
                        }
                        audioMode = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // audioMode stays 1 when the config is empty or fails to parse, so the label then
                // comes from the queue sort mode instead.
                if (audioMode != 0) {
                    queueLabel = WelbeRexQueueConverter.isEvbeVikQueueSortMode() != 1 ? "音频" : "听书";
                }
            } else if (isRankQueue(queueInfo)) {
                queueLabel = "排行榜";
            }
        }
        return queueLabel;
    }

    /**
     * Each branch needs both the matching code and the matching subclass. Null input or any
     * mismatch gives "".
     */
    public static String getQueueTypeValue(QueueInfoEntity queueInfo) {
        if (isDailyQueue(queueInfo) && (queueInfo instanceof CollectionQueueInfo)) {
            return ((CollectionQueueInfo) queueInfo).globalCollectionId;
        } else if (isPlaylistQueue(queueInfo) && (queueInfo instanceof PlayListQueueInfo)) {
            return String.valueOf(((PlayListQueueInfo) queueInfo).playListId);
        } else if (isAlbumQueue(queueInfo) && (queueInfo instanceof AuthorQueueInfo)) {
            return String.valueOf(((AuthorQueueInfo) queueInfo).authorId);
        } else if (isAudiobookQueue(queueInfo) && (queueInfo instanceof AuthorQueueInfo)) {
            return String.valueOf(((AuthorQueueInfo) queueInfo).authorId);
        } else if (isRankQueue(queueInfo) && (queueInfo instanceof RankQueueInfo)) {
            return String.valueOf(((RankQueueInfo) queueInfo).rankId);
        } else {
            return "";
        }
    }


}
