/*
 * Refreshes the playing bar's cover image in two hops: requests are queued to a WorkScheduler
 * instruction queue, the file or URL work is done there, and the result is posted as a Message to
 * a handler on the main looper, which updates the PlayingBar through the controller. Each new
 * request drops pending work of the same kind, so only the latest song's cover is applied. Both
 * the scheduler and the handler hold the refresher only weakly and discard work once it has been
 * collected. The refresh mode travels in Message.arg1 and selects a full image, a cached or URL
 * image, or the default cover.
 */
package app.playingbar;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.ad.JaltaVoUtils;
import app.mediasession.CylevelSongInfoHelper;
import app.playbar.PlayingBarCache;
import app.radio.playback.PlaybackFacade;

import com.zaltatro.android.app.playbar.PlayingBarBackgroundEvent;
import com.zaltatro.android.app.player.utils.CoverCropper;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.jaltavo.entity.SimpleJaltaVoInfo;
import com.zaltatro.framework.avatar.protocol.AvatarApmReporter;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;

public class CoverRefresher {

    /**
     * Instruction codes for the scheduler queue, kept distinct from the main-thread message code
     * below.
     */
    private static final int INSTRUCTION_CLEAR = 31;
    private static final int INSTRUCTION_REFRESH = 37;

    private static final int MESSAGE_REFRESH = 38;

    /**
     * Refresh modes carried in Message.arg1 from handleRefresh to performRefresh.
     */
    private static final int REFRESH_FULL = 1;
    private static final int REFRESH_CACHE = 2;
    private static final int REFRESH_CLEAR = 3;

    private static class InstructionScheduler extends WorkScheduler {

        private WeakReference<CoverRefresher> ownerRef;

