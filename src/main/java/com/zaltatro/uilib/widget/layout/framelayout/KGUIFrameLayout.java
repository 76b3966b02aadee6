/*
 * Concrete frame layout whose holders come from DelegateListParser. Its setters send corner,
 * border, alpha and width-to-height ratio values to the delegate of the matching class, fetched
 * through getCommonDelegate. Each method first calls SwordProxy, and when that call is supported
 * it returns early or returns the proxy's result.
 */
package com.zaltatro.uilib.widget.layout.framelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.uilib.widget.imageview.round.roundedimageview.Corner;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.ui3.ViewGroupHolder;

import parser.DelegateListParser;

import delegates.AlphaDelegate;
import delegates.CornerDelegate;
import delegates.RatioDelegate;

public class KGUIFrameLayout extends KGUIBaseFrameLayout {

    public KGUIFrameLayout(@NonNull Context context) {
        // Chains to the two-argument form with null attrs, which then passes defStyleAttr 0, so
        // every path reaches the base three-argument constructor.
        this(context, null);
    }

    public KGUIFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGUIFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the base constructor before this class's constructor body runs, so it must not
     * depend on instance state. It turns the delegate attribute array into the holder list.
     */
    @Override
    public List<ViewGroupHolder> getDelegates(TypedArray array) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(array, this, 636509858568254L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return DelegateListParser.parse(array);
    }

    public void setCorner(float corner) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(corner, this, 636514153535551L).isSupported) {
            return;
        }
        getCommonDelegate(CornerDelegate.class).setCorner(corner);
    }

    public void setNormalAlpha(float alpha) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(alpha, this, 636544218307134L).isSupported) {
            return;
        }
        // Each alpha setter fetches the AlphaDelegate by class on every call instead of keeping a
        // reference.
        getCommonDelegate(AlphaDelegate.class).setNormalAlpha(alpha);
    }

    public void setPressedAlpha(float alpha) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(alpha, this, 636539923339837L).isSupported) {
            return;
        }
        getCommonDelegate(AlphaDelegate.class).setPressedAlpha(alpha);
    }

    public void setDisableAlpha(float alpha) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(alpha, this, 636548513274431L).isSupported) {
            return;
        }
        getCommonDelegate(AlphaDelegate.class).setDisableAlpha(alpha);
    }

    public void setEnableTrans(boolean enable) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(enable, this, 636552808242232L).isSupported) {
            return;
        }
        getCommonDelegate(AlphaDelegate.class).setEnableTrans(enable);
    }

    public void setWHRatio(float whRatio) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(whRatio, this, 636531333405243L).isSupported) {
            return;
        }
        // Stores the ratio with the ratio flag off: setWHRatio(1.5f) is the same as
        // setWHRatioEnabled(false, 1.5f). Use the two-argument method to turn the ratio on.
        setWHRatioEnabled(false, whRatio);
    }

    public void setWHRatioEnabled(boolean enabled, float whRatio) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(enabled, whRatio, this, 636535628372540L).isSupported) {
            return;
        }
        RatioDelegate delegate = getCommonDelegate(RatioDelegate.class);
        // Sets the flag before the ratio value, both on the same fetched delegate.
        delegate.setWHRatioEnabled(enabled);
        delegate.setWHRatio(whRatio);
    }

    public void setCornerRadius(float radius, @Corner int... corners) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(radius, corners, this, 636518448503352L).isSupported) {
            return;
        }
        // The corners varargs is passed on as an array, which is zero-length when no corner is
        // given. CornerDelegate decides which corners the radius affects.
        getCommonDelegate(CornerDelegate.class).setCornerRadius(radius, corners);
    }

    public void setBorderColor(int borderColor) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(borderColor, this, 636522743470649L).isSupported) {
            return;
        }
        getCommonDelegate(CornerDelegate.class).setBorderColor(borderColor);
    }

    public void setBorderWidth(int borderWidth) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(borderWidth, this, 636527038437946L).isSupported) {
            return;
        }
        // Border width is an int here, while the radius setters take a float.
        getCommonDelegate(CornerDelegate.class).setBorderWidth(borderWidth);
    }
}
