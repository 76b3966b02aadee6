/*
 * Wheel adapter that colours each item by its distance from the selected index. The selected item
 * can be bold in the selected colour, its direct neighbours keep the normal wheel colour, and
 * items two or more steps away are faded. Colours and the item layout are loaded once in the
 * constructor. The picker dialog moves the selection through setCurrentIndex and then redraws the
 * wheel.
 */
package app.alarm;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.zaltatro.android.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import wheeladapter.AbstractWheelAdapter;

/**
 * Wheel适配器
 */
public class WheelTextAdapter extends AbstractWheelAdapter {
    // 文本颜色
    private int wheelTextColor;

    // 选中项颜色
    private int selectedTextColor;

    // 模糊项颜色
    private int fadedTextColor;

    // 是否高亮选中项文本
    private boolean highlightSelected = true;

    // 当前选中的索引
    private int selectedIndex = 1;

    /**
     * 构造函数
     * @param context 上下文
     * @param minValue 最小值
     * @param maxValue 最大值
     * @param text 文本格式字符串，用于格式化每个值
     */
    public WheelTextAdapter(Context context, int minValue, int maxValue, String text) {
        super(context, minValue, maxValue, text);
        initColors(context);
    }

    /**
     * 初始化颜色和布局
     * @param context 上下文
     */
    private void initColors(Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, this, 81960862130698L).isSupported) {
        } else {
            wheelTextColor = context.getResources().getColor(R.color.vm_alarm_wheel_text);
            selectedTextColor = context.getResources().getColor(R.color.vm_alarm_text);
            fadedTextColor = context.getResources().getColor(R.color.vm_alarm_wheel_faded_text);
            // Sets the base adapter's default text colour and the layout used for each item.
            super.setTextColor(wheelTextColor);
            super.setItemResource(R.layout.vm_alarm_wheel_item);
        }
    }

    /**
     * 获取指定索引的文本项
     * 根据选中状态和索引位置设置不同颜色
     * @param index item索引
     * @return 格式化后的Spannable文本
     */
    @Override
    public CharSequence getItemText(int index) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, this, 81965157097995L);
            if (proxyResult.isSupported) {
                return (CharSequence)(proxyResult.result);
            }
        }
        CharSequence itemText = super.getItemText(index);
        // A null item from the base adapter is passed through unstyled.
        if (itemText == null) {
            return null;
        } else {
            Spannable spannable = new SpannableString(itemText);
            // 33 is Spannable.SPAN_EXCLUSIVE_EXCLUSIVE; each span covers the whole text, and
            // colour spans added later override this base colour.
            spannable.setSpan(new ForegroundColorSpan(this.wheelTextColor), 0, itemText.length(), 33);
            // 循环滚轮上与选中项的最短距离
            int distance = Math.abs(this.selectedIndex - index);
            // Example on a minute wheel of 60 items: selected 59 and index 0 give distance 59, and
            // min(59, 60 − 59) = 1, so item 0 counts as a neighbour.
            int effectiveDistance = Math.min(distance, this.getItemsCount() - distance);
            if (effectiveDistance == 0) {
                spannable.setSpan(new ForegroundColorSpan(this.highlightSelected ? this.selectedTextColor : this.wheelTextColor), 0, itemText.length(), 33);
                // StyleSpan 1 is Typeface.BOLD and 0 is NORMAL, so with highlightSelected off the
                // selected item looks like a neighbour.
                spannable.setSpan(new StyleSpan(this.highlightSelected ? 1 : 0), 0, itemText.length(), 33);
            } else if (effectiveDistance > 1) {
                spannable.setSpan(new ForegroundColorSpan(this.fadedTextColor), 0, itemText.length(), 33);
            }

            return spannable;
        }
    }

    /**
     * 设置当前选中的索引
     * @param index 选中的索引
     */
    public void setCurrentIndex(int index) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(index, this, 81969452065292L).isSupported) {
            // Only stores the index; items are restyled once the wheel is invalidated, as
            // refreshWheelSelection and setTime do.
            this.selectedIndex = index;
        }
    }
}
