package com.zaltatro.common.datacollect.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View paths for data collect: a view's place in its window, from the top view down to the view,
 * one segment per view ("ClassName[index in parent]").
 */
public class ConnectorUtil {
    private static final String SEPARATOR = "/";

    public static List<String> getPath(View view) {
        return getPath(view, null);
    }

    /** Segments from root (exclusive; the top view when null) down to view. */
    public static List<String> getPath(View view, View root) {
        List<String> path = new ArrayList<>();
        View current = view;
        while (current != null && current != root) {
            ViewParent parent = current.getParent();
            int index = 0;
            if (parent instanceof ViewGroup) {
                index = ((ViewGroup) parent).indexOfChild(current);
            }
            path.add(current.getClass().getName() + "[" + index + "]");
            current = parent instanceof View ? (View) parent : null;
        }
        Collections.reverse(path);
        return path;
    }

    public static String getPathString(View view, View root) {
        List<String> path = getPath(view, root);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < path.size(); i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(path.get(i));
        }
        return sb.toString();
    }

    /** The longest text of the TextViews under view (a dialog's message, usually); "" if none. */
    public static String getDialogLongestText(View view) {
        String longest = "";
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > longest.length()) {
                longest = text.toString();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = getDialogLongestText(group.getChildAt(i));
                if (text.length() > longest.length()) {
                    longest = text;
                }
            }
        }
        return longest;
    }
}
