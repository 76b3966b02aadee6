/*
 * Holds the rounded-corner, colour and alpha settings read from CommonCornerLayout attributes for
 * a host view, and draws them. The host must call updatePath with its size before draw, because
 * the path starts empty. draw then either clips the canvas to the rounded rectangle or paints it
 * with a lazily created paint. The paint colour comes from the solid colour when a solid or stroke
 * colour is set, otherwise from the skin colour. updateSkin recomputes that colour when the skin
 * changes.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.ColorUtils2;
import skin.custom.SkinManager;

/**
 * 带有圆角属性的辅助类
 */
public class CornerLayoutHelper implements ISkinViewUpdate {

    private View view;
    private Context context;

    private String skinColorName = null;
    private Integer skinColorId = null;
    private Paint paint;
    private int solidColor;
    private int strokeColor;

    private boolean hasCorners;

    private float radiusTopLeft = 0;
    private float radiusTopRight = 0;
    private float radiusBottomLeft = 0;
    private float radiusBottomRight = 0;
    private boolean fillStyle = false;

    private float pressedAlpha = 1.0f;
    private float normalAlpha = 1.0f;
    private Path cornerPath;
    private RectF cornerRect;
    private boolean clipEnabled = false;

    /**
     * 构造函数
     *
     * @param view  待设置圆角的View控件
     * @param attrs 传入的属性集
     */
    public CornerLayoutHelper(View view, AttributeSet attrs) {
        this.view = view;
        this.context = view.getContext();
        readAttributes(attrs);
    }

    /**
     * The single radius attribute wins over the four per-corner ones. It is read with
     * getDimensionPixelSize, which rounds (2.6px gives 3), while the per-corner values use
     * getDimensionPixelOffset, which truncates (2.6px gives 2).
     */
    private void readAttributes(AttributeSet attrs) {
    	cornerPath = new Path();
    	cornerRect = new RectF();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.CommonCornerLayout);
            if (a.hasValue(R.styleable.CommonCornerLayout_common_corner_radius)) {
                radiusTopLeft = a.getDimensionPixelSize(
                        R.styleable.CommonCornerLayout_common_corner_radius, 0);
                radiusTopRight = a.getDimensionPixelSize(
                        R.styleable.CommonCornerLayout_common_corner_radius, 0);
                radiusBottomLeft = a.getDimensionPixelSize(
                        R.styleable.CommonCornerLayout_common_corner_radius, 0);
                radiusBottomRight = a.getDimensionPixelSize(
                        R.styleable.CommonCornerLayout_common_corner_radius, 0);
                hasCorners = true;
            } else {
                if (a.hasValue(R.styleable.CommonCornerLayout_common_corner_radius_top_left)) {
                    radiusTopLeft = a.getDimensionPixelOffset(
                            R.styleable.CommonCornerLayout_common_corner_radius_top_left, 0);
                    hasCorners = true;
                }
                if (a.hasValue(R.styleable.CommonCornerLayout_common_corner_radius_top_right)) {
                    radiusTopRight = a.getDimensionPixelOffset(
                            R.styleable.CommonCornerLayout_common_corner_radius_top_right, 0);
                    hasCorners = true;
                }
                if (a.hasValue(R.styleable.CommonCornerLayout_common_corner_radius_bottom_left)) {
                    radiusBottomLeft = a.getDimensionPixelOffset(
                            R.styleable.CommonCornerLayout_common_corner_radius_bottom_left, 0);
                    hasCorners = true;
                }
                if (a.hasValue(R.styleable.CommonCornerLayout_common_corner_radius_bottom_right)) {
                    radiusBottomRight = a.getDimensionPixelOffset(
                            R.styleable.CommonCornerLayout_common_corner_radius_bottom_right, 0);
                    hasCorners = true;
                }
            }
            if (a.hasValue(R.styleable.CommonCornerLayout_common_skin_color)) {
                skinColorId = a.getResourceId(R.styleable.CommonCornerLayout_common_skin_color, 0);
                // Resource id 0 means no colour resource, so no name is looked up; SkinManager
                // needs the entry name to resolve a skinned colour.
                if (skinColorId != 0) {
	                skinColorName = context.getResources().getResourceEntryName(
	                        a.getResourceId(R.styleable.CommonCornerLayout_common_skin_color, 0));
                }
            }
            
            if(a.hasValue(R.styleable.CommonCornerLayout_common_corner_style_full)){
            	fillStyle = a.getBoolean(R.styleable.CommonCornerLayout_common_corner_style_full,false);
            }
            
