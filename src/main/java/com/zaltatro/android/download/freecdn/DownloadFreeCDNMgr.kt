/*
 * Manages a per-user count of trial downloads stored in DownloadTirePrefs and decides whether a
 * file may use the trial. State lives in the Host object, which is chosen when Sand channel 2018
 * is enabled in this process. Other processes get a RemoteHost: it forwards isFileCdnApplying and
 * applyFreeCdn as Sand commands 1 and 2, while its record and remove calls only log. canUseFreeCdn
 * marks a file hash as applying while uses remain. decreaseCount later spends one use, and at zero
 * calls applyFreeCdn, stores the finish time and broadcasts the end.
 */
package com.zaltatro.android.download.freecdn

import app.user.CommonEnvManager
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.IntRange
import app.broadcast.BroadcastUtils
import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.filemanager.FileManager
import com.zaltatro.common.filemanager.entity.KGFile
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.ipc.iservice.sands.ISand
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher
import app.download6.FileHolderType
import app.download6.RuntimeFileInfo
import me.download.DownloadTirePrefs
import me.download.VipType
import ixvezo.Logger2
import app.belrivik.ServerTimeUtils

/**
 * 下载免流试用次数管理：状态只保存在 Host 所在进程，其它进程通过 Sand 命令访问.
 */
abstract class DownloadFreeCDNMgr {

    /**
     * Valid only on Host, the one subclass that implements ISand; on a RemoteHost the cast throws.
     */
    fun asSand(): ISand {
        return this as ISand
    }

    fun decreaseCount(fileHash: String?) {
        // The result is used only in the log line.
        val isCalling = isFileCdnApplying(fileHash)
        logDebug("decreaseCount...isFileCdnApplying=$isCalling")
        val uid = CommonEnvManager.getUserId()
        if (!DownloadTirePrefs.getInstance().isUserTakeIt(uid)) return
        // Files queued through addPendingFile on Host spend no use; they are only dropped from
        // both hash sets.
        if (this is Host && pendingFiles.contains(fileHash)) {
            logDebug("边听边存的....")
            removeFileCdnApplying(fileHash)
        } else {
            var useIt = false
            synchronized(lock) {
                // From 1 the new count is 0: it is saved, broadcast and triggers applyFreeCdn.
                // From 0 the result is -1: nothing is saved and the hash is released.
                val newRemain = getRemainingCount() - 1
                if (newRemain >= 0) {
                    DownloadTirePrefs.getInstance().setRemainCount(uid, newRemain)
                    BroadcastUtils.sendBroadcast(KGIntent("com.zaltatro.android.download_free_cnt_changed"))
                    logDebug("试用次数-1， 剩余次数$newRemain")
                    if (newRemain == 0) {
                        useIt = true
                    }
                } else {
                    removeFileCdnApplying(fileHash)
                }
            }
            // Runs outside the lock, after the count of 0 is already saved.
            if (useIt) {
                applyFreeCdn()
                DownloadTirePrefs.getInstance().setFinishRealTime(uid, ServerTimeUtils.getCurrentTimeMillis())
                BroadcastUtils.sendBroadcast(
                    KGIntent(
                        "com.zaltatro.android.download_free_vip_end"
                    )
                )
            }
        }
    }

    abstract fun applyFreeCdn()

    /**
     * Only Host keeps pending files, and only for users who have taken the trial; the normalized
     * hash is stored.
     */
    open fun addPendingFile(file: KGFile) {
        if (this is RemoteHost) {
            logDebug("不支持前台进程调用")
            return
        }
        val uid = CommonEnvManager.getUserId()
        if (!DownloadTirePrefs.getInstance().isUserTakeIt(uid)) return
        val hash = file.normalizedHash
        (this as Host).pendingFiles.add(hash)
    }

    /**
     * Returns true for an eligible user who has taken the trial when the file already holds a use
     * or uses remain. A null key or empty hash still gets true without being recorded.
     */
    fun canUseFreeCdn(key: RuntimeFileInfo?): Boolean {
        val isKeyApply =
            isUserEligible() && hasRemainingTrial()
        if (isKeyApply) {
            if (key != null && isKeyApplying(
                    key
                )
            ) {
                logDebug("改歌曲已经占用了机会>>>")
                return true
            } else {
                if (hasRemainingCount()) {
                    if (key != null && !TextUtils.isEmpty(key.fileHash)) {
                        recordPossibleTrial(key.fileHash)
                        logDebug("可能试用了试用机会，记录一下" + key.fileHash)
                    }
                    return true
                }
                logDebug("没有试用了>>>")
            }
        }
        return false
    }

    fun hasRemainingCount(): Boolean {
        synchronized(lock) {
            return getRemainingCount() > 0
        }
    }

    /**
     * Always read from prefs for the current user id, so a user switch changes the result.
     */
    fun getRemainingCount(): Int {
        synchronized(lock) {

            return DownloadTirePrefs.getInstance().getRemainCount(CommonEnvManager.getUserId())
        }
    }

