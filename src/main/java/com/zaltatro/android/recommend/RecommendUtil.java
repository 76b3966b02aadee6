/*
 * Keeps the current search tag and attaches it to searched tracks when playback starts, and
 * persists a history of saved source tags. setPendingTag records the tag, and onPlay posts a play
 * event and then, in the foreground process, copies the pending tag into ExtraInfo on qualifying
 * tracks; getMusicExtraTag reads that tag back from a track. saveSourceTag runs on an IO thread
 * and, under a shared lock, reads the JSON history from preferences, moves the new entry to the
 * front, trims it to 20 entries, writes it back and uploads it. downloadRecommendFile writes "0"
 * to a per-user cache key.
 */
package com.zaltatro.android.recommend;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.context2.AppState;
import event.RecommendPlayEvent;
import draderex.MsgTextUtils;
import app.user.CommonEnvManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.VipJsonHelper;
import com.zaltatro.android.mymusic.personalfm.PersonFmPreference;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RecommendUtil {
    /**
     * When null, onPlay stops after posting its event.
     */
    public static String pendingTag;
    /**
     * Reset to false whenever setPendingTag stores a different tag.
     */
    public static boolean tagApplied;

    /**
     * Empty array used only as a monitor, so history read-modify-write cycles in saveSourceTag run
     * one at a time.
     */
    private static byte[] tagLock;


    public static void downloadRecommendFile() {
        ACache mACache = ACache.get(new PathFile(
                AppState.getContext().getFilesDir(),
                MsgTextUtils.cacheDirName));
        // The key is per logged-in user, or a shared guest key when no user is logged in.
        String owner = MsgTextUtils.cacheKeyPrefix + (CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : MsgTextUtils.guestKey);

        mACache.put(owner, String.valueOf(0));
    }

    /**
     * Persisted through Gson as a JSON list in preferences.
     */
    public static final class SourceTag implements PtcBaseEntity{
        public String tag;
        /**
         * 搜索获得的歌单id
         */
        public long mixID;
        public Long date;
        public String name;

        /**
         * Two tags are equal when their tag and mixID match, and date and name are ignored; a null
         * tag makes this unequal to every SourceTag.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if(obj instanceof SourceTag){
                if(this.tag!=null &&obj!=null)
                    return  (this.tag.equals(((SourceTag) obj).tag))&&(mixID==((SourceTag) obj).mixID);
                return false;
            }
            return super.equals(obj);
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setDate(Long date) {
            this.date = date;
        }

        public String getTag() {

            return tag;
        }

        public Long getDate() {
            return date;
        }

        /**
         * Hashes only the tag, which stays consistent with equals because equal objects share the
         * same tag.
         */
        @Override
        public int hashCode() {
            if(tag!=null)
                return tag.hashCode();
            return super.hashCode();
        }
    }

    static {
        tagLock = new byte[0];
    }

    public static String getMusicExtraTag(KGTalleRel talleRel) {
        if (talleRel != null) {
            KGMusic music = talleRel.getMusic();
            if (music != null) {
                ExtraInfo extraInfo = music.getExtraInfo();
                if (extraInfo != null) {
                    return extraInfo.searchTag;
                }
            }
        }
        return null;
    }

    public static List<SourceTag> getTagHistory() {
        // A missing or unparsable history gives an empty list, never null.
        String history = PersonFmPreference.getInstance().getString("KEY_SEARCH_TAG_HISTORY_II", "");
        List<SourceTag> localTags = null;
        try {
            localTags = new Gson().fromJson(history, new TypeToken<List<SourceTag>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localTags == null)
            localTags = new ArrayList<SourceTag>();
        return localTags;
    }

    public static void onPlay(KGTalleRel[] musicWrappeList) {
        // The event is posted whether or not a tag is pending, unless the first track's link
        // source is 1014.
        if (musicWrappeList != null && musicWrappeList.length > 0 && musicWrappeList[0] != null && musicWrappeList[0].getLinkSource() != 1014) {
            EventBus.getDefault().post(new RecommendPlayEvent());
        }

        if (pendingTag == null) {
            return;
        }

        VipJsonHelper.getInstance().start("com.zaltatro.android.recommend.RecommendUtil.onPlay start");
        if (AppState.isForeProcess()) {
            String tag = pendingTag;
            if (!TextUtils.isEmpty(tag) && musicWrappeList != null && musicWrappeList.length > 0) {
                for (int i = 0; i < musicWrappeList.length; i++) {
                    KGTalleRel wrapper = musicWrappeList[i];
                    // Only tracks whose source contains "搜索" and whose link source is neither 1021
                    // nor 1023 get the tag, and each track receives its own ExtraInfo.
                    if (wrapper != null && wrapper.getSource() != null && wrapper.getSource().contains("搜索") && wrapper.getLinkSource() != 1021 && wrapper.getLinkSource() != 1023) {
                        ExtraInfo extraInfo = new ExtraInfo();
                        extraInfo.searchTag = tag;
                        KGMusic music = wrapper.getMusic();
                        if (music != null) {
                            music.applyExtraInfo(extraInfo);
                        }
                    }
                }
            }
        }
        VipJsonHelper.getInstance().end("com.zaltatro.android.recommend.RecommendUtil.onPlay end");
    }



    public static void saveSourceTag(final String tagValue, final long mixId, final String sourceName) {
        // Runs on the IO scheduler, so callers return before the history is written or uploaded.
        Observable.just(tagValue).subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String fmmusic) {
                synchronized (getTagLock()) {
                    List<SourceTag> localTags = getTagHistory();
                    SourceTag tag = new SourceTag();
                    tag.setTag(tagValue);
                    tag.setDate(System.currentTimeMillis());
                    tag.mixID = mixId;
                    tag.name = sourceName;
                    // Removing the equal entry first keeps tag and mixID pairs unique and moves a
                    // repeated save to the front with a fresh date; for example, [A, B, C] plus B
                    // becomes [B, A, C].
                    localTags.remove(tag);
                    localTags.add(0, tag);
                    // Keeps at most 20 entries by dropping the oldest ones from the end.
                    while (localTags.size() > 20) {
                        localTags.remove(localTags.size() - 1);
                    }
                    String json = new Gson().toJson(localTags);
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logInfoWithStack("recommend-tag", json);
                    PersonFmPreference.getInstance().putString("KEY_SEARCH_TAG_HISTORY_II", json);
                    // The upload makes a blocking network call while the lock is held, so the next
                    // save waits until it finishes.
                    uploadTagHistory();
                }
            }
        });
    }

    /**
     * The argument must be non-null because equals is called on it, and an unchanged tag leaves
     * tagApplied as it is.
     */
    public static synchronized void setPendingTag(String musicSourceTag) {
        if (!musicSourceTag.equals(pendingTag)) {
            pendingTag = musicSourceTag;
            RecommendUtil.tagApplied = false;
        }
    }

    static byte[] getTagLock() {
        return tagLock;
    }

    /**
     * Uploads the history as persisted in preferences, not a list held in memory.
     */
    public static void uploadTagHistory(){
        List<SourceTag> localTags = getTagHistory();
        new UploadSearchTagProtocol().uploadSearchTags(localTags);
    }
}
