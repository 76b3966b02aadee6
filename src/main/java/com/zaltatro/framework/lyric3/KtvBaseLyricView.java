/*
 * Adds cut-time selection, highlight toggles, start-offset modes and a GL render mode to the
 * touch-enabled lyric view. In GL mode it derives a prelude time from the lyric data. On draws and
 * on render-flag changes, it tells a CellGroupListener either to draw the current row with the
 * zoom rate (once that row begins after the prelude) or to reset. The notify flag gates the
 * draw-time callbacks and can be set by callers.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import app.textdisplay.ItemPosition;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyricanim.PreludeTimeUtil;

public class KtvBaseLyricView extends EventLyricView {
    private CellGroupListener mListener;
    
    
    private boolean GLRenderEnable = false;
    private boolean GlRenderNotifyFlag = false;
    /**
     * -1 until computed from the lyric data; the callbacks that need it skip while it stays -1.
     */
    private long mPreludeTime = -1;//前奏时间。
    
    
    
    public KtvBaseLyricView(Context context) {
		this(context,null);
	}
    public KtvBaseLyricView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
    public KtvBaseLyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}    
    private void calculatePreludeTime() {
		mPreludeTime = PreludeTimeUtil.getPreludeTime(getLyricData());
	}
	/**
	 * In GL mode this re-arms notification, recomputes the prelude time and, when one is known,
	 * pushes the zoom rate and prelude state to the listener at once.
	 */
	@Override
	protected void changeGLRenderFlag() {//切换渲染的标识
		super.changeGLRenderFlag();
		if (GLRenderEnable) {
			GlRenderNotifyFlag = true;
			calculatePreludeTime();
			if (mListener != null && mPreludeTime != -1) {
				mListener.onCellGroupUpdated(mHighLightTextZoomRate,checkHasPassPrePlay(getCurrentIndex()));
			}
		}
	}
    /**
     * True in GL mode when the row's begin time plus its delay exceeds the prelude time; for
     * example, begin 12000 plus delay 0 against prelude 10000 gives true. The index is capped at
     * each array's last entry, so indexes past the end use the last row.
     */
    public boolean checkHasPassPrePlay(int index) {//高速模式下判断当前行是否过了前奏以及s秒后的时间。。
    	if (!GLRenderEnable || getLyricData()==null) {
    		return false;
    	}
		if (((getLyricData().getLyricType()!=3 || getLyricData().getLyricType()!=2)) && mPreludeTime!= -1 
    				&& getLyricData().getRowBeginTime()[Math.min(index, getLyricData().getRowBeginTime().length - 1)]
    						+getLyricData().getRowDelayTime()[Math.min(index, getLyricData().getRowDelayTime().length - 1)] > mPreludeTime) {
    		return true;
    	}
		return false;
    }
    /**
     * Sets both cut times to -1 and drops the cut row range.
     */
    public void clearCutTime() {
        mCutStartTime = -1;
        mCutEndTime = -1;
        setCutIndex(-1, -1);
    }
    @Override
    public float getCellMargin() {
  		return mCellMargin;
  	} 
    public boolean getGlRenderNotifyFlag() {
  		return GlRenderNotifyFlag;
  	} 
    
	public float getLineHeight() {
        return mWordHeight;
    }   
	public void hideHighLightLine() {
		setShowHighLight(false);
		invalidateSafe();
	}	
	public boolean isGLRenderEnable() {
		return GLRenderEnable;
	}
	/**
	 * After the base draw, and only when data and cells exist, each frame either pushes the zoom
	 * rate or resets the listener. This lets the listener follow the current row across the
	 * prelude boundary.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getLyricData() != null && getCellViewCount()>0) {//渲染歌词
			if (mListener != null && GlRenderNotifyFlag) {
				if (mPreludeTime != -1 && checkHasPassPrePlay(getCurrentIndex())) {
					mListener.onCellGroupUpdated(mHighLightTextZoomRate,checkHasPassPrePlay(getCurrentIndex()));//传入前奏和扩大的量
				} else {
					mListener.onCellGroupReset();
				}
			}			
    	}		
	}	
    

    public void setCellGroupListener(CellGroupListener head) {
        mListener = head;
    }
	
	
    public void setCellRowMargin(float mgn) {
        this.setRowMargin(mgn);
    }
    /**
     * startTime must be strictly less than endTime or the call throws. The pair 0 and
     * Integer.MAX_VALUE first clears the cut rows. Once lyrics are loaded with cells, the times
     * are mapped to cut start and end row indexes, which replace any cleared range.
     */
    public void setCutTime(int startTime, int endTime) {
        if (startTime >= endTime) {
            throw new IndexOutOfBoundsException("startTime must smaller than endTime");
        }

        mCutStartTime = (long) startTime;
        mCutEndTime = (long) endTime;
        if (mCutEndTime == Integer.MAX_VALUE && mCutStartTime == 0) {
            setCutIndex(-1, -1);
        }
        if (this.mLyricLoaded && mSparseArrayCell.size() > 0) {
            int cutStartIndex = findCutIndexByStartTime(mCutStartTime);
            int cutEndIndex = findCutIndexByEndTime(mCutEndTime);
            setCutIndex(cutStartIndex, cutEndIndex);
        }
    }
    /**
     * Enabling also turns on notification and computes the prelude time; disabling also turns
     * notification off.
     */
    public void setGLRenderEnable(boolean enable) {
    		GLRenderEnable = enable;
    		GlRenderNotifyFlag = enable;
    		if (enable) {
    			calculatePreludeTime();
    		}
    		invalidate();
    }
    public void setGlRenderNotifyFlag(boolean flag) {
		GlRenderNotifyFlag = flag;
	}    
    /**
     * 设置推荐歌词是否显示第一句
     */
    public void setIsShowDynamicLyricFirstRow(boolean show) {
    	if (show) {
    		setStartOffsetMode(ItemPosition.FIRST);
    	} else {
    		setStartOffsetMode(ItemPosition.MIDDLE);
    	}
	}
    /**
     * 设置推荐歌词是否显示第二句
     * 
     */
	public void setIsShowDynamicLyricSecondRow(boolean show) {
		if (show) {
			setStartOffsetMode(ItemPosition.SECOND);
		} else {
			setStartOffsetMode(ItemPosition.MIDDLE);
		}
	}
	@Override
	public void setLyricData(LyricData lyricData) {
		// In GL mode the pending handler message is replaced by a fresh one delayed by 600 before
		// the base takes the new data.
		if (GLRenderEnable) {//防止高速渲染下，还没有运行runable的情况下变成了扫描歌词模式。
			mUIHandler.removeMessages(296);
			mUIHandler.sendEmptyMessageDelayed(296, 600);
		}
		super.setLyricData(lyricData);
	}
	public void showHighLightLine() {
		setShowHighLight(true);
		invalidateSafe();
	}
   
    public interface CellGroupListener {
        /** The current row is past the prelude: the highlighted line is drawn by the listener, zoomed by percent. */
        void onCellGroupUpdated(float percent, boolean isScrollUpdate);

        /** The row is back before the prelude end: the listener stops drawing the line. */
        void onCellGroupReset();
    }
}
