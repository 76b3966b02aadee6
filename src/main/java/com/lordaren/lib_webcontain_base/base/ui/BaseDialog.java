/*
 * An AppCompatDialog base that decides at construction whether the window gets a title bar. Each
 * constructor calls initWindowStyle, which requests FEATURE_NO_TITLE before any content can be
 * set, because window features must be requested before setContentView.
 */
package com.lordaren.lib_webcontain_base.base.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.lordaren.lib_webcontain_base.R;

public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
        initWindowStyle(context,0);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        initWindowStyle(context,theme);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Delegates with theme 0, so this form always drops the title.
        this(context,0);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    private void initWindowStyle(Context context,int theme) {
        boolean noTitle = false;
        boolean android_noTitle = false;
        if(theme == 0){
            //默认去掉标题
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }else{
            // With a real theme, the title is kept only when both windowNoTitle attributes are
            // explicitly false; a missing attribute defaults to true and removes the title.
            TypedArray a = context.obtainStyledAttributes(theme, R.styleable.web_contain_dialog_styleable);
            noTitle = a.getBoolean(R.styleable.web_contain_dialog_styleable_windowNoTitle,true);
            android_noTitle = a.getBoolean(R.styleable.web_contain_dialog_styleable_android_windowNoTitle,true);
            if(noTitle || android_noTitle){
                supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            a.recycle();
        }
    }
}