        public InstructionScheduler(CoverRefresher owner, String threadName) {
            super(threadName);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleInstruction(WorkInstruction instruction) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(instruction, this, 67572721474572L).isSupported) {
                return;
            }
            CoverRefresher owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            switch (instruction.what) {
                case INSTRUCTION_REFRESH:
                    // Refresh instructions whose payload is not a Pair are dropped without any
                    // action.
                    if (instruction.obj instanceof Pair) {
                        Pair<String, String> content = (Pair<String, String>) instruction.obj;
                        dispatchRefresh(owner, content.first, content.second);
                    }
                    break;
                case INSTRUCTION_CLEAR:
                    // arg1 equal to 1 means the hide animation is on, matching scheduleClear's
                    // encoding of true as 1 and false as 0.
                    dispatchClear(owner, instruction.arg1 == 1, (String) instruction.obj);
                    break;
            }
        }

    }

    private static class RefreshHandler extends SafeHandler {

        private WeakReference<CoverRefresher> ownerRef;

        public RefreshHandler(CoverRefresher owner) {
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            CoverRefresher owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_REFRESH: {
                    String albumImagePath = null;
                    String songKey = null;
                    // A REFRESH_CLEAR message carries a null obj, so both values stay null;
                    // performRefresh's default-cover branch does not use them.
                    if (msg.obj instanceof Pair) {
                        Pair<String, String> content = (Pair<String, String>) msg.obj;
                        albumImagePath = content.first;
                        songKey = content.second;
                    }
                    dispatchInstruction(owner, msg.arg1, albumImagePath, songKey);
                }
                break;
            }
        }

    }

    private BottomBarController controller;

    private InstructionScheduler scheduler;
    private RefreshHandler handler;

    public CoverRefresher(BottomBarController controller) {
        this.controller = controller;
        // The name given here is the thread name passed to WorkScheduler.
        scheduler = new InstructionScheduler(this, "AdditionalContentMode");
        handler = new RefreshHandler(this);
    }

    static void dispatchRefresh(CoverRefresher owner, String albumImagePath, String songKey) {
        owner.handleRefresh(albumImagePath, songKey);
    }

    static void dispatchClear(CoverRefresher owner, boolean hideAnim, String songKey) {
        owner.checkStatus(hideAnim, songKey);
    }

    static void dispatchInstruction(CoverRefresher owner, int what, String imageUrl, String songKey) {
        owner.performRefresh(what, imageUrl, songKey);
    }

    void scheduleRefresh(String imageUrl, String songKey) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(imageUrl, songKey, this, 65322158578184L).isSupported) {
            return;
        }
        // Cancels a result already waiting on the main thread as well as any refresh still queued,
        // so an older song cannot overwrite the new one.
        handler.removeMessages(MESSAGE_REFRESH);
        scheduler.removeInstructions(INSTRUCTION_REFRESH);
        scheduler.obtainInstruction(INSTRUCTION_REFRESH, new Pair<>(imageUrl, songKey)).send();
    }

    void scheduleClear(boolean hideAnim, String songKey) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(hideAnim, songKey, this, 65326453545481L).isSupported) {
            return;
        }
        scheduler.removeInstructions(INSTRUCTION_CLEAR);
        scheduler.obtainInstruction(INSTRUCTION_CLEAR, hideAnim ? 1 : 0, -1, songKey).send();
    }

    private void handleRefresh(String albumImagePath, String songKey) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(albumImagePath, songKey, this, 65330748512778L).isSupported) {
            return;
        }
        try {
            if (DebugLog.anyLogEnabled) {
                // With logging enabled, a run on the main looper is reported as an error, because
                // the cropping below works on a file.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    ErrorReporter.reportError("Run On Main Thread");
                }
            }
            if (!TextUtils.isEmpty(albumImagePath)) {
                // Crops the image file to a square in place; any failure is caught below so the
                // refresh still goes ahead.
                CoverCropper.cropToSquareQuietly(new File(albumImagePath));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Only the newest result message is kept. The message is obtained once, and exactly one of
        // the three branches below sends it.
        handler.removeMessages(MESSAGE_REFRESH);
        Message message = handler.obtainMessage(MESSAGE_REFRESH);
        if (albumImagePath != null && FileUtil.isFileExist(albumImagePath)) {
            message.arg1 = REFRESH_FULL;
            message.obj = new Pair<>(albumImagePath, songKey);
            message.sendToTarget();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("torahlog", "发送刷新真实头像的消息");
            }
        } else {
            KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
            // If the wrapper gives no cover URL, the current song's image URL is used instead.
            String imageUrl = CylevelSongInfoHelper.getCoverUrlFallback(wrapper);
            KGSong song = PlaybackServiceUtil.getCurrentSong();
            if (TextUtils.isEmpty(imageUrl) && song != null) {
                imageUrl = song.getImageUrl();
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("torahlog", "imageUrl:" + imageUrl + " msg.obj " + albumImagePath);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                message.arg1 = REFRESH_CACHE;
                // Asks for a 200-pixel resized version of the URL.
                message.obj = new Pair<>(StringUtils2.getResizedImageUrl(imageUrl, 200), songKey);
                message.sendToTarget();
            } else if (hasMixOrLiveId(wrapper)) {
                message.arg1 = REFRESH_CACHE;
                message.obj = new Pair<>(null, songKey);
                message.sendToTarget();
            } else {
                message.arg1 = REFRESH_CLEAR;
                message.obj = null;
                message.sendToTarget();
            }
        }
    }

    private static boolean hasMixOrLiveId(KGTalleRel wrapper) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 65343633414669L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The wrapper's mix id is checked first, then the cached id. For example, a null wrapper
        // with a cached id of 0 gives false, which leads to REFRESH_CLEAR.
        if (wrapper != null && wrapper.getMixId() > 0) {
            return true;
        }
        Long id = PlayingBarCache.getMixId();
        return id != null && id > 0;
    }

    private void checkStatus(boolean hideAnim, String songKey) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy2Arg(hideAnim, songKey, this, 65335043480075L).isSupported;
        }
    }

    public void refreshAdAvatar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 65347928381966L).isSupported) {
            return;
        }
        SimpleJaltaVoInfo info = JaltaVoUtils.getJaltaVoInfo();
        if (info != null) {
            // Concatenating with an empty string turns the icon value into a String; nothing
            // happens when no info is available.
            controller.getPlayingBar().refreshAlbumImage(info.getPlaybarIcon() + "", true, true);
        }
    }

    private void performRefresh(int what, String imageUrl, String songKey) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(what, imageUrl, songKey, this, 65339338447372L).isSupported) {
            return;
        }
        // In legacy mode the delivered result is discarded without touching the bar.
        if (PlaybackServiceUtil.isLegacyMode()) {
            return;
        }
        // For example, mode 1 with image "/a.jpg" and key "k" gives "1_/a.jpg_k", which is passed
        // as the third argument to updateAlbumImage.
        String value = what + "_" + imageUrl + "_" + songKey;
        if (DebugLog.anyLogEnabled) {
            Log.d("log.test.unique", value);
        }
        if (what == REFRESH_FULL) {
            controller.getPlayingBar().updateAlbumImage(imageUrl, songKey, value);
            AvatarApmReporter.getInstance().finish();
        } else if (what == REFRESH_CACHE) {
            // The third flag is true only while radio playback is not active.
            controller.getPlayingBar().refreshAlbumImageFull(imageUrl, true, !PlaybackFacade.isRadioActive(), songKey);
        } else {
            controller.getPlayingBar().showDefaultCover();
            AvatarApmReporter.getInstance().finish();
            EventBus.getDefault().post(new PlayingBarBackgroundEvent(308, null));
        }
    }

    void requestRefresh(String imageUrl, String songKey) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(imageUrl, songKey, this, 65317863610383L).isSupported) {
            return;
        }
        // The refresh is queued before the clear instruction, and the clear carries the first
        // argument as its key.
        scheduleRefresh(imageUrl, songKey);
        scheduleClear(false, imageUrl);
    }

}
