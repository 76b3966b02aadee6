/*
 * For RemoteServiceException crashes about an icon that could not be created, parses the icon
 * resource id from the crash detail. It then appends the id and the drawable it resolves to, and
 * logs how long the lookup took.
 */
package app.crash;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.crashedprocess.JCrashedProcessAdapter;

import com.zaltatro.common.utils.DebugLog;

public class RemoteServiceExceptionAdapter implements JCrashedProcessAdapter
{
	/**
	 * Returns the index just past the first occurrence of key at or after from, or -1 if there is
	 * none; for example, key "id=0x" found at 4 returns 9.
	 */
	private int indexAfter(StringBuilder builder, String key, int from) {
		int result = from;
		int idx = builder.indexOf(key, from);
		if (idx >= 0) {
			result = idx + key.length();
		} else {
			result = -1;
		}
		return result;
	}

	/* 
	Parses the icon id out of a crash log that holds an android.app.RemoteServiceException
	followed by "Couldn't create icon:". The id is read as hex from after "id=0x" up to the next space.
	Returns 0 when nothing can be parsed.
	*/
	private int parseIconId(CrashBean crashBean) {
		String key1 = "android.app.RemoteServiceException";
		// Each key is searched for after the previous one, so the three markers must appear in
		// this order.
		int idx1 = indexAfter(crashBean.detail, key1, 0);
		if (idx1 < 0) {
			return 0;
		}

		String key2 = "Couldn't create icon:";
		int idx2 = indexAfter(crashBean.detail, key2, idx1);
		if (idx2 < 0) {
			return 0;
		}

		String key3 = "id=0x";
		int idBegin = indexAfter(crashBean.detail, key3, idx2);
		if (idBegin < 0) {
			DebugLog.logDebugPair("JRemoteServiceExceptionAdapter", "no id begin");
			return 0;
		}
		int idEnd = crashBean.detail.indexOf(" ", idBegin);
		if (idEnd < 0) {
			DebugLog.logDebugPair("JRemoteServiceExceptionAdapter", "no id end");
			return 0;
		}
		// Rejects an id of zero length, such as a space right after "0x".
		if (idBegin >= idEnd || idEnd > crashBean.detail.length()) {
			DebugLog.logDebugPair("JRemoteServiceExceptionAdapter", "fatal " + idEnd + ", " + idBegin + ", " + crashBean.detail.length());
			return 0;
		}
		String idStr = crashBean.detail.substring(idBegin, idEnd);

		int result = 0;
		try {
			// Parsed as hex, so "7f020001" gives 2130837505. Values above 7fffffff overflow int
			// and throw, which returns 0.
			result = Integer.parseInt(idStr, 16);
		} catch (NumberFormatException e) {
			DebugLog.logErrorFormatted("JRemoteServiceExceptionAdapter", e, null);
			return 0;
		}

		return result;
	}

	@Override
	public void adapt(CrashBean crashBean, Thread thread, Throwable e, Context mContext)
	{
		long beginTime = System.currentTimeMillis();
		int iconId = parseIconId(crashBean);
		// Only positive ids are looked up, so every parse failure that returns 0 skips the
		// resource access.
		if (iconId > 0) {
			Drawable icon = mContext.getResources().getDrawable(iconId);
			crashBean.appendText("iconId:" +  iconId + ", drawable:" + icon + "<br />");
		}
		long endTime = System.currentTimeMillis();
		DebugLog.logDebugPair("JRemoteServiceExceptionAdapter", "duration : " + (endTime - beginTime));
	}


}
