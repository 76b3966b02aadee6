/*
 * Holds room-creation parameters in three mutable fields and exposes them through the interface
 * getters plus setters. Every accessor first checks SwordSwitches.switches2; when it is non-null
 * and SwordProxy reports the call as supported, the getter returns the proxy's result and the
 * setter exits without storing. Otherwise plain field access follows. The extras object is handed
 * out only when it is an instance of the requested class.
 */
package com.zaltatro.ktv.android.oblerex.entity.createroom;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.center.UserInfoProvider;

public class KtvCreateRoomParamsImpl implements IKtvCreateRoomParams {

    private UserInfoProvider uiMode;
    private String roomSource;
    /**
     * Untyped so any caller-chosen extras object fits; getExtrasObj filters it by class at read
     * time.
     */
    private Object extrasObj;


    /**
     * Leaves extrasObj null, so getExtrasObj returns null until setExtrasObj is called.
     */
    public KtvCreateRoomParamsImpl(UserInfoProvider uiMode, String roomSource) {
        this.uiMode = uiMode;
        this.roomSource = roomSource;
    }

    public KtvCreateRoomParamsImpl(UserInfoProvider uiMode, String roomSource, Object extrasObj) {
        this.uiMode = uiMode;
        this.roomSource = roomSource;
        this.extrasObj = extrasObj;
    }

    @Override
    public <T> T getExtrasObj(Class<T> clazz) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(clazz, this, 200205606982677L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        if (clazz != null) {
            Object extrasObj = this.extrasObj;
            if (extrasObj != null) {
                // isAssignableFrom accepts subclasses: with a KtvNoUICreateRoomExtras stored,
                // asking for Object.class or KtvNoUICreateRoomExtras.class returns it, while
                // String.class gets null.
                if (clazz.isAssignableFrom(extrasObj.getClass())) {
                    return (T) this.extrasObj;
                }
            }
        }
        // A null class, a null extras object or a type mismatch all end here.
        return null;
    }

    @Nullable
    @Override
    public String getRoomSource() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 200214196917271L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return roomSource;
    }

    @Nullable
    @Override
    public UserInfoProvider getUIMode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 200209901949974L);
            if (result.isSupported) {
                return (UserInfoProvider) result.result;
            }
        }
        return uiMode;
    }

    public void setExtrasObj(Object extrasObj) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(extrasObj, this, 200227081819666L).isSupported) {
            return;
        }
        this.extrasObj = extrasObj;
    }

    public void setRoomSource(String roomSource) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(roomSource, this, 200222786852369L).isSupported) {
            return;
        }
        this.roomSource = roomSource;
    }

    public void setUiMode(UserInfoProvider uiMode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(uiMode, this, 200218491885072L).isSupported) {
            return;
        }
        this.uiMode = uiMode;
    }
}
