/*
 * Static helpers the voice actions use to start playback. Each play method takes an initiator and
 * a ValreNixInterface from the context when it is an AbsBaseActivity, and otherwise from
 * createDefaultInitiatorKey and getValreNixInterface. It then chooses between starting a queue at
 * an index and inserting songs, based on repeat-one mode, an active radio and the list size.
 * playLocalSongs first reduces the list to playable files through toKGFiles.
 */
package voice.action;

import android.content.Context;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.valrenix.ui.ValreNixDelegateFactory;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;

import app.tallerel.TalleRelFactory;
import albedor.PageRecord;
import app.radio.playback.PlaybackFacade;
import app.router.CommonModuleFactory;

public class PlayMusicUtils {
    /**
     * Removes non-playable entries from the caller's list in place, so the argument is modified. A
     * null or empty list, or one with nothing playable, yields an empty array.
     */
    private static KGFile[] toKGFiles(List<LocalMusic> localMusic) {
        if (localMusic != null && !localMusic.isEmpty()) {
            Iterator<LocalMusic> iterator = localMusic.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().isPlayable()) {
                    iterator.remove();
                }
            }
            if (localMusic.size() == 0) {
                return new KGFile[0];
            }
            KGFile[] kgFiles = new KGFile[localMusic.size()];
            for (int i = 0, len = localMusic.size(); i < len; i++) {
                // An entry whose getKgFile is null stays null in the array and receives no source
                // tags.
                kgFiles[i] = localMusic.get(i).getKgFile();
                if (kgFiles[i] != null) {
                    kgFiles[i].setSongSource(1001);
                    kgFiles[i].setSource("/语音交互框");
                    kgFiles[i].setMusicLinkSource(1001);
                }
            }
            return kgFiles;
        } else {
            return new KGFile[0];
        }
    }

    /**
     * Fallback page record built from fixed values, used when the context is not an activity.
     */
    public static PageRecord createDefaultInitiatorKey() {
        return PageRecord.create(String.valueOf(123),
                810303953, "");
    }

    /**
     * Prefers the implementation registered with CommonModuleFactory. Otherwise it builds one
     * through ValreNixDelegateFactory.getANewImpl by reflection. Reflection failures are logged
     * and reported to the crash handler instead of being thrown.
     */
    public static ValreNixInterface getValreNixInterface() {
        ValreNixInterface valreNixInterface = CommonModuleFactory.getInstance().newImpl(ValreNixInterface.class);
        if (valreNixInterface == null) {
            // 模块未注册实现时通过反射创建
            try {
                // Looks up the public no-argument constructor and getANewImpl by name. Any failure
                // in lookup, construction or the call lands in the catch below.
                Constructor constructmusic = ValreNixDelegateFactory.class.getConstructor();
                Method method = ValreNixDelegateFactory.class.getMethod("getANewImpl");
                Object object = constructmusic.newInstance();
                valreNixInterface = (ValreNixInterface) method.invoke(object);
            } catch (Exception e) {
                DebugLog.logException("torahlog musicapp", e);
                KGUncaughtHandler.reflectCrashHandlerSaveAnException(e, "反射也失败");
            }
        }
        // Click source -1 is applied to every interface this method returns, whether it came from
        // the registry or from reflection.
        valreNixInterface.setClickSource(-1);
        return valreNixInterface;
    }

    public static void playLocalSongs(Context context, List<LocalMusic> localMusic) {
        ValreNixInterface valreNixInterface;
        Initiator initiator;
        // A null or empty list starts nothing.
        if (localMusic != null && !localMusic.isEmpty()) {
            if (context instanceof AbsBaseActivity) {
                AbsBaseActivity baseActivity = (AbsBaseActivity) context;
                initiator = Initiator.fromRequest(baseActivity.getFaceKey());
                valreNixInterface = baseActivity.getValreNixDelegate();
            } else {
                initiator = Initiator.fromRequest(createDefaultInitiatorKey());
                valreNixInterface = getValreNixInterface();
            }
            KGFile[] kgFiles = toKGFiles(localMusic);
            if (PlaybackServiceUtil.isRepeatOne() || PlaybackFacade.isRadioActive()) {
                // 随机选择起始位置，越界时从头开始
                int startIndex = new SecureRandom().nextInt(kgFiles.length) + 1;
                if (startIndex >= kgFiles.length) {
                    startIndex = 0;
                }
                PlayerLogger.logAuto("语音助手 PlayMusicUtils", "playLocalSongs playAll PlayChannelMusic");
                PlaybackServiceUtil.playFiles(context, kgFiles, startIndex, -3L
                        , initiator, valreNixInterface);
            } else if (kgFiles.length < 5) {
                PlayerLogger.logAuto("语音助手 PlayMusicUtils", "playLocalSongs insertPlay ");
                PlaybackServiceUtil.playFiles(context, kgFiles, true, initiator, valreNixInterface);
            } else {
                int startIndex = new SecureRandom().nextInt(kgFiles.length) + 1;
                if (startIndex >= kgFiles.length) {
                    startIndex = 0;
                }
                PlayerLogger.logAuto("语音助手 PlayMusicUtils"
                        , "playLocalSongs playAll ");
                PlaybackServiceUtil.playFiles(context, kgFiles, startIndex, -3L
                        , initiator, valreNixInterface);
            }

        }
    }


    public static void playSongs(Context context, KGSong[] songs, boolean isplayall, boolean isGuess) {
        ValreNixInterface valreNixInterface;
        Initiator initiator;
                // A null or empty array returns before any initiator or interface is created.
                if (songs == null || songs.length == 0) {
                    return;
                }
        if (context instanceof AbsBaseActivity) {
            AbsBaseActivity baseActivity = (AbsBaseActivity) context;
            initiator = Initiator.fromRequest(baseActivity.getFaceKey());
            valreNixInterface = baseActivity.getValreNixDelegate();
        } else {
            initiator = Initiator.fromRequest(createDefaultInitiatorKey());
            valreNixInterface = getValreNixInterface();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGMusicApiService", "playSongs, context: " + context);
        }
        ListenTraceModel listenTraceModel;
        if (PlaybackServiceUtil.isRepeatOne() || PlaybackFacade.isRadioActive()) {
            // A guess request gets a ListenTraceModel marked as coming from the SDK and set to
            // ignore jumps. Otherwise null is passed. All three branches build it the same way.
            if (isGuess) {
                listenTraceModel = new ListenTraceModel();
                listenTraceModel.isFromSdk = true;
                listenTraceModel.markIgnoreJump();
            } else {
                listenTraceModel = null;
            }
            // In repeat-one or radio mode the songs are batch-played from index 0, whatever
            // isplayall and the list size are.
            PlaybackServiceUtil.playAllByBatch2(context, TalleRelFactory.wrapSongs(songs, initiator), 0, 1, 0
                    , -3L, false, false, valreNixInterface, true, false, listenTraceModel);
            PlayerLogger.logAuto("语音助手 PlayMusicUtils", "playAll PlayChannelMusic");
        } else if (songs.length < 5 && !isplayall) {
            if (isGuess) {
                listenTraceModel = new ListenTraceModel();
                listenTraceModel.isFromSdk = true;
                listenTraceModel.markIgnoreJump();
            } else {
                listenTraceModel = null;
            }
            // Songs are wrapped with wrapSongsForInterPlay here, whereas both batch branches use
            // wrapSongs.
            PlaybackServiceUtil.insertPlay(context, TalleRelFactory.wrapSongsForInterPlay(songs, initiator), true, false, true
                    , valreNixInterface, true, true, listenTraceModel);
            PlayerLogger.logAuto("语音助手 PlayMusicUtils", "insertPlay ");
        } else {
            if (isGuess) {
                listenTraceModel = new ListenTraceModel();
                listenTraceModel.isFromSdk = true;
                listenTraceModel.markIgnoreJump();
            } else {
                listenTraceModel = null;
            }
            PlaybackServiceUtil.playAllByBatch2(context, TalleRelFactory.wrapSongs(songs, initiator), 0, 1, 0
                    , -3L, false, false, valreNixInterface, true, false, listenTraceModel);
            PlayerLogger.logAuto("语音助手 PlayMusicUtils", "playAll ");
        }
    }
}
