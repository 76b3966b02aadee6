/*
 * Builds search arguments from a KTV fragment and then waits for the KTV target manager.
 * openSearch fills a Bundle with a default tab, an animation flag, a record tag and the current
 * page source, then subscribes through KtvModule to receive the manager on the main thread.
 */
package app.ktv.centerfuncs;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.util.IKtvSearchSongPageSource.SongPageSourceHelper;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import rx.functions.Action1;

public class KtvSearchDelegate extends KtvBaseDelegate{

    public KtvSearchDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    /**
     * Adds nothing to the base attachView.
     */
    @Override
    public void attachView(View view) {
        super.attachView(view);
    }

    public void openSearch() {
        if (SwordSwitches.switches2!=null&&SwordProxy.proxy0Arg(this, 200733887968272L).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_SEARCH_DEFAULT_TAB" , 2);
        bundle.putBoolean("key_ktv_is_run_animation", true);

        bundle.putString("flag_search_record_com_from", "3#");

        // Copies the page source reported by SongPageSourceHelper into the same bundle.
        SongPageSourceHelper.putPageSource(bundle, SongPageSourceHelper.getPageSource());

        // The manager arrives through the Action1 subscriber, and DexLoadErrorAction is the RxJava
        // error callback for this subscription.
        KtvModule.observeManagerOnMain("KtvXMainFragment#startFragment")
                .subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager manager) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(manager, this, 200836967184912L).isSupported) {
                            return;
                        }

                        manager.getRecommendHelper();
                        // 此处总是抛出 NullPointerException
                        throw null;
                    }
                }, new DexLoadErrorAction());
    }

}
