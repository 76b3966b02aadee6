/*
 * Turns touch input into vertical drag, fling, click and long-press behaviour on top of the base
 * lyric view's scroll offset and cell list. onTouchEvent sends each action to a handler. Down
 * records the start point, stops any running fling and arms a delayed long-press check. Move
 * starts a drag once vertical travel passes the touch slop, then shifts the scroll offset. Up
 * either flings with the tracked velocity or snaps to the row under the play line. Gesture state
 * lives in fields shared by these steps and is cleared by reset after up or cancel; subclasses
 * hook in through handleTouchDown, handleTouchMove and handleTouchUp and the canTouch, canSlide
 * and canFling switches.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;

import app.floatwindow.model.TorroLio;

public class EventLyricView extends BaseLyricView {
	private ViewConfiguration mViewConfiguration;

	/**
	 * Scaled system touch slop; vertical travel must exceed it before a drag begins.
	 */
	private float mTouchSlop;
	/**
	 * Origin of the next move delta. It is updated only while dragging or when the active pointer
	 * changes.
	 */
	private int mOldTouchX;
	private int mOldTouchY;
	private float mMaxFlingVelocity, mMinFlingVelocity;
	/**
	 * Scaled system minimum fling velocity; slower releases snap instead of flinging.
	 */
	private float mMinimumVelocity;
	private int mDeltaX;
	/**
	 * Vertical delta of the current move step, clamped by checkScrollRange before it is applied.
	 */
	private int mDeltaY;
	private int mTouchDownX;
	private int mTouchDownY;
	private VelocityTracker mVelocityTracker;
	/**
	 * True while more than one pointer is down; move coordinates are then read from the active
	 * pointer's index.
	 */
	private boolean mMultiFinger;
	private OnKtvLyricClickListener mOnKtvLyricClickListener;
	private OnKtvLyricSlidingListener mOnKtvLyricSlidingListener;

	private boolean mCanTouch;
	private boolean mCanFling;
	private boolean mCanSlide;
	private LongPressChecker mPendingCheckForLongPress;
	private boolean mHasPerformedLongPress;

	// 滚动的范围
	private int mTopScrollRange, mBottomScrollRange;
	/**
	 * Pointer whose movement drives dragging and velocity; -1 after reset.
	 */
	private int mActivePointerId;
	private int mOldActivePointerId;

	public EventLyricView(Context context) {
		this(context, null);
	}

	public EventLyricView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EventLyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Starts a fling from scrollOffset unless a scroll is already running. Returns the index of
	 * the cell where the fling will end, or -1 when it did nothing. With a top range set, minY is
	 * the height of the rows before the cut start, minus that range, plus one. For example, rows
	 * 0-2 summing to 300 with a top range of 100 give 201. With a bottom range set, maxY is the
	 * bottom of the cut end row (or of the last cell) plus that range. A range of -1 leaves that
	 * bound unlimited.
	 */
	protected int startFling(int scrollOffset, int velocityY) {
		if (!mScrolling) {
			mScrolling = true;
			int minY;
			if (mTopScrollRange != -1) {
				minY = (int) ((mCutStartIndex > 0 ? getContentHeightByIndex(0, mCutStartIndex - 1) : 0f)
						- mTopScrollRange + 1f);
			} else {
				minY = Integer.MIN_VALUE;
			}
			int maxY;
			if (mBottomScrollRange != -1) {
				float temHeight;
				if (mCutEndIndex > -1) {
					temHeight = getContentHeightByIndex(0, mCutEndIndex);
				} else {
					temHeight = mSparseArrayCell.get(mSparseArrayCell.size() - 1).getBottom();
				}
				maxY = (int) (temHeight + mBottomScrollRange);
			} else {
				maxY = Integer.MAX_VALUE;
			}
			// Velocity is negated because a finger moving down (positive velocity) must lower the
			// offset, matching startDrag's offset minus delta.
			mScroller.fling(0, scrollOffset, 0, -velocityY, 0, Integer.MAX_VALUE, minY, maxY);
			int index = findIndexByFlingFinalY(mScroller.getFinalY());
			TorroLio cell = mSparseArrayCell.get(index);
			if (cell != null) {
				// Primes the slide-stop callback with the landing cell; initTouchInfo runs it if a
				// new touch interrupts the fling.
				mCallSlideStopRunnable.cell = cell;
			}
			invalidate();
			return index;
		}
		return -1;
	}

	public int startFling(int velocityY) {
		return startFling((int) mScrollOffset, velocityY);
	}

	private void addMovement(MotionEvent event) {
		if (mVelocityTracker != null) {
			mVelocityTracker.addMovement(event);
		}
	}

	/**
	 * Only views that are both clickable and long-clickable arm the check. The delay is the
	 * long-press timeout minus delayOffset, and the down handler passes the tap timeout as
	 * delayOffset.
	 */
	private void checkForLongClick(int delayOffset, float x, float y) {
		if (isClickable() && isLongClickable()) {
			mHasPerformedLongPress = false;

			if (mPendingCheckForLongPress == null) {
				mPendingCheckForLongPress = new LongPressChecker();
			}

			mPendingCheckForLongPress.touchX = x;
			mPendingCheckForLongPress.touchY = y;
			postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout() - delayOffset);
		}

	}

	private void checkMultiFinger(MotionEvent event) {
		if (event.getPointerCount() > 1) {
			mMultiFinger = true;
		} else {
			mMultiFinger = false;
		}
	}

	/**
	 * Clamps a move delta so the offset cannot pass the top or bottom limit; when both ranges are
	 * -1 the delta is returned unchanged. On the top side, the limit is the height of the rows
	 * before the cut start. If offset minus delta plus the top range falls below that limit, the
	 * delta is cut to land exactly on it. For example, offset 250, delta 100, limit 200 and range
	 * 20: 170 < 200, so it returns 70 and the offset becomes 180. The bottom side works the same
	 * way, measured against the cut end row's bottom (or the last cell's bottom) plus the bottom
	 * range.
	 */
	private int checkScrollRange(final int finalDeltaY) {
		if (mTopScrollRange == -1 && mBottomScrollRange == -1) {
			return finalDeltaY;
		}

		if (mTopScrollRange != -1) {
			final float actualDeltaY = mScrollOffset - finalDeltaY;
			float temHeight = 0;
			if (mCutStartIndex > 0) {
				temHeight = getContentHeightByIndex(0, mCutStartIndex - 1);
			}
			if (actualDeltaY + mTopScrollRange < temHeight) {
				return (int) (mScrollOffset + mTopScrollRange - temHeight);
			}
		}

		if (mBottomScrollRange != -1) {
			final float actualDeltaY = mScrollOffset - mDeltaY;
			float temHeight = 0;
			if (mCutEndIndex > -1) {
				temHeight = getContentHeightByIndex(0, mCutEndIndex);
			} else {
				temHeight = mSparseArrayCell.get(mSparseArrayCell.size() - 1).getBottom();
			}

			if (actualDeltaY > temHeight + mBottomScrollRange) {
				return (int) (mScrollOffset - temHeight - mBottomScrollRange);
			}
		}
		return finalDeltaY;
	}

	/**
	 * Sums cell heights from index 0 and returns the cell whose span contains finalY. Negative
	 * positions return 0, and positions past every cell return the last index. For example, with
	 * heights 40 and 50, a y of 60 lies in [40, 90) and returns 1.
	 */
	private int findIndexByFlingFinalY(float finalY) {
		int ret = mSparseArrayCell.size() - 1;
		if (finalY < 0) {
			return 0;
		}

		float minY = 0;
		for (int i = 0; i < mSparseArrayCell.size(); i++) {
			TorroLio cell = mSparseArrayCell.get(i);
			if ((minY <= finalY && finalY < minY + cell.getHeight())) {
				return i;
			}
			minY += cell.getHeight();
		}

		return ret;
	}

	private void handleClickOnTouchDown(MotionEvent event) {
		checkForLongClick(ViewConfiguration.getTapTimeout(), event.getX(), event.getY());
	}

	/**
	 * A release counts as a click only if no drag started and the long press has not fired. The
	 * pending long-press is removed first so it cannot also fire after the click.
	 */
	private void handleClickOnTouchUp(MotionEvent event) {
		if (!mIsBeingDrag && !mHasPerformedLongPress && isClickable()) {
			removeLongPressCallback();
			performLyricClick(event.getX(), event.getY());
		}
	}

	/**
	 * Stores the down point as both origin and last position, makes the first pointer active and
	 * opens a fresh velocity tracker. A still-running scroll is aborted. If that scroll was a
	 * fling, the slide-stop callback is first pointed at the cell under the scroller's current
	 * position and run, so listeners learn where the interrupted fling stopped.
	 */
	private void initTouchInfo(MotionEvent event) {
		mOldTouchX = mTouchDownX = (int) event.getX();
		// warn convert to int
		mOldTouchY = mTouchDownY = (int) event.getY();
		mIsTouching = true;
		mOldActivePointerId = mActivePointerId = MotionEventCompat.getPointerId(event, 0);
		mVelocityTracker = VelocityTracker.obtain();

		mUIHandler.removeMessages(292);
		if (!mScroller.isFinished()) {
			if (isInFling()) { // 按住停止Fling
				mFling = false;
				if (mCallSlideStopRunnable != null) {
					int index = findIndexByFlingFinalY(mScroller.getCurrY());
					TorroLio curCell = mSparseArrayCell.get(index);
					if (curCell != null) {
						mCallSlideStopRunnable.cell = curCell;
					}
					mCallSlideStopRunnable.run();
				}
			}
			mScroller.abortAnimation();
			mScrolling = false;
		}

	}

	/**
	 * When the lifted pointer is the active one, control passes to index 1 if index 0 lifted,
	 * otherwise to index 0. The last position is reset to the new pointer so the next delta does
	 * not jump.
	 */
	private void onSecondaryPointerUp(MotionEvent event) {
		final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		if (event.getPointerId(pointerIndex) == mActivePointerId) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			mOldTouchX = (int) event.getX(newPointerIndex);
			mOldTouchY = (int) event.getY(newPointerIndex);
			mActivePointerId = event.getPointerId(newPointerIndex);
		}

	}

	private void onTouchDown(MotionEvent event) {
		initTouchInfo(event);
		handleTouchDown(event);
	}

	private void onTouchMove(MotionEvent event) {
		int activityPointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
		// If the active pointer is gone from the event, the first pointer takes over and this move
		// step is skipped.
		if (activityPointerIndex == -1) {
			mActivePointerId = event.getPointerId(0);
			return;
		}

		int moveY = (int) (mMultiFinger ? event.getY(activityPointerIndex) : event.getY());
		int moveX = (int) (mMultiFinger ? event.getX(activityPointerIndex) : event.getX());

		int deltaY = moveY - mOldTouchY;
		int deltaX = moveX - mOldTouchX;

		// A drag starts only when vertical travel exceeds the slop and also outweighs horizontal
		// travel. Only then does the parent lose the right to intercept, so mostly horizontal
		// moves stay with it.
		if (!mIsBeingDrag && Math.abs(deltaY) > mTouchSlop && (Math.abs(deltaY) > Math.abs(deltaX))) {
			requestDisallowInterceptTouchEvent(true);
			if (mOnKtvLyricSlidingListener != null) {
				mOnKtvLyricSlidingListener.onSlidingStart();
			}
			mIsBeingDrag = true;
		}

		// The last point advances only while dragging. Before the drag starts, the delta keeps
		// growing from the down point until it crosses the slop.
		if (mIsBeingDrag) {
			mDeltaY = deltaY;
			mOldTouchY = moveY;
			mOldTouchX = moveX;
			startDrag();
			invalidate();
		}

		handleTouchMove(event);
	}

	/**
	 * Runs for both up and cancel, after the subclass hook. A drag with flinging enabled measures
	 * velocity in pixels per second; if it is above the system minimum, the view flings and
	 * returns. Any other drag snaps the row under the play line to the offset, reports that row's
	 * start time as a sliding stop and, by default, locks the current time to it.
	 */
	private void onTouchUp(MotionEvent event) {
		handleTouchUp(event);// 子类处理最新状态确认

		if (mIsBeingDrag && canFling() && mVelocityTracker != null) {
			// The velocity cap is taken from the last cell's bottom edge.
			mMaxFlingVelocity = mSparseArrayCell.get(mSparseArrayCell.size() - 1).getBottom();
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
			final int initialVelocity = (int) velocityTracker.getYVelocity(mActivePointerId);
			if (Math.abs(initialVelocity) > mMinimumVelocity) {
				mFling = true;
				startFling((int) mScrollOffset, initialVelocity);
				return;
			}
		}

		if (mIsBeingDrag) {
			TorroLio cell = mSparseArrayCell.get(mTouchPlayIndex);
			if (cell != null) {
				callSlidingStopListener(cell.getStartTime(), false);
				
				// The distance from the current offset to the row's top aligns that row with the
				// offset.
				scrollBy(mSparseArrayCell.get(mTouchPlayIndex).getTop() - mScrollOffset, isNeedScrollAnimation());
				if (isNeedLockTimeInBeingDrag()) {
					sendAndLockCurrentTime(cell.getStartTime(), 500);
				}
			}
		} 

	}

	private void removeLongPressCallback() {
		if (mPendingCheckForLongPress != null) {
			removeCallbacks(mPendingCheckForLongPress);
		}
	}

	private void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		final ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	/**
	 * Clears all per-gesture state after up or cancel. It releases the parent's intercept lock,
	 * zeroes coordinates, drops the active pointer, recycles the velocity tracker and cancels any
	 * pending long press.
	 */
	private void reset() {
		requestDisallowInterceptTouchEvent(false);
		mTouchDownX = mTouchDownY = mDeltaX = mDeltaY = mOldTouchX = mOldTouchY = 0;
		mMultiFinger = mIsBeingDrag = mIsTouching = mHasPerformedLongPress = false;
		mActivePointerId = -1;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		removeLongPressCallback();
	}

	/**
	 * Applies the clamped delta and reports the change as read back from mScrollOffset. Then it
	 * picks the row at mStartOffset plus half a word height and half a cell margin. That row is
	 * kept inside the cut range, optionally enlarged, and its start time is sent to the sliding
	 * listener.
	 */
	private void startDrag() {
		mDeltaY = checkScrollRange(mDeltaY);

		final float curScrollOffset = mScrollOffset;
		setScrollOffset(curScrollOffset - mDeltaY);
		callOnScrollChangeListener(curScrollOffset - mScrollOffset);

		mTouchPlayIndex = findIndexByPosition(0, mStartOffset + mWordHeight / 2 + mCellMargin / 2);

		if (mCutStartIndex != -1 && mTouchPlayIndex < mCutStartIndex) {
			mTouchPlayIndex = mCutStartIndex;
		}

		if (mCutEndIndex != -1 && mTouchPlayIndex > mCutEndIndex) {
			mTouchPlayIndex = mCutEndIndex;
		}

		if (isNeedPlayCellBigOnDrag()) {
			playFontBigAnimation(mTouchPlayIndex, true, false, "startDrag");
		}
		if (mOnKtvLyricSlidingListener != null) {
			TorroLio cell = mSparseArrayCell.get(mTouchPlayIndex);
			if (cell != null) {
				mOnKtvLyricSlidingListener.onSlidingMove(cell.getStartTime());
			}
		}
	}

	@Override
	protected void callSlidingStopListener(final long playTime, boolean forceCallFinger) {
		if(mOnKtvLyricSlidingListener != null) {
			mOnKtvLyricSlidingListener.onSlidingStop(playTime, forceCallFinger);
		}
	}



	/**
	 * Flinging and sliding both also require mCanTouch.
	 */
	protected boolean canFling() {
		return mCanFling && mCanTouch;
	}

	protected boolean canSlide() {
		return mCanSlide && mCanTouch;
	}

	/**
	 * Touch is refused until lyric data is loaded and at least one cell exists, whatever mCanTouch
	 * says.
	 */
	protected boolean canTouch() {
		if (mLyricData == null || !mLyricLoaded || mSparseArrayCell == null || mSparseArrayCell.size() <= 0) {
			return false;
		}
		return mCanTouch;
	}

	/**
	 * Empty subclass hooks. The down hook runs after the base setup, the move hook after each move
	 * step, and the up hook before the fling or snap decision.
	 */
	protected void handleTouchDown(MotionEvent event) {
	}

	protected void handleTouchMove(MotionEvent event) {
	}

	protected void handleTouchUp(MotionEvent event) {
	}

	/**
	 * Subclass switch for whether ending a drag calls sendAndLockCurrentTime with the chosen row's
	 * start time.
	 */
	protected boolean isNeedLockTimeInBeingDrag() {
		return true;
	}

	protected boolean isNeedPlayCellBigOnDrag() {
		return true;
	}

	/**
	 * Flinging starts disabled while touch and sliding are on; both scroll ranges start at -1,
	 * which means unlimited.
	 */
	@Override
	protected void onInit() {
		super.onInit();

		mViewConfiguration = ViewConfiguration.get(getContext());
		mTouchSlop = mViewConfiguration.getScaledTouchSlop();
		mMinimumVelocity = mViewConfiguration.getScaledMinimumFlingVelocity();
		mMinFlingVelocity = 0;

		mCanTouch = true;
		mCanSlide = true;
		mCanFling = false;

		mHasPerformedLongPress = false;

		mTopScrollRange = mBottomScrollRange = -1;
	}

	@Override
	protected void onScrollMove(long curPlayTime) {
		if (mOnKtvLyricSlidingListener != null) {
			mOnKtvLyricSlidingListener.onSlidingMove(curPlayTime);
		}
	}

	/**
	 * With touch or sliding off, the event goes to the default View handling. Down, move, up and
	 * cancel are consumed here, and cancel takes the up path without the click check. Pointer down
	 * and pointer up only hand over the active pointer, then fall through to super.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canTouch() || !canSlide()) {
			return super.onTouchEvent(event);
		}
		final int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
		switch (actionMasked) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(event);
			addMovement(event);
			handleClickOnTouchDown(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			onTouchMove(event);
			addMovement(event);
			return true;
		case MotionEvent.ACTION_CANCEL:
			onTouchUp(event);
			addMovement(event);
			reset();
			return true;
		case MotionEvent.ACTION_UP:
			onTouchUp(event);
			addMovement(event);
			handleClickOnTouchUp(event);
			reset();
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(event);
			checkMultiFinger(event);
			addMovement(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The new finger becomes the active pointer and the delta origin, so the drag follows
			// it without a jump.
			mOldActivePointerId = mActivePointerId;
			mActivePointerId = MotionEventCompat.getPointerId(event, event.getActionIndex());
			mOldTouchY = (int) event.getY(event.getActionIndex());
			mOldTouchX = (int) event.getX(event.getActionIndex());
			checkMultiFinger(event);
			addMovement(event);
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Runs the standard click, then reports the row at the touch point when the point hits one.
	 * The result is true if either path handled the click.
	 */
	public boolean performLyricClick(float x, float y) {
		boolean handled = super.performClick();
		if (mOnKtvLyricClickListener != null) {
			int touchIndex = findExactIndexByPosition(x, y);
			if (touchIndex >= 0) {
				mOnKtvLyricClickListener.onClick(touchIndex);
				handled = true;
			}
		}
		return handled;
	}

	public boolean performLyricLongClick(float x, float y) {
		boolean handled = super.performLongClick();
		if (mOnKtvLyricClickListener != null) {
			int touchIndex = findExactIndexByPosition(x, y);
			if (touchIndex >= 0) {
				mOnKtvLyricClickListener.onLongClick(touchIndex);
				handled = true;
			}
		}
		return handled;
	}

	public void setCanFling(boolean canFling) {
		mCanFling = canFling;
	}

	public void setCanSlide(boolean canSlide) {
		mCanSlide = canSlide;
	}

	public void setCanTouch(boolean canTouch) {
		mCanTouch = canTouch;
	}
	
	/**
	 * Registering a listener also makes the view clickable, which handleClickOnTouchUp requires.
	 */
	public void setOnKtvLyricClickListener(OnKtvLyricClickListener listener) {
		setClickable(true);
		mOnKtvLyricClickListener = listener;
	}

	public void setOnKtvLyricSlidingListener(OnKtvLyricSlidingListener listener) {
		mOnKtvLyricSlidingListener = listener;
	}

	/**
	 * Sets how far content may travel past the cut start (top) and cut end (bottom); -1 leaves a
	 * side unlimited.
	 */
	public void setTopAndBottomScrollRange(int top, int bottom) {
		mTopScrollRange = top;
		mBottomScrollRange = bottom;
	}

	/**
	 * Reused for every down, with the latest coordinates. It fires only if no drag has started,
	 * and setting mHasPerformedLongPress keeps the following release from also clicking.
	 */
	private final class LongPressChecker implements Runnable {
		public float touchX;
		public float touchY;

		@Override
		public void run() {
			if (!mIsBeingDrag && performLyricLongClick(touchX, touchY)) {
				mHasPerformedLongPress = true;
			}
		}
	}

	public interface OnKtvLyricClickListener {
		void onLongClick(int index);

		void onClick(int index);
	}

	public interface OnKtvLyricSlidingListener {
		void onSlidingStart();

		/**
		 * @param position
		 *            进度值
		 */
		void onSlidingMove(long position);

		/**
		 * 滑动停止
		 * @param position
		 *            进度值
		 */
		void onSlidingStop(long position, boolean isInterrupt);
	}
}
