package com.zaltatro.uilib.widget.button.imagebutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The UI library's text button (AuthorPlayerFragment sets its text from config).
 */
public class KGUIButton extends AppCompatButton {

    public KGUIButton(Context context) {
        super(context);
    }

    public KGUIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
