/*
 * For crashes matching "recycled bitmap", passes the crash detail buffer to
 * CrashHints.appendRecycledBitmapHint; all other crashes pass through unchanged.
 */
package app.crash;

import android.content.Context;

import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.crashedprocess.JCrashedProcessAdapter;

import app.util.CrashHints;

public class RecycledBitmapAdapter implements JCrashedProcessAdapter
{
	@Override
	public void adapt(CrashBean crashBean, Thread thread, Throwable e,
			Context mContext)
	{
		if(crashBean.contains("recycled bitmap")) {
			CrashHints.appendRecycledBitmapHint(crashBean.detail);
		}
	}
}
