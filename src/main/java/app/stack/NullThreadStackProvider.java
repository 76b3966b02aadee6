/*
 * Supplies an IThreadStackProvider that ignores its argument, even null, and always returns an
 * empty string.
 */
package app.stack;

import androidx.annotation.Nullable;

import com.zaltatro.qmethod.pandoraex.api.IThreadStackProvider;

import threadstack.ThreadStackInfo;

public class NullThreadStackProvider implements IThreadStackProvider {
    @Override
    public String a(@Nullable ThreadStackInfo threadStackInfo) {
        return "";
    }
}
