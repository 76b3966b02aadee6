/*
 * Lifecycle observer that acts on its owner's next resume. On that resume it has the
 * WeChatBindPresenter dismiss whatever it shows, then removes itself from the lifecycle. The tag
 * is used only in the resume log line.
 */
package com.zaltatro.common.userinfo.welvitia;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.zaltatro.android.increase.lifecycle.SimpleLifecycleObserver;
import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.logging.Logger2;

import app.auth.WeChatBindPresenter;

public class LifeObserver extends SimpleLifecycleObserver implements INoProguard {
        private final String TAG;
        private final WeChatBindPresenter presenter;

        public LifeObserver(String tag, WeChatBindPresenter presenter) {
            TAG = tag;
            this.presenter = presenter;
        }

        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(owner, this, 39367670821389L).isSupported) {
                return;
            }
            super.onResume(owner);
            Logger2.info(TAG, "onStateChanged " + owner + " , ON_RESUME " + this);
            // The presenter is dereferenced without a null check, so the constructor needs a
            // non-null one.
            presenter.dismissIfShowing();
            // Removing itself makes the observer act on a single resume. Later resumes dismiss
            // nothing unless it is added again.
            owner.getLifecycle().removeObserver(this);
        }
    }
