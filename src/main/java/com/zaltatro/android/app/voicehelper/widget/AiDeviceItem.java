/*
 * A reusable row view with a left label, a right label and an arrow, inflated into this
 * FrameLayout. The XML attributes lefttext, righttext and showarrow set its initial state, and the
 * setters change it later. The shorter constructors chain to the three-argument one, so initViews
 * runs once per instance.
 */
package com.zaltatro.android.app.voicehelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.android.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AiDeviceItem extends FrameLayout {

    /**
     * These are found by id after inflation, and the setters write straight to them.
     */
    private TextView leftTextView,rightTextView;
    private View arrowView;

    public AiDeviceItem(Context context) {
        this(context,null);
    }

    public AiDeviceItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AiDeviceItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context,attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, attrs, this, 102370547025418L).isSupported){
            return;
        }
        // Passing this as the root attaches the layout's views as children, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.aidevice_item_layout,this);
        leftTextView = findViewById(R.ViewIdResources.tv_left);
        rightTextView = findViewById(R.ViewIdResources.tv_right);
        arrowView = findViewById(R.ViewIdResources.arrow);
        // Without attributes, as with the one-argument constructor, the labels and the arrow keep
        // whatever the layout file gives them.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AiDeviceItem);
            String leftText = attributes.getString(R.styleable.AiDeviceItem_lefttext);
            String rightText = attributes.getString(R.styleable.AiDeviceItem_righttext);
            // showarrow defaults to false, so a row declared in XML without it has its arrow GONE,
            // taking no space, rather than merely invisible.
            boolean showarrow = attributes.getBoolean(R.styleable.AiDeviceItem_showarrow,false);
            leftTextView.setText(leftText);
            rightTextView.setText(rightText);
            arrowView.setVisibility(showarrow ? VISIBLE:GONE);
            // Recycling returns the TypedArray after all three values are read; it must not be
            // read after this.
            attributes.recycle();
        }
    }

    public void setLeftText(String text) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 102374841992715L).isSupported){
            return;
        }
        leftTextView.setText(text);
    }

    public void setShowArrow(boolean showArrow){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showArrow, this, 102383431927309L).isSupported){
            return;
        }
        arrowView.setVisibility(showArrow ? VISIBLE:GONE);
    }

    /**
     * Despite its general name, this writes the right label; setLeftText handles the left one.
     */
    public void setText(String text) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 102379136960012L).isSupported){
            return;
        }
        rightTextView.setText(text);
    }



}
