/*
 * Writes a bounded stack trace and a signature for the crash. If this fails, it catches its own
 * exception and sets a marker text and signature instead.
 */
package app.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.crashedprocess.JCrashedProcessAdapter;

public class StackOverflowErrorAdapter implements JCrashedProcessAdapter
{
	@Override
	public void adapt(CrashBean crashBean, Thread thread, Throwable e,
			Context mContext)
	{
		try{
			StackTraceElement[] frames = e.getStackTrace();
			int frameCount = frames.length;
			int minStack = 100;
			String detailStack = "";
			
			// With 100 or more frames, only the last 100 are kept, which are the outermost
			// callers; for example, 250 frames gives indices 150 to 249, joined by <br>.
			if (frameCount >= minStack) {
				StringBuilder builder = new StringBuilder();
				int index;
				for (index = frameCount - minStack; index < frameCount; index++) {
					if (index >= 0) {
						builder.append(frames[index].toString());
						builder.append("<br>");
						detailStack = builder.toString();
					}
				}
			} else {
				// Shorter traces use the full printed trace cut to its first 10240 characters,
				// unlike ThrowableStackAdapter, which keeps the tail.
				detailStack = Log.getStackTraceString(e);
				if (!TextUtils.isEmpty(detailStack)) {
					int maxStack = 10240;
					detailStack = detailStack.substring(0, Math.min(detailStack.length(), maxStack)).replace("\n", "<br />");
				}
			}
			crashBean.detail.append(detailStack);
			crashBean.signature = ThrowableStackAdapter.buildSignature(e);
		}catch(Exception e1){
			// A null throwable also ends up here, through the call to getStackTrace.
			crashBean.detail.append("JStackOverflowErrorAdapter met Exception");
			crashBean.signature = "JStackOverflowErrorAdapter met Exception";
			return;
		}
	}

}
