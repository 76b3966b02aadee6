/*
 * A desk-lyric view on DeskLyricView that takes its text size from stored preferences, its row
 * margin from the LyricView styleable and its content width from the display. The constructor sets
 * textSize and rowMargin before applyAttributes and then adds a faint black shadow to the pen.
 */
package com.zaltatro.android.lyric.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.zaltatro.common.R;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.lyric.DeskLyricView;

public class KGDeskLyricView extends DeskLyricView {
    private Context context;
    private TypedArray styledAttributes;

    public KGDeskLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGDeskLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The TypedArray is kept in a field but recycled within the constructor, so nothing may
        // read it later.
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.LyricView);
        textSize = loadTextSizePref();
        rowMargin = styledAttributes.getDimensionPixelSize(R.styleable.LyricView_rowMargin, 3);

        this.styledAttributes.recycle();

        applyAttributes();

        getPen().setShadowLayer(0.2f, 1f, -1f, Color.BLACK);
    }

    private float loadTextSizePref() {
        float defValue = context.getResources().getIntArray(R.array.minilyr_text_size_default_value)[0];
        // A stored size of 0 means none was saved yet, so the first default-array value is saved
        // and then read back; later calls return the saved size.
        if (DefaultPrefs.getInstance().getDeskLyricTextSize(0f) == 0.0f) {
            DefaultPrefs.getInstance().setLyricTextSizeDesk(defValue);
        }
        return DefaultPrefs.getInstance().getDeskLyricTextSize(0f);
    }

    @Override
    protected float getPaintOffset(Paint paint) {
        return 0;
    }

    @Override
    public float getContentWidth() {
        WindowManager wmanager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wmanager != null && wmanager.getDefaultDisplay() != null) {
            // Uses the display width less 100 pixels, falling back to the full screen-resolution
            // width when there is no display.
            return wmanager.getDefaultDisplay().getWidth() - 100;
        }
        return SystemUtils.getScreenResolution(getContext())[0];
    }

    @Override
    public synchronized void refresh() {
        postInvalidate();
    }
}
