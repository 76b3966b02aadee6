/*
 * Shows the title followed by an arbitrary suffix string instead of a formatted count, in the same
 * smaller secondary-colored style. setSubStr stores the suffix and rebuilds the text. Because
 * refreshText is overridden, setNum still stores its value but no longer changes what is shown,
 * and the suffix ignores customTextColor and always uses the skin's secondary text color.
 */
package com.zaltatro.common.userCenter.wid;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinGuestHeadTextViewNew extends SkinGuestHeadTextView {

    private String subStr;

    public SkinGuestHeadTextViewNew(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refreshText() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 487315580455981L).isSupported) {
            return;
        }
        // A null or empty suffix shows the title alone. For example, the title "Visitors" with the
        // suffix "today" gives "Visitors today", with " today" styled.
        String str = TextUtils.isEmpty(subStr)?titleText:titleText + " " + subStr;
        SpannableString span = new SpannableString(str);
        span.setSpan(new AbsoluteSizeSpan(smallTextSize, false), titleText.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT)), titleText.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }

    public void setSubStr(String value) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(value, this, 487311285488684L).isSupported) {
            return;
        }
        subStr = value;
        refreshText();
    }
}
