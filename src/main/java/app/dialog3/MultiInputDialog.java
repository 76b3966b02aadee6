/*
 * A dialog with up to three labelled text inputs, whose visible count is switched by
 * showSingleInput, showDoubleInput and showTripleInput, each recording the choice in mode.
 * Construction runs super(context) and then init, which binds the views from bodyView (inflated by
 * makeBodyView) and tints the input containers with the skin's message-box colour. init then
 * optionally hands extraLayout to setupExtraLayout and starts in single-input mode. dismiss()
 * hides the soft keyboard before closing, and show() repaints with resource colours when skin
 * change is unsupported. Most methods defer to SwordProxy when SwordSwitches.switches5 is set and
 * the proxy reports support.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

/**
 * 3个输入框输入弹窗
 *
 */
public class MultiInputDialog extends AlertDialogView
{
    /**
     * Kept so dismiss() can hide the soft keyboard.
     */
    Context dialogContext;
    protected EditText editText1, editText2,editText3;
    protected TextView descriptText1, descriptText2,descriptText3;
    View container1,container2,container3;

    /**
     * Last layout chosen: modeSingle (1), modeDouble (2) or modeTriple (3), set by the matching
     * show*Input method.
     */
    int mode;
    // 为 true 时收起当前焦点所在 view 的软键盘，否则收起第一个输入框的软键盘
    private boolean useCurrentFocus;
    public final int modeSingle = 1;
    public final int modeDouble = 2;
    public final int modeTriple = 3;

    /**
     * Set by makeBodyView; bindViews reads every child view from it.
     */
    View bodyView;
    RelativeLayout extraLayout;

    public MultiInputDialog(Context context)
    {
        // Defaults to passing the extra layout to setupExtraLayout.
        this(context, true);
    }

    public MultiInputDialog(Context context, boolean extra)
    {
        super(context);
        // init reads bodyView, so makeBodyView must have inflated it by the time super(context)
        // returns.
        init(context, extra);
    }

