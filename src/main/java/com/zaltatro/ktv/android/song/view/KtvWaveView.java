/*
 * Draws an animated bar equaliser whose bar tops step through a ten-frame table. startAnimation
 * posts animRunnable, which advances frameIndex modulo frameCount, requests a redraw and reposts
 * itself every intervalMs while playing; stopAnimation and detaching cancel it, and re-attaching
 * resumes it if still playing. onMeasure derives bar width, height scale and a centring offset
 * that onDraw depends on, so a measure pass must come first. Bar colour comes from a layout
 * attribute or a named skin colour, and is refreshed by updateSkin.
 */
package com.zaltatro.ktv.android.song.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorRes2;

import skin.custom.SkinManager;

public class KtvWaveView extends View implements ISkinViewUpdate {

	/**
	 * Size in pixels of the box the bars are drawn in; the constructor replaces these with
	 * attribute values that default to 12dp by 14dp.
	 */
	private int viewWidth = 36;

	private int viewHeight = 36;
	private int intervalMs = 100;
	/**
	 * While false, the pressed colour and style are never used.
	 */
	private boolean pressedEnabled;

	private int normalColor = Color.WHITE;
	private Paint.Style normalStyle = Paint.Style.FILL;
	private int pressedColor = 0xFFFDCA5E;
	private Paint.Style pressedStyle = Paint.Style.FILL;
	
	private boolean roundRect = false;
	private int roundRadius = 0;

	private Paint paint;

	/**
	 * Gap between bars as a multiple of barWidth.
	 */
	private float spaceRatio = 1.0f;

	private int barCount = 3;
	/**
	 * barWidth is set in onMeasure; startX is not assigned in this class, so the first bar starts
	 * at x 0.
	 */
	private float barWidth, startX;
	/**
	 * Vertical shift that centres the viewHeight box inside the measured height, set in onMeasure.
	 */
	private float verticalOffset;

	// bar heights per frame, in units of 1/44 of the view height
	private float barHeights[][] = { 
            { 15.4f,  24.6f, 4.4f }, 
            {  39.6f, 15.4f, 28.6f }, 
            { 28.6f, 4.4f, 15.4f }, 
            {  15.4f, 0f, 4.4f }, 
            {  4.4f, 4.4f, 0f }, 
            {  0f, 15.4f, 4.4f }, 
            {  4.4f, 28.6f, 15.4f },
            {  15.4f, 39.6f, 28.6f }, 
            {  28.6f, 44f, 39.6f }, 
            {  39.6f, 39.6f, 44f } 
        };
	
	/**
	 * Swapped in for barHeights when barCount is 4; onDraw draws one bar per entry in the current
	 * row, so the row length, not barCount, sets how many bars appear.
	 */
	private float barHeightsFour[][] = { 
        { 30.6f, 0f,  18.6f, 25.6f }, 
        { 39.6f, 15.4f, 28.6f, 15.4f }, 
        { 28.6f, 4.4f, 15.4f, 4.4f }, 
        { 15.4f, 0f, 4.4f, 15.4f }, 
        { 4.4f, 4.4f, 0f, 4.4f }, 
        { 0f, 15.4f, 4.4f, 0f }, 
        { 4.4f, 28.6f, 15.4f, 28.6f },
        { 15.4f, 39.6f, 28.6f, 38.4f }, 
        { 28.6f, 44f, 39.6f, 12f }, 
        { 39.6f, 39.6f, 44f, 28f } 
    };

	/**
	 * Replaced in onMeasure by viewHeight / 44, so table values map onto 0 to viewHeight.
	 */
	private float heightScale = 0.6f;
	
	private int frameIndex = 0;

	private final int frameCount = 10;

	/**
	 * removeCallbacks before postDelayed keeps at most one pending copy queued, so frames do not
	 * speed up when run is also posted from elsewhere.
	 */
	private Runnable animRunnable = new Runnable() {

		@Override
		public void run() {
			frameIndex++;
			frameIndex = frameIndex % frameCount;
			postInvalidateIfVisible();
			if (playing) {
				removeCallbacks(this);
				postDelayed(this, intervalMs);
			}
		}
	};

	private volatile boolean playing = false;
	/**
	 * A value of -1 means the alpha is left unchanged on start or stop.
	 */
	private float stopAlpha=-1f,playAlpha=-1f;

	private int bgColor;
	private String normalSkinColor;
	private int defaultSkinColor;
	
