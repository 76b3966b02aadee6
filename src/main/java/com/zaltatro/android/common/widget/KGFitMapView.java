/*
 * Map view that always measures to the full screen width, with a height set by the map_width to
 * map_height ratio, ignoring the parent's measure specs. The screen width is read once at
 * construction, and the attribute values only count as a ratio.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.zaltatro.common.R;
import com.tencent.tencentmap.mapsdk.maps.MapView;

/**
 * mini地图
 */
public class KGFitMapView extends MapView {

    private int screenWidth;
    private float mapWidth = 1;
    private float mapHeight = 1;
    private final float aspectRatio;

    public KGFitMapView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        
        initScreenWidth();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.KGFitMapView);
        mapWidth = a.getDimension(R.styleable.KGFitMapView_map_width, 1);
        mapHeight = a.getDimension(R.styleable.KGFitMapView_map_height, 1);
        // Defaults of 1 give a square map.
        aspectRatio = mapWidth / mapHeight;
        a.recycle();
    }

    public KGFitMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initScreenWidth();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.KGFitMapView);
        mapWidth = a.getDimension(R.styleable.KGFitMapView_map_width, 1);
        mapHeight = a.getDimension(R.styleable.KGFitMapView_map_height, 1);
        aspectRatio = mapWidth / mapHeight;
        a.recycle();
    }

    private void initScreenWidth() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = screenWidth;
        // Example: a 1080 px width with a 16 : 9 ratio gives 607.5, truncated to 607.
        int height = (int) (width / aspectRatio);        
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