    /**
     * 初始化dialog布局
     */
    private void init(Context context, boolean extra)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(context, extra, this, 492950577632301L).isSupported)
        {
            return;
        }
        dialogContext = context;
        bindViews();
        if (extra)
            setupExtraLayout(extraLayout);
        // Every dialog starts in single-input mode with this default hint; callers switch modes
        // afterwards.
        showSingleInput("提示语");
    }

    /**
     * 初始化dialog上的各个view
     */
    private void bindViews()
    {
        container1 = bodyView.findViewById(R.id.common_eiditext_contianer1);
        container2 = bodyView.findViewById(R.id.common_eiditext_contianer2);
        container3 = bodyView.findViewById(R.id.common_eiditext_contianer3);
        editText1 = (EditText) bodyView
                .findViewById(R.id.common_pop_dialog_body_edittext);
        editText2 = (EditText) bodyView
                .findViewById(R.id.common_pop_dialog_body_edittext2);
        editText3 = (EditText) bodyView
                .findViewById(R.id.common_pop_dialog_body_edittext3);
        descriptText1 = (TextView) bodyView
                .findViewById(R.id.common_eiditext_text_descript1);
        descriptText2 = (TextView) bodyView
                .findViewById(R.id.common_eiditext_text_descript2);
        descriptText3 = (TextView) bodyView
                .findViewById(R.id.common_eiditext_text_descript3);
        extraLayout = (RelativeLayout) bodyView.findViewById(R.id.common_eiditext_extra_layout);
        // All three containers are tinted with the skin's message-box colour. Each container
        // background must be a GradientDrawable, or the casts below throw ClassCastException.
        int color = SkinManager.getInstance().getColor(SkinColorKey.MSG_BOX);

        GradientDrawable mGradientDrawable = (GradientDrawable) container1.getBackground();
        GradientDrawable mGradientDrawable2 = (GradientDrawable) container2.getBackground();
        GradientDrawable mGradientDrawable3 = (GradientDrawable) container3.getBackground();
        mGradientDrawable.setColor(color);
        mGradientDrawable2.setColor(color);
        mGradientDrawable3.setColor(color);
    }

    public EditText getEditText1() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492989232338478L);
            if (result.isSupported) {
                return (EditText) result.result;
            }
        }
        return editText1;
    }

    public EditText getEditText2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492993527305775L);
            if (result.isSupported) {
                return (EditText) result.result;
            }
        }
        return editText2;
    }

    public EditText getEditText3() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492997822273576L);
            if (result.isSupported) {
                return (EditText) result.result;
            }
        }
        return editText3;
    }

    /**
     * 初始化额外布局
     */
    public void setupExtraLayout(RelativeLayout layout)
    {
        if (SwordSwitches.switches5 != null)
        {
            boolean isSupported = SwordProxy.proxy1Arg(layout, this, 492963462534696L).isSupported;
        }
    }

    @Override
    public void dismiss()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 493023592077358L).isSupported)
        {
            return;
        }
        // With useCurrentFocus false the keyboard is hidden for editText1; otherwise it is hidden
        // for whichever view holds focus, and skipped when none does.
        if (!useCurrentFocus)
        {
            SystemUtils.hideSoftKeyboardForView(dialogContext,
                    editText1);
        } else
        {
            View view = getCurrentFocus();
            if (view != null)
                SystemUtils.hideSoftKeyboardForView(dialogContext,
                        view);
        }

        // Runs after the keyboard is hidden, so the focused view is looked up while the dialog is
        // still showing.
        super.dismiss();
    }

    //显示文本输入布局
    public void showSingleInput(String hint)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hint, this, 492976347436587L).isSupported)
        {
            return;
        }
        // Single mode shows only the first container and hides its description label, leaving the
        // hint as the only guide.
        mode = modeSingle;

        container3.setVisibility(View.GONE);
        container2.setVisibility(View.GONE);
        container1.setVisibility(View.VISIBLE);

        descriptText1.setVisibility(View.GONE);
        editText1.setHint(hint);
    }

    //两个文本输入布局
    public void showDoubleInput(String descript1, String hint1, String descript2, String hint2)
    {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy4Arg(descript1, hint1, descript2, hint2, this, 492972052469290L).isSupported)
        {
            return;
        }
        // Shows the first two containers and all their label and input views, then adjusts each
        // one by its argument.
        mode = modeDouble;

        container2.setVisibility(View.VISIBLE);
        container1.setVisibility(View.VISIBLE);

        descriptText1.setVisibility(View.VISIBLE);
        editText1.setVisibility(View.VISIBLE);
        descriptText2.setVisibility(View.VISIBLE);

        editText2.setVisibility(View.VISIBLE);

        // A null description hides its label instead of setting text, and a null hint leaves the
        // earlier hint untouched. For example, showDoubleInput(null, "Name", "Age", null) hides
        // the first label, shows "Age" above the second field and keeps the second field's
        // previous hint.
        if(descript1!=null) {
            descriptText1.setText(descript1);
        }else {
            descriptText1.setVisibility(View.GONE);
        }

        if(descript2!=null) {
            descriptText2.setText(descript2);
        }else {
            descriptText2.setVisibility(View.GONE);
        }

        if (hint1 != null) {
            editText1.setHint(hint1);
        }
        if(hint2!=null) {
            editText2.setHint(hint2);
        }
    }

    //三个文本输入布局
    public void showTripleInput(String descript1, String hint1, String descript2, String hint2,String descript3, String hint3) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(descript1, hint1, descript2, hint2, descript3, hint3, this, 492967757501993L).isSupported) {
            return;
        }
        // Follows the same rules as the two-field layout, extended to the third container:
        // everything is made visible first, then null descriptions hide their labels and null
        // hints are skipped.
        mode = modeTriple;

        container1.setVisibility(View.VISIBLE);
        container2.setVisibility(View.VISIBLE);
        container3.setVisibility(View.VISIBLE);

        descriptText1.setVisibility(View.VISIBLE);
        editText1.setVisibility(View.VISIBLE);
        descriptText2.setVisibility(View.VISIBLE);
        editText2.setVisibility(View.VISIBLE);
        descriptText3.setVisibility(View.VISIBLE);
        editText3.setVisibility(View.VISIBLE);

        if(descript1!=null) {
            descriptText1.setText(descript1);
        }else {
            descriptText1.setVisibility(View.GONE);
        }
        if(descript2!=null) {
            descriptText2.setText(descript2);
        }else {
            descriptText2.setVisibility(View.GONE);
        }
        if(descript3!=null) {
            descriptText3.setText(descript3);
        }else {
            descriptText3.setVisibility(View.GONE);
        }

        if (hint1 != null) {
            editText1.setHint(hint1);
        }
        if(hint2!=null) {
            editText2.setHint(hint2);
        }
        if(hint3!=null) {
            editText3.setHint(hint3);
        }
    }

    @Override
    public View makeBodyView()
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492954872599598L);
            if (result.isSupported)
            {
                return (View) result.result;
            }
        }
        // The body layout that holds all three input containers and the extra layout.
        bodyView = LayoutInflater.from(getContext()).inflate(
                R.layout.common_pop_dialog_body, null);
        return bodyView;
    }

    @Override
    public void onPositiveBtnClick()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 493006412208170L).isSupported)
        {
            return;
        }
        // Adds only the proxy hook; the parent handles the click.
        super.onPositiveBtnClick();
    }

    @Override
    public void show()
    {
        super.show();

        // Without skin-change support, the first two container backgrounds and editText1's text
        // and hint colours are repainted from static resource colours after the parent has shown
        // the dialog.
        if (!isSupportSkinChange)
        {
            int color = getContext().getResources().getColor(
                    R.color.skin_msg_box);

            GradientDrawable mGradientDrawable = (GradientDrawable) container1
                    .getBackground();
            GradientDrawable mGradientDrawable2 = (GradientDrawable) container2
                    .getBackground();

            mGradientDrawable.setColor(color);
            mGradientDrawable2.setColor(color);
            editText1.setTextColor(getContext().getResources().getColor(R.color.skin_primary_text));
            editText1.setHintTextColor(getContext().getResources().getColor(R.color.skin_primary_disable_text));
        }
    }

}