            if(a.hasValue(R.styleable.CommonCornerLayout_common_alpha_in_pressed_state)){
            	pressedAlpha = a.getFloat(R.styleable.CommonCornerLayout_common_alpha_in_pressed_state,1f);
            }
            
            if(a.hasValue(R.styleable.CommonCornerLayout_common_alpha_in_normal_state)){
            	normalAlpha = a.getFloat(R.styleable.CommonCornerLayout_common_alpha_in_normal_state,1f);
            }
            if (a.hasValue(R.styleable.CommonCornerLayout_common_corner_radius_clip)) {
            	clipEnabled = a.getBoolean(R.styleable.CommonCornerLayout_common_corner_radius_clip,false);	
            }
            if (a.hasValue(R.styleable.CommonCornerLayout_common_corner_solid_color)) {
            	solidColor = a.getColor(R.styleable.CommonCornerLayout_common_corner_solid_color, 0);
            }
            if (a.hasValue(R.styleable.CommonCornerLayout_common_corner_stroke_color)) {
            	strokeColor = a.getColor(R.styleable.CommonCornerLayout_common_corner_stroke_color, Color.WHITE);
            }
            // A missing solid colour leaves solidColor at 0, which clears the view background.
            // With null attrs the background is left untouched.
            if (solidColor == 0) {
            	view.setBackgroundColor(0x00000000);
            }else{
            	view.setBackgroundColor(solidColor);
            }
            a.recycle();
        }
    }
    
    /**
     * Built on first draw, so its colour reflects the attributes read at construction.
     */
    private void ensurePaint(){
    	if (paint==null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			updatePaint();
		}
    }
    
    private void updatePaint(){
    	if (paint==null) {
			return ;
		}
    	// The solid colour is used even when only a stroke colour is set; stroke red with no solid
    	// colour paints colour 0.
    	if (solidColor != 0 || strokeColor != 0) {
			paint.setColor(solidColor);
		}else if(!TextUtils.isEmpty(skinColorName)){
			// normalAlpha only tints the skin colour; solid colours keep their own alpha.
			if (normalAlpha==1) {
				paint.setColor(SkinManager.getInstance().getColor(skinColorName, skinColorId));
			}else{
				paint.setColor(ColorUtils2.withAlpha(SkinManager.getInstance().getColor(skinColorName, skinColorId),normalAlpha));
			}
		}else{
			paint.setColor(0);
		}
    	paint.setStyle(fillStyle?Paint.Style.FILL:Paint.Style.STROKE);
    }

    public void draw(android.graphics.Canvas canvas) {
        if (hasCorners) {   
        	ensurePaint();
        	// Clipping affects only drawing done on this canvas after this call, so it must run
        	// before the content meant to be clipped.
        	if (clipEnabled) {
        		canvas.clipPath(cornerPath);
			}else{
				canvas.drawPath(cornerPath, paint);
			}
        }
    }

    /**
     * 此方法主要用于对控件大小进行了重设置后进行重新计算
     */
    public void updatePath(int width,int height){
    	cornerRect.set(0, 0, width, height);
        cornerPath.reset();
        // Radii come as x,y pairs per corner, clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left.
        cornerPath.addRoundRect(cornerRect, new float[]{radiusTopLeft,radiusTopLeft,radiusTopRight,radiusTopRight
                ,radiusBottomRight,radiusBottomRight,radiusBottomLeft,radiusBottomLeft},
                Path.Direction.CW);    	
    }
    
    /**
     * While pressed, alpha changes only if pressedAlpha differs from 1; when not pressed it resets
     * to 1, not to normalAlpha.
     */
    public void applyPressedAlpha() {
    	if (view.isPressed()) {
			if (pressedAlpha != 1) {
				view.setAlpha(pressedAlpha);
			}
		} else {
			view.setAlpha(1);
		}
    }
    
    public void setCornersEnabled(boolean enabled) {
    	hasCorners = enabled;
    	view.invalidate();
    }
    
    /**
     * Changes only the background. The paint keeps its colour until updateSkin calls updatePaint,
     * since ensurePaint sets it only once.
     */
    public void setSolidColor(@IntRange(from = -2147483648L, to = 2147483647L) int solidColor) {
		this.solidColor = solidColor;
		if(view != null) {
			view.setBackgroundColor(solidColor);
		}
	}

    @Override
    public void updateSkin() {
    	updatePaint();    	
        view.invalidate();
    }

}
