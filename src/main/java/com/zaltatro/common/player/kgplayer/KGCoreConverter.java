/*
 * Wraps a MediaConvert behind the KGMediaConvert API. Effect, start, stop and conversion calls are
 * forwarded to it, and its prepared, completion and error callbacks are passed on to the listeners
 * held by the base class, with this wrapper as the source. A private prepared flag is set when the
 * wrapped converter reports prepared, and it is cleared on completion, error or stop. Each public
 * method and callback first checks SwordSwitches.switches5: when that is non-null and SwordProxy
 * reports the call as supported, the proxy result replaces the normal body.
 */
package com.zaltatro.common.player.kgplayer;

import com.zaltatro.common.player.kugouplayer.MediaConvert;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGCoreConverter extends KGMediaConvert {
    private MediaConvert converter;
    private boolean prepared = false;

    /**
     * The three listener fields are declared further down, but as instance initializers they are
     * assigned before this body runs, so the listeners registered here are non-null.
     */
    private KGCoreConverter() {
        this.converter = new MediaConvert();
        this.converter.setOnConvertCompletionListener(this.completionListener);
        this.converter.setOnConvertPreparedListener(this.preparedListener);
        this.converter.setOnConvertErrorListener(this.errorListener);
    }

    /**
     * The caller must check for null. This returns null, not a wrapper, when the new MediaConvert
     * has no mPlayController. When the proxy reports support, its result is returned as it stands
     * and no converter is built.
     */
    public static KGCoreConverter getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0ArgResult = SwordProxy.proxy0Arg(null, 456838492069421L);
            if (proxy0ArgResult.isSupported) {
                return (KGCoreConverter) proxy0ArgResult.result;
            }
        }
        KGCoreConverter kGCoreConverter = new KGCoreConverter();
        if (kGCoreConverter.converter.mPlayController == null) {
            return null;
        }
        return kGCoreConverter;
    }

    @Override // com.zaltatro.common.player.kgplayer.KGMediaConvert
    public boolean addEffect(AudioEffect audioEffect, int index) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy2ArgResult = SwordProxy.proxy2Arg(audioEffect, Integer.valueOf(index), this, 456907211547181L);
            if (proxy2ArgResult.isSupported) {
                return ((Boolean) proxy2ArgResult.result).booleanValue();
            }
        }
        // Returns whatever MediaConvert.addEffect reports, with the index passed through
        // unchanged.
        return this.converter.addEffect(audioEffect, index);
    }

    @Override // com.zaltatro.common.player.kgplayer.KGMediaConvert
    public void start() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 456855671939113L).isSupported) {
            this.converter.start();
        }
    }

    @Override // com.zaltatro.common.player.kgplayer.KGMediaConvert
    public void startConvert(String source, String target) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(source, target, this, 456842787036718L).isSupported) {
            // Stopping first halts any running job and clears prepared before the new source and
            // target are handed over. The flag turns true again only when the new job fires its
            // prepared callback.
            stop();
            this.converter.startConvert(source, target);
        }
    }

    /**
     * Also called from startConvert, so every new conversion begins from a stopped, unprepared
     * state.
     */
    public void stop() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 456859966906410L).isSupported) {
            this.converter.stop();
            this.prepared = false;
        }
    }

    /**
     * Clears prepared and then notifies the outer listener with KGCoreConverter.this rather than
     * the raw MediaConvert, so subscribers only ever see the wrapper. Nothing is called when no
     * listener is set.
     */
    private MediaConvert.OnConvertCompletionListener completionListener = new MediaConvert.OnConvertCompletionListener() {
        @Override
        public void onCompletion(MediaConvert mediaConvert) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(mediaConvert, this, 455738980425261L).isSupported) {
                KGCoreConverter.this.prepared = false;
                if (KGCoreConverter.this.onConvertCompletionListener != null) {
                    KGCoreConverter.this.onConvertCompletionListener.onCompletion(KGCoreConverter.this);
                }
            }
        }
    };
    /**
     * Clears prepared and forwards what and extra unchanged to the outer error listener, if one is
     * set.
     */
    private MediaConvert.OnConvertErrorListener errorListener = new MediaConvert.OnConvertErrorListener() {
        @Override
        public void onError(MediaConvert mediaConvert, int what, int extra) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(mediaConvert, Integer.valueOf(what), Integer.valueOf(extra), this, 455777635131438L).isSupported) {
                KGCoreConverter.this.prepared = false;
                if (KGCoreConverter.this.onConvertErrorListener != null) {
                    KGCoreConverter.this.onConvertErrorListener.onError(KGCoreConverter.this, what, extra);
                }
            }
        }
    };
    /**
     * The flag is set before the outer listener runs, so it already reads as prepared while that
     * listener executes.
     */
    private MediaConvert.OnConvertPreparedListener preparedListener = new MediaConvert.OnConvertPreparedListener() {
        @Override
        public void onPrepared(MediaConvert mediaConvert) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(mediaConvert, this, 457684600639530L).isSupported) {
                KGCoreConverter.this.prepared = true;
                if (KGCoreConverter.this.onConvertPreparedListener != null) {
                    KGCoreConverter.this.onConvertPreparedListener.onPrepared(KGCoreConverter.this);
                }
            }
        }
    };
}