	public KtvWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ktv_WaveView);
		barCount=array.getInt(R.styleable.ktv_WaveView_ktv_barcount, 3);
		viewWidth = (int) array.getDimension(R.styleable.ktv_WaveView_ktv_width, dpToPx(getContext(), 12));
		viewHeight = (int) array.getDimension(R.styleable.ktv_WaveView_ktv_height, dpToPx(getContext(), 14));
		bgColor = array.getColor(R.styleable.ktv_WaveView_ktv_bgcolor, Color.WHITE);
		normalColor = bgColor;
		stopAlpha = array.getFloat(R.styleable.ktv_WaveView_ktv_stop_alpha, -1f);
		playAlpha = array.getFloat(R.styleable.ktv_WaveView_ktv_play_alpha, -1f);
		roundRect = array.getBoolean(R.styleable.ktv_WaveView_ktv_round_rect, false);
		intervalMs = array.getInt(R.styleable.ktv_WaveView_ktv_interval, 100);
		// With no radius resource the radius stays 0, and drawRoundRect then draws square corners.
		if(roundRect){
		    try {
		        roundRadius = (int) context.getResources().getDimension(R.dimen.ktv_waveview_round_rect_rxy);
			} catch (Resources.NotFoundException e) {
			    roundRadius = 0;
			}
		}
		if (barCount==4) {
		    barHeights = barHeightsFour;
        }
		array.recycle();
		
		array = context.obtainStyledAttributes(attrs, R.styleable.ktv_RoundRectView);

		normalSkinColor = array.getString(R.styleable.ktv_RoundRectView_ktv_normal_skin_color);
		// Kept so updateNormalColor can tell whether the skin returned its fallback colour.
		defaultSkinColor = getResources().getColor(ColorRes2.colorRes08);
		array.recycle();
		
		updateNormalColor();
		initPaint();
	}
	
	private void updateNormalColor() {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195545567397392L).isSupported) {
			return;
		}
		if(normalSkinColor != null){
			int newNormalColor = SkinManager.getInstance().getColor(normalSkinColor, ColorRes2.colorRes08);
			// A skin result equal to the fallback colour counts as no skin override, so the layout
			// colour is restored.
			if(newNormalColor != defaultSkinColor){//不是默认值
				normalColor = newNormalColor;
			}else{
				//若是默认值，就使用布局属性中的颜色
				normalColor = bgColor;
			}
		}
	}
	
	private float barX(int index) {
	    if (SwordSwitches.switches2 != null) {
	        SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 195528387527700L);
	        if (result.isSupported) {
	            return (Float) result.result;
	        }
	    }
	    if (index <= 0)
	        return startX;
	    // Example: viewWidth 36, barCount 3, spaceRatio 1 give barWidth 36 / (3 + 2) = 7.2, so bar
	    // 2 starts at 2 * (7.2 + 7.2) = 28.8 and ends at 36.
	    return startX + index * (barWidth + spaceRatio * barWidth);
	}
	
	private void initPaint() {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195476847919632L).isSupported) {
			return;
		}
		setLongClickable(true);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
	}

	RectF rect = new RectF();

	private boolean isPressedState() {
	    if (SwordSwitches.switches2 != null) {
	        SwordProxyResult result = SwordProxy.proxy0Arg(this, 195532682494997L);
	        if (result.isSupported) {
	            return (Boolean) result.result;
	        }
	    }
		if (pressedEnabled) {
			return isPressed();
		}
		return false;
	}

	private void postInvalidateIfVisible() {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195536977462294L).isSupported) {
			return;
		}
		// Without a callback frames always redraw; with one, redraws happen only while it reports
		// playing.
		if (playCallback == null || playCallback.isPlay()) {
			super.postInvalidate();
		}
	}

	public int dpToPx(Context $context, float $dpValue) {
	    if (SwordSwitches.switches2 != null) {
	        SwordProxyResult result = SwordProxy.proxy2Arg($context, $dpValue, this, 195541272429591L);
	        if (result.isSupported) {
	            return (Integer) result.result;
	        }
	    }
		final float scale = $context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest, e.g. 12dp at density 2.75 gives 33.5,
		// which becomes 33.
		return (int) ($dpValue * scale + 0.5f);
	}

	public KtvWaveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public boolean isPlaying() {
	    if (SwordSwitches.switches2 != null) {
	        SwordProxyResult result = SwordProxy.proxy0Arg(this, 195468257984534L);
	        if (result.isSupported) {
	            return (Boolean) result.result;
	        }
	    }
		return playing;
	}

	public void startAnimation() {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195481142886929L).isSupported) {
			return;
		}
		// Cancelling first clears any pending runnable so a repeated start cannot leave two loops
		// posting frames.
		stopAnimation();
		playing = true;
		post(animRunnable);
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("KtvWaveView", "setPlayDataViewHolder play Alpha:" + playAlpha + "  id:" + this.hashCode());
		}
		if (playAlpha > -1f)
			this.setAlpha(playAlpha);
	}

	public void stopAnimation() {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195485437854226L).isSupported) {
			return;
		}
		playing = false;
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("KtvWaveView", "setPlayDataViewHolder stop Alpha:" + playAlpha + "  id:" + this.hashCode());
		}
		removeCallbacks(animRunnable);
		if (stopAlpha > -1f)
			this.setAlpha(stopAlpha);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching removed the pending runnable, so a view still marked playing restarts its loop
		// here.
		if (isPlaying()) {
			removeCallbacks(animRunnable);
			post(animRunnable);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		removeCallbacks(animRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The callback veto applies here as well, so a view invalidated for another reason still
		// draws nothing while it reports not playing.
		if (playCallback != null ? !playCallback.isPlay() : false) {
			return;
		}
		if (frameIndex < 0 || frameIndex >= frameCount)
			return;
		if (isPressedState()) {
			paint.setColor(pressedColor);
			paint.setStyle(pressedStyle);
		} else {
			paint.setColor(normalColor);
			paint.setStyle(normalStyle);
		}

		float bh[] = barHeights[frameIndex];

		float x, colH;

		for (int i = 0; i < bh.length; i++) {
			x = barX(i);
			rect.left = x;
			// Table values set the top edge, not the bar height: with viewHeight 44 and offset 0,
			// a value of 15.4 puts the top at 15.4 and gives a bar 28.6 tall, while 44 gives an
			// empty bar.
			colH = bh[i] * heightScale + verticalOffset;
			rect.top = colH;
			rect.right = x + barWidth;
			rect.bottom = viewHeight + verticalOffset;
			canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
		}

		super.onDraw(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
		// Width never drops below viewWidth, even when the parent offers less.
		if (width <= viewWidth) {
			width = viewWidth;
		}

		int height = getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);

		setMeasuredDimension(width, height);
		// Example: measured height 60 and viewHeight 44 give an offset of 8, leaving equal space
		// above and below.
		verticalOffset = 0.5f * (height - viewHeight);

		heightScale = viewHeight * 1.0f / 44f;

		// Fits barCount bars and barCount - 1 gaps into viewWidth exactly, since each gap is
		// spaceRatio * barWidth.
		barWidth = viewWidth * 1.0f / (barCount + spaceRatio * (barCount - 1));
	}

	@Override
	public void stopNestedScroll() {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 195472552951831L).isSupported) {
			return;
		}
		super.stopNestedScroll();
	}

	private OnPlayFilterCallback playCallback;

	public interface OnPlayFilterCallback {
		boolean isPlay();
	}

	/**
	 * Setters here do not invalidate; the new value shows on the next draw.
	 */
	public void setNormalColor(int color) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(color, this, 195506912690711L).isSupported) {
			return;
		}
		this.normalColor = color;
	}

	public void setNormalStyle(Paint.Style normalStyle) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(normalStyle, this, 195511207658512L).isSupported) {
			return;
		}
		this.normalStyle = normalStyle;
	}

	public void setPlayCallback(OnPlayFilterCallback playCallback) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(playCallback, this, 195498322756117L).isSupported) {
			return;
		}
		this.playCallback = playCallback;
	}

	public void setPressedColor(int pressedColor) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(pressedColor, this, 195515502625809L).isSupported) {
			return;
		}
		this.pressedColor = pressedColor;
	}

	public void setPressedEnable(boolean pressedEnable) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(pressedEnable, this, 195502617723414L).isSupported) {
			return;
		}
		this.pressedEnabled = pressedEnable;
	}

	public void setPressedStyle(Paint.Style pressedStyle) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(pressedStyle, this, 195519797593106L).isSupported) {
			return;
		}
		this.pressedStyle = pressedStyle;
	}

	/**
	 * barX uses the new ratio at once, but barWidth keeps the old ratio until the next onMeasure.
	 */
	public void setSpaceRatio(float spaceRatio) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(spaceRatio, this, 195524092560403L).isSupported) {
			return;
		}
		this.spaceRatio = spaceRatio;
	}

	@Override
	public void updateSkin() {
		updateNormalColor();
		invalidate();
	}
	

}
