/*
 * Decides whether an audiobook track may play only a preview part, and keeps the part-play state
 * of a KGTalleRel wrapper in step with that decision. canListenPart and isOffsetValid judge a
 * FeeGoods entity. refreshOffsetInfo copies the entity's offset, trans param and duration onto the
 * wrapper, and clearListenPart resets the part flag, charge status and offset. markListenPart sets
 * a one-shot sub-play flag that checkListenPart reads and resets. handleRefreshAction reacts to
 * purchase or membership changes, may refresh fee info on a background task, and reports back
 * through ResumePlay. Each static method first offers its arguments to SwordProxy when
 * SwordSwitches.switches4 is non-null, and skips its body when the proxy reports isSupported.
 */
package com.zaltatro.framework.valrenix.audiobook.listenpart;

import android.text.TextUtils;

import app.dorlavik.BelriVikHelper;
import app.lbook.util.LBookEnvManager;
import app.lbook.util.TrackFlagUtils;
import app.lbook.LBookLogger;
import app.mediastore.FeeGoods;
import app.belrivik.TrackFeeResolver;
import app.task2.LoadableHolder;
import app.user.CommonEnvManager;

import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 播放试听相关
 *
 */

public class LBookLorreRelPartUtils {

    /**
     * 是否允许播放session
     *
     * @return true:可以播放session，false:不能播放session
     */
    public static boolean canListenPart(FeeGoods entity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(entity, null, 360150188397093L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // All conditions must hold, and they are checked left to right with short-circuit: a
        // non-null entity, a valid hash offset, hasFlag16Of2, no hasFlag128 in its flags, and
        // listen-free mode off. For example, an entity whose offset has endMs 0 fails at the
        // second test.
        return entity != null
                && LBookLorreRelPartUtils.isOffsetValid(entity.getHashOffset())
                && TrackFlagUtils.hasFlag16Of2(entity)
                && !TrackFlagUtils.hasFlag128(entity.getFlags())
                && !LBookEnvManager.isListenFreeModeOn();
    }

    /**
     * 检查并清除
     */
    public static void checkListenPart(KGTalleRel wrapper, boolean mIsPreload) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, mIsPreload, null, 360145893429796L).isSupported) {
            return;
        }
        if (wrapper == null || wrapper.getHashOffset() == null) {
            return;
        }
        // The sub-play flag from markListenPart is read and then reset, so it affects only this
        // one check; a second call without a new mark sees false.
        boolean isLbooksetToListenPart = wrapper.isSubPlayFlag();
        wrapper.setSubPlay(false);
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logPartListen("LBookLorreRelPartUtils", "checkListenPart:" + "isLbooksetToListenPart:" + isLbooksetToListenPart +
                    ",mIsPreload:" + mIsPreload + " ,name=" + LBookUtils.getWrapperTrackName(wrapper));
        }
        // The part is kept when the wrapper was marked or is preloading and the listen reward is
        // inactive. With preload true and the reward active, or with neither mark nor preload, the
        // part is cleared.
        if ((isLbooksetToListenPart || mIsPreload) && !LBookEnvManager.isListenRewardActive()) {
            return;
        }
        clearListenPart(wrapper);
    }

    public static boolean isOffsetValid(HashOffset hashOffset) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(hashOffset, null, 360154483364390L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Requires a non-empty offset hash and an endMs above 0; an endMs of 0 or below rejects
        // the offset even when a hash is present.
        return hashOffset != null && !StringUtils2.isEmpty(hashOffset.getOffsetHash()) && hashOffset.getEndMs() > 0;
    }

    /**
     * 是否一首歌
     */
    public static boolean isSameMusic(KGTalleRel wrapper, KGTalleRel newMusic) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(wrapper, newMusic, null, 360163073299488L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Any one match suffices: the same reference, equal mix-id strings or equal source
        // strings; TextUtils.equals counts two nulls as equal.
        return wrapper == newMusic || TextUtils.equals(BelriVikHelper.getMixIdString(wrapper), BelriVikHelper.getMixIdString(newMusic))
                || TextUtils.equals(LBookUtils.getWrapperSource(wrapper), LBookUtils.getWrapperSource(newMusic));
    }

    /**
     * Runs on a TaskExecutor thread, so the caller returns at once and the ResumePlay callbacks
     * arrive off the calling thread.
     */
    private static void refreshPlayQueue(KGTalleRel wrapper, ResumePlay resumePlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, resumePlay, null, 360167368266785L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.anyLogEnabled) {
                    LBookLogger.logPartListen("LBookLorreRelPartUtils", "refreshPlayQueue size:" + LBookUtils.getWrapperTrackName(wrapper));
                }
                // Pay info is refreshed before the current-media check, so it is updated even when
                // the wrapper is no longer the playing media.
                LoadableHolder<KGTalleRel> holder = BelriVikHelper.createFeeTask(wrapper);
                AudiobookPayUtils.updatePayInfo(holder);//更新音频实体付费信息
                KGTalleRel playWrapper = KGPlayerManager.getInstance().getCurrentMedia();
                if (isSameMusic(wrapper, playWrapper)) {
                    if (holder != null && holder.getObserver() != null) {
                        //试听标识如果去掉 要重置
                        if (TrackFlagUtils.hasFlag1Or6Of(holder.getObserver())) {
                            clearListenPart(wrapper);
                            if (resumePlay != null) {
                                resumePlay.onListenPartReady(wrapper);
                            }
                        } else {
                            //刷新播放队列
                            FeeGoods entity = TrackFeeResolver.resolveTrackForFee(holder.getObserver(), AudioQuality.QUALITY_STANDARD);
                            //重置试听标志
                            refreshOffsetInfo(wrapper, entity);
                        }
                    }
                    // Called whenever the wrapper is still current, after either branch, and even
                    // when the holder or its observer was null.
                    if (resumePlay != null) {
                        resumePlay.onListenPartEnd();
                    }
                }
            }
        });
    }

    public static void handleRefreshAction(String action, String paramsJson, KGTalleRel wrapper, boolean mIsPreload, ResumePlay resumePlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(action, paramsJson, wrapper, mIsPreload, resumePlay, null, 360171663234082L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logPartListen("LBookLorreRelPartUtils", "refreshPlayQueue:" + "action:" + action
                    + "paramsJson:" + paramsJson + ",name:" + LBookUtils.getWrapperTrackName(wrapper));
        }

        // A purchase action for a logged-in user always takes this branch, even when it returns
        // early, so it never reaches the membership branch below.
        if (CommonEnvManager.isLoggedIn() && "com.zaltatro.android.action.program.purchased.suc".equals(action)) {
            if (!mIsPreload || wrapper == null) {
                if (DebugLog.anyLogEnabled) {
                    LBookLogger.logPartListen("LBookLorreRelPartUtils",
                            "purchased support listenPart false ");
                }
                return;
            }
            // paramsJson is parsed as a long, with 0 passed as the fallback, and must equal the
            // wrapper's mix id. For example, params 123 with mix id 123 clears the part and
            // resumes; any other id changes nothing.
            if (LBookUtils.getWrapperMixId(wrapper) == StringUtils2.parseLong(paramsJson, 0L)) {
                clearListenPart(wrapper);
                if (resumePlay != null) {
                    resumePlay.onListenPartReady(wrapper);
                }
            }
        } else if (CommonEnvManager.isLoggedIn() && (LBookEnvManager.isListenRewardActive() || LBookEnvManager.isListenAllTimeActive())) {
            if (!mIsPreload || wrapper == null) {
                if (DebugLog.anyLogEnabled) {
                    LBookLogger.logPartListen("LBookLorreRelPartUtils",
                            "vip support listenPart false ");
                }
                return;
            }
            if (resumePlay != null) {
                resumePlay.onListenPartReady(wrapper);
            }
        } else {
            // Without the purchase or membership cases, a preloaded wrapper is flagged as
            // part-play first and then refreshed in the background, where refreshOffsetInfo or
            // clearListenPart settle its final state.
            boolean needRefresh = false;
            if (mIsPreload && wrapper != null) {
                needRefresh = true;
                wrapper.setPartFlag(true);
            }

            if (DebugLog.anyLogEnabled) {
                LBookLogger.logPartListen("LBookLorreRelPartUtils", "support refreshPlayQueue:"
                        + "needRefresh:" + needRefresh);
            }
            if (needRefresh) {
                refreshPlayQueue(wrapper, resumePlay);
            }
        }
    }

    /**
     * 清除
     *
     * @param wrapper
     */
    public static void clearListenPart(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, null, 360137303495202L).isSupported) {
            return;
        }
        // Undoes what refreshOffsetInfo and handleRefreshAction set: part flag off, charge status
        // 0 and offset null; a null wrapper is ignored.
        if (wrapper != null) {
            wrapper.setPartFlag(false);
            wrapper.setPlayChargeStatusValue(0);
            wrapper.setHashOffsetValue(null);
        }
    }

    /**
     * 标记trackEntity
     */
    public static void markListenPart(KGTalleRel trackEntity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(trackEntity, null, 360141598462499L).isSupported) {
            return;
        }
        // Only audiobook wrappers receive the sub-play flag that checkListenPart later consumes.
        if (AudiobookPayUtils.isAudiobookWrapper(trackEntity)) {
            trackEntity.setSubPlay(true);
        }
    }

    /**
     * onListenPartReady is called when the wrapper can resume playing, and onListenPartEnd once a
     * background refresh of the current media finishes.
     */
    public interface ResumePlay {
        void onListenPartReady(KGTalleRel wrapper);

        void onListenPartEnd();
    }

    public static boolean refreshOffsetInfo(KGTalleRel wrapper, FeeGoods entity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(wrapper, entity, null, 360158778331687L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        //重置试听标志
        clearListenPart(wrapper);

        // Clearing first means a track that turned free or gained hasFlag1Or6Of loses any old
        // offset; this early false return also skips the trans param and duration updates.
        if (TrackFlagUtils.hasFlag1Or6Of(entity)
                || BelriVikUtils.isFreeEntity(entity)
        ) {
            return false;
        }

        // The offset is set only when canListenPart agrees. Otherwise the wrapper keeps the null
        // offset from the earlier clear, yet the trans param and duration below are still copied.
        boolean canListenPart = LBookLorreRelPartUtils.canListenPart(entity);
        if (canListenPart) {
            wrapper.setHashOffsetValue(entity.getHashOffset());
        }
        if (wrapper.isKgFileMode()) {
            wrapper.getKgFile().setMusicTransParamEnenty(entity.getTransParam());
            // Duration is filled only when the target's value is below 1; for example, a stored 0
            // takes the song info value, while a stored 180000 is kept.
            if (entity.getSongInfo() != null && wrapper.getKgFile().getDuration() < 1) {
                wrapper.getKgFile().setDuration(entity.getSongInfo().getDuration());
            }
        } else {
            wrapper.getMusic().setMusicTransParamEnenty(entity.getTransParam());
            if (entity.getSongInfo() != null && wrapper.getMusic().getDuration() < 1) {
                wrapper.getMusic().setDuration(entity.getSongInfo().getDuration());
            }
        }
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logPartListen("LBookLorreRelPartUtils",
                    "refreshOffsetInfo canListenPart = " + canListenPart + " ,name = "
                            + wrapper.getSongDisplayName());
        }
        return true;
    }
}
