package com.zaltatro.common.player.manager;

import com.zaltatro.common.playcontrol.PlayControlProtocol;

/**
 * A recorder manager as play control sees it: it registers itself as a play-control member
 * (PlayRecordMemberAdapter), so play control can ask it to lower and restore its volume or to stop.
 */
public interface IRecorderManager extends PlayControlProtocol {
}
