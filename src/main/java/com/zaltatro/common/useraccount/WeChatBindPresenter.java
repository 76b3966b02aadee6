/*
 * Maps the BaseAccountPresenter bind actions onto a WelviTiaPresenter: phone binding reads artist,
 * title and album from a Song2, and WeChat binding reads url, name and share url from a ShareCard.
 * FeatureGate decides which presenter method receives them. Events that arrive through EBCallable
 * are passed straight on.
 */
package com.zaltatro.common.useraccount;

import account.Song2;
import account.ShareCard;
import login.presenter.FeatureGate;
import app.auth.WelviTiaPresenter;

import com.zaltatro.common.useraccount.app.UserLoginAndRegFragmentV3;
import com.zaltatro.common.utils.EBCallable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Forwards bind requests and events to a WelviTiaPresenter built over the same fragment. The base
 * class also keeps that fragment, through a weak reference.
 */
public class WeChatBindPresenter extends BaseAccountPresenter implements EBCallable {

    /**
     * Built over the same fragment that the base class holds weakly; this reference is strong.
     */
    private WelviTiaPresenter presenter;

    public WeChatBindPresenter(BindWeChatFragment fragment) {
        super(fragment);
        presenter = new WelviTiaPresenter(fragment);
    }

    /**
     * Same wiring for the login-and-register page.
     */
    public WeChatBindPresenter(UserLoginAndRegFragmentV3 fragment) {
        super(fragment);
        presenter = new WelviTiaPresenter(fragment);
    }

    @Override
    public void onShow() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37778532898315L).isSupported) {
            return;
        }
    }

    @Override
    public void onHide() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37774237931018L).isSupported) {
            return;
        }
    }

    @Override
    public void call(Object event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 37761353028623L).isSupported) {
            return;
        }
        if (presenter != null) {
            presenter.call(event);
        }
    }

    @Override
    public void bindPhone(Song2 share, boolean isThridLogin) {
        if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy2Arg(share, isThridLogin, this, 37769942963721L).isSupported) {
            return;
        }
        if (presenter != null) {
            if(FeatureGate.INSTANCE.isEnabled()) {
                presenter.checkWelviTiaWithFlags(share.getArtist(), String.valueOf(93), share.getTitle(), share.getAlbum(), isThridLogin, false);
            }else {
                presenter.checkWelviTia(share.getArtist(), String.valueOf(93), share.getTitle(), share.getAlbum(), true);
            }
        }
    }

    /**
     * share must be non-null; its four getters fill the request, with type code 92.
     */
    @Override
    public void bindWeChat(ShareCard share, boolean isThridLogin) {
        if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy2Arg(share, isThridLogin, this, 37765647996424L).isSupported) {
            return;
        }
        if (presenter != null) {
            // With the gate enabled, the last flag is true. The other branch calls
            // doCheckWelviTia with both trailing flags true and ignores isThridLogin.
            if(FeatureGate.INSTANCE.isEnabled()) {
                presenter.checkWelviTiaWithFlags(share.getUrl(), String.valueOf(92), share.getName(), share.getShareUrl(), isThridLogin, true);
            }else {
                presenter.doCheckWelviTia(share.getUrl(), String.valueOf(92), share.getName(), share.getShareUrl(), true, true);
            }
        }
    }
}
