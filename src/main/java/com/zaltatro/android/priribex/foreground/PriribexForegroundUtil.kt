/*
 * Client-side facade over the foreground service. A ServiceConnector in the companion supplies
 * IPriribexForegroundService, and each static member makes one call on it. Every member except
 * getService catches MissingCurrentException and RemoteException, logs them through logError and
 * falls back to a default: false for flags, -1 for Int and Long results, null for favWrapper, and
 * nothing for actions. A caller therefore cannot tell a real false or -1 from a failed call.
 * Public names here differ from the interface names they call, so each member's comment names its
 * target.
 */
package com.zaltatro.android.priribex.foreground

import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import com.zaltatro.android.priribex.bean.KGMusicFavWrapper
import com.zaltatro.android.priribex.player.PriribexPlayerCallbackBase
import com.zaltatro.common.player.manager.IPlayStateListener
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.entity.KGTalleRel
import app.ipc.ServiceConnector
import remoteconnect.MissingCurrentException

open class PriribexForegroundUtil {

    /**
     * A named companion, so Kotlin code can also refer to it as
     * PriribexForegroundUtil.ServiceProxy; all state and members of the class live here.
     */
    companion object ServiceProxy {
        /**
         * Used as the tag in onServiceUnavailable and, behind a "System.err " prefix, in logError.
         */
        val tag: String = "PriribexForegroundUtil"

        /**
         * The only route to the service: every member below goes through getService, which asks
         * this connector for the current interface.
         */
        private val serviceBinder: ServiceConnector<IPriribexForegroundService> =
            object:ServiceConnector<IPriribexForegroundService>("@1:@jit:priribexForeServer") {
                // Non-null while a recipient is linked; the check in createInterface keeps
                // repeated calls from linking a second one, and binderDied resets it so a later
                // binder can be linked.
                private var deathRecipient: IBinder.DeathRecipient? = null
                // Only logs with caller information; no state is reset and no retry is made here.
                override fun onServiceUnavailable() {
                    DebugLog.logWithCaller(tag)
                }

                override fun createInterface(binder:IBinder?): IPriribexForegroundService? {
                    // A null binder skips linking but is still passed to asInterface below.
                    if (binder != null && deathRecipient == null) {
                        try {
                                 deathRecipient = object:IBinder.DeathRecipient {
                                        override fun binderDied() {
                                            deathRecipient = null
                                            // Unlinks the same object that was linked, after the
                                            // field has been cleared.
                                            binder.unlinkToDeath(this, 0)
                                        }
                                    }
                            binder.linkToDeath(deathRecipient, 0)
                        } catch (remoteException:RemoteException) {
                            remoteException.printStackTrace()
                        }
                    }
                    return IPriribexForegroundService.Stub.asInterface(binder)
                }
            }

        /**
         * Declares MissingCurrentException; each wrapper below catches it together with
         * RemoteException, so neither reaches their callers.
         */
        @Throws(MissingCurrentException::class)
        fun getService(): IPriribexForegroundService {
            return serviceBinder.getService()
        }

        /**
         * Failures are recorded here as logged throwables and never rethrown.
         */
        private fun logError(e: Exception) {
            DebugLog.logThrowable("System.err $tag", e)
        }

        /**
         * Passes its arguments unchanged to playSong, which ForegroundServiceImpl hands to the
         * stub's playMusic.
         */
        @JvmStatic
        fun playMusic(order:Int, wrapper:KGTalleRel?, path:String?, listener:IPlayStateListener?) {
            try {
                getService().playSong(order, wrapper, path, listener)
            } catch (missingCurrentException: MissingCurrentException) {
                logError(missingCurrentException)
            } catch (remoteException: RemoteException) {
                logError(remoteException)
            }
        }

        /**
         * Calls setShuffleMode, which ForegroundServiceImpl turns into the stub's setPlayerParams.
         */
        @JvmStatic
        fun updateRecordState(newRecord:Boolean, reason:Int) {
            try {
                getService().setShuffleMode(newRecord, reason)
            } catch (missingCurrentException: MissingCurrentException) {
                logError(missingCurrentException)
            } catch (remoteException: RemoteException) {
                logError(remoteException)
            }
        }

        /**
         * Calls seekTo, which ForegroundServiceImpl turns into the stub's setPlayerProgress with
         * groupId and reason in the same order.
         */
        @JvmStatic
        fun notifyGroupChange(groupId:Int, reason:Int) {
            try {
                getService().seekTo(groupId, reason)
            } catch (missingCurrentException: MissingCurrentException) {
                logError(missingCurrentException)
            } catch (remoteException: RemoteException) {
                logError(remoteException)
            }
        }

        /**
         * Returns the service's currentFavorite, or null when the service is missing or the call
         * fails, which looks the same as having no favorite.
         */
        @JvmStatic
        val favWrapper: KGMusicFavWrapper?
            get() {
                try {
                    return getService().currentFavorite
                } catch (missingCurrentException: MissingCurrentException) {
                    logError(missingCurrentException)
                } catch (remoteException: RemoteException) {
                    logError(remoteException)
                }
                return null
            }

        /**
         * sendOrder with code 22 and no message, so it shares sendOrder's -1 failure value.
         */
        @JvmStatic
        val priribexStatus: Int
            get() {
                return sendOrder(22, null)
            }

        /**
         * Reads the service's isConnected, which ForegroundServiceImpl answers from the stub's
         * isPlaying.
         */
        @JvmStatic
        val isPriribexRunning:Boolean
            get() {
                var result:Boolean = false
                try {
                    result = getService().isConnected
                } catch (missingCurrentException: MissingCurrentException) {
                    logError(missingCurrentException)
                } catch (remoteException: RemoteException) {
                    logError(remoteException)
                }
                return result
            }

        /**
         * Calls addSong and returns its Int. For example, with no service available sendOrder(22,
         * null) keeps its initial -1, because getService throws before the result is assigned.
         */
        @JvmStatic
        fun sendOrder(orderCode:Int, msgStr:String?): Int {
            var result:Int = -1
            try {
                result = getService().addSong(orderCode, msgStr)
            } catch (missingCurrentException: MissingCurrentException) {
                logError(missingCurrentException)
            } catch (remoteException: RemoteException) {
                logError(remoteException)
            }
            return result
        }

        /**
         * Reads playbackPosition, which ForegroundServiceImpl takes from the stub's
         * currentPosition.
         */
        @JvmStatic
        val serverTime: Long
            get() {
                var result:Long = -1
                try {
                    result = getService().playbackPosition
                } catch (missingCurrentException: MissingCurrentException) {
                    logError(missingCurrentException)
                } catch (remoteException: RemoteException) {
                    logError(remoteException)
                }
                return result
            }

        /**
         * Reads the service's isPaused, which ForegroundServiceImpl answers from the stub's
         * isLoading.
         */
        @JvmStatic
        val isPlaying:Boolean
            get() {
                var result:Boolean = false
                try {
                    result = getService().isPaused
                } catch (missingCurrentException: MissingCurrentException) {
                    logError(missingCurrentException)
                } catch (remoteException: RemoteException) {
                    logError(remoteException)
                }
                return result
            }

        /**
         * Reads isShowing, which ForegroundServiceImpl answers from the stub's isPaused.
         */
        @JvmStatic
        val isVoiceMode:Boolean
            get() {
                var result:Boolean = false
                try {
                    result = getService().isShowing
                } catch (missingCurrentException: MissingCurrentException) {
                    logError(missingCurrentException)
                } catch (remoteException: RemoteException) {
                    logError(remoteException)
                }
                return result
            }

        /**
         * Reads isPreparing, which ForegroundServiceImpl answers from the stub's isBuffering.
         */
        @JvmStatic
        val isMicOn:Boolean
            get() {
                var result:Boolean = false
                try {
                    result = getService().isPreparing
                } catch (missingCurrentException: MissingCurrentException) {
                    logError(missingCurrentException)
                } catch (remoteException: RemoteException) {
                    logError(remoteException)
                }
                return result
            }

        /**
         * Reads the service's isLive rather than its isConnected, which isPriribexRunning uses;
         * ForegroundServiceImpl answers isLive from the stub's isStopped.
         */
        @JvmStatic
        val isConnected: Boolean
            get() {
                var result:Boolean = false
                try {
                    result = getService().isLive
                } catch (missingCurrentException: MissingCurrentException) {
                    logError(missingCurrentException)
                } catch (remoteException: RemoteException) {
                    logError(remoteException)
                }
                return result
            }

        /**
         * Calls getSongStatus, which ForegroundServiceImpl turns into the stub's getPlayerValue.
         */
        @JvmStatic
        fun queryOrder(order:Int): Int {
            var result = -1
            try {
                result = getService().getSongStatus(order)
            } catch (missingCurrentException: MissingCurrentException) {
                logError(missingCurrentException)
            } catch (remoteException: RemoteException) {
                logError(remoteException)
            }
            return result
        }

        /**
         * Reads isFavorite, which ForegroundServiceImpl answers from the stub's isActive.
         */
        @JvmStatic
        val isLocked:Boolean
            get() {
                var result:Boolean = false
                try {
                    result = getService().isFavorite
                } catch (missingCurrentException: MissingCurrentException) {
                    logError(missingCurrentException)
                } catch (remoteException: RemoteException) {
                    logError(remoteException)
                }
                return result
            }

        /**
         * Reads isRecording, which ForegroundServiceImpl answers from PriribexPlayerBase rather
         * than the stub.
         */
        @JvmStatic
        val isPriribexMode:Boolean
            get() {
                var result:Boolean = false
                try {
                    result = getService().isRecording
                } catch (missingCurrentException: MissingCurrentException) {
                    logError(missingCurrentException)
                } catch (remoteException: RemoteException) {
                    logError(remoteException)
                }
                return result
            }

        /**
         * Reads isVoiceOn, which ForegroundServiceImpl answers from the stub's isCompleted.
         */
        @JvmStatic
        val isSingleMode:Boolean
            get() {
                var result:Boolean = false
                try {
                    result = getService().isVoiceOn
                } catch (missingCurrentException: MissingCurrentException) {
                    logError(missingCurrentException)
                } catch (remoteException: RemoteException) {
                    logError(remoteException)
                }
                return result
            }

        /**
         * Reads isLooping, which ForegroundServiceImpl answers from the stub's isEnded.
         */
        @JvmStatic
        val isPaused:Boolean
            get() {
                var result:Boolean = false
                try {
                    result = getService().isLooping
                } catch (missingCurrentException: MissingCurrentException) {
                    logError(missingCurrentException)
                } catch (remoteException: RemoteException) {
                    logError(remoteException)
                }
                return result
            }

        /**
         * Reads the service's isMuted, which ForegroundServiceImpl answers from the stub's
         * isSeeking.
         */
        @JvmStatic
        val isPlayingPriribex:Boolean
            get() {
                var isMuted:Boolean = false
                try {
                    isMuted = getService().isMuted
                } catch (missingCurrentException: MissingCurrentException) {
                    logError(missingCurrentException)
                } catch (remoteException: RemoteException) {
                    logError(remoteException)
                }
                return isMuted
            }

        /**
         * Calls the service's stopPlayback, which ForegroundServiceImpl turns into the stub's
         * pausePlayer.
         */
        @JvmStatic
        fun stopPlayback() {
            try {
                getService().stopPlayback()
            } catch (missingCurrentException: MissingCurrentException) {
                logError(missingCurrentException)
            } catch (remoteException: RemoteException) {
                logError(remoteException)
            }
        }

        /**
         * Calls the service's clearQueue rather than its release; ForegroundServiceImpl turns it
         * into the stub's resumePlayer.
         */
        @JvmStatic
        fun release() {
            try {
                getService().clearQueue()
            } catch (missingCurrentException: MissingCurrentException) {
                logError(missingCurrentException)
            } catch (remoteException: RemoteException) {
                logError(remoteException)
            }
        }

        /**
         * Calls registerPlayerCallback with the id, callback and source unchanged;
         * ForegroundServiceImpl hands them to the stub's playWithCallback.
         */
        @JvmStatic
        fun playPriribex(priribexId:Int, callback:PriribexPlayerCallbackBase?, source:String?) {
            // The trace is written before the call, so it appears even when the call then fails.
            if (DebugLog.anyLogEnabled) {
                Log.d("UseTimeManager", "playPriribex: 1")
            }
            try {
                getService().registerPlayerCallback(priribexId, callback, source)
            } catch (missingCurrentException: MissingCurrentException) {
                logError(missingCurrentException)
            } catch (remoteException: RemoteException) {
                logError(remoteException)
            }
        }

        /**
         * Calls the service's skipToNext, which ForegroundServiceImpl turns into the stub's
         * stopPlayback.
         */
        @JvmStatic
        fun clearQueue() {
            try {
                getService().skipToNext()
            } catch (missingCurrentException: MissingCurrentException) {
                logError(missingCurrentException)
            } catch (remoteException: RemoteException) {
                logError(remoteException)
            }
        }

        /**
         * Calls the service's pausePlayback, which ForegroundServiceImpl turns into the stub's
         * setPlayerPaused.
         */
        @JvmStatic
        fun resumeVoice() {
            try {
                getService().pausePlayback()
            } catch (missingCurrentException: MissingCurrentException) {
                logError(missingCurrentException)
            } catch (remoteException: RemoteException) {
                logError(remoteException)
            }
        }

        /**
         * Calls the service's release, which ForegroundServiceImpl turns into the stub's
         * clearPlayer.
         */
        @JvmStatic
        fun skipTrack() {
            try {
                getService().release()
            } catch (missingCurrentException: MissingCurrentException) {
                logError(missingCurrentException)
            } catch (remoteException: RemoteException) {
                logError(remoteException)
            }
        }

        /**
         * Calls removeFromQueue, which ForegroundServiceImpl turns into the stub's setPlayerMode.
         */
        @JvmStatic
        fun setStatus(status:Int) {
            try {
                getService().removeFromQueue(status)
            } catch (missingCurrentException: MissingCurrentException) {
                logError(missingCurrentException)
            } catch (remoteException: RemoteException) {
                logError(remoteException)
            }
        }

        /**
         * Forwards both values unchanged to the method of the same name on the service and,
         * through ForegroundServiceImpl, on the stub.
         */
        @JvmStatic
        fun onTryListenEvent(operateType:Int, helperState:Int) {
            try {
                getService().onTryListenEvent(operateType, helperState)
            } catch (missingCurrentException: MissingCurrentException) {
                logError(missingCurrentException)
            } catch (remoteException: RemoteException) {
                logError(remoteException)
            }
        }
    }
}
