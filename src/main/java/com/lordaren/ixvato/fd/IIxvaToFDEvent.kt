/*
 * Extends IFDEvent with two worker-thread hooks that supply extra files and key-value data for FD
 * reports. It also redeclares the page-name and collect-enable methods without bodies, so every
 * implementer must provide them for both activities and fragments.
 */
package com.lordaren.ixvato.fd

import android.app.Activity
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.lordaren.fd_core.IFDEvent
import com.lordaren.ixvato.lib.base.report.IssueFile

interface IIxvaToFDEvent : IFDEvent {

    /**
     * 上报自定义额外的文件
     */
    @WorkerThread
    fun getFdReportExtraFile(): ArrayList<IssueFile>

    /**
     * 上报额外的信息
     */
    @WorkerThread
    fun getReportExtraData(): Map<String, String>

    override fun enableCollectFd(activity: Activity): Boolean

    override fun enableCollectFd(fragment: Fragment): Boolean

    override fun getPageName(activity: Activity): String

    override fun getPageName(fragment: Fragment): String
}
