/*
 * A prompt bar that inflates its own layout and gives its owner the text line, the close button
 * and the animated container, so the owner can set the text and the two click listeners.
 */
package com.zaltatro.android.common.delegate.downfeesong;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;

public class DownFeeSongFinishView extends LinearLayout {

    private TextView promptText;//提示文案
    private View closeButton;//关闭按钮
    private View animationLayout;//动画layout

    public DownFeeSongFinishView(Context context) {
        this(context, null);
    }

    public DownFeeSongFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * Called from the constructor; the three fields stay null until inflation, and the setters
     * below rely on this having run.
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kg_down_fee_song_finish_prompt_layout, this);
        promptText = (TextView) findViewById(R.id.kg_down_fee_song_finish_text);
        closeButton = findViewById(R.id.kg_down_fee_song_finish_close);
        animationLayout = findViewById(R.id.kg_down_fee_song_finish_layout);
    }

    /**
     * The first listener covers the whole animated container, and the second covers only the close
     * button.
     */
    public void setClickListeners(OnClickListener textViewClickListener,
                                  OnClickListener closeButtonClickListener) {
        closeButton.setOnClickListener(closeButtonClickListener);
        animationLayout.setOnClickListener(textViewClickListener);

    }

    public View getAnimationLayout(){
        return animationLayout;
    }
    public void setDownFinishPrompt(String promptWord){
        promptText.setText(promptWord);
    }

}
