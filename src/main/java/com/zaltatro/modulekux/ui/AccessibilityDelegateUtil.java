package com.zaltatro.modulekux.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Gives a kux component's view the accessibility hint and role the page sets on it
 * (accessibilityHint / accessibilityRole props). A role of "none" or one not known here leaves
 * the view's own class name; an empty hint sets no hint.
 */
public class AccessibilityDelegateUtil {

    public static void setDelegate(View view, String hint, String role) {
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (!TextUtils.isEmpty(hint)) {
                    info.setHintText(hint);
                }
                if (role == null) {
                    return;
                }
                switch (role) {
                    case "button":
                        info.setClassName(Button.class.getName());
                        break;
                    case "image":
                        info.setClassName(ImageView.class.getName());
                        break;
                    case "text":
                        info.setClassName(TextView.class.getName());
                        break;
                    case "header":
                        info.setHeading(true);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
