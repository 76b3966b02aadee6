/*
 * Wheel adapter that styles each number's text by its distance from a selected index. Every item
 * gets the textExMediumSize size and a secondary color, which is the skin's secondary text color
 * with its alpha replaced by 0.7. The item at selectedIndex also gets dialog_title_text_size and
 * the skin's widget color. The adapter does not follow the wheel by itself: the dialogs call
 * setSelectedIndex after each scroll and then redraw. Its methods defer to SwordProxy when
 * switches3 is set and the proxy reports isSupported.
 */
package app.timepicker;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.skin2.SkinColorUtil;
import wheeladapter.AbstractWheelAdapter;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class NumericWheelAdapter extends AbstractWheelAdapter {
    private Context context;
    private boolean highlightEnabled = true;
    private int highlightColor;
    private int secondaryColor;
    /**
     * Index that styleItem enlarges; it stays 1 until a caller sets it.
     */
    private int selectedIndex = 1;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, minValue, maxValue, format);
        initColors(context);
    }

    private void initColors(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, this, 262663020795931L).isSupported) {
            return;
        }
        // The saved context is later used for resources by configureTextView and styleItem. The
        // base text color is set to the secondary color.
        this.context = context;
        this.secondaryColor = SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT), 0.7f);
        this.highlightColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        setTextColor(this.secondaryColor);
    }

    @Override
    public void configureTextView(TextView view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 262680200665119L).isSupported) {
            return;
        }
        super.configureTextView(view);
        // Gives every row at least the wheel item height dimension.
        view.setMinHeight(this.context.getResources().getDimensionPixelSize(R.dimen.music_alarm_edit_wheel_item_height));
    }

    @Override
    public CharSequence getItemText(int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, this, 262667315763228L);
            if (proxyResult.isSupported) {
                return (CharSequence) proxyResult.result;
            }
        }
        // Formats the value through the base adapter, then applies the selection styling.
        return styleItem(index, super.getItemText(index));
    }

    public void setSelectedIndex(int index) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(index, this, 262675905697822L).isSupported) {
            this.selectedIndex = index;
        }
    }

    /** Enlarges and highlights the selected item; other items use the secondary color. */
    @NonNull
    public CharSequence styleItem(int index, CharSequence originalValue) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(index, originalValue, this, 262671610730525L);
            if (proxyResult.isSupported) {
                return (CharSequence) proxyResult.result;
            }
        }
        Spannable spannable = new SpannableString(originalValue);
        // Each span covers the whole text with flag 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannable.setSpan(new AbsoluteSizeSpan((int) this.context.getResources().getDimension(R.dimen.textExMediumSize)), 0, originalValue.length(), 33);
        spannable.setSpan(new ForegroundColorSpan(this.secondaryColor), 0, originalValue.length(), 33);
        // Distance is a plain absolute difference with no wrap-around. With selectedIndex 5, index
        // 5 gets the larger size and the highlight color, index 4 or 6 gets one more
        // secondary-color span, and index 9 keeps only the base spans.
        int dis = Math.abs(this.selectedIndex - index);
        if (dis == 0) {
            spannable.setSpan(new AbsoluteSizeSpan((int) this.context.getResources().getDimension(R.dimen.dialog_title_text_size)), 0, originalValue.length(), 33);
            spannable.setSpan(new ForegroundColorSpan(this.highlightEnabled ? this.highlightColor : this.secondaryColor), 0, originalValue.length(), 33);
        } else if (1 == dis) {
            spannable.setSpan(new ForegroundColorSpan(this.secondaryColor), 0, originalValue.length(), 33);
        }
        return spannable;
    }
}
