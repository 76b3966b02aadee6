/*
 * Adapts one SourceInfo to the IMediaSource contract. It creates audio and video extractors
 * through ExtractorFactory and reports the source's module id, hash, path and flags. Extractors
 * are built only when the media type is 0; for any other type both extractor getters return null.
 * A null sourceInfo makes the property getters fall back to 0, null or false. Every method except
 * the constructors first asks SwordProxy, and when SwordSwitches.switches6 is set and the call is
 * supported, the proxy's result replaces the code below.
 */
package com.zaltatro.svplayer.media.player.common;

import android.content.Context;

import com.zaltatro.svplayer.PlayerCallback;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.extractor.ExtractorFactory;
import com.zaltatro.svplayer.media.extractor.ISVExtractor;
import com.zaltatro.svplayer.media.player.IMediaSource;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

public class UriMediaSource implements IMediaSource {
    private Context context;
    private PlayerCallback playerCallback;
    private boolean useMediaCodec;
    private SourceInfo sourceInfo;
    private int type;

    /**
     * Defaults the type to 0, the only type for which the extractor getters build anything.
     */
    public UriMediaSource(Context context, SourceInfo sourceInfo, boolean useMediaCodec, PlayerCallback playerCallback) {
        this(context, 0, sourceInfo, useMediaCodec, playerCallback);
    }

    public UriMediaSource(Context context, int type, SourceInfo sourceInfo, boolean useMediaCodec, PlayerCallback playerCallback) {
        this.context = context;
        this.type = type;
        this.playerCallback = playerCallback;
        this.useMediaCodec = useMediaCodec;
        this.sourceInfo = sourceInfo;
    }

    /**
     * Creates a new extractor on every call. Returns null unless the type is 0 and sourceInfo asks
     * for a media extractor.
     */
    @Override
    public ISVExtractor getAudioExtractor() throws IOException {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 == null || !(swordProxyResult = SwordProxy.proxy0Arg(this, 591180774586932L)).isSupported) {
            ISVExtractor extractor = null;
            boolean useMediaExtractor = sourceInfo != null && sourceInfo.useMediaExtractor;
            if (type == 0 && useMediaExtractor) {
                // Inside this branch the flag is already known to be true, so createExtractor
                // always receives true here.
                boolean useMediaExtractor2 = sourceInfo != null && sourceInfo.useMediaExtractor;
                extractor = ExtractorFactory.createExtractor(useMediaExtractor2);
                // The callback is attached before setDataSource, so it is already in place while
                // the source is opened.
                extractor.setMediaPlayerCallback(playerCallback);
                try {
                    extractor.setDataSource(sourceInfo);
                } catch (IOException e) {
                    PlayerLog.e("UriSource", "create audio extractor fail try agin");
                    extractor.setDataSource(sourceInfo);
                }
            }
            return extractor;
        }
        return (ISVExtractor) swordProxyResult.result;
    }

    /**
     * Returns the type fixed at construction, which is 0 when the four-argument constructor was
     * used.
     */
    @Override
    public int getMediaType() {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy0Arg(this, 591185069554229L)).isSupported) {
            return ((Integer) swordProxyResult.result).intValue();
        }
        return type;
    }

    @Override
    public int getModuleId() {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy0Arg(this, 591202249423921L)).isSupported) {
            return ((Integer) swordProxyResult.result).intValue();
        }
        if (sourceInfo == null) {
            return 0;
        }
        return sourceInfo.getModuleId();
    }

    @Override
    public String getSourceHash() {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy0Arg(this, 591197954456624L)).isSupported) {
            return (String) swordProxyResult.result;
        }
        if (sourceInfo == null) {
            return null;
        }
        return sourceInfo.mSourceHash;
    }

    @Override
    public String getSourcePath() {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy0Arg(this, 591193659488823L)).isSupported) {
            return (String) swordProxyResult.result;
        }
        if (sourceInfo == null) {
            return null;
        }
        return sourceInfo.mSourcePath;
    }

    /**
     * Unlike the audio path, a video extractor is made whenever the type is 0. The factory flag
     * comes from sourceInfo.useMediaExtractor and is false when sourceInfo is null.
     */
    @Override
    public ISVExtractor getVideoExtractor() throws IOException {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 == null || !(swordProxyResult = SwordProxy.proxy0Arg(this, 591176479619635L)).isSupported) {
            ISVExtractor extractor = null;
            if (type == 0) {
                extractor = ExtractorFactory.createExtractor(sourceInfo != null && sourceInfo.useMediaExtractor);
                extractor.setMediaPlayerCallback(playerCallback);
                try {
                    extractor.setDataSource(sourceInfo);
                } catch (IOException e) {
                    PlayerLog.e("UriSource", "create video extractor fail try agin");
                }
            }
            return extractor;
        }
        return (ISVExtractor) swordProxyResult.result;
    }

    @Override
    public boolean isUseFreeFlow() {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy0Arg(this, 591206544391218L)).isSupported) {
            return ((Boolean) swordProxyResult.result).booleanValue();
        }
        if (sourceInfo == null) {
            return false;
        }
        return sourceInfo.isUseFreeFlow();
    }

    @Override
    public boolean isUseMediacodec() {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 != null && (swordProxyResult = SwordProxy.proxy0Arg(this, 591189364521526L)).isSupported) {
            return ((Boolean) swordProxyResult.result).booleanValue();
        }
        return useMediaCodec;
    }
}
