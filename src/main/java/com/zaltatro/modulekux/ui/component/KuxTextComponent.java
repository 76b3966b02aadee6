/*
 * Renders a text element from a BaseBean into a KuxTextView: initView handles creation and
 * handleMessage code 2 handles later updates. Both paths go through setViewParams, which sets the
 * text and then applies font, colour, size, decoration, alignment, line limits and accessibility
 * from the style. When the element has no style, initView applies fixed defaults and a layout
 * built by ViewParamsUtil instead. The props field holds the latest props passed to setViewParams.
 */
package com.zaltatro.modulekux.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.modulekux.KuxViewStore;
import com.zaltatro.modulekux.bean.BaseBean;
import com.zaltatro.modulekux.ui.AccessibilityDelegateUtil;
import com.zaltatro.modulekux.ui.KuxWebViewStore;
import com.zaltatro.modulekux.ui.base.BaseComponent;
import com.zaltatro.modulekux.ui.view.KuxTextView;
import com.zaltatro.modulekux.ui.view.ViewParamsUtil;
import app.context2.AppState;
import org.json.JSONObject;

public class KuxTextComponent extends BaseComponent<KuxTextView> {
    private BaseBean.Props props = null;

    @Override
    protected KuxTextView initComponentHostView(@NonNull Context context) {
        return new KuxTextView(context);
    }

    public KuxTextComponent(Context context) {
        super(context);
    }

