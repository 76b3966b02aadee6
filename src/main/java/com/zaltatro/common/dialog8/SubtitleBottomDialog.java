/*
 * Selectable bottom dialog whose title layout adds a subtitle line: getTitleLayoutId supplies that
 * layout, the constructor finds the subtitle TextView inside titleView3 after super returns, and
 * setSubTitle writes text into it.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SubtitleBottomDialog extends SelectableBottomDialog {

    private TextView subTitleView;

    @Override
    public int getTitleLayoutId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 494831773336107L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return R.layout.comm_bottom_selectable_dialog_title2;
    }

    public SubtitleBottomDialog(Context context, DialogInfoBean dialogInfoBean) {
        super(context, dialogInfoBean);
        // titleView3 must already be set when super returns; if it lacks the subtitle id,
        // subTitleView stays null and setSubTitle does nothing.
        this.subTitleView = ((TextView) this.titleView3.findViewById(R.id.common_botton_dialog_sub_titleview));
    }

    public void setSubTitle(String str) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(str, this, 494827478368810L).isSupported) {
            TextView textView = this.subTitleView;
            if (textView != null) {
                // A null string is passed straight to setText.
                textView.setText(str);
            }
        }
    }
}
