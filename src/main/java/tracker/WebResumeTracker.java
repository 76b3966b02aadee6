package tracker;

import com.zaltatro.common.web.BaseWebLogic;

import java.lang.ref.WeakReference;

/**
 * Keeps the web logic that resumed last (the web page now in front), held weakly so a closed page
 * is not kept alive. KugouTingWebLogicOld.onResume calls track(this).
 */
public class WebResumeTracker {

    private static WeakReference<BaseWebLogic> lastResumed;

    public static void track(BaseWebLogic logic) {
        lastResumed = logic == null ? null : new WeakReference<>(logic);
    }
}
