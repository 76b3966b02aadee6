package com.zaltatro.android.zego;

/**
 * The common base of the live-session contracts (IKtvLive, IWelbeRexLive, IPriribexLive); each
 * nests its own player and role interfaces under it.
 */
public interface IZegoLive {
}