    @Override
    public void handleMessage(int msg, JSONObject data) {
        // Code 2 carries a full element description. This override does not pass the message to
        // the base class, and the layout is updated only when the parsed element has a style.
        if (msg == 2) {
            try {
                Gson gson = new Gson();
                String propsJSON = data.toString();
                BaseBean custom = gson.fromJson(propsJSON, BaseBean.class);
                setViewParams(custom);
                BaseBean.Props.Style style = custom.props.style;
                if (style != null) {
                    updateLayoutParams(style);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public View updateView(String className, BaseBean custom) {
        return null;
    }

    @Override
    public View initView(String className, BaseBean custom) {
        // 设置基础属性
        BaseBean.Props.Style style = custom.props.style;
        this.props = custom.props;
        if (style != null) {
            //设置属性
            setViewParams(custom);
            //设置位置
            setLayoutParams(style);
        } else {
            // Without a style, the view gets black 18sp text and zero margins. Weight 400 is
            // applied only on API 28 and above, where Typeface.create accepts a weight.
            getHostView().setTextColor(Color.rgb(0, 0, 0));
            getHostView().setTextSize(18);
            if (Build.VERSION.SDK_INT >= 28) {
                int weight = 400;
                Typeface font = Typeface.create(Typeface.DEFAULT, weight, false);
                getHostView().setTypeface(font);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewParamsUtil.getWidth(0, getContext()), ViewParamsUtil.getHeight(0, getContext()));
            layoutParams.setMargins(0, 0, 0, 0);
            getHostView().setLayoutParams(layoutParams);
        }

        // Tagging and registration happen after the properties are applied. Queued messages run
        // last, so they apply over the initial state.
        getHostView().setTag(R.id.tag_kux_id, custom.getId());
        KuxViewStore.getInstance().addFragmentView(fragmentId, custom.getId(), this);
        getHostView().setOnClickListener(v -> {
            KuxWebViewStore.getInstance().emitOnClickEvent(fragmentId, custom.getId());
        });
        handleBacklogMessages(custom);//处理积压的消息
        return getHostView();
    }

    @Override
    public boolean setViewParams(BaseBean custom) {
        BaseBean.Props.Style style = custom.props.style;
        this.props = custom.props;
        // Only a String value is shown. html, when present, is set afterwards and replaces it; if
        // html fails to parse, the error is logged and the plain text stays.
        if(custom.getProps().getValue() instanceof String){
            getHostView().setText((String) custom.getProps().getValue());
        }
        if (custom.getProps().html != null) {
            try{
                getHostView().setText(Html.fromHtml(custom.getProps().html));
            }catch (Exception e){
                DebugLog.logErrorPair(TAG,"设置富文本失败"+e.getMessage()+Log.getStackTraceString(e));
            }
        }
        // Without a style, only the text is applied.
        if (style == null) return true;
        try {
            // Known family names map to bundled asset fonts, e.g. "Akrobat SemiBold" loads
            // fonts/akrobat-semibold.ttf. fontWeight is used only when no family matches, and only
            // on API 28 and above.
            if (TextUtils.equals(style.getFontFamily(), "Manrope Regular")) {
                Typeface typeface = Typeface.createFromAsset(AppState.getContext().getAssets(), "fonts/Manrope-Medium.otf");
                getHostView().setTypeface(typeface);
            }else if (TextUtils.equals(style.getFontFamily(), "Manrope SemiBold")) {
                Typeface typeface = Typeface.createFromAsset(AppState.getContext().getAssets(), "fonts/Manrope-SemiBold.ttf");
                getHostView().setTypeface(typeface);
            }else if (TextUtils.equals(style.getFontFamily(), "Manrope ExtraBold")) {
                Typeface typeface = Typeface.createFromAsset(AppState.getContext().getAssets(), "fonts/Manrope-ExtraBold.otf");
                getHostView().setTypeface(typeface);
            }else if (TextUtils.equals(style.getFontFamily(), "Akrobat SemiBold")) {
                Typeface typeface = Typeface.createFromAsset(AppState.getContext().getAssets(), "fonts/akrobat-semibold.ttf");
                getHostView().setTypeface(typeface);
            }else if (TextUtils.equals(style.getFontFamily(), "Akrobat ExtraBold")) {
                Typeface typeface = Typeface.createFromAsset(AppState.getContext().getAssets(), "fonts/akrobat-extrabold.otf");
                getHostView().setTypeface(typeface);
            }else if (!TextUtils.isEmpty(style.getFontWeight())) {
                if (Build.VERSION.SDK_INT >= 28) {
                    int weight = ViewParamsUtil.getFontWeight(style.getFontWeight());
                    Typeface font = Typeface.create(Typeface.DEFAULT, weight, false);
                    getHostView().setTypeface(font);
                }
            }
        } catch (Exception e) {
            // If an asset font cannot be loaded, the weight-based typeface is used instead on API
            // 28 and above.
            DebugLog.logErrorPair(TAG,"设置字体样式错误"+e+Log.getStackTraceString(e));
            if (Build.VERSION.SDK_INT >= 28) {
                int weight = ViewParamsUtil.getFontWeight(style.getFontWeight());
                Typeface font = Typeface.create(Typeface.DEFAULT, weight, false);
                getHostView().setTypeface(font);
            }
        }
        if (!TextUtils.isEmpty(style.getColor())) {
            getHostView().setTextColor(Color.parseColor(style.getColor()));
        }
        if (style.getFontSize() > 0) {
            getHostView().setTextSize(style.getFontSize());
        }
        if (!TextUtils.isEmpty(style.getTextDecoration())) {
            if (TextUtils.equals(style.getTextDecoration(), "underline")) {
                // setFlags replaces every paint flag with the underline flag, so anti-aliasing is
                // switched back on right after.
                getHostView().getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                getHostView().getPaint().setAntiAlias(true);
            }
        }
        if (!TextUtils.isEmpty(style.getTextAlign())) {
            int gravity = ViewParamsUtil.getViewGravity(custom.getProps().getStyle().getTextAlign());
            getHostView().setGravity(gravity);
        }
        // A positive clamp caps the line count and ends cut text with an ellipsis; 0 or less
        // leaves line limits unchanged. The line spacing below always runs and uses lineHeight as
        // a multiplier with no extra spacing.
        int webkitLineClamp = style.getWebkitLineClamp();
        if (webkitLineClamp > 0) {
            getHostView().setMaxLines(webkitLineClamp);
            getHostView().setEllipsize(TextUtils.TruncateAt.END);
        }
        //设置行高
        getHostView().setLineSpacing(0, style.getLineHeight());
        //文本最大宽度
        if (style.getMaxWidth() > 0) {
            getHostView().setMaxWidth(style.getMaxWidth());
        }
        //处理无障碍
        if (!TextUtils.isEmpty(props.getAccessible())) {
            String accessible = props.getAccessible();
            if (accessible.contains("true"))
                getHostView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            if (accessible.contains("false"))
                getHostView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        if (!TextUtils.isEmpty(props.getAccessibilityLabel())) {
            getHostView().setContentDescription(props.getAccessibilityLabel());
        }
        // When either hint or role is set, a missing hint becomes an empty string and a missing
        // role becomes "none".
        if (!TextUtils.isEmpty(props.getAccessibilityHint()) || !TextUtils.isEmpty(this.props.getAccessibilityRole())) {
            String accessibilityHint = null;
            String role = "none";
            String accessibilityRole = props.getAccessibilityRole();
            accessibilityHint = props.getAccessibilityHint();
            AccessibilityDelegateUtil.setDelegate(getHostView(), accessibilityHint == null ? "" : accessibilityHint, accessibilityRole == null ? role : accessibilityRole);
        }
        return true;
    }
}
