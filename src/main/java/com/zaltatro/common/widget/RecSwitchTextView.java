/*
 * Shows one of two texts, recText or sampleText, depending on DefaultPrefs.isPersonFmEnabled. The
 * texts come from XML attributes. loadVisibility reads the preference on an IO thread and applies
 * the text, right margin and, if auto_visible is set, visibility on the main thread. It runs at
 * construction, on every attach and after each BooleanEvent. The border color is resolved through
 * SkinManager and re-resolved on updateSkin, and the view registers with EventBus on attach or
 * lifecycle event 0 and unregisters on detach or event 7.
 */
package com.zaltatro.common.widget;

import app.dynamic.event.BooleanEvent;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.base.lifecycle.KGLifeCycleObserver;
import com.zaltatro.common.base.lifecycle.KGLifeCycleOwner;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.resources2.ResourceIds;

import skin.custom.SkinManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RecSwitchTextView extends KGUITextView implements KGLifeCycleObserver,
        ISkinViewUpdate {

    /**
     * Both texts are overwritten in readAttributes, and TypedArray.getString returns null for an
     * attribute that is not set.
     */
    private String sampleText = "";
    private String recText = "";
    /**
     * Neither margin is assigned anywhere else here; loadVisibility passes one of them as the
     * right margin depending on the preference.
     */
    private int marginRightRec = -1;
    private int marginRightSim = -1;
    /**
     * Stays -1 when the attribute is absent, which makes applyBorderColor skip the border.
     */
    private int borderColorResId;
    private boolean autoVisible;

    public RecSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RecSwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Each TypedArray is recycled in a finally block, even if a read throws. The border color is
     * applied before loadVisibility starts the async preference read.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 549450871717424L).isSupported) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecSwitchTextView,
                0, 0);
        try {
            recText = typedArray.getString(R.styleable.RecSwitchTextView_recText);
            sampleText = typedArray.getString(R.styleable.RecSwitchTextView_sampleText);
            autoVisible = typedArray.getBoolean(R.styleable.RecSwitchTextView_auto_visible, false);
        } finally {
            typedArray.recycle();
        }

        typedArray = context.obtainStyledAttributes(attrs,
                ResourceIds.delegateAttrs, 0, 0);
        try {
            borderColorResId = typedArray.getResourceId(ResourceIds.borderColor, -1);
            applyBorderColor();
        } finally {
            typedArray.recycle();
        }
        loadVisibility();
    }

    private void applyBorderColor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 549485231456304L).isSupported) {
            return;
        }
        // Only positive ids are resolved, so the -1 default and 0 leave the current border color
        // untouched.
        if (borderColorResId > 0)
            setBorderColor(SkinManager.getInstance().getColor(
                    SkinManager.getResourceKey(getContext(), borderColorResId), borderColorResId));
    }

    private void loadVisibility() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 549455166684721L).isSupported) {
            return;
        }
        // just("") emits a single value, so the map reads the preference once per call. The read
        // runs on Schedulers.io and the result is applied on the main thread. The empty error
        // handler leaves the current text and visibility as they were if the read fails.
        Observable.just("").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 548166676476469L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return DefaultPrefs.getInstance().isPersonFmEnabled();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(aBoolean, this, 556365769166898L).isSupported) {
                    return;
                }
                // When the preference is true, recText and marginRightRec are applied; otherwise
                // sampleText and marginRightSim.
                setText(aBoolean ? recText : sampleText);
                ViewUtils.setMarginsIgnoreDefault(RecSwitchTextView.this, -1, -1,
                        aBoolean ? marginRightRec : marginRightSim, -1);
                // Visibility changes only with auto_visible. A null or empty chosen text then
                // hides the view; otherwise the visibility is left as it was.
                if (autoVisible) {
                    if (TextUtils.isEmpty(getText())) {
                        setVisibility(View.GONE);
                    } else {
                        setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public int getMarginRightRec() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 549489526423601L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return marginRightRec;
    }

    public int getMarginRightSim() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 549498116358195L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return marginRightSim;
    }

    @Override
    public boolean isFocused() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 549480936488503L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public void onLifeCycleChanged(KGLifeCycleOwner owner, int event) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(owner, event, this, 549463756619315L).isSupported) {
            return;
        }
        // Only codes 0 and 7 are acted on; every other lifecycle event is ignored.
        switch (event) {
            case 0:
                EventBus.getDefault().register(this);
                break;
            case 7:
                EventBus.getDefault().unregister(this);
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.getDefault().register(this);

        // Re-reads the preference so a change made while the view was detached shows once it is
        // attached again.
        loadVisibility();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The method name makes EventBus deliver on the main thread. The event flag sets the text at
     * once, and loadVisibility then re-reads the stored preference, which sets the final text,
     * margin and visibility.
     */
    public void onEventMainThread(BooleanEvent booleanEvent) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(booleanEvent, this, 549468051586612L).isSupported) {
            return;
        }
        setText(booleanEvent.getFlag() ? recText : sampleText);
        loadVisibility();
    }

    /**
     * Runs entirely on the calling thread and reads the preference twice. Visibility is set here
     * whether or not auto_visible is on, and the margin is not touched.
     */
    public void setRecTextSync(String text) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(text, this, 549506706292789L).isSupported) {
            return;
        }
        this.recText = text;
        setText(DefaultPrefs.getInstance().isPersonFmEnabled() ? recText : sampleText);
        setVisibility(DefaultPrefs.getInstance().isPersonFmEnabled() ? VISIBLE : GONE);
    }

    /**
     * Re-resolves the border color for the current skin through the same positive-id check.
     */
    @Override
    public void updateSkin() {
        applyBorderColor();
    }
}
