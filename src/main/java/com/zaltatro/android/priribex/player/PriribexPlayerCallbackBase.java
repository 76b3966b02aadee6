package com.zaltatro.android.priribex.player;

/**
 * Base of a Priribex player listener handed to the foreground service
 * (PriribexForegroundUtil.playPriribex -> registerPlayerCallback): implementers give getStatus
 * (the event bits they want) and onPlayEvent.
 */
public abstract class PriribexPlayerCallbackBase implements IPriribexPlayerCallback {
}
