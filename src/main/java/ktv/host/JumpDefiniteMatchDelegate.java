package ktv.host;

import android.os.Bundle;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.delegate.IKtvTargetManager;

import rx.functions.Action1;

/**
 * Opens the KTV module's definite-match page (the sing-battle match) for a host page: the
 * square's battle entrance (source 5) and the PK card of the top entrances (source 4). The page
 * is the module's, opened by its name through the module's RecommendHelper; initMatchDelegate
 * loads the module (again after a plugin load). While the module is missing the jump shows the
 * load-failure toast (DexLoadErrorAction).
 */
public class JumpDefiniteMatchDelegate extends KtvBaseDelegate {

    /** The module's page, named as jumpDefiniteMatchFragment names it. */
    private static final String MATCH_FRAGMENT = "DefiniteMatchFragment";

    /** Bundle key of the source the match page was opened from. */
    public static final String KEY_FROM = "from";

    private RecommendHelper recommendHelper;

    public JumpDefiniteMatchDelegate(KtvBaseFragment fragment) {
        super(fragment);
        initMatchDelegate(fragment);
    }

    /** Loads the module's page entries for fragment's page; nothing when the module is missing. */
    public void initMatchDelegate(KtvBaseFragment fragment) {
        KtvModule.observeManagerOnMain("JumpDefiniteMatchDelegate#initMatchDelegate")
                .subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager manager) {
                        recommendHelper = manager.getRecommendHelper();
                    }
                }, new DexLoadErrorAction(false));
    }

    /** Opens the match page with the given source. */
    public void jumpDefiniteMatchFragment(final int from) {
        final Bundle args = new Bundle();
        args.putInt(KEY_FROM, from);
        if (recommendHelper != null) {
            recommendHelper.startFragment(MATCH_FRAGMENT, args);
            return;
        }
        KtvModule.observeManagerOnMain("JumpDefiniteMatchDelegate#jumpDefiniteMatchFragment")
                .subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager manager) {
                        recommendHelper = manager.getRecommendHelper();
                        if (recommendHelper != null) {
                            recommendHelper.startFragment(MATCH_FRAGMENT, args);
                        }
                    }
                }, new DexLoadErrorAction());
    }
}
