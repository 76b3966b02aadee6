/*
 * Supplies the lyric offset and the lyric-timeline position from two lazily created singletons.
 * One registers for updates through LyrAvatarOperatorClient and the other through
 * PlaybackServiceUtil. Each instance registers its LyricChangeListener when its keyed
 * ServiceBridge runnable runs, stores the registration result in mEffective, and keeps the latest
 * pushed entity in mLyricEntity. getLyricPosition2 uses the entity's lyric type to add the offset
 * instance's offset to the player position; while registration has failed or the PlaybackManager
 * service is absent, the getters fall back to values from the services.
 */
package com.zaltatro.framework.service.util;

import android.os.RemoteException;

import app.context2.AppState;

import com.zaltatro.common.player.manager.IKGLyricChangeListener;
import com.zaltatro.common.player.manager.KGLyricPositionEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KGLyricPositionController {
    /**
     * Source-only marker for the two instance types. The same 0 and 1 values are also compared
     * against the entity's getLyricType in getLyricPosition2.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    private @interface KGLyricInstanceType {
        int LyricType = 0;
        int LyricOffset = 1;
    }

    private int mType = 0;
    private String mLogTag = "KGLyricController_Position";
    private KGLyricPositionEntity mDefaultEntity;
    private KGLyricPositionEntity mLyricEntity;
    private LyricChangeListener mChangeListener = null;
    /**
     * Declared volatile so the value written by the registration runnable is seen by threads
     * calling isLyricEffective.
     */
    private volatile boolean mEffective = false;

    private KGLyricPositionController(@KGLyricInstanceType int type) {
        mDefaultEntity = new KGLyricPositionEntity();
        // Until the first onLyricPositionChanged, reads get the default entity instead of null.
        mLyricEntity = mDefaultEntity;
        mType = type;
        mChangeListener = new LyricChangeListener();
        if (type == KGLyricInstanceType.LyricOffset) {
            mLogTag = "KGLyricController_Offset";
            //注册歌词
            ServiceBridge.addKeyedListener("@2:@manual:LyrAvatarOperator", new Runnable() {
                @Override
                public void run() {
                    boolean registered = LyrAvatarOperatorClient.registerLyricListener(mChangeListener, android.os.Process.myPid());
                    mEffective = registered;
                }
            });
        } else if (type == KGLyricInstanceType.LyricType) {
            ServiceBridge.addKeyedListener("@2:@manual:PlaybackManager", new Runnable() {
                @Override
                public void run() {
                    boolean registered = PlaybackServiceUtil.registerLyricListener(mChangeListener, android.os.Process.myPid());
                    mEffective = registered;
                }
            });
        }
    }

    /**
     * 歌词是否有效，没有验证歌词序号
     */
    private boolean isLyricEffective() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 341192202469927L);
            if (swordResult.isSupported) {
                return (boolean) swordResult.result;
            }
        }
        return mEffective && ServiceBridge.hasService("@2:@manual:PlaybackManager");
    }

    public static KGLyricPositionController getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(null, 341179317568036L);
            if (swordResult.isSupported) {
                return (KGLyricPositionController) swordResult.result;
            }
        }
        return PositionHolder.getInstance();
    }

    public static KGLyricPositionController getOffsetInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(null, 341183612535333L);
            if (swordResult.isSupported) {
                return (KGLyricPositionController) swordResult.result;
            }
        }
        return OffsetHolder.getInstance();
    }

    /**
     * 返回播放进度（播放器Position）
     */
    private long getPlayerPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 341205087372322L);
            if (swordResult.isSupported) {
                return (long) swordResult.result;
            }
        }
        long result;
        // In the master process, the position comes straight from PlaybackController for its
        // current session token; other processes ask PlaybackServiceUtil.
        if (AppState.isMasterProcess()) {
            int token = PlaybackController.getInstance().getSessionToken();
            result = PlaybackController.getInstance().getPositionForToken(token);
        } else {
            result = PlaybackServiceUtil.getPlayPosition();
        }
        return result;
    }

    /**
     * 返回歌词偏移量（歌词宏观时间轴）
     *
     * @return offset
     */
    public long getLyricOffset() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 341196497437728L);
            if (swordResult.isSupported) {
                return (long) swordResult.result;
            }
        }
        long offset = mDefaultEntity.getOffset();
        // mLyricEntity is copied to a local once, so a concurrent onLyricPositionChanged cannot
        // swap the entity between the check and the read.
        KGLyricPositionEntity entity = mLyricEntity;
        boolean checkEffect = isLyricEffective();
        if (checkEffect) {
            offset = entity.getOffset();
        } else {
            // When not effective, the value comes from LyrAvatarOperatorClient instead of the
            // entity and is logged when logging is on.
            offset = LyrAvatarOperatorClient.getAvatarUserId() + LyrAvatarOperatorClient.getAvatarTimestamp() + LyrAvatarOperatorClient.getAvatarVersion();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(mLogTag, "getLyricOffset: checkEffect: " + checkEffect + ", currentOffset: " + offset);
            }
        }
        return offset;
    }

    /**
     * 返回进度（歌词宏观时间轴）
     *
     * @return long
     */
    public long getLyricPosition2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 341200792405025L);
            if (swordResult.isSupported) {
                return (long) swordResult.result;
            }
        }
        long defOffset = mDefaultEntity.getOffset();
        KGLyricPositionEntity entity = mLyricEntity;
        boolean checkEffect = isLyricEffective();
        long offsetTime = 0;
        if (checkEffect) {
            //这里需要判断歌词类型
            int type = entity.getLyricType();
            // Entity type 0 adds the offset instance's getLyricOffset to the player position, so
            // an offset of 500 and a position of 12000 give 12500. Type 1 uses the service's
            // current position, and any other type returns 0.
            if (type == KGLyricInstanceType.LyricType) {
                // 歌词偏移量 + 播放器进度
                offsetTime = getOffsetInstance().getLyricOffset() + getPlayerPosition();
            } else if (type == KGLyricInstanceType.LyricOffset) {
                offsetTime = PlaybackServiceUtil.getCurrentPosition(false);
            }
        } else {
            offsetTime = PlaybackServiceUtil.getCurrentPosition(false);
            DebugLog.logDebugPair(mLogTag, "getLyricPosition(): checkEffect: " + checkEffect + ", LyricPostion = " + offsetTime);
        }
        return offsetTime;
    }

    /**
     * 歌词接收通知
     */
    private class LyricChangeListener extends IKGLyricChangeListener.Stub {

        @Override
        public void onLyricPositionChanged(KGLyricPositionEntity entity) throws RemoteException {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, this, 342523642351653L).isSupported) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(mLogTag, "onLyricChanged = " + entity.toString());
            }
            // The reference is replaced as a whole rather than mutated, which is what lets the
            // getters take a consistent local copy.
            mLyricEntity = entity;
        }
    }

    // 播放进度实例
    private static class PositionHolder {
        /**
         * The holder class is initialized only when getInstance first touches it, so this instance
         * and its listener registration are created lazily, and JVM class initialization does this
         * once.
         */
        private static KGLyricPositionController INSTANCE = new KGLyricPositionController(KGLyricInstanceType.LyricType);

        static KGLyricPositionController getInstance() {
            return INSTANCE;
        }
    }

    // 歌词偏移量实例
    private static class OffsetHolder {
        /**
         * The offset instance registers through LyrAvatarOperatorClient and logs under the offset
         * tag.
         */
        private static KGLyricPositionController INSTANCE = new KGLyricPositionController(KGLyricInstanceType.LyricOffset);

        static KGLyricPositionController getInstance() {
            return INSTANCE;
        }
    }
}
