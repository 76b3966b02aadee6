package event;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zaltatro.page.core.KGFrameworkFragment;

/** A request to open a page, queued on the page stack's handler (message 1). */
public class BackgroundHandler {
    public KGFrameworkFragment target;
    public Class<? extends Fragment> cls;
    public Bundle args;
    public boolean selector;
    public boolean replaceMode;
    public boolean liveMode;
    public boolean fromRestore;
}
