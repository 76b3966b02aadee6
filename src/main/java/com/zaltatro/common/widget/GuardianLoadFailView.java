/*
 * Failure view that inflates guardian_load_fail_view into itself. It exposes the main message, a
 * second clickable label and a listener for that label. Both constructors run initView, which
 * looks up the children and styles the second label. setText and show write the main text, and
 * clicks on the second label go to whichever IClickListener is held when the click happens.
 * shouldReportNetwork returns false unless SwordProxy supplies a result.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class GuardianLoadFailView extends KGLoadFailureCommonViewBase {

    private TextView textView;
    private android.widget.ImageView imageView;
    private TextView secondTextView;

    public GuardianLoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setText(String msg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msg, this, 551061484476983L).isSupported) {
            return;
        }
        textView.setText(msg);
    }

    public void setText(@StringRes int msgId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msgId, this, 551065779444784L).isSupported) {
            return;
        }
        textView.setText(msgId);
    }


    /**
     * Null until setSecondTextClickListener is called; while null, clicks are ignored.
     */
    private IClickListener secondTextClickListener;

    public interface IClickListener {
        void onClick();
    }

    public GuardianLoadFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 551052894542389L).isSupported) {
            return;
        }
        // attachToRoot true makes the inflated children this view's own, so the findViewById calls
        // below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.guardian_load_fail_view, this, true);
        textView = (TextView) findViewById(R.id.guardian_load_failure_tv);
        imageView = (ImageView) findViewById(R.id.guardian_load_failure_img);
        secondTextView = findViewById(R.id.guardian_load_failure_tv2);
        secondTextView.setText("了解豆粉/守护特权");
        // The color is read from the current skin once, here, and this class never refreshes it.
        secondTextView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
        secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        secondTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so a listener set after init still receives
                // clicks.
                if (secondTextClickListener != null) {
                    secondTextClickListener.onClick();
                }
            }
        });

    }

    @Override
    public boolean shouldReportNetwork() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 551078664346675L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return false;
    }

    public void setSecondTextClickListener(IClickListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 551057189509686L).isSupported) {
            return;
        }
        this.secondTextClickListener = listener;
    }

    @Override
    public void show(String message) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(message, this, 551070074412081L).isSupported) {
            return;
        }
        super.show(message);
        // An empty or null message keeps the text already shown instead of clearing it.
        if (!TextUtils.isEmpty(message)) {
            this.textView.setText(message);
        }
    }
}
