/*
 * Swipe tab bar whose updateItemTabWithNum splits a tab label at its first space before handing it
 * to the base updateItemTab. The part from that space to the end is drawn smaller and recolored:
 * white on the current tab and grey on the others. Tab 0 and labels without a space pass through
 * as plain text.
 */
package com.zaltatro.android.app.navigation.minetab.kgeproperty.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGeSwipeTabView  extends SwipeTabView {
    public KGeSwipeTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KGeSwipeTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 更新指定index的tab，空格后的部分使用小号字体
     */
    @Override
    public void updateItemTabWithNum(@IntRange(from = 0) int index, String text) {
        // When the SwordProxy hook is present and supports this call, it handles the call and the
        // method returns early.
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(
                    Integer.valueOf(index), text, this, 263161237009439L).isSupported) {
                return;
            }
        }
        // text must be non-null. Example: index 2 with text "Songs 12" on a tab that is not
        // current. The space is at 5, so span 5..8 covering " 12" becomes 11dp and #818894, while
        // "Songs" keeps the tab's normal style.
        int indexShuzi = text.indexOf(" ");
        SpannableString strText = null;
        if(indexShuzi>=0&&index!=0){
            strText = new SpannableString(text);
            // The color is chosen at call time, and nothing in this method re-styles the label
            // when the current item later changes.
            if(getCurrentItem()==index){
                strText.setSpan(new AbsoluteSizeSpan(SystemUtils.dipToPx(11)), indexShuzi, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                strText.setSpan(new ForegroundColorSpan(0xffffffff), indexShuzi, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else{
                strText.setSpan(new AbsoluteSizeSpan(SystemUtils.dipToPx(11)), indexShuzi, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                strText.setSpan(new ForegroundColorSpan(Color.parseColor("#818894")), indexShuzi, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        // When no span was built, the original String goes through unchanged.
        updateItemTab(index, strText!=null?strText:text);
    }
}
