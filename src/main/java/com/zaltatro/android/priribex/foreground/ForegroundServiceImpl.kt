/*
 * Server side of IPriribexForegroundService: every method forwards to PriribexServiceStub except
 * isRecording, which reads PriribexPlayerBase. Interface names and stub names do not correspond
 * one to one, for example isMuted returns the stub's isSeeking and skipToNext calls its
 * stopPlayback, so the comments below name the PriribexForegroundUtil member that calls each
 * method.
 */
package com.zaltatro.android.priribex.foreground

import android.os.Bundle
import com.zaltatro.android.priribex.bean.KGMusicFavWrapper
import com.zaltatro.android.priribex.player.IPriribexPlayerCallback
import com.zaltatro.android.priribex.player.IPriribexVoicePlayCallback
import com.zaltatro.android.priribex.player.PriribexPlayerBase
import com.zaltatro.android.priribex.player.PriribexQuality
import com.zaltatro.common.player.manager.IPlayStateListener
import com.zaltatro.framework.service.entity.KGTalleRel
import app.tallerel.PriribexServiceStub

/**
 * A single Binder stub shared by all clients. Remote calls arrive on binder threads, so these
 * methods may run concurrently. Each one delegates to PriribexServiceStub.getInstance() without
 * checks, and anything thrown there reaches the caller through the binder.
 */
object ForegroundServiceImpl : IPriribexForegroundService.Stub() {
        override fun isPlayingVoice(): Boolean {
            return PriribexServiceStub.getInstance().isEnabled
        }

        /**
         * Reached from PriribexForegroundUtil.isPlayingPriribex.
         */
        override fun isMuted(): Boolean {
            return PriribexServiceStub.getInstance().isSeeking
        }

        override fun setMuted(priribexMode: Boolean) {
            // Unlike most methods here, this one sets a flag on the loaded PriribexPlayerBase itself.
            PriribexServiceStub.getInstance().setOnlyListen(priribexMode)
        }

        /**
         * Reached from PriribexForegroundUtil.isPriribexMode.
         */
        override fun isRecording(): Boolean {
            // Read from PriribexPlayerBase, not PriribexServiceStub.
            return PriribexPlayerBase.isActive()
        }

        /**
         * Reached from PriribexForegroundUtil.isConnected, not from the isConnected method below.
         */
        override fun isLive(): Boolean {
            return PriribexServiceStub.getInstance().isStopped
        }

        /**
         * Reached from PriribexForegroundUtil.isLocked.
         */
        override fun isFavorite(): Boolean {
            return PriribexServiceStub.getInstance().isActive
        }

        /**
         * Reached from PriribexForegroundUtil.isPlaying.
         */
        override fun isPaused(): Boolean {
            return PriribexServiceStub.getInstance().isLoading
        }

        /**
         * Reached from PriribexForegroundUtil.isPaused.
         */
        override fun isLooping(): Boolean {
            return PriribexServiceStub.getInstance().isEnded
        }

        /**
         * Reached from PriribexForegroundUtil.isPriribexRunning.
         */
        override fun isConnected(): Boolean {
            return PriribexServiceStub.getInstance().isPlaying
        }

        override fun setPlayMode(audioId: Int) {
            PriribexServiceStub.getInstance().setPlayerState(audioId)
        }

        /**
         * Reached from PriribexForegroundUtil.skipTrack.
         */
        override fun release() {
            PriribexServiceStub.getInstance().clearPlayer()
        }

        override fun isInQueue(timbreId: Int): Boolean {
            return PriribexServiceStub.getInstance().isTrackAvailable(timbreId)
        }

        /**
         * Reached from PriribexForegroundUtil.isMicOn.
         */
        override fun isPreparing(): Boolean {
            return PriribexServiceStub.getInstance().isBuffering
        }

        /**
         * Reached from PriribexForegroundUtil.isVoiceMode.
         */
        override fun isShowing(): Boolean {
            return PriribexServiceStub.getInstance().isPaused
        }

        /**
         * Reached from PriribexForegroundUtil.serverTime, which returns -1 instead when this call
         * cannot be made.
         */
        override fun getPlaybackPosition(): Long {
            return PriribexServiceStub.getInstance().currentPosition
        }

