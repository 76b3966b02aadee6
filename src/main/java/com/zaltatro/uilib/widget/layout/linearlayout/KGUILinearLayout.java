/*
 * Counterpart of KGUIFrameLayout built on KGUIBaseLinearLayout. It parses its holders with
 * DelegateListParser and sends alpha, corner, border and width-to-height ratio values to the
 * delegate of the matching class. Each method first calls SwordProxy, and when that call is
 * supported it exits early or returns the proxy's result.
 */
package com.zaltatro.uilib.widget.layout.linearlayout;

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

public class KGUILinearLayout extends KGUIBaseLinearLayout {

    public KGUILinearLayout(@NonNull Context context) {
        // Chains with null attrs, then defStyleAttr 0, so every constructor ends in the
        // three-argument superclass constructor.
        this(context, null);
    }

    public KGUILinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGUILinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNormalAlpha(float alpha) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(alpha, this, 636634412621883L).isSupported) {
            return;
        }
        // The alpha setters each look up the AlphaDelegate by class again and pass the value
        // through unchanged.
        getCommonDelegate(AlphaDelegate.class).setNormalAlpha(alpha);
    }

    public void setPressedAlpha(float alpha) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(alpha, this, 636630117654586L).isSupported) {
            return;
        }
        getCommonDelegate(AlphaDelegate.class).setPressedAlpha(alpha);
    }

    public void setDisableAlpha(float alpha) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(alpha, this, 636638707589180L).isSupported) {
            return;
        }
        getCommonDelegate(AlphaDelegate.class).setDisableAlpha(alpha);
    }

    public void setEnableTrans(boolean enable) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(enable, this, 636643002556477L).isSupported) {
            return;
        }
        getCommonDelegate(AlphaDelegate.class).setEnableTrans(enable);
    }

    public void setCorner(float radius) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(radius, this, 636600052883003L).isSupported) {
            return;
        }
        // Passes a single radius to CornerDelegate, while setCornerRadius below also carries the
        // corners it applies to.
        getCommonDelegate(CornerDelegate.class).setCorner(radius);
    }

    public void setCornerRadius(float radius, @Corner int... corner) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(radius, corner, this, 636604347850300L).isSupported) {
            return;
        }
        // An empty corner varargs arrives at the delegate as a zero-length array.
        getCommonDelegate(CornerDelegate.class).setCornerRadius(radius, corner);
    }

    public void setBorderColor(int borderColor) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(borderColor, this, 636608642817597L).isSupported) {
            return;
        }
        getCommonDelegate(CornerDelegate.class).setBorderColor(borderColor);
    }

    public void setBorderWidth(int borderWidth) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(borderWidth, this, 636612937784894L).isSupported) {
            return;
        }
        getCommonDelegate(CornerDelegate.class).setBorderWidth(borderWidth);
    }

    public void setCurrentCornerRadius(int currentCornerRadius) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(currentCornerRadius, this, 636625822687289L).isSupported) {
            return;
        }
        // Takes an int, unlike the float radius setters, and passes it unchanged.
        getCommonDelegate(CornerDelegate.class).setCurrentCornerRadius(currentCornerRadius);
    }

    /**
     * Returns the holder list that DelegateListParser builds from the delegate attribute array.
     * The proxy branch returns its result as a raw List.
     */
    @Override
    public List<ViewGroupHolder> getDelegates(TypedArray array) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(array, this, 636595757915706L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return DelegateListParser.parse(array);
    }

    public void setWHRatio(float whRatio) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(whRatio, this, 636617232752191L).isSupported) {
            return;
        }
        // Calls the overload with the flag false, so setWHRatio(2f) stores 2f but leaves the ratio
        // disabled.
        setWHRatio(false, whRatio);
    }

    public void setWHRatio(boolean enabled, float whRatio) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(enabled, whRatio, this, 636621527719992L).isSupported) {
            return;
        }
        RatioDelegate delegate = getCommonDelegate(RatioDelegate.class);
        // Sets the flag first and then the value, both on the one delegate fetched above.
        delegate.setWHRatioEnabled(enabled);
        delegate.setWHRatio(whRatio);
    }
}