    /**
     * 所有信息都是后台进程操作，所以在本进程调用这个方法会直接return
     */
    protected open fun recordPossibleTrial(fileHash: String?) {
        // The base version only logs on RemoteHost; Host overrides it to store the hash.
        if (this is RemoteHost) {
            logDebug("不支持前台进程调用")
        }
    }

    fun isKeyApplying(key: RuntimeFileInfo): Boolean {
        return isFileCdnApplying(key.fileHash)
    }

    abstract fun isFileCdnApplying(fileHash: String?): Boolean

    protected open fun removeFileCdnApplying(fileHash: String?) {
        if (this is RemoteHost) {
            logDebug("不支持前台进程调用")
        }
    }

    private class RemoteHost : DownloadFreeCDNMgr() {

        override fun isFileCdnApplying(fileHash: String?): Boolean {
            // The hash goes in under "in0", and Host.onCommand writes the answer into the same
            // bundle as "out0"; any exception is reported and counts as false.
            val bundle = Bundle()
            try {
                bundle.putString("in0", fileHash)
                SandsDispatcher.sendCommand(
                    2018,
                    1,
                    bundle
                )
                return bundle.getBoolean("out0")
            } catch (e: Exception) {
                DebugLog.reportException(e)
            }

            return false
        }

        /**
         * Sent without a reply; on Host it cancels download tasks.
         */
        override fun applyFreeCdn() {
            SandsDispatcher.sendCommandQuietly(
                2018,
                2, null
            )
        }
    }

    object Host : DownloadFreeCDNMgr(), ISand {
        /**
         * Holds hashes recorded by canUseFreeCdn; null is never added, so a null lookup returns
         * false.
         */
        private val applyingFileHashes = HashSet<String>()
        val pendingFiles = HashSet<String>()

        override fun isFileCdnApplying(fileHash: String?): Boolean {
            return applyingFileHashes.contains(fileHash)
        }

        public override fun recordPossibleTrial(fileHash: String?) {
            fileHash?.apply {
                applyingFileHashes.add(this)
            }
        }

        public override fun removeFileCdnApplying(fileHash: String?) {
            applyingFileHashes.remove(fileHash)
            pendingFiles.remove(fileHash)
        }

        override fun applyFreeCdn() {
            logDebug("host >> applyFreeCDN")
            FileManager.getInstance().cancelTasksByType(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.type)
        }

        /**
         * Command 1 reads "in0" and writes "out0" into the caller's bundle, and is skipped when
         * the bundle is null; command 2 runs applyFreeCdn; other codes are ignored.
         */
        override fun onCommand(@IntRange(from = Int.MIN_VALUE.toLong()) what: Int, ioArg: Bundle?) {
            when (what) {
                1 -> if (ioArg != null) {
                    ioArg.putBoolean(
                        "out0", isFileCdnApplying(
                            ioArg.getString(
                                "in0"
                            )
                        )
                    )
                }
                2 -> applyFreeCdn()
                else -> {
                }
            }
        }
    }

    companion object FreeCdnHelper {

        private val isSupported = DebugLog.getReportLogEnabled() && DebugLog.getStackTraceEnabled()

        /**
         * Created on the first getInstance call and reused for the rest of the process.
         */
        private val shared: DownloadFreeCDNMgr by lazy { createHost() }

        /**
         * The one manager of this process, made by createHost on first use.
         */
        @JvmStatic
        fun getInstance(): DownloadFreeCDNMgr = shared

        @JvmStatic
        fun createHost(): DownloadFreeCDNMgr {
            // Each call to createHost makes a new RemoteHost, while Host is a single object.
            return if (SandsDispatcher.isSandEnabled(2018)) {
                Host
            } else {
                RemoteHost()
            }
        }

        /**
         * 获取下载类免流，用户在库上的状态
         */
        @JvmStatic
        fun getCurrentRecord(): VipType? {

            return DownloadTirePrefs.getInstance().getFreeType(CommonEnvManager.getUserId())
        }

        /**
         * A user is eligible when prefs hold a total count for them.
         */
        fun isUserEligible(): Boolean {

            return isVipUser(CommonEnvManager.getUserId())
        }

        fun isVipUser(uid: Long): Boolean {

            return DownloadTirePrefs.getInstance().hasTotalCount(uid)
        }

        /**
         * Checks only whether the current user has taken the trial; the count is checked by
         * hasRemainingCount.
         */
        fun hasRemainingTrial(): Boolean {

            return DownloadTirePrefs.getInstance().isUserTakeIt(CommonEnvManager.getUserId())
        }

        @JvmStatic
        fun logDebug(msg: String?) {
            // A null message throws here because of the non-null assertion.
            Logger2.logForce("downloadVipTire", msg!!)
        }
    }

    /**
     * Each instance gets its own lock, which only orders threads within one process.
     */
    private val lock = Object()

}
