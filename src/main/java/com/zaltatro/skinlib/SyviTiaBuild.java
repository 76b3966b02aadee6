/*
 * Stores the skin library's settings: application context, log flag, skin resource, skin-changed
 * listener and a map from attribute name to attribute factory. Each setter assigns one field and
 * returns the same object. build() does nothing beyond the proxy check, so the values take effect
 * only when SyviTiaEnv reads the fields. With SwordSwitches.switches7 set and the proxy supporting
 * a call, the proxy's result is returned instead and the field is left unchanged.
 */
package com.zaltatro.skinlib;

import android.content.Context;

import com.zaltatro.skinlib.attrs.base.ISkinAttrFactory;
import com.zaltatro.skinlib.manager.ISkinChangedListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

/**
 * Fluent holder of skin settings. Each setter returns this for chaining. The fields are public and
 * are read directly by SyviTiaEnv.
 */
public class SyviTiaBuild implements IKGSkinBuild {

    /**
     * Null until setAppContext is called; SyviTiaEnv.getAppContext returns it as is.
     */
    public Context mContext;

    /**
     * Logging is on unless setSyviTiaLog(false) is called.
     */
    public boolean isLogOpen = true;


    /**
     * If left null, SyviTiaEnv.getSkinResource fills it with a default resource on first request
     * and keeps it here.
     */
    public ISkinResource mSkinResource;

    public ISkinChangedListener mSkinChangedListener;

    /**
     * Looked up by attribute name in SyviTiaEnv.getSkinAttrFactory; a name with no entry yields
     * null.
     */
    public Map<String, ISkinAttrFactory> mSkinAttrFactoryMap;

    @Override
    public void build() {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy0Arg(this, 633490496514111L).isSupported) {
            return;
        }
    }

    @Override
    public IKGSkinBuild setAppContext(Context context) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 633473316644923L);
            if (result.isSupported) {
                return (IKGSkinBuild) result.result;
            }
        }
        mContext = context;
        return this;
    }

    @Override
    public IKGSkinBuild setSyviTiaLog(boolean isOpen) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isOpen, this, 633469021677626L);
            if (result.isSupported) {
                return (IKGSkinBuild) result.result;
            }
        }
        // Read back through SyviTiaEnv.isDebugOpen.
        isLogOpen = isOpen;
        return this;
    }

    @Override
    public IKGSkinBuild setSkinResource(ISkinResource syviTiaResource) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(syviTiaResource, this, 633477611612220L);
            if (result.isSupported) {
                return (IKGSkinBuild) result.result;
            }
        }

        mSkinResource = syviTiaResource;
        return this;
    }

    @Override
    public IKGSkinBuild setSkinAttrFactory(Map<String, ISkinAttrFactory> skinAttrFactoryMap) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(skinAttrFactoryMap, this, 633481906579517L);
            if (result.isSupported) {
                return (IKGSkinBuild) result.result;
            }
        }
        mSkinAttrFactoryMap = skinAttrFactoryMap;
        return this;
    }

    @Override
    public IKGSkinBuild setSkinChangedListener(ISkinChangedListener skinChangedListener) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(skinChangedListener, this, 633486201546814L);
            if (result.isSupported) {
                return (IKGSkinBuild) result.result;
            }
        }
        // When this stays null, getSyviTiaManager() returns a new SyviTiaManager on every call.
        mSkinChangedListener = skinChangedListener;
        return this;
    }
}
