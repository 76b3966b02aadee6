package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ErrorReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FakeButtonLegacy extends Button {
    public FakeButtonLegacy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public FakeButtonLegacy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(l, this, 551044304607795L).isSupported) {
                return;
            }
        }
        
        ViewParent parent = getParent();
        if (parent instanceof LinearLayout) {
            // Searches the parent's subtree for the id, so the target may be nested. The result is
            // assumed to be a KGLoadFailureCommonView1 that is present.
            KGLoadFailureCommonView1 view = ((LinearLayout) parent).findViewById(R.id.real_refresh_view);
            view.setOnClickListener(l);
        } else {
            // Reached whenever the button sits in any other parent type, including before it is
            // attached. No listener is set in that case.
            ErrorReporter.report("使用错误");
        }
    }
}
