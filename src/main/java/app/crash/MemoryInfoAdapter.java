/*
 * Appends a memory snapshot to every crash: the device's available memory and system storage, then
 * this process's heap figures from Runtime.
 */
package app.crash;

import android.content.Context;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.crashedprocess.JCrashedProcessAdapter;

import plugin2.StorageUtils;

public class MemoryInfoAdapter implements JCrashedProcessAdapter
{
	@SuppressWarnings("deprecation")
	@Override
	public void adapt(CrashBean crashBean, Thread thread, Throwable e,
			Context mContext)
	{
		int availableMemory = SystemUtils.getAvailableMemoryMb(mContext);
		crashBean.appendText("availableMemory=" + availableMemory + "M;");
		crashBean.appendText(";availableSystemSize=" + StorageUtils.getSystemAvailableKb() + "KB;");
		// Byte counts become whole megabytes through two divisions by 1024. For example, a
		// maxMemory of 268435456 bytes is written as ProMaxMemory=256M.
		int ProMaxMemory = (int)Runtime.getRuntime().maxMemory()/1024/1024;
		int ProTotalMemory = (int)Runtime.getRuntime().totalMemory()/1024/1024;
		int ProFreeMemory = (int)Runtime.getRuntime().freeMemory()/1024/1024;
		crashBean.appendText(";ProMaxMemory="+ProMaxMemory+"M"+ ",ProTotalMemory=" + ProTotalMemory + "M" +",ProFreeMemory="+ ProFreeMemory + "M" + ";");
	}
}
