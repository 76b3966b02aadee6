/*
 * A text view that parses its countStyle attribute at construction into a default label and a list
 * of threshold/label pairs. Segments are separated by colons: the first is the default label, and
 * each later one is "threshold,label". For example, "a:10000,b:100000000,c" gives defaultLabel "a"
 * and the pairs (Long.MIN_VALUE,a), (10000,b), (100000000,c).
 */
package com.zaltatro.android.recommend.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.uilib.widget.textview.KGUITextView;

import java.util.ArrayList;
import java.util.List;

public class PlayCountView extends KGUITextView {
    private String defaultLabel;
    private List<Pair<Long, String>> thresholdLabels = new ArrayList<>();

    public PlayCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseCountStyle(context, attrs);
    }

    public PlayCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseCountStyle(context, attrs);
    }

    protected void parseCountStyle(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayCountView);
        String countStyle = a.getString(R.styleable.PlayCountView_countStyle);
        if (!TextUtils.isEmpty(countStyle)) {
            String[] splits = countStyle.split(":");
            // The list is cleared only when countStyle is non-empty. Without the attribute, the
            // label stays null and the list stays empty.
            thresholdLabels.clear();
            if (splits != null && splits.length > 0) {
                for (int i = 0; i < splits.length; i++) {
                    if (i == 0) {
                        defaultLabel = splits[i];
                        // The default label is stored under Long.MIN_VALUE, making it the lowest
                        // threshold. Later pairs keep the order they were written in and are not
                        // sorted.
                        thresholdLabels.add(new Pair<>(Long.MIN_VALUE, defaultLabel));
                    } else {
                        String speLabel = splits[i];
                        if (!TextUtils.isEmpty(speLabel)) {
                            String[] sptmp = speLabel.split(",");
                            // Segments without exactly one comma are skipped silently. A
                            // non-numeric threshold is reported and skipped.
                            if (sptmp != null && sptmp.length == 2) {
                                try {
                                    long step = Long.parseLong(sptmp[0]);
                                    thresholdLabels.add(new Pair<Long, String>(step, sptmp[1]));
                                } catch (NumberFormatException e) {
                                    DebugLog.reportException(e);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Recycling returns the TypedArray to the pool, so it must not be read after this line.
        a.recycle();
    }


}
