/*
 * For crashes in Toast$TN.handleShow, reads the hex token after the LinearLayout tag in the crash
 * detail and appends ToastLog's records for that id to the bean's extra text.
 */
package app.crash;

import android.content.Context;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.crashedprocess.JCrashedProcessAdapter;

import app.toast.ToastLog;

public class ToastViewAdapter implements JCrashedProcessAdapter
{
	private void appendToastInfo(StringBuilder errorMsg, StringBuilder builder)
	{
		try
		{
			String viewTag = "android.widget.LinearLayout{";
			int idx = errorMsg.indexOf(viewTag);
			String viewId = "0";

			// The token runs from just after the tag to the next space:
			// "android.widget.LinearLayout{a1b2c3 V.E" gives a1b2c3, parsed as 10597059. Without a
			// tag or a space, it stays "0".
			if (idx > 0) {
				int off = idx + viewTag.length();
				int endIdx = errorMsg.indexOf(" ", off);
				if (endIdx > 0) {
					viewId = errorMsg.substring(off, endIdx);
				}
			}

			int integralId = Integer.parseInt(viewId, 16);
			String report = ToastLog.dumpRecords(integralId);
			builder.append(report + "\n");
		} catch (Exception e)
		{
			// A parse or dump failure is reported, and nothing is appended.
			DebugLog.reportException(e);
		}
	}

	@Override
	public void adapt(CrashBean crashBean, Thread thread, Throwable e,
			Context mContext)
	{
		if(crashBean.contains("Toast$TN.handleShow")){
			appendToastInfo(crashBean.detail, crashBean.extra);
		}
	}

}
