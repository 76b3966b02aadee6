/*
 * Detects grey-listed, preview or 128-flagged songs in a URL lookup result and broadcasts their
 * display data. In young mode it also blocks grey-listed songs. processUrlResult bases the
 * grey-list and preview checks on the result's EQ attr0 when it is positive, and otherwise on bits
 * of the quality display field. sendGrayListBroadcast then builds an intent on a worker thread
 * from the requestor's hash and fee option plus the result's quality and EQ values. A true return
 * tells the dispatcher that the info was altered.
 */
package app.download.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.broadcast.BroadcastUtils;

import com.zaltatro.android.app.eq.audiopolicy.PolicyChecker;
import com.zaltatro.android.app.eq.protocol.EqAttribute;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.filemanager.protocol.processor.ITrackerResultProcessor;
import com.zaltatro.common.filemanager.protocol.TransParamDisplay;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GrayListMusicProcessor implements ITrackerResultProcessor {

    /**
     * Does nothing when the fee option is missing. The broadcast is built later on a worker
     * thread, so the requestor and info are read after this method has returned.
     */
    private void sendGrayListBroadcast(final UrlRequestor requestor, final CommNetSongUrlInfo info) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy2Arg(requestor, info, this, 501626411699753L).isSupported) {
                return;
            }
        }
        if (requestor != null && requestor.getFeeOption() != null) {
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String hash = requestor.getHash();

                        // The fee option key holds the album id as a decimal string. An empty key
                        // skips the broadcast, and a non-numeric key throws NumberFormatException,
                        // which the catch below logs.
                        String albumid = requestor.getFeeOption().key;
                        if (TextUtils.isEmpty(albumid)) {
                            return;
                        }

                        long albumId = Long.parseLong(albumid);
                        long mixId = requestor.getFeeOption().offset;

                        // processUrlResult checked getQuality2 for null before calling, but the
                        // value is read again here on the worker thread.
                        TransParamDisplay quality = info.getQuality2();

                        int display = quality.getDisplay();
                        int displayRate = quality.getDisplayRate();

                        Bundle bundle = new Bundle();
                        bundle.putString("hash", hash);
                        bundle.putInt("display", display);
                        bundle.putInt("displayRate", displayRate);
                        bundle.putLong("albumid", albumId);
                        bundle.putLong("mixid", mixId);
                        //通知均衡器，当前的歌曲为灰名单或预览
                        EqAttribute eqAttribute = info.getEqInfo();

                        // attr0 is added only when EQ info exists, so receivers may find that key
                        // absent.
                        if (eqAttribute != null) {
                            bundle.putLong("attr0", eqAttribute.getValue());
                        }

                        Intent intent = new KGIntent("com.zaltatro.android.action_update_gray_list_music_display");
                        intent.putExtras(bundle);
                        BroadcastUtils.sendBroadcast(intent);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public boolean processUrlResult(UrlRequestor requestor, CommNetSongUrlInfo info, int errorCode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(requestor, info, errorCode, this, 501617821764655L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Without quality data there are no display bits to test, so the result is left untouched.
        if (info == null || info.getQuality2() == null) {
            return false;
        }

        long attr0 = info.getEqInfo() == null ? 0 : info.getEqInfo().getValue();
        int displayNoGoods = info.getQuality2().getDisplay();
        // Example: with attr0 = 0, isFlagBit4(display) decides grey-listing and
        // isThreeSpecial(display, displayRate) decides preview. Any positive attr0 is tested with
        // PolicyChecker instead.
        boolean isGreyListMusic = attr0 > 0 ? PolicyChecker.isGreyListed(attr0) : BelriVikUtils.isFlagBit4(displayNoGoods);
        boolean isAudioPreview = attr0 > 0 ? PolicyChecker.isRedSong(attr0) : BelriVikUtils.isThreeSpecial(displayNoGoods, info.getQuality2().getDisplayRate());
        // has128 always comes from display, whatever attr0 is, and on its own is enough to trigger
        // the broadcast.
        boolean has128 = BelriVikUtils.hasFlag128(displayNoGoods);

        // 拿到了有效的 attr0 值，根据该值判断是否为灰名单/预览歌曲
        // 拿不到有效的 attr0，走旧逻辑，自己从 display 字段解析是否是灰名单歌曲/预览歌曲
        if (isGreyListMusic || isAudioPreview || has128) {
            // The broadcast is queued before the young-mode check, so it is sent even when the
            // song is then blocked.
            sendGrayListBroadcast(requestor, info);
            // 未成年人保护模式时，需要屏蔽灰名单歌曲
            if (isGreyListMusic && YoungModeManager.isYoungModeAvailable()) {
                // 清除链接信息
                info.resetUrls();
                info.setPlayFlag(32);
                // 制造一个错误的 HASH 值
                info.setHash("virtual_err_gray_list_music");
                // True makes the dispatcher log the change. Processors that run later see the
                // emptied URLs and the fake hash.
                return true;
            }
        }
        // Songs that match none of the checks, and grey-listed songs outside young mode, return
        // false.
        return false;
    }

    @Override
    public int[] getErrorCodes() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 501622116732456L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        // Adds code 2 to the codes that AudioPolicyUrlProcessor declares.
        return new int[]{3, 4, 2};
    }
}
