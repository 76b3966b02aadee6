/*
 * Abstract presenter for account pages: it holds its fragment weakly, so the presenter does not
 * keep the page reachable, and it declares show and hide hooks and phone and WeChat bind actions
 * for subclasses.
 */
package com.zaltatro.common.useraccount;

import account.Song2;
import account.ShareCard;

import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment;

import java.lang.ref.WeakReference;

public abstract class BaseAccountPresenter {

    /**
     * get() can return null once the fragment is collected, so subclasses must check it.
     */
    protected WeakReference<CommonBaseAccountFragment> fragment;

    public BaseAccountPresenter(CommonBaseAccountFragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    public abstract void onShow();

    public abstract void onHide();

    public abstract void bindPhone(Song2 share, boolean isThirdLogin);

    public abstract void bindWeChat(ShareCard share, boolean isThirdLogin);
}
