/*
 * Bottom dialog based on ShareAdDialog that tones down its dividers: when the constructor flag is
 * false it recolors the title-area divider to a fixed color, and the body view it builds has its
 * bold bottom divider set to GONE when that view contains one.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DividerBottomDialog extends ShareAdDialog {
    public DividerBottomDialog(Context context, boolean z) {
        super(context);
        // With z true the divider keeps its default color; each lookup is null-checked, so a
        // layout without the divider is left as is.
        if (!z) {
            View layout = getLayout();
            if (layout != null) {
                View divider = layout.findViewById(R.id.titleAreaDivider);
                if (divider != null) {
                    divider.setBackgroundColor(Color.parseColor("#14000000"));
                }
            }
        }
    }

    @Override
    public View createBodyView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495424478831661L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Builds the parent's body first, then hides the bold divider inside it; a null body, or
        // one without that divider, is returned unchanged.
        View bodyView = super.createBodyView();
        if (bodyView != null) {
            View boldDivider = bodyView.findViewById(R.id.kg_dialog_bottom_divider_bold);
            if (boldDivider != null) {
                boldDivider.setVisibility(View.GONE);
            }
        }
        return bodyView;
    }
}
