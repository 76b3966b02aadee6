/*
 * Exposes the skin settings held in one SyviTiaBuild to the rest of the library through a lazily
 * created process-wide instance. The constructor calls SyviTiaSystemUtil.challengeGrayApi and then
 * init(), which creates the build once. Callers configure the build through the builder that
 * init() returns, and the getters then read its fields. getSkinResource falls back to a default
 * resource and stores it back into the build, while getSyviTiaManager falls back to a new
 * SyviTiaManager without storing it.
 */
package com.zaltatro.skinlib;

import android.content.Context;
import android.util.Log;

import com.zaltatro.skinlib.attrs.base.ISkinAttrFactory;
import com.zaltatro.skinlib.impl.SyviTiaResourceDefaultImpl;
import com.zaltatro.skinlib.manager.ISkinChangedListener;
import com.zaltatro.skinlib.manager.SyviTiaManager;
import com.zaltatro.skinlib.utils.SyviTiaSystemUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SyviTiaEnv implements IKGSkinEnv {

    /**
     * Set by init(), which the constructor calls, so it is present for instances made through
     * getInstance.
     */
    private SyviTiaBuild mBuild ;


    public static final String TAG = "SyviTiaEnv";

    public SyviTiaEnv() {

        SyviTiaSystemUtil.challengeGrayApi("L");

        init();
    }


    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SyviTiaEnv mInstance;

    public static SyviTiaEnv getInstance() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 633494791481912L);
            if (result.isSupported) {
                return (SyviTiaEnv) result.result;
            }
        }
        // The outer check skips the lock once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from each constructing one.
        if (mInstance == null) {
            synchronized (SyviTiaEnv.class) {
                if (mInstance == null) {
                    mInstance = new SyviTiaEnv();
                }
            }
        }

        return mInstance;
    }

    /**
     * 初始化
     */
    public IKGSkinBuild init() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 633499086449209L);
            if (result.isSupported) {
                return (IKGSkinBuild) result.result;
            }
        }


        // Repeated calls return the same SyviTiaBuild, so settings made through the returned
        // builder persist.
        if (mBuild == null) {
            mBuild =   new SyviTiaBuild();
        }

        return mBuild;
    }




    @Override
    public boolean isDebugOpen() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 633503381416506L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (mBuild == null) {

            Log.e(TAG, "isDebugOpen: mBuild  is null ,please invoke init first!" );
        }

        // Mirrors SyviTiaBuild.isLogOpen, which is true unless logging was turned off through the
        // builder.
        return mBuild.isLogOpen;
    }

    @Override
    public Context getAppContext() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 633507676383803L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }

        if (mBuild == null) {

            Log.e(TAG, "getAppContext: mBuild  is null ,please invoke init first!" );
        }
       return mBuild.mContext;
    }

    @Override
    public ISkinChangedListener getSyviTiaManager() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 633520561285694L);
            if (result.isSupported) {
                return (ISkinChangedListener) result.result;
            }
        }


        if (mBuild == null) {

            Log.e(TAG, "getAppContext: mBuild  is null ,please invoke init first!" );
        }

        // Without a listener set on the build, a new SyviTiaManager is returned each call. Nothing
        // is cached, so callers get distinct instances.
        if (mBuild.mSkinChangedListener == null) {
            return new SyviTiaManager();
        }else {

            Log.i(TAG, "getBackGroundAttr: KGBackgroundAttr222");
            return mBuild.mSkinChangedListener;
        }
    }

    @Override
    public ISkinAttrFactory getSkinAttrFactory(String attribute) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(attribute, this, 633516266318397L);
            if (result.isSupported) {
                return (ISkinAttrFactory) result.result;
            }
        }

        if (mBuild == null) {

            Log.e(TAG, "getAppContext: mBuild  is null ,please invoke init first!" );
        }
        // Returns null when the map has no factory for this attribute name.
        return  mBuild.mSkinAttrFactoryMap.get(attribute);
    }

    @Override
    public ISkinResource getSkinResource() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 633511971351100L);
            if (result.isSupported) {
                return (ISkinResource) result.result;
            }
        }

        if (mBuild == null) {

            Log.e(TAG, "getAppContext: mBuild  is null ,please invoke init first!" );
        }
        // The result of SyviTiaResourceDefaultImpl.p().s() is saved in the build, so later calls
        // return that same object without asking the default provider again.
        if (mBuild.mSkinResource == null ) {
            mBuild.mSkinResource = SyviTiaResourceDefaultImpl.p().s() ;
        }
        return mBuild.mSkinResource;
    }
}
