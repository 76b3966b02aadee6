/*
 * A placeholder layout that stands in for page content and shows one of three panels: a loading
 * indicator, an empty-state message or an error message. Construction inflates a group layout that
 * holds the loading panel and loads default texts. The empty and error panels are inflated lazily
 * by initEmptyView and initErrorView the first time something needs them, then added as children
 * and styled from attributes read in initStyle. Callers store texts or drawables, then call a show
 * or hide method; that method records a type code in mEmptyType, and changeEmptyType switches the
 * panels and the view itself between VISIBLE and GONE. Most methods begin with a guard that
 * returns early, skipping the body, when a static switch is non-null and a proxy call reports the
 * call as supported.
 */
package com.zaltatro.ktv.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import app.pageinfo.ActivityUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.loading.TimeSpec;
import com.zaltatro.ktv.android.common.load.IKtvLoadInfoView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import app.context2.AppState;

/**
 * Implements the load-info view contract; show(String), show(), hide(), setBind and getPageId are
 * its overrides, and the rest is this widget's own API.
 */
public class KtvEmptyView extends RelativeLayout implements IKtvLoadInfoView {
    /**
     * Type codes stored in mEmptyType; changeEmptyType switches on the literal values 1 to 6, so
     * renumbering these constants would break that mapping.
     */
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_HIDE = 4;
    public static final int TYPE_SERVICE_STOP = 5;
    public static final int TYPE_NET_ERROR = 6;
    /**
     * Default texts loaded in setupView; setMatchParentStyle later replaces the fail and net-error
     * texts with different string resources.
     */
    private static final int DEFAULT_EMPTY_STRING_ID = R.string.ktv_common_empty;
    private static final int DEFAULT_NETERROR_STRING_ID = R.string.ktv_service_error_no_net;
    private static final int DEFAULT_FAIL_STRING_ID = R.string.ktv_service_error;
    private static final int DEFAULT_SERVICE_MAINTAIN_STRING_ID = R.string.ktv_common_service_stop;
    private static final int DEFAULT_KTV_LOADING_TIPS_ID = R.string.ktv_loading_tips;
    /**
     * Set once in setupView; the lazy init methods and setEmptyViewRes/setLoadingViewRes inflate
     * through it, and the init methods skip inflation while it is null.
     */
    private LayoutInflater mInflater;
    /**
     * Found in the group layout during setupView and replaceable through setLoadingView or
     * setLoadingViewRes; changeEmptyType dereferences it without a null check, so it must stay
     * non-null.
     */
    private View mLoadingView;
    private KG11MessageLoadingView mLoadingTextView;
    /**
     * Null until initErrorView inflates the error panel; most readers of the error fields check
     * for null for that reason.
     */
    @Nullable
    private View mErrorView;
    @Nullable
    private View mEmptyView;
    /**
     * These texts are only stored by the setters; they reach the screen when a show method calls
     * setText after switching panels.
     */
    private CharSequence mEmptyText;
    private CharSequence mFailText;
    private CharSequence mNetErrorText;
    private CharSequence mServiceStopText;
    private CharSequence mLoadingText;
    @Nullable
    private TextView mEmptyTextView;
    private Button mLoadingButton;
    @Nullable
    private Button mEmptyButton;
    private Context mContext;
    @Nullable
    private TextView mErrorTextView;
    @Nullable
    private TextView mSecondErrorTextView;
    @Nullable
    private Button mErrorButton;
    /**
     * Kept so that a panel inflated later picks the listener up at inflation time; both are
     * cleared in onDetachedFromWindow.
     */
    private View.OnClickListener clickEmptyListener;
    private View.OnClickListener clickErrorListener;
    /**
     * Only records state; no visibility changes happen until a show or hide method runs
     * changeEmptyType, which is not called during construction.
     */
    private int mEmptyType = TYPE_LOADING;
    /**
     * Style values read once in initStyle and applied by initEmptyOrErrorText each time a panel is
     * inflated. A text size of 0 means "not set", and scaleMultiple defaults to 1, meaning no
     * scaling.
     */
    private boolean isShowIcon = true;
    private float drawablePadding;
    private float emptyOrErrorTxtSize;
    private float scaleMultiple;
    /**
     * Top compound drawables cached by setIconVisible so that hiding the icon and then showing it
     * again restores the same drawable.
     */
    private Drawable lastEmptyTopDrawable;
    private Drawable lastErrorTopDrawable;

    public KtvEmptyView(Context context) {
        this(context, null, 0);
    }

