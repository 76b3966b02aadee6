/*
 * When crashBean matches the null-object error from View.getVisibility, hands the crash detail
 * buffer to CrashHints.appendNullViewHint; other crashes are left untouched.
 */
package app.crash;

import android.content.Context;

import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.adapter.crashedprocess.JCrashedProcessAdapter;

import app.util.CrashHints;

public class NullViewAdapter implements JCrashedProcessAdapter
{
    @Override
    public void adapt(CrashBean crashBean, Thread thread, Throwable e, Context mContext) {
        if (crashBean.contains("Attempt to invoke virtual method 'int android.view.View.getVisibility()' on a null object reference")) {
            CrashHints.appendNullViewHint(crashBean.detail);
        }
    }
}
