package com.zaltatro.android.priribex.player;

import android.os.Bundle;

/**
 * The Priribex module's out-of-room voice player (IPriribexModuleUtilsDele.getOutRoomPlayer):
 * plays, for PriribexServiceStub.playVoice, type 1 (start) and the follow-up types 2 and 3.
 */
public interface IYSOutRoomLivePlayer {
    void play(int type, Bundle arguments, IPriribexVoicePlayCallback callback);
}
