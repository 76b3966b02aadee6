/*
 * A horizontal bar with a back arrow, an optional remote icon and a text label, which the user can
 * drag up and down. The constructors first build the three children, then set orientation and
 * background; callers fill the bar through setContent and setIcon. Touch handling moves the bar by
 * rewriting its top margin once a drag passes the touch slop, and saves the final margin through
 * BackPressHandler on release. Each method first asks SwordProxy whether to take over; when the
 * proxy reports the call as supported, its result is used and the body below is skipped.
 */
package com.zaltatro.android.app.deeplink;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.priribex.kuqunchat.widget.KGTransLinearLayout;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import backpress.BackPressHandler;

public class DeepLinkLayout extends KGTransLinearLayout implements ISkinViewUpdate {
    /**
     * Down position in view coordinates, recorded on ACTION_DOWN; downY is the reference for the
     * slop test during moves.
     */
    private float downX;
    private float downY;
    private TextView textView = null;
    private ImageView iconView = null;
    /**
     * Set once a move passes the touch slop; it tells ACTION_UP to treat the gesture as a drag and
     * not pass it on as a click.
     */
    private boolean moved = false;

    public DeepLinkLayout(Context context) {
        super(context);
        initViews();
        initLayout();
    }

    public DeepLinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initLayout();
    }

    public DeepLinkLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        initLayout();
    }

    private void initViews() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 265789757034011L).isSupported) {
            return;
        }
        // Children are added in this order and shown left to right: a 12dp back arrow, then a 16dp
        // icon that stays GONE until setIcon loads an image, then the label filling the height.
        ImageView bkImage = new ImageView(getContext());
        bkImage.setImageResource(com.zaltatro.common.R.drawable.ic_1stnavigator_back);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SystemUtils.dipToPx(12), SystemUtils.dipToPx(12));
        layoutParams.setMargins(SystemUtils.dipToPx(5), 0,0,0);
        addView(bkImage, layoutParams);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SystemUtils.dipToPx(16), SystemUtils.dipToPx(16));
        lp.setMargins(SystemUtils.dipToPx(2), 0,SystemUtils.dipToPx(5),0);
        iconView = new ImageView(getContext());
        addView(iconView,lp);
        // Hidden so that a bar without an icon shows no empty 16dp gap; setIcon makes it visible
        // only after the image arrives.
        iconView.setVisibility(GONE);
        textView = new TextView(getContext());
        textView.setCompoundDrawablePadding(SystemUtils.dipToPx(5));
        textView.setPadding(0,0,SystemUtils.dipToPx(10),0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.WHITE);
        int textSize = 11;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void initLayout() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 265776872132120L).isSupported) {
            return;
        }
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // The background takes its color from the current skin; updateSkin rebuilds it the same
        // way when the skin changes.
        set_Background(getBackgroundDrawable());
    }

    private Drawable getBackgroundDrawable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 265781167099417L);
            if (swordProxyResult.isSupported) {
                return (Drawable) swordProxyResult.result;
            }
        }
        GradientDrawable drawable = new GradientDrawable();
        int radius = SystemUtils.dipToPx(13.5f);
        // GradientDrawable reads the eight values as x/y radius pairs for top-left, top-right,
        // bottom-right and bottom-left, so the left edge stays square and only the right corners
        // are rounded with 13.5dp.
        float[] rd = new float[8];
        rd[0] = 0;
        rd[1] = 0;
        rd[2] = radius;
        rd[3] = radius;
        rd[4] = radius;
        rd[5] = radius;
        rd[6] = 0;
        rd[7] = 0;


        drawable.setCornerRadii(rd);
        // The color is looked up when the drawable is built, so the drawable does not follow later
        // skin changes until updateSkin replaces it.
        drawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));

        return drawable;
    }

    private void set_Background(Drawable drawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawable, this, 265785462066714L).isSupported) {
            return;
        }
        this.setBackground(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(event, this, 265794052001308L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result);
            }
        }
        // Requires a parent whose layout params extend MarginLayoutParams, or this cast throws;
        // the top margin is what a drag rewrites.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();

        int desY;
        float mMoveY;
        // Raw Y is in screen coordinates, so the target position does not depend on where the bar
        // itself currently sits.
        desY = (int) event.getRawY();
        if (DebugLog.anyLogEnabled) DebugLog.logErrorPair("DeepLinkLayout", "y:" + desY);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveY = event.getY();
                if (DebugLog.anyLogEnabled) DebugLog.logErrorPair("DeepLinkLayout", "mMoveStartY:" + mMoveY);
                // Moves within the system touch slop are ignored, so small jitter during a tap
                // neither moves the bar nor cancels the click.
                if (Math.abs(downY - mMoveY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Centers the bar on the finger: with a 40px-high bar and a raw Y of 500, the
                    // top margin becomes 480, and requestLayout applies it.
                    lp.topMargin = desY - getHeight() / 2;
                    if (DebugLog.anyLogEnabled) DebugLog.logErrorPair("DeepLinkLayout", "lp.topMargin:" + lp.topMargin);
                    requestLayout();
                    moved = true;
                }
                // Every move is consumed, including those under the slop, so the base class never
                // sees ACTION_MOVE.
                return true;
            case MotionEvent.ACTION_UP:
                // After a drag, the press state is cleared and the release is consumed so no click
                // fires; the final margin is saved through BackPressHandler.
                if (moved) {
                    setPressed(false);
                    invalidate();
                    BackPressHandler.getInstance().saveTopMargin(this, lp.topMargin);
                    return true;
                }
                break;

        }


        // Taps without a drag, and other actions such as cancel, fall through to the default
        // handling, which produces the click.
        return super.onTouchEvent(event);
    }

    public void setContent(String content) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(content, this, 265798346968605L).isSupported) {
            return;
        }
        textView.setText(content);
    }

    public void setIcon(String url) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(url, this, 265802641935902L).isSupported) {
            return;
        }
        // url must be non-null, since startsWith is called on it directly. Only strings starting
        // with "http" load, a check that already covers "https"; other values leave the icon as it
        // was.
        if(url.startsWith("http") || url.startsWith("https")) {
            // 绑定icon
            Glide.with(AppState.getContext())
                    .load(url)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(resource, glideAnimation, this, 265708152654360L).isSupported) {
                                return;
                            }
                            // The icon becomes visible only when this callback delivers the image;
                            // until then it keeps its previous state.
                            iconView.setImageDrawable(resource);
                            iconView.setVisibility(VISIBLE);
                        }
                    });
        }
    }

    @Override
    public void updateSkin() {
        // Rebuilds the background so it picks up the current COMMON_WIDGET color.
        set_Background(getBackgroundDrawable());
    }
}
