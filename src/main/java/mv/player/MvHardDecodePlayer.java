/*
 * Hardware-decoding MV player built on MVPlayerManager. createInstance builds it with the
 * application context, and the constructor runs initPlayer, which loads the native library and
 * creates a DualPlayer. openMv records the request (MV, start position, auto-start, retry flag)
 * and resolves the source path, swapping an encrypted source for a download path. It then
 * configures the player, starts asynchronous preparation and broadcasts open, success or failure
 * intents. onError decides whether the error code can be retried, may switch the MV to its first
 * non-empty backup URL, reopens with retry disabled and then reapplies the stored volume.
 */
package mv.player;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import app.download.manager.FileManagerFacade;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.player.kugouplayer.MVExtractor;
import com.zaltatro.common.player.kugouplayer.extractor.SourceInfo;
import com.zaltatro.common.player.mv.IMVPlayView;
import com.zaltatro.common.player.syncplayer.PartyProtocolCodec;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MvHardDecodePlayer extends MVPlayerManager {

    /**
     * Applied through setPlayerMode only when initPlayer creates the native player. It is static,
     * so the value set before creation applies to every instance.
     */
    public static int initialEffectMode;

    /**
     * Read by onError to decide whether to reopen. openMv overwrites it on every call, and the
     * retry from onError passes false, so a second error is retried only if openMv's else branch
     * sets it back to true for an encrypted source.
     */
    public boolean retryOnError = true;

    public int startPositionMs = 0;
    public boolean autoStart = false;
    /**
     * Only ever set to true, by openMv after it swaps an encrypted source for a download path.
     * While it is true, later encrypted opens skip the swap, and onError treats the MV as eligible
     * for a backup URL.
     */
    private boolean usingDecryptedPath = false;

    /**
     * setVolume only stores this value. It reaches kgPlayer only after an onError retry reopens
     * the MV.
     */
    private float volume = 1f;

    /**
     * Private so that createInstance is the way in. It calls initPlayer so the native player
     * exists before any openMv.
     */
    private MvHardDecodePlayer(Context context) {
        super(context);
        initPlayer(false);
    }

    public static MVPlayerManager createInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult2 = SwordProxy.proxy0Arg(null, 453316618834473L);
            if (proxyResult2.isSupported) {
                return (MVPlayerManager) proxyResult2.result;
            }
        }
        return new MvHardDecodePlayer(AppState.getContext());
    }

    public static boolean isEncryptedVideo(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult3 = SwordProxy.proxy1Arg(str, null, 453372453409838L);
            if (proxyResult3.isSupported) {
                return ((Boolean) proxyResult3.result).booleanValue();
            }
        }
        return MVExtractor.isEncryptionVideo(str);
    }

    /**
     * Synchronized, so concurrent opens and error retries run one at a time on this instance.
     * Returns true once prepareAsync has been issued, which does not mean playback has started.
     * Returns false if any step throws.
     */
    private synchronized boolean openMv(MV mv, @IntRange(from = 0L) int startPositionMs, boolean autoStart, boolean retryOnError, IMVPlayView iMVplayView) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult4 = SwordProxy.proxy5Arg(mv, Integer.valueOf(startPositionMs), Boolean.valueOf(autoStart), Boolean.valueOf(retryOnError), iMVplayView, this, 453338093670958L);
            if (proxyResult4.isSupported) {
                return ((Boolean) proxyResult4.result).booleanValue();
            }
        }
        // Elapsed time is taken once and used only in the start and end log lines, so the two
        // lines can be matched.
        long now = PartyProtocolCodec.getElapsedNanos();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("MVHardDecodePlayerManager", "openMV tryagain:" + retryOnError + " time:" + now + " startMs:" + startPositionMs);
        }

        try {
            downloadProgress = 0;

            this.currentMv = mv;
            this.startPositionMs = startPositionMs;
            this.autoStart = autoStart;

            this.retryOnError = retryOnError;


            BroadcastUtils.sendIpcBroadcast(new KGIntent("mv_open_file_action"), true);

            String sdcardPath = this.currentMv.getCover().toString();
            netPlay = sdcardPath.startsWith("http://") ? true : false;

            boolean isMvEncryption = isEncryptedVideo(sdcardPath);
            // The encrypted source is swapped at most once. When usingDecryptedPath is already
            // true, an encrypted source takes the else branch instead.
            if (isMvEncryption && !usingDecryptedPath) {

                if (DebugLog.anyLogEnabled)
                    DebugLog.logInfoAndFile("MVHardDecodePlayerManager", "jdoe openMV: is encryption path:" + sdcardPath);

                // Downloads are resumed before the download path is requested.
                FileManagerFacade.resumeAll();

                // A download path is requested unless the Unicom direct proxy is on and no
                // download is running. In that one case the original encrypted path is used as it
                // is.
                if(!UnicomProxyManager.isUnicomDirectProxyOn() || FileManagerFacade.isDownloadRunning())
                {
                    String downPath = FileManagerFacade.getDownloadPath(sdcardPath, mv.getHash() + ".mp4");
                    // A null or empty download path leaves the original path in use and the flag
                    // unchanged, so the next open tries the swap again.
                    if (downPath != null && downPath.length() > 0) {
                        sdcardPath = downPath;
                        usingDecryptedPath = true;
                    }
                }
            } else {
                // Sources that are not encrypted leave the flag as passed in. An encrypted source
                // that was already swapped forces retry on, even when the caller passed false.
                this.retryOnError = this.retryOnError || isMvEncryption;
            }

            // The resolved path, not the original one, is stored on the MV through setSubtitle.
            this.currentMv.setSubtitle(sdcardPath);
            DebugLog.logInfoAndFile("MVHardDecodePlayerManager", "MVLog openMV: " + "path = " + sdcardPath + ", mIsNetPlay = " + netPlay + ", mSurfaceHolder = " + (surfaceHolder == null ? "null" : "!null") + " autoStart:" + autoStart + " isMVpage:" + mv.pinned);

            super.setOnFirstFrameRenderListener(firstFrameListener);

            // Repeated on every open, because initPlayer sets these modes only when it creates a
            // new native player.
            setHardwareDecodeMode(true);
            setVideoSourceType(true);

            SourceInfo si = new SourceInfo();
            si.mSourcePath = sdcardPath;
            si.startMs = startPositionMs;
            // Pinned MVs have useMediaExtractor turned off; all other MVs use it.
            si.useMediaExtractor = !mv.pinned;

            setDataSource(si);
            setSurface(surfaceHolder);
            setMVPlayView(iMVplayView);

            setMvFileId(mv.getUpdateTime());

            setAutoPlay(autoStart);
            // Preparation is issued last, after the source, surface, view, file id and auto-play
            // flag have all been set on the player.
            prepareAsync();

            BroadcastUtils.sendIpcBroadcast(new KGIntent("mv_open_file_success_action"), true);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("MVHardDecodePlayerManager", "openMV end path:" + sdcardPath + " time:" + now);
            }
            return true;
        } catch (Exception ex) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoAndFile("MVHardDecodePlayerManager", "openMV: " + "Exception...");
            DebugLog.reportException(ex);
            BroadcastUtils.sendIpcBroadcast(new KGIntent("mv_open_file_failed_action"), true);
        }
        return false;
    }


    @Override
    public void askStop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 453342388638255L).isSupported) {
            return;
        }
        super.askStop();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("MVHardDecodePlayerManager", "askStop");
        }
    }

    @Override
    public void initPlayer(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 453320913801770L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MVHardDecodePlayerManager", "initPlayer() isNeedInitEffect = " + z);
        }
        if (kgPlayer == null) {
            boolean loaded = LibraryManager.loadLibrary();
            if (loaded) {
                kgPlayer = DualPlayer.create(AppState.getContext(), null, true);

                setHardwareDecodeMode(true);
                setVideoSourceType(true);

                setPlayerMode(initialEffectMode);
            }
        }
        super.initPlayer(false);

        // The instanceof check also rules out null, so the first-frame listener is attached only
        // when a DualPlayer exists.
        if(kgPlayer instanceof DualPlayer) {

            if (kgPlayer != null) {
                ((DualPlayer) kgPlayer).setOnFirstFrameRenderListener(firstFrameListener);
            }
        }

    }

    @Override
    public void onCompletion() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 453329503736364L).isSupported) {
            return;
        }
        handleCompletion();
    }

    @Override
    public void onError(int i, int i2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Integer.valueOf(i), Integer.valueOf(i2), this, 453325208769067L).isSupported) {
            return;
        }
        // When the cache check is true, the MV play holder is released, playback pauses and a
        // broadcast goes out. The retry decision below still runs afterwards.
        if (isNetPlayCacheEnough2()) {
            FileManagerFacade.removeHolder(FileHolderFactory.mvPlayHolder);
            pauseMv();

            BroadcastUtils.sendIpcBroadcast(new KGIntent("mv_cachenotenough_mvplay"), true);
        }
        boolean z = true;
        // An error is retried only if retryOnError is set and the code is 13, 14, 17, 18, 19 or
        // 101. Code 23 is also retried when at least one of surfaceHolder and playView is set. For
        // example, code 23 with both null leads to dispatchError(21, 23).
        if (!retryOnError || !(i == 14 ||
                i == 17 ||
                i == 18 ||
                i == 19 ||
                i == 13 ||
                i == 101 ||
                (i == 23 && !(surfaceHolder == null && playView == null)))) {
            z = false;
        }
        PlayerLogger.logPlayerEvent("MVHardDecodePlayerManager", "onError tryagain:" + z + " mTryagain:" + retryOnError + " what:" + i + " extra：" + i2);
        if (!z) {
            // Errors that are not retried are passed on as code 21, with the original error code
            // as the second argument.
            dispatchError(21, i);
            return;
        }
        try {
            boolean isEncryption = isEncryptedVideo(currentMv.getCover());
            if (currentMv != null && currentMv.getQuality() != null
                    && (isEncryption || usingDecryptedPath || i == 13 || (currentMv.getCover() != null && currentMv.getCover().indexOf("http://127.0.") == 0))) {
                String[] backupUrls = currentMv.getUrls(currentMv.getQuality());
                if (DebugLog.anyLogEnabled)
                    DebugLog.logErrorBoth("MVHardDecodePlayerManager", "onError get backupUrls:" + backupUrls);

                if (backupUrls != null && backupUrls.length > 0) {
                    // Only the first non-empty URL is used. For example, {"", "u2", "u3"} sets the
                    // cover to "u2". If every URL is empty, the cover stays the same.
                    for (String uri : backupUrls) {
                        if (!TextUtils.isEmpty(uri)) {
                            if (DebugLog.anyLogEnabled)
                                DebugLog.logErrorBoth("MVHardDecodePlayerManager", "onError reset uri:\"" + currentMv.getCover() + "\" to: \"" + uri + "\"");
                            currentMv.setCover(uri);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A failure while choosing a backup URL is reported, and the retry below still goes
            // ahead with the current cover.
            DebugLog.reportException(ex);
        }

        // The error's extra value i2 is passed as the start position, userPlayRequested as
        // auto-start, and false as the retry flag.
        openMv(currentMv, i2, userPlayRequested, false, playView); // retry

        // The stored volume is pushed to the player after the reopen; nothing is pushed when
        // kgPlayer is null.
        if (kgPlayer != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MVHardDecodePlayerManager", "retry setVolume(" + volume + ") kgPlayer: " + kgPlayer);
            }
            kgPlayer.setVolume(volume);
        }

    }

    @Override
    public void setSupportSwitchSurface(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 453355273540650L).isSupported) {
            return;
        }

        // Starts as true and becomes false at the first blacklist entry that matches this device.
        boolean isSupportY = true;
        try {
            String[] blacklist = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.mvSwitchSurfaceBlacklist);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile("MVHardDecodePlayerManager", "setSupportSwitchSurface blacklist：" + (blacklist != null ? Integer.valueOf(blacklist.length) : null));
            }

            // Each entry lists comma-separated "brand#sdk[#model]" items; a match with this device disables surface switching
            int i = 0;
            // Both loops stop as soon as a match clears isSupportY, so no later entries are
            // parsed.
            while (isSupportY && blacklist != null && blacklist.length > i) {
                String[] brands0 = blacklist[i].split(",");


                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("MVHardDecodePlayerManager", "setSupportSwitchSurface blacklist[" + i + "]：" + blacklist[i]);
                }

                int j = 0;
                while (isSupportY && brands0 != null && brands0.length > j) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("MVHardDecodePlayerManager", "setSupportSwitchSurface brands[" + j + "]：" + brands0[j]);
                    }
                    // Items that are null or at most one character long are skipped. Items that
                    // split on "#" into fewer than two parts are also skipped.
                    String[] brands = brands0[j] != null && brands0[j].length() > 1 ? brands0[j].split("#") : null;
                    if (brands != null && brands.length >= 2) {
                        String brand = brands[0];
                        String sdk = brands[1];
                        String model = brands.length > 2 ? brands[2] : null;
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("MVHardDecodePlayerManager", "setSupportSwitchSurface config BRAND：" + brand + " sdk:" + sdk + " model:" + model + " # device BRAND：" + Build.BRAND + " sdk:" + Build.VERSION.SDK_INT + " model:" + MVExtractor.getSysModel());
                        }

                        // Brand and SDK are compared ignoring case, with the SDK compared as text,
                        // so "028" does not match SDK 28. A missing model in the entry, or an
                        // unknown device model, matches any model. For example, "Acme#28" blocks
                        // every Acme device on SDK 28.
                        if (brand != null && brands[0].equalsIgnoreCase(Build.BRAND) && sdk != null && sdk.equalsIgnoreCase("" + Build.VERSION.SDK_INT) && (model == null || MVExtractor.getSysModel() == null || model.equalsIgnoreCase(MVExtractor.getSysModel()))) {
                            isSupportY = false;
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("MVHardDecodePlayerManager", "setSupportSwitchSurface find BRAND：" + brand + " sdk:" + sdk + " model:" + model + " not support  ");
                            }
                        }
                    }
                    j++;
                }

                i++;
            }
        } catch (Exception ex) {
            // A parsing exception is reported, and isSupportY keeps whatever value it had reached.
            DebugLog.reportException(ex);
        }

        // Logging runs in its own try block, so a failure there cannot skip the superclass call.
        try {
            if (DebugLog.anyLogEnabled)
                DebugLog.logInfoAndFile("MVHardDecodePlayerManager", "setSupportSwitchSurface set support:" + z + " device isSupport:" + isSupportY + " BRAND:" + Build.BRAND + " MODEL:" + MVExtractor.getSysModel() + " RELEASE:" + Build.VERSION.RELEASE + " SDK_INT:" + Build.VERSION.SDK_INT);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Surface switching is enabled only when the caller asks for it and the device is not
        // blacklisted.
        super.setSupportSwitchSurface(z && isSupportY);
    }

    @Override
    public void setSurface(SurfaceHolder SurfaceHolder) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(SurfaceHolder, this, 453346683606056L).isSupported) {
            return;
        }
        // Passes the surface straight to the superclass once the proxy has declined the call.
        super.setSurface(SurfaceHolder);
    }

    @Override
    public void setSurfaceInvalid(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 453350978573353L).isSupported) {
            return;
        }
        // Passes the invalid flag straight to the superclass once the proxy has declined the call.
        super.setSurfaceInvalid(z);
    }

    @Override
    public void setVolume(float f) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Float.valueOf(f), this, 453363863475244L).isSupported) {
            return;
        }
        this.volume = f;
    }
}