    public KtvEmptyView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * setupView must run before initStyle because initStyle may call setMatchParentStyle, which
     * reads mContext and inflates through mInflater, both of which setupView assigns.
     */
    public KtvEmptyView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // The disable-skin flag is read on its own first because setupView needs it to choose the
        // inflater's context; initStyle reads the same styleable again afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ktv_EmptyViewLayout);
        boolean disableSkin = typedArray.getBoolean(R.styleable.ktv_EmptyViewLayout_ktv_disable_skin, false);
        typedArray.recycle();
        this.setupView(context, disableSkin);
        this.initStyle(context, attributeSet);
    }

    /**
     * A null or empty string is ignored and the previous text is kept, e.g. setEmptyMessage("")
     * leaves the default resource text; the stored text appears on the next showEmpty call.
     */
    public void setEmptyMessage(String emptyText) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emptyText, this, 227805065701919L).isSupported) {
            return;
        } else {
            if (!TextUtils.isEmpty(emptyText)) {
                this.mEmptyText = emptyText;
            }

        }
    }

    /**
     * The Spanned overload keeps its spans because mEmptyText is a CharSequence that is passed
     * unchanged to setText.
     */
    public void setEmptyMessage(Spanned emptyText) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emptyText, this, 227809360669720L).isSupported) {
            return;
        } else {
            if (!TextUtils.isEmpty(emptyText)) {
                this.mEmptyText = emptyText;
            }

        }
    }

    /**
     * Stores the text that showError displays; null or empty input keeps the current text.
     * setMatchParentStyle overwrites this field, so call this setter after it.
     */
    public void setErrorMessage(String failText) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(failText, this, 227800770734622L).isSupported) {
            return;
        } else {
            if (!TextUtils.isEmpty(failText)) {
                this.mFailText = failText;
            }

        }
    }

    /**
     * Stores only non-empty text; setMatchParentStyle reloads mLoadingText from the resource,
     * replacing an earlier value.
     */
    public void setLoadingMessage(String loadingText) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(loadingText, this, 227817950604314L).isSupported) {
            return;
        } else {
            if (!TextUtils.isEmpty(loadingText)) {
                this.mLoadingText = loadingText;
            }

        }
    }

    /**
     * Inflates the group layout straight into this view, so the loading panel becomes a child at
     * once. The default texts come from mContext even when the inflater uses the application
     * context.
     */
    private void setupView(Context context, boolean disableSkin) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, disableSkin, this, 227848015375897L).isSupported) {
            return;
        } else {
            this.mContext = context;
            // With disableSkin the inflater is built from the application-wide context rather than
            // the view's own context, so the inflated views take their resources from that
            // context.
            this.mInflater = LayoutInflater.from(disableSkin ? AppState.getContext() : context);
            this.mInflater.inflate(R.layout.ktv_empty_view_group, this);
            this.mEmptyText = this.mContext.getString(DEFAULT_EMPTY_STRING_ID);
            this.mFailText = this.mContext.getString(DEFAULT_FAIL_STRING_ID);
            this.mNetErrorText = this.mContext.getString(DEFAULT_NETERROR_STRING_ID);
            this.mServiceStopText = this.mContext.getString(DEFAULT_SERVICE_MAINTAIN_STRING_ID);
            this.mLoadingText = this.mContext.getString(DEFAULT_KTV_LOADING_TIPS_ID);
            // The group layout must contain this id and the two ids below, because the results are
            // dereferenced immediately.
            this.mLoadingView = this.findViewById(R.id.ktv_loading_view);
            this.mLoadingTextView = (KG11MessageLoadingView)this.mLoadingView.findViewById(R.id.ktv_textViewMessage);
            this.mLoadingButton = (Button)this.mLoadingView.findViewById(R.id.ktv_buttonLoading);
            // The loading button starts hidden; nothing else in this class makes it visible.
            this.mLoadingButton.setVisibility(GONE);
        }
    }

    /**
     * Defaults when an attribute is absent: icon shown, padding 0, text size 0 (unset), scale 1,
     * and no match-parent style.
     */
    private void initStyle(Context context, AttributeSet attributeSet) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, attributeSet, this, 227757821061148L).isSupported) {
            return;
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ktv_EmptyViewLayout);
            this.isShowIcon = typedArray.getBoolean(R.styleable.ktv_EmptyViewLayout_ktv_showIcon, true);
            this.drawablePadding = typedArray.getDimension(R.styleable.ktv_EmptyViewLayout_ktv_drawablePadding, 0.0F);
            this.emptyOrErrorTxtSize = typedArray.getDimension(R.styleable.ktv_EmptyViewLayout_ktv_textSize, 0.0F);
            this.scaleMultiple = typedArray.getFloat(R.styleable.ktv_EmptyViewLayout_ktv_scaleMultiple, 1.0F);
            boolean matchParent = typedArray.getBoolean(R.styleable.ktv_EmptyViewLayout_ktv_matchParent, false);
            // All fields are assigned before setMatchParentStyle runs, because that call inflates
            // both panels and initEmptyOrErrorText styles them from these fields.
            typedArray.recycle();
            if (matchParent) {
                this.setMatchParentStyle();
            }

        }
    }

    /**
     * Inflates the empty panel if needed, then replaces all four compound drawables with just a
     * top drawable. A resource id of 0 or below is ignored, and a missing resource is reported
     * through DebugLog, leaving the drawables unchanged.
     */
    public void setEmptyDrawable(int drawableRes) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawableRes, this, 227822245571611L).isSupported) {
            return;
        } else {
            this.initEmptyView();
            if (this.mEmptyTextView != null && drawableRes > 0) {
                try {
                    this.mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, this.mContext.getResources().getDrawable(drawableRes), null, null);
                } catch (Resources.NotFoundException e) {
                    DebugLog.reportException(e);
                }

            }
        }
    }

    /**
     * Takes resource ids for all four sides; under the TextView API an id of 0 means no drawable
     * on that side.
     */
    public void setEmptyViewDrawable(int left, int top, int right, int bottom) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(left, top, right, bottom, this, 227938209690142L).isSupported) {
            return;
        } else {
            this.initEmptyView();
            if (this.mEmptyTextView != null) {
                this.mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            }

        }
    }

    /**
     * Same as setEmptyDrawable but for the error panel's message; ids of 0 or below are ignored.
     */
    public void setErrorDrawable(int drawableRes) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawableRes, this, 227826540538908L).isSupported) {
            return;
        } else {
            this.initErrorView();
            if (this.mErrorTextView != null && drawableRes > 0) {
                this.mErrorTextView.setCompoundDrawablesWithIntrinsicBounds(null, this.mContext.getResources().getDrawable(drawableRes), null, null);
            }

        }
    }

    /**
     * Inflates both panels, then toggles their top icon. Worked case: a first call with false
     * caches the current top drawable and clears all four; a later call with true puts the cached
     * one back. The restore goes through setCompoundDrawablesWithIntrinsicBounds, so bounds set by
     * scaling are reset to the drawable's intrinsic size.
     */
    public void setIconVisible(boolean visible) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(visible, this, 227753526093851L).isSupported) {
            return;
        } else {
            this.initEmptyView();
            this.initErrorView();
            if (this.mEmptyTextView != null) {
                if (this.lastEmptyTopDrawable == null) {
                    // Index 1 of getCompoundDrawables is the top drawable, because the array order
                    // is left, top, right, bottom. The cache is filled only while it is null, so a
                    // null top drawable is read again on the next call.
                    this.lastEmptyTopDrawable = this.mEmptyTextView.getCompoundDrawables()[1];
                }

                if (visible) {
                    this.mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, this.lastEmptyTopDrawable, null, null);
                } else {
                    this.mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            if (this.mErrorTextView != null) {
                if (this.lastErrorTopDrawable == null) {
                    this.lastErrorTopDrawable = this.mErrorTextView.getCompoundDrawables()[1];
                }

                if (visible) {
                    this.mErrorTextView.setCompoundDrawablesWithIntrinsicBounds(null, this.lastErrorTopDrawable, null, null);
                } else {
                    this.mErrorTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

        }
    }

    /**
     * Runs only once per panel: after mEmptyView is set, by this method or by setEmptyView or
     * setEmptyViewRes, nothing is inflated, and mEmptyTextView and mEmptyButton keep whatever
     * values they had.
     */
    private void initEmptyView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227852310343194L).isSupported) {
            return;
        } else {
            if (this.mInflater != null && this.mEmptyView == null) {
                // Inflated with a null parent and added explicitly below, so the layout params
                // come from the code rather than from the layout root.
                this.mEmptyView = this.mInflater.inflate(R.layout.ktv_emptylayout_view_empty_wrap, null);
                this.mEmptyTextView = (TextView)this.mEmptyView.findViewById(R.id.ktv_textViewMessage);
                this.mEmptyButton = (Button)this.mEmptyView.findViewById(R.id.ktv_buttonEmpty);
                this.mEmptyButton.setVisibility(GONE);
                // Passes the listener held at this moment; a listener set later reaches the panel
                // through setEmptyViewClickListener.
                this.mEmptyView.setOnClickListener(this.clickEmptyListener);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height wrapped to the
                // content.
                LayoutParams layoutParams = new LayoutParams(-1, -2);
                this.addView(this.mEmptyView, layoutParams);
                // Added hidden so that inflating the panel, for example through a getter, does not
                // show it; changeEmptyType decides what is visible.
                this.mEmptyView.setVisibility(GONE);
                // Styles every message view that already exists, so inflating the second panel
                // also re-applies the attribute styling to the first one, replacing any drawable
                // set on it since.
                this.initEmptyOrErrorText();
            }

        }
    }

    /**
     * Mirrors initEmptyView for the error panel, which also holds a second message line that
     * changeEmptyType hides on each TYPE_ERROR show.
     */
    private void initErrorView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227856605310491L).isSupported) {
            return;
        } else {
            if (this.mInflater != null && this.mErrorView == null) {
                this.mErrorView = this.mInflater.inflate(R.layout.ktv_emptylayout_view_error_wrap, null);
                this.mErrorTextView = (TextView)this.mErrorView.findViewById(R.id.ktv_textViewMessage);
                this.mSecondErrorTextView = (TextView)this.mErrorView.findViewById(R.id.ktv_secondTextViewMessage);
                this.mErrorButton = (Button)this.mErrorView.findViewById(R.id.ktv_buttonError);
                this.mErrorButton.setVisibility(GONE);
                this.mErrorView.setOnClickListener(this.clickErrorListener);
                LayoutParams layoutParams = new LayoutParams(-1, -2);
                this.addView(this.mErrorView, layoutParams);
                this.mErrorView.setVisibility(GONE);
                this.initEmptyOrErrorText();
            }

        }
    }

    /**
     * The order of steps matters. Scaling sets the default drawables first, hiding icons then
     * clears them so hiding wins, and padding and text size apply last. Any step whose value is
     * unset (scale ≤ 1, padding ≤ 0, size ≤ 0) is skipped.
     */
    private void initEmptyOrErrorText() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227762116028445L).isSupported) {
            return;
        } else {
            if (this.scaleMultiple > 1.0F) {
                Drawable noContentDrawable = this.getResources().getDrawable(R.drawable.img_defaultimg_nocontent);
                Drawable noNetworkDrawable = this.getResources().getDrawable(R.drawable.img_defaultimg_nonetwork);
                // Worked example: with an intrinsic size of 300×240 and scaleMultiple 1.5, the
                // bounds become 200×160; the int cast truncates, so 301 / 1.5 = 200.67 gives 200.
                int emptyWidth = (int)((float)noContentDrawable.getIntrinsicWidth() / this.scaleMultiple);
                int emptyHeight = (int)((float)noContentDrawable.getIntrinsicHeight() / this.scaleMultiple);
                int errorWidth = (int)((float)noNetworkDrawable.getIntrinsicWidth() / this.scaleMultiple);
                int errorHeight = (int)((float)noNetworkDrawable.getIntrinsicHeight() / this.scaleMultiple);
                // mutate() gives each drawable its own state, so the bounds set next do not leak
                // into other uses of the same resource; setCompoundDrawables keeps these bounds
                // instead of resetting them to the intrinsic size.
                Drawable scaledEmptyDrawable = noContentDrawable.mutate();
                scaledEmptyDrawable.setBounds(0, 0, emptyWidth, emptyHeight);
                Drawable scaledErrorDrawable = noNetworkDrawable.mutate();
                scaledErrorDrawable.setBounds(0, 0, errorWidth, errorHeight);
                if (this.mEmptyTextView != null) {
                    this.mEmptyTextView.setCompoundDrawables(null, scaledEmptyDrawable, null, null);
                }

                if (this.mErrorTextView != null) {
                    this.mErrorTextView.setCompoundDrawables(null, scaledErrorDrawable, null, null);
                }
            }

            if (!this.isShowIcon) {
                if (this.mEmptyTextView != null) {
                    this.mEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                if (this.mErrorTextView != null) {
                    this.mErrorTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            if (this.drawablePadding > 0.0F) {
                // Any value above about 2.147e9, the int limit, is reset to 0 before the cast, so
                // the padding applied is 0 instead of a clamped int.
                if (this.drawablePadding > 2.14748365E9F || this.drawablePadding < -2.14748365E9F) {
                    this.drawablePadding = 0.0F;
                }

                int padding = (int)this.drawablePadding;
                if (this.mEmptyTextView != null) {
                    this.mEmptyTextView.setCompoundDrawablePadding(padding);
                }

                if (this.mErrorTextView != null) {
                    this.mErrorTextView.setCompoundDrawablePadding(padding);
                }
            }

            if (this.emptyOrErrorTxtSize > 0.0F) {
                if (this.mErrorTextView != null) {
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning
                    // pixels.
                    this.mErrorTextView.setTextSize(0, this.emptyOrErrorTxtSize);
                }

                if (this.mEmptyTextView != null) {
                    this.mEmptyTextView.setTextSize(0, this.emptyOrErrorTxtSize);
                }
            }

        }
    }

    /**
     * Inflates both panels first so the padding is in place before either is shown; it sets the
     * same pixel value on all four sides of each panel and of the loading panel.
     */
    public void setWrapPadding(int padding) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(padding, this, 227921029820954L).isSupported) {
            return;
        } else {
            this.initErrorView();
            this.initEmptyView();
            if (this.mEmptyView != null) {
                this.mEmptyView.setPadding(padding, padding, padding, padding);
            }

            if (this.mErrorView != null) {
                this.mErrorView.setPadding(padding, padding, padding, padding);
            }

            if (this.mLoadingView != null) {
                this.mLoadingView.setPadding(padding, padding, padding, padding);
            }

        }
    }

    /**
     * Unlike the attribute path, which needs a value above 1, this accepts exactly 1.0, which
     * restores the intrinsic size; values below 1 are ignored. For example, with multiple 2 a
     * 200×200 image gets 100×100 bounds. The value is not stored in scaleMultiple.
     */
    public void setScaleMultiple(float multiple) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(multiple, this, 227925324788251L).isSupported) {
            return;
        } else {
            if (multiple >= 1.0F) {
                Drawable noContentDrawable = this.getResources().getDrawable(R.drawable.img_defaultimg_nocontent);
                Drawable noNetworkDrawable = this.getResources().getDrawable(R.drawable.img_defaultimg_nonetwork);
                int emptyWidth = (int)((float)noContentDrawable.getIntrinsicWidth() / multiple);
                int emptyHeight = (int)((float)noContentDrawable.getIntrinsicHeight() / multiple);
                int errorWidth = (int)((float)noNetworkDrawable.getIntrinsicWidth() / multiple);
                int errorHeight = (int)((float)noNetworkDrawable.getIntrinsicHeight() / multiple);
                Drawable scaledEmptyDrawable = noContentDrawable.mutate();
                scaledEmptyDrawable.setBounds(0, 0, emptyWidth, emptyHeight);
                Drawable scaledErrorDrawable = noNetworkDrawable.mutate();
                scaledErrorDrawable.setBounds(0, 0, errorWidth, errorHeight);
                // The panels are inflated after the drawables are computed but before they are
                // applied, so these scaled drawables replace whatever the inflation styling just
                // set, including an icon hidden by the showIcon attribute.
                this.initErrorView();
                this.initEmptyView();
                if (this.mEmptyTextView != null) {
                    this.mEmptyTextView.setCompoundDrawables(null, scaledEmptyDrawable, null, null);
                }

                if (this.mErrorTextView != null) {
                    this.mErrorTextView.setCompoundDrawables(null, scaledErrorDrawable, null, null);
                }
            }

        }
    }

    /**
     * Does not inflate: only panels that already exist get the colour, and a panel inflated later
     * keeps its layout's colour.
     */
    public void setCustomTextColor(int color) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(color, this, 227903849951262L).isSupported) {
            return;
        } else {
            if (this.mErrorTextView != null) {
                this.mErrorTextView.setTextColor(color);
            }

            if (this.mEmptyTextView != null) {
                this.mEmptyTextView.setTextColor(color);
            }

        }
    }

    /**
     * Unit is a TypedValue unit such as COMPLEX_UNIT_SP; both panels are inflated first so both
     * get the size.
     */
    public void setCustomTextSize(int unit, int size) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(unit, size, this, 227916734853657L).isSupported) {
            return;
        } else {
            this.initErrorView();
            this.initEmptyView();
            if (this.mErrorTextView != null) {
                this.mErrorTextView.setTextSize(unit, (float)size);
            }

            if (this.mEmptyTextView != null) {
                this.mEmptyTextView.setTextSize(unit, (float)size);
            }

        }
    }

    /**
     * Only positive values within int range are applied, so padding cannot be set back to 0
     * through this method; the fractional part is dropped by the int cast.
     */
    public void setDrawablePadding(float padding) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(padding, this, 227929619755548L).isSupported) {
            return;
        } else {
            if (padding > 0.0F && !(padding > 2.14748365E9F) && !(padding < -2.14748365E9F)) {
                this.initErrorView();
                this.initEmptyView();
                int paddingPx = (int)padding;
                if (this.mEmptyTextView != null) {
                    this.mEmptyTextView.setCompoundDrawablePadding(paddingPx);
                }

                if (this.mErrorTextView != null) {
                    this.mErrorTextView.setCompoundDrawablePadding(paddingPx);
                }

            }
        }
    }

    /**
     * Stored for a panel inflated later and applied at once to an existing one; the listener is
     * attached to the whole panel view, not to its button.
     */
    public void setErrorViewClickListener(View.OnClickListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 227839425440799L).isSupported) {
            return;
        } else {
            this.clickErrorListener = listener;
            if (this.mErrorView != null) {
                this.mErrorView.setOnClickListener(listener);
            }

        }
    }

    public void setEmptyViewClickListener(View.OnClickListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 227835130473502L).isSupported) {
            return;
        } else {
            this.clickEmptyListener = listener;
            if (this.mEmptyView != null) {
                this.mEmptyView.setOnClickListener(listener);
            }

        }
    }

    /**
     * The spec is turned into seconds by TimeSpec and then into milliseconds, e.g. 3 seconds gives
     * a delay of 3000 ms, for the message loading view.
     */
    public void setLoadingTimeSpec(int timeSpec) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(timeSpec, this, 227908144918559L).isSupported) {
            return;
        } else {
            if (this.mLoadingTextView != null) {
                this.mLoadingTextView.setDelayMonitor(TimeUnit.SECONDS.toMillis(TimeSpec.toSeconds(timeSpec)));
            }

        }
    }

    /**
     * Also runs from initStyle when the match-parent attribute is set. It replaces the fail and
     * net-error texts, so an earlier setErrorMessage is lost, and it inflates both panels so their
     * layout params exist.
     */
    public void setMatchParentStyle() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227963979494428L).isSupported) {
            return;
        } else {
            this.mFailText = this.mContext.getString(R.string.ktv_load_fail_click_tips);
            this.mNetErrorText = this.mContext.getString(R.string.ktv_no_network_click_tips);
            this.mLoadingText = this.mContext.getString(DEFAULT_KTV_LOADING_TIPS_ID);
            this.initErrorView();
            this.initEmptyView();
            ViewGroup.LayoutParams layoutParams;
            if (this.mEmptyView != null) {
                // Non-null because each panel was added with explicit params; the params are
                // changed in place, and the requestLayout call below makes the new sizes take
                // effect.
                layoutParams = this.mEmptyView.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = -1;
            }

            if (this.mErrorView != null) {
                layoutParams = this.mErrorView.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = -1;
            }

            if (this.mLoadingView != null) {
                layoutParams = this.mLoadingView.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = -1;
            }

            this.requestLayout();
        }
    }

    /**
     * Only replaces the reference that changeEmptyType toggles. The view is not added to this
     * layout, and mEmptyTextView and mEmptyButton are not updated; from then on initEmptyView
     * skips inflation.
     */
    public void setEmptyView(ViewGroup emptyView) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emptyView, this, 227783590865434L).isSupported) {
            return;
        } else {
            this.mEmptyView = emptyView;
        }
    }

    /**
     * Inflated with a null parent and not added to this layout; the same effects on the lazy empty
     * panel apply as in setEmptyView.
     */
    public void setEmptyViewRes(int layoutRes) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(layoutRes, this, 227787885832731L).isSupported) {
            return;
        } else {
            this.mEmptyView = this.mInflater.inflate(layoutRes, null);
        }
    }

    /**
     * Replaces the reference that changeEmptyType toggles. The original loading panel stays in the
     * hierarchy, and mLoadingTextView still points into it.
     */
    public void setLoadingView(ViewGroup loadingView) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(loadingView, this, 227770705963039L).isSupported) {
            return;
        } else {
            this.mLoadingView = loadingView;
        }
    }

    public void setLoadingViewRes(int layoutRes) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(layoutRes, this, 227775000930840L).isSupported) {
            return;
        } else {
            this.mLoadingView = this.mInflater.inflate(layoutRes, null);
        }
    }

    /**
     * Changes only the message loading view inside the panel, not the panel; the value is one of
     * the View visibility constants.
     */
    public void setLoadingVisible(@IntRange(from =  -9223372036854775808L) int visibility) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(visibility, this, 227912439886360L).isSupported) {
            return;
        } else {
            if (this.mLoadingTextView != null) {
                this.mLoadingTextView.setVisibility(visibility);
            }

        }
    }

    /**
     * Sets the listener on whichever loading view is current; a later setLoadingView does not
     * carry it over.
     */
    public void setLoadingViewListener(View.OnClickListener listener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listener, this, 227830835506205L).isSupported) {
            return;
        } else {
            this.mLoadingView.setOnClickListener(listener);
        }
    }

    /**
     * Unlike setErrorMessage, this stores the text even when it is null or empty, then shows it
     * through showError.
     */
    @Override
    public void show(String failText) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(failText, this, 227946799625240L).isSupported) {
            return;
        } else {
            this.mFailText = failText;
            this.showError();
        }
    }

    /**
     * Has no proxy guard and shows the error panel with the current mFailText.
     */
    @Override
    public void show() {
        this.showError();
    }

    /**
     * Falls back to a fixed literal, not a string resource, when the text is empty. A positive
     * drawable id sets the error icon first, and setErrorDrawable inflates the panel itself.
     */
    public void show(int drawableRes, String failText) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(drawableRes, failText, this, 227951094592537L).isSupported) {
            return;
        } else {
            if (!TextUtils.isEmpty(failText)) {
                this.mFailText = failText;
            } else {
                this.mFailText = "加载失败，轻触屏幕重试";
            }

            if (drawableRes > 0) {
                this.setErrorDrawable(drawableRes);
            }

            this.showError();
        }
    }

    /**
     * Looks the message view up again inside the current mLoadingView on each call and returns it
     * only when it has the expected type, so a replaced loading layout without it yields null.
     */
    @SuppressLint({"WrongViewCast"})
    public KG11MessageLoadingView getCommonLoadingView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227860900277788L);
            if (proxyResult.isSupported) {
                return (KG11MessageLoadingView)proxyResult.result;
            }
        }
        return (KG11MessageLoadingView)(this.mLoadingView != null && this.mLoadingView.findViewById(R.id.ktv_textViewMessage) instanceof KG11MessageLoadingView ? (KG11MessageLoadingView)this.mLoadingView.findViewById(R.id.ktv_textViewMessage) : null);
    }

    /**
     * changeEmptyType must run before setText: it inflates the error panel, and on a first call
     * mErrorTextView would otherwise still be null and the text would be lost.
     */
    public void showError() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227886670082074L).isSupported) {
            return;
        } else {
            this.mEmptyType = TYPE_ERROR;
            this.changeEmptyType();
            if (this.mErrorTextView != null) {
                this.mErrorTextView.setText(this.mFailText);
            }

        }
    }

    /**
     * Behaves as showError(): the text shown is mFailText.
     */
    public void showError(@Nullable String message) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(message, this, 227878080147480L).isSupported) {
            return;
        } else {
            this.mEmptyType = TYPE_ERROR;
            this.changeEmptyType();
            if (this.mErrorTextView != null) {
                this.mErrorTextView.setText(this.mFailText);
            }

        }
    }

    /**
     * Reuses the TYPE_ERROR panel with the network-error text; like every TYPE_ERROR show, it
     * hides the second message line.
     */
    public void showNoNetwork() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227895260016668L).isSupported) {
            return;
        } else {
            this.mEmptyType = TYPE_ERROR;
            this.changeEmptyType();
            if (this.mErrorTextView != null) {
                this.mErrorTextView.setText(this.mNetErrorText);
            }

        }
    }

    /**
     * Inflates the empty panel through changeEmptyType before writing mEmptyText into it.
     */
    public void showEmpty() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227873785179679L).isSupported) {
            return;
        } else {
            this.mEmptyType = TYPE_EMPTY;
            this.changeEmptyType();
            if (this.mEmptyTextView != null) {
                this.mEmptyTextView.setText(this.mEmptyText);
            }

        }
    }

    /**
     * Records TYPE_ERROR rather than TYPE_SERVICE_STOP, so getEmptyType reports 3 after this call.
     */
    public void showServiceStop() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227890965049371L).isSupported) {
            return;
        } else {
            this.mEmptyType = TYPE_ERROR;
            this.changeEmptyType();
            if (this.mErrorTextView != null) {
                this.mErrorTextView.setText(this.mServiceStopText);
            }

        }
    }

    /**
     * Sets no text; the loading panel exists from construction, so no inflation is needed.
     */
    public void showLoading() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227882375114777L).isSupported) {
            return;
        } else {
            this.mEmptyType = TYPE_LOADING;
            this.changeEmptyType();
        }
    }

    @Override
    public void hide() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227955389559834L).isSupported) {
            return;
        } else {
            this.hideAllView();
        }
    }

    /**
     * Besides hiding the panels, this sets the whole view to GONE, so it takes no layout space.
     */
    public void hideAllView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227899554983965L).isSupported) {
            return;
        } else {
            this.mEmptyType = TYPE_HIDE;
            this.changeEmptyType();
        }
    }

    /**
     * Each visible branch sets this view to VISIBLE and then leaves exactly one panel visible,
     * skipping panels that are not inflated yet. The empty and error branches inflate their own
     * panel first, while the loading branch inflates nothing. An unknown code changes nothing.
     */
    private void changeEmptyType() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227843720408600L).isSupported) {
            return;
        } else {
            switch(this.mEmptyType) {
                case 1:
                    this.initEmptyView();
                    this.setVisibility(VISIBLE);
                    if (this.mEmptyView != null) {
                        this.mEmptyView.setVisibility(VISIBLE);
                    }

                    if (this.mErrorView != null) {
                        this.mErrorView.setVisibility(GONE);
                    }

                    this.mLoadingView.setVisibility(GONE);
                    break;
                case 2:
                    this.setVisibility(VISIBLE);
                    if (this.mEmptyView != null) {
                        this.mEmptyView.setVisibility(GONE);
                    }

                    if (this.mErrorView != null) {
                        this.mErrorView.setVisibility(GONE);
                    }

                    this.mLoadingView.setVisibility(VISIBLE);
                    break;
                case 3:
                    this.initErrorView();
                    this.setVisibility(VISIBLE);
                    // The second line is hidden on each TYPE_ERROR show, so a caller who wants it
                    // visible must set that after the show call.
                    if (this.mSecondErrorTextView != null) {
                        this.mSecondErrorTextView.setVisibility(GONE);
                    }

                    if (this.mEmptyView != null) {
                        this.mEmptyView.setVisibility(GONE);
                    }

                    if (this.mErrorView != null) {
                        this.mErrorView.setVisibility(VISIBLE);
                    }

                    this.mLoadingView.setVisibility(GONE);
                    break;
                case 4:
                    if (this.mEmptyView != null) {
                        this.mEmptyView.setVisibility(GONE);
                    }

                    if (this.mErrorView != null) {
                        this.mErrorView.setVisibility(GONE);
                    }

                    this.mLoadingView.setVisibility(GONE);
                    // Hides the container last, after its children are set to GONE.
                    this.setVisibility(GONE);
                    break;
                // Shows the same error panel as TYPE_ERROR.
                case 5:
                case 6:
                    // Unlike TYPE_ERROR, the second error line keeps its current visibility here
                    this.initErrorView();
                    this.setVisibility(VISIBLE);
                    if (this.mEmptyView != null) {
                        this.mEmptyView.setVisibility(GONE);
                    }

                    if (this.mErrorView != null) {
                        this.mErrorView.setVisibility(VISIBLE);
                    }

                    this.mLoadingView.setVisibility(GONE);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The getters below inflate lazily, so they return a real panel or view even before the first
     * show; getLoadingView needs no inflation.
     */
    public View getErrorView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227792180800028L);
            if (proxyResult.isSupported) {
                return (View)proxyResult.result;
            }
        }
        this.initErrorView();
        return this.mErrorView;
    }

    public View getLoadingView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227766410995742L);
            if (proxyResult.isSupported) {
                return (View)proxyResult.result;
            }
        }
        return this.mLoadingView;
    }

    public View getEmptyView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227779295898137L);
            if (proxyResult.isSupported) {
                return (View)proxyResult.result;
            }
        }
        this.initEmptyView();
        return this.mEmptyView;
    }

    @Nullable
    public TextView getErrorTextView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227744936159257L);
            if (proxyResult.isSupported) {
                return (TextView)proxyResult.result;
            }
        }
        this.initErrorView();
        return this.mErrorTextView;
    }

    @Nullable
    public TextView getSecondErrorTextView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227749231126554L);
            if (proxyResult.isSupported) {
                return (TextView)proxyResult.result;
            }
        }
        this.initErrorView();
        return this.mSecondErrorTextView;
    }

    public TextView getEmptyTextView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227933914722845L);
            if (proxyResult.isSupported) {
                return (TextView)proxyResult.result;
            }
        }
        this.initEmptyView();
        return this.mEmptyTextView;
    }

    /**
     * Returns the same view as getEmptyTextView.
     */
    public TextView getEmptyMessageView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227813655637017L);
            if (proxyResult.isSupported) {
                return (TextView)proxyResult.result;
            }
        }
        this.initEmptyView();
        return this.mEmptyTextView;
    }

    public Button getErrorButton() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227869490212382L);
            if (proxyResult.isSupported) {
                return (Button)proxyResult.result;
            }
        }
        this.initErrorView();
        return this.mErrorButton;
    }

    public Button getEmptyButton() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227865195245085L);
            if (proxyResult.isSupported) {
                return (Button)proxyResult.result;
            }
        }
        this.initEmptyView();
        return this.mEmptyButton;
    }

    /**
     * Returns the last recorded code; showNoNetwork and showServiceStop both leave it at
     * TYPE_ERROR.
     */
    public int getEmptyType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227796475767325L);
            if (proxyResult.isSupported) {
                return (Integer)proxyResult.result;
            }
        }
        return this.mEmptyType;
    }

    /**
     * Panels already inflated keep their listeners, but a panel inflated after detaching gets none
     * until a setter supplies one again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clickEmptyListener = null;
        this.clickErrorListener = null;
    }

    /**
     * Reports whether this view is attached to a window.
     */
    public boolean isPageAvailable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227959684527131L);
            if (proxyResult.isSupported) {
                return (Boolean)proxyResult.result;
            }
        }
        return ViewCompat.isAttachedToWindow(this);
    }

    /**
     * After the guard, the body does nothing.
     */
    @Override
    public void setBind() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227968274461725L).isSupported) {
            return;
        }
    }

    /**
     * Delegates to ActivityUtils with this view as the argument.
     */
    @Override
    public int getPageId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227942504657439L);
            if (proxyResult.isSupported) {
                return (Integer)proxyResult.result;
            }
        }
        return ActivityUtils.getPageId(this);
    }
}
