/*
 * Kotlin Function2 that captures a web callback and song details at construction and, when invoked
 * with a String and a Boolean, forwards all of them to AiUserSongSynthesisBridge.synthesize.
 */
package com.zaltatro.android.app.player.aiusersong;

import com.zaltatro.common.web.IKugouBaseWebCallback;

import kotlin.jvm.functions.Function2;

public final class SynthesisRequestFunction implements Function2 {
    public final IKugouBaseWebCallback callback;
    public final long songId;
    public final int type;
    public final String songName;
    public final String hash;

    public final int bizType;

    public SynthesisRequestFunction(IKugouBaseWebCallback callback, long songId, int type, String songName, String hash, int bizType) {
        this.callback = callback;
        this.songId = songId;
        this.type = type;
        this.songName = songName;
        this.hash = hash;
        this.bizType = bizType;
    }

    @Override
    public final Object invoke(Object stringArg, Object booleanArg) {
        // Both arguments are cast without checks, so other argument types raise ClassCastException
        // here; the return value is always Unit.
        AiUserSongSynthesisBridge.synthesize(this.callback, this.songId, this.type, this.songName, this.hash, this.bizType, ((String)stringArg), (Boolean)booleanArg);
        return kotlin.Unit.INSTANCE;
    }
}
