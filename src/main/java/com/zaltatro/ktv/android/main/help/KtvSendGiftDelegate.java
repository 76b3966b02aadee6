package com.zaltatro.ktv.android.main.help;

import android.widget.RelativeLayout;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.delegate.AbsSendGiftAnimationHelper;
import com.zaltatro.ktv.delegate.IKtvTargetManager;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import rx.functions.Action1;

/**
 * Shows the KTV module's gift-sending animation inside container. The helper is made by the target
 * manager once it has loaded (as KtvSendGiftDelegate2 does for the upgrade animation), and only
 * when the page's check listener, if one is set, allows gifts to show.
 */
public class KtvSendGiftDelegate extends KtvBaseDelegate {

    /** Asked by the delegate whether the host page may show the gift animation. */
    public interface OnCheckListener {
        boolean canShowGift();
    }

    private AbsSendGiftAnimationHelper sendGiftHelper;
    private RelativeLayout container;
    private OnCheckListener checkListener;

    public KtvSendGiftDelegate(KtvBaseFragment fragment, RelativeLayout container) {
        super(fragment);
        this.container = container;
        // Without a container there is nothing to animate, so no helper is created.
        if (container != null) {
            initSendGiftAnimation();
        }
    }

    public void setCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    private void initSendGiftAnimation() {
        if (sendGiftHelper != null) {
            return;
        }
        KtvModule.observeManagerOnMain("KtvSendGiftDelegate")
                .subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager iKtvTargetManager) {
                        if (!isAlive || getActivity() == null) {
                            return;
                        }
                        if (checkListener != null && !checkListener.canShowGift()) {
                            return;
                        }
                        sendGiftHelper = iKtvTargetManager.createSendGiftAnimationHelper(getActivity(), container, getMainHandler());
                    }
                }, new DexLoadErrorAction());
    }
}
