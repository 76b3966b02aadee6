/*
 * Requests climax points for the current song and the queue entries around it, then turns the
 * first returned point into a fraction of the song's duration and broadcasts it. prepareClimaxInfo
 * builds a deduplicated list of ClimaxKey values from a nine-song window and hands it, with the
 * current song's key, to a lazily created AudioClimaxPresenter, whose callback feeds results into
 * showClimaxPoint. showClimaxPoint needs a duration and tries the current wrapper, then the play
 * position, then a lookup by hash. Each method first offers its arguments to SwordProxy and
 * returns the proxy's result when it reports isSupported.
 */
package climax;

import android.text.TextUtils;

import app.broadcast.BroadcastUtils;
import app.priribex.playback.PriribexPlayState;

import com.zaltatro.android.app.player.climax.presenter.AudioClimaxPresenter;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import climax2.ClimaxKey;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClimaxFetcher {

    /**
     * Reset to false at the start of each prepareClimaxInfo call and set true only once a current
     * hash (play URL or lastHash) is found.
     */
    private boolean hashReady = false;
    /**
     * Fallback key value used when the current play URL is empty.
     */
    private String lastHash = null;

    /**
     * Created on first use by getPresenter and reused for every later request.
     */
    AudioClimaxPresenter presenter;

    /**
     * Set to false on every path of prepareClimaxInfo that gets past the proxy check.
     */
    private boolean fetching = false;

    /**
     * Creates the presenter once and wires its callback: results go to showClimaxPoint with the
     * key's hash, and the current key is rebuilt from the playback service each time it is asked
     * for.
     */
    private AudioClimaxPresenter getPresenter() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 256881994729497L);
            if (proxyResult.isSupported) {
                return (AudioClimaxPresenter) proxyResult.result;
            }
        }
        if (presenter == null) {
            AudioClimaxPresenter audioClimaxPresenter = new AudioClimaxPresenter();
            this.presenter = audioClimaxPresenter;
            audioClimaxPresenter.setCallback(new AudioClimaxPresenter.onGetClimaxInfoCallback() {
                @Override
                public void onClimaxResult(long[] points, ClimaxKey climaxKey, String extra) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy3Arg(points, climaxKey, extra, this, 256873404794399L).isSupported) {
                        return;
                    }
                    ClimaxFetcher.this.showClimaxPoint(points, climaxKey.getHash(), extra);
                }

                @Override
                public ClimaxKey getCurrentKey() {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyResult2 = SwordProxy.proxy0Arg(this, 256877699762200L);
                        if (proxyResult2.isSupported) {
                            return (ClimaxKey) proxyResult2.result;
                        }
                    }
                    // Built the same way as the current-song key in prepareClimaxInfo, from the
                    // mix id and the current play URL.
                    return new ClimaxKey(PlaybackServiceUtil.getMixId(true), PlaybackServiceUtil.getCurrentPlayUrl());
                }
            });
        }

        return presenter;
    }

    /**
     * Divides points[0] by the song's duration, stores the result in the static
     * AudioClimaxPresenter.ratio and broadcasts points[0] under "time"; e.g. a point of 60000 over
     * a duration of 240000 gives 0.25.
     */
    private void showClimaxPoint(final long[] points, final String hash, final String extra) {
        long newDuration;
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(points, hash, extra, this, 256894879631388L).isSupported) {
            return;
        }
        if (PlaybackServiceUtil.getCurrentWrapper() != null) {
            newDuration = PlaybackServiceUtil.getCurrentWrapper().getFileDuration();
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("AudioClimaxPresenter", "newDuration1: " + newDuration);
            }
        } else {
            newDuration = 0;
        }
        // A missing wrapper or a non-positive file duration falls back to the play position value.
        if (newDuration <= 0) {
            newDuration = PlaybackServiceUtil.getPlayPosition2();
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("AudioClimaxPresenter", "newDuration2: " + newDuration);
            }
        }
        // A positive duration broadcasts right away and returns, so the lookup below runs only
        // when neither source gave one.
        if (newDuration > 0) {
            float ratio = (((float) points[0]) / ((float) newDuration));
            AudioClimaxPresenter.ratio = ratio;
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("AudioClimaxPresenter", "percentage1: " + ratio);
            }
            KGIntent intent = new KGIntent("com.zaltatro.android.action.notify_refresh_climax_point");
            intent.putExtra("time", points[0]);
            BroadcastUtils.sendIpcBroadcast(intent, true);
            return;
        }
        // The duration is not known yet, so it is looked up by hash off the main thread.
        Observable.just(hash).subscribeOn(Schedulers.io()).map(new Func1<String, Long>() {
            @Override
            public Long call(String songHash) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songHash, this, 256147555310622L);
                    if (proxyResult.isSupported) {
                        return (Long) proxyResult.result;
                    }
                }
                // The lookup is keyed by both the hash and the current playback quality.
                int playbackQuality = PlaybackServiceUtil.getPlaybackQuality();
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("AudioClimaxPresenter", "qualityType: " + playbackQuality);
                }
                return KGFileDao.queryDuration(songHash, playbackQuality);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long duration) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(duration, this, 256151850277919L).isSupported) {
                    return;
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("AudioClimaxPresenter", "newDuration3: " + duration);
                }
                long longValue = duration.longValue();
                // A zero or negative stored duration sends nothing and leaves the ratio unchanged.
                if (longValue > 0) {
                    float ratio2 = (((float) points[0]) / ((float) longValue));
                    AudioClimaxPresenter.ratio = ratio2;
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("AudioClimaxPresenter", "percentage2: " + ratio2);
                    }
                    KGIntent intent2 = new KGIntent("com.zaltatro.android.action.notify_refresh_climax_point");
                    intent2.putExtra("time", points[0]);
                    BroadcastUtils.sendIpcBroadcast(intent2, true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                // Failures are only logged, and only when debug logging is on; nothing is retried
                // or broadcast.
                if (error == null || !DebugLog.debugEnabled) {
                    return;
                }
                DebugLog.logDebugPair("AudioClimaxPresenter", "showClimaxPointProcess exception: " + error.getMessage());
            }
        });
    }

    /**
     * Nothing is requested when skip is true, when isPlaybackAvailable returns true, or when
     * isPriribexPending returns true; in those cases hashReady and fetching both end up false.
     */
    public void prepareClimaxInfo(boolean skip, String tag) {
        // Stays empty unless a non-null wrapper in the window has link source 1060, in which case
        // "562" is passed to requestClimax.
        String sourceId = "";
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(skip, tag, this, 256899174598685L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "prepareToGetClimaxInfo：" + tag);
        }
        // Only feeds the final debug log line, where it mirrors hashReady.
        boolean hashGot = true;
        boolean canFetch = !skip && !PlaybackServiceUtil.isPlaybackAvailable() && !PriribexPlayState.isPriribexPending();
        // Cleared before the early return so a skipped call never leaves a true value from an
        // earlier call.
        this.hashReady = false;
        if (!canFetch) {
            this.fetching = false;
            return;
        }
        int count = 0;
        // Requests nine wrappers starting at the current queue index; a negative index such as -1
        // is clamped to 0.
        KGTalleRel[] currentWrappers = PlaybackServiceUtil.getSongsInRange(Math.max(PlaybackServiceUtil.getQueueIndex(), 0), 9);
        if (DebugLog.debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("current wrapper size: ");
            if (currentWrappers != null) {
                count = currentWrappers.length;
            }
            sb.append(count);
            DebugLog.logInfoWithStack("AudioClimaxPresenter", sb.toString());
        }
        String currentPlayUrl = PlaybackServiceUtil.getCurrentPlayUrl();
        final long mixId = PlaybackServiceUtil.getMixId(true);
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "now get curHash: " + currentPlayUrl);
        }
        final ArrayList<ClimaxKey> arrayList = new ArrayList<>();
        if (currentWrappers != null && currentWrappers.length > 0) {
            // Null slots are skipped; the link-source check runs for every non-null entry, so any
            // match in the window sets sourceId.
            for (int i = 0; i < currentWrappers.length; i++) {
                KGTalleRel kGTalleRel = currentWrappers[i];
                if (kGTalleRel != null) {
                    if (kGTalleRel.getLinkSource() == 1060) {
                        sourceId = "562";
                    }
                    final String hashValue2 = currentWrappers[i].getHashValue2();
                    final long mixId2 = currentWrappers[i].getMixId();
                    ClimaxKey climaxKey = new ClimaxKey(mixId2, hashValue2);
                    DebugLog.logDebugPair("AudioClimaxPresenter", "第" + i + "首歌曲名: " + currentWrappers[i].getSongDisplayName() + " hash: " + currentWrappers[i].getHashValue2());
                    // An entry is kept if it has a non-empty hash or a positive mix id and no
                    // equal key is already listed, so two entries with the same mix id and hash
                    // add one key.
                    if ((!TextUtils.isEmpty(hashValue2) || mixId2 > 0) && (!arrayList.contains(climaxKey))) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("AudioClimaxPresenter", "hash " + i + " can be added ---->");
                        }
                        arrayList.add(climaxKey);
                    }
                }
            }
        }
        // The current key uses the play URL as its hash value; an empty URL falls back to
        // lastHash, and when both are empty nothing is requested.
        if (!TextUtils.isEmpty(currentPlayUrl)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("AudioClimaxPresenter", "get curHash1");
            }
            this.hashReady = true;
        } else if (!TextUtils.isEmpty(this.lastHash)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("AudioClimaxPresenter", "get curHash2");
            }
            this.hashReady = true;
            currentPlayUrl = this.lastHash;
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("AudioClimaxPresenter", "get curHash3");
            }
            this.hashReady = false;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "now get curHash1: " + currentPlayUrl);
        }
        if (this.hashReady) {
            final ClimaxKey climaxKey2 = new ClimaxKey(mixId, currentPlayUrl);
            // The current song's key is appended only if the window did not already produce it, so
            // it appears once in the list.
            if (!arrayList.contains(climaxKey2)) {
                arrayList.add(climaxKey2);
            }
            // Any Throwable from the request is caught so that fetching is still reset below.
            try {
                getPresenter().requestClimax(climaxKey2, arrayList, tag, sourceId);
            } catch (Throwable error) {
                error.printStackTrace();
            }
        }
        this.fetching = false;
        if (DebugLog.debugEnabled) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("curHashGet: ");
            if (!this.hashReady) {
                hashGot = false;
            }
            sb2.append(hashGot);
            DebugLog.logInfoWithStack("AudioClimaxPresenter", sb2.toString());
        }
    }
}
