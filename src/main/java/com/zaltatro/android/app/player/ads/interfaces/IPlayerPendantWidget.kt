/*
 * Empty marker interface; implementers are grouped by type alone.
 */
package com.zaltatro.android.app.player.ads.interfaces

interface IPlayerPendantWidget