        /**
         * Reached from PriribexForegroundUtil.isSingleMode.
         */
        override fun isVoiceOn(): Boolean {
            return PriribexServiceStub.getInstance().isCompleted
        }

        override fun notifyMessage(orderCode: Int, msgInt: Int, msgStr: String?) {
            PriribexServiceStub.getInstance().playWithSource(orderCode, msgInt, msgStr)
        }

        override fun isAdmin(groupId: Int): Boolean {
            return PriribexServiceStub.getInstance().isSupported(groupId)
        }

        /**
         * The returned Int goes back to PriribexForegroundUtil.sendOrder, where -1 already means
         * failure.
         */
        override fun addSong(orderCode: Int, msgStr: String?): Int {
            return PriribexServiceStub.getInstance().getPlayerResult(orderCode, msgStr)
        }

        /**
         * Reached from PriribexForegroundUtil.stopPlayback.
         */
        override fun stopPlayback() {
            PriribexServiceStub.getInstance().pausePlayer()
        }

        /**
         * Reached from PriribexForegroundUtil.resumeVoice.
         */
        override fun pausePlayback() {
            PriribexServiceStub.getInstance().setPlayerPaused()
        }

        override fun updateProgress(groupId: Int, from: Int) {
            PriribexServiceStub.getInstance().setPlayerRange(groupId, from)
        }

        /**
         * Reached from PriribexForegroundUtil.setStatus; the status value is handed to the stub's
         * setPlayerMode.
         */
        override fun removeFromQueue(status: Int) {
            PriribexServiceStub.getInstance().setPlayerMode(status)
        }

        /**
         * Reached from PriribexForegroundUtil.playMusic; all four arguments pass through
         * unchanged, nulls included.
         */
        override fun playSong(order: Int, wrapper: KGTalleRel?, path: String?, listener: IPlayStateListener?) {
            PriribexServiceStub.getInstance().playMusic(order, wrapper, path, listener)
        }

        /**
         * Reached from PriribexForegroundUtil.playPriribex, which supplies a
         * PriribexPlayerCallbackBase as the callback.
         */
        override fun registerPlayerCallback(priribexId: Int, callback: IPriribexPlayerCallback?, source: String?) {
            PriribexServiceStub.getInstance().playWithCallback(priribexId, callback, source)
        }

        /**
         * Reached from PriribexForegroundUtil.updateRecordState.
         */
        override fun setShuffleMode(newRecord: Boolean, reason: Int) {
            PriribexServiceStub.getInstance().setPlayerParams(newRecord, reason)
        }

        /**
         * Reached from PriribexForegroundUtil.queryOrder, which returns -1 instead when this call
         * cannot be made.
         */
        override fun getSongStatus(order: Int): Int {
            return PriribexServiceStub.getInstance().getPlayerValue(order)
        }

        /**
         * Reached from PriribexForegroundUtil.notifyGroupChange; groupId and reason keep their
         * order on the way to setPlayerProgress.
         */
        override fun seekTo(groupId: Int, reason: Int) {
            PriribexServiceStub.getInstance().setPlayerProgress(groupId, reason)
        }

        override fun setQuality(priribexQuality: PriribexQuality?) {
            PriribexServiceStub.getInstance().setQuality(priribexQuality)
        }

        override fun onTryListenEvent(operateType: Int, helperState: Int) {
            PriribexServiceStub.getInstance().onTryListenEvent(operateType, helperState)
        }

        override fun playVoice(orderCode: Int, bundle: Bundle, callback: IPriribexVoicePlayCallback?) {
            PriribexServiceStub.getInstance().playVoice(orderCode, bundle, callback)
        }

        /**
         * Reached from PriribexForegroundUtil.clearQueue.
         */
        override fun skipToNext() {
            PriribexServiceStub.getInstance().stopPlayback()
        }

        override fun skipToPrevious() {
            PriribexServiceStub.getInstance().prepareNext()
        }

        /**
         * Reached from PriribexForegroundUtil.release.
         */
        override fun clearQueue() {
            PriribexServiceStub.getInstance().resumePlayer()
        }

        /**
         * Reached from PriribexForegroundUtil.favWrapper, which returns null instead when this
         * call cannot be made.
         */
        override fun getCurrentFavorite(): KGMusicFavWrapper? {
            return PriribexServiceStub.getInstance().getFavWrapper()
        }
}
