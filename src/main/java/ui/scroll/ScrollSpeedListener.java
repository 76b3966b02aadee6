/*
 * Turns list scroll events into a fast (1) or slow (2) scroll mode and calls onScrollModeChanged
 * only when the mode changes.
 */
package ui.scroll;

import android.widget.AbsListView;

public abstract class ScrollSpeedListener implements AbsListView.OnScrollListener{

	/**
	 * 是否为快速滑动的速度阈值，单位是item个数/毫秒
	 */
	private float speedThreshold = 0.01f;
	/**
	 * 当前状态
	 */
	private int currentState = -1;
	
    protected int scrollState;        //当前滚动的状态码

	private long lastTimeMillis = System.currentTimeMillis();
	private int lastPosition = 0;
	
	public abstract void onScrollModeChanged(int scrollMode);

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		long currentTimeMillis = System.currentTimeMillis();
		// Events in the same or an earlier millisecond are skipped, which keeps the divisor
		// non-zero. When the first visible item is unchanged, the stored time is kept, so the next
		// speed spans the whole wait.
		if(currentTimeMillis > lastTimeMillis){
			if(firstVisibleItem != lastPosition){
				int state;
				// Example: moving from item 10 to 15 in 200 ms gives 0.025 items per ms, which is
				// fast (1); moving from 10 to 11 in 200 ms gives 0.005, which is slow (2).
				float speed = Math.abs((float)(firstVisibleItem-lastPosition) / (lastTimeMillis-currentTimeMillis));
				if(speed >= speedThreshold){
					state = 1; //快速滑动
				} else {
					state = 2; //慢速滑动
				}
				
				if(state != currentState){
					onScrollModeChanged(state);
					currentState = state;
				}
				lastTimeMillis = currentTimeMillis;
				lastPosition = firstVisibleItem;
			}
		}    
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {  
        // On idle, slow mode is reported unless slow mode is already current.
        if (scrollState == SCROLL_STATE_IDLE && currentState != 2) {  
        	onScrollModeChanged(2);
        }
        this.scrollState = scrollState;
	}
}
