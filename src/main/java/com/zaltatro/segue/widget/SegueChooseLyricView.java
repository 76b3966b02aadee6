/*
 * Overlays a lyric list with a start handle and an end handle joined by a highlighted band, and
 * reports which rows the band covers. Handle tops are kept in content coordinates: the scroll
 * offset from getScrollFixHeight is added when a handle is placed and subtracted when it is drawn
 * or hit-tested, so a handle stays with its row while the list scrolls. Touch events set a drag
 * mode on ACTION_DOWN, move and clamp the handle on ACTION_MOVE, and clear everything on ACTION_UP
 * or a second pointer. Dragging past the top or bottom edge starts a repeating smooth scroll. Each
 * dispatchDraw redraws the overlay, maps the handle centres to adapter positions and passes them
 * to the IChooseCallBack.
 */
package com.zaltatro.segue.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.KgListView;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.segue.listener.IChooseCallBack;
import com.zaltatro.segue.listener.IPlayChooseCallBack;

import skin.custom.SkinManager;

public class SegueChooseLyricView extends KgListView implements
		ISkinViewUpdate {

	/**
	 * Pixels per dp, rounded by dpToPx; also used as the time base for the auto-scroll steps.
	 */
	private int density;
	private int mainColor;
	private int touchSlop;
	private int handleWidth;
	private int handleHeight;
	private Paint linePaint;
	private TextPaint textPaint;
	private int horizontalMargin;
	private Bitmap startHandleBitmap;
	private Bitmap endHandleBitmap;

	private int startHandleX;
	/**
	 * Top edge of the start handle in content coordinates, so the drawn position is startHandleY
	 * minus getScrollFixHeight().
	 */
	private int startHandleY;
	private int endHandleX;
	private int endHandleY;
	/**
	 * Gap between the start and end handle tops; the move and set-position methods keep it in step
	 * with both handles.
	 */
	private int handleSpan;

	private int touchPadding;
	private float textBaseline;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean draggingStart;
	private boolean draggingEnd;
	/**
	 * Pixel tolerances used by updateSelectedPositions to push a handle centre that lies near a
	 * row boundary onto the neighbouring row.
	 */
	private int startHitBottom;
	private int endHitTop;

	/**
	 * Adapter positions of the first and last selected rows, recomputed from the handle centres on
	 * every draw.
	 */
	private int startIndex;
	private int endIndex;

	private IChooseCallBack callBack;

	/**
	 * Handle top at which onCancel or onConfirm was last sent, so a limit is reported once per
	 * position rather than on every move event; both reset to 0 on release.
	 */
	private int lastNotifiedStartY;
	private int lastNotifiedEndY;
	private boolean autoScrollUp;
	private boolean autoScrollDown;
	/**
	 * Scrolls the list up 20 px over density*8 ms and reposts itself every 30 ms while
	 * autoScrollUp holds. It stops on its own once the first row sits at the top padding.
	 */
	private Runnable scrollUpRunnable = new Runnable() {

		@Override
		public void run() {
			if (isFirstItemAtTop()) {
				autoScrollUp = false;
				return;
			}
			smoothScrollBy(-20, density * 8);
			if (autoScrollUp) {
				postDelayed(scrollUpRunnable, 30);
			}
		}
	};

	private Runnable scrollDownRunnable = new Runnable() {

		@Override
		public void run() {
			if (isLastItemAtBottom()) {
				autoScrollDown = false;
				return;
			}
			smoothScrollBy(20, density * 8);
			if (autoScrollDown) {
				postDelayed(scrollDownRunnable, 30);
			}
		}
	};

	private Drawable highlightDrawable;
	private int handleSize;
	private int handleInset;
	private int firstVisiblePos;
	private int firstChildTop;
	private int visibleCount;
	private int totalCount;
	private int itemHeight;
	/**
	 * Estimated content height: row count times row step, plus half a handle and the top padding.
	 * moveEndHandle uses it to keep the end handle above the last row when the list fits on
	 * screen.
	 */
	private float scrollOffset;
	private boolean show = true;
	/** 为true时播放区域才响应点击 */
	public boolean touchEnabled = false;

	/**
	 * Only sets the flag; unlike togglePlaying it sends no callback.
	 */
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	/**
	 * lyricTouched is set when a press starts in the square play area; clickLocked is set by the
	 * long-press runnable so that releasing after a long press does not toggle playback.
	 */
	private boolean lyricTouched;
	private boolean clickLocked;
	private boolean isPlaying;

	/**
	 * Row-span limits between the two handles in pixels; 0 turns a limit off. A non-zero
	 * maxDistance also stops dragging from starting auto-scroll.
	 */
	private int minDistance;
	private int maxDistance;

	public void setMinDistance(int minDistance) {
		this.minDistance = minDistance;
	}

	public void setMaxDistance(int maxDistance) {
		this.maxDistance = maxDistance;
	}

	public SegueChooseLyricView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SegueChooseLyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		density = DeviceInfoUtils.dpToPx(getContext(), 1.0F);
		mainColor = SkinManager.getInstance()
				.getColor("skin_common_widget",
						R.color.skin_common_widget);
		linePaint = new Paint();
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(4);
		linePaint.setColor(mainColor);
		linePaint.setColorFilter(new PorterDuffColorFilter(mainColor,
				PorterDuff.Mode.SRC_ATOP));
		textPaint = new TextPaint();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(DeviceInfoUtils.dpToPx(getContext(), 12.0F));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.parseColor("#ffffff"));
		// Offset from the vertical centre to the baseline that centres the text. With ascent -11
		// and descent 3 it is (3 + 11) / 2 - 3 = 4, so the text is drawn 4 px below the handle's
		// middle.
		textBaseline = (textPaint.descent() - textPaint.ascent()) / 2
				- textPaint.descent();

		ViewConfiguration config = new ViewConfiguration();

		// A handle moves only once a single step since the last applied position exceeds this
		// value, so small jitter builds up until it crosses it.
		touchSlop = config.getScaledTouchSlop();

		this.handleWidth = DeviceInfoUtils.dpToPx(getContext(), 46.0F);
		this.handleHeight = DeviceInfoUtils.dpToPx(getContext(), 25.0F);
		horizontalMargin = DeviceInfoUtils.dpToPx(getContext(), 0.0F);
		touchPadding = DeviceInfoUtils.dpToPx(getContext(), 5.0F);
		Paint txt = new Paint();
		txt.setTextSize(16);
		Paint.FontMetrics fm = txt.getFontMetrics();

		// Snap tolerances built from 8 dp plus 2 dp plus the gap between the outer and inner
		// metrics of a 16 px paint.
		startHitBottom = (int) (8 * density + fm.bottom - fm.descent + 2
				* density);
		endHitTop = (int) (8 * density + fm.ascent - fm.top + 2 * density);

		startHandleX = horizontalMargin;
		startHandleY = 0;
		handleSpan = DeviceInfoUtils.dpToPx(getContext(), 70.0F);
		// The initial end handle sits handleSpan (70 dp) plus half a handle width below the start
		// handle.
		endHandleY = startHandleY + handleWidth / 2 + handleSpan;
		setOnScrollListener(new ScrollListener());

		pendingReposition = false;

		startHandleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ktv_part_record_start_drag_icon);

		// Both handle bitmaps are scaled to handleWidth by handleHeight so they match the hit
		// bands and the text centring.
		startHandleBitmap = ImageUtil.scaleBitmap(startHandleBitmap, handleWidth,
				handleHeight);

		endHandleBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ktv_part_record_end_drag_icon);

		endHandleBitmap = ImageUtil.scaleBitmap(endHandleBitmap, handleWidth, handleHeight);

		highlightDrawable = new ColorDrawable(Color.parseColor("#24ffffff"));

		handleSize = DeviceInfoUtils.dpToPx(getContext(), 23.0F);
		handleInset = DeviceInfoUtils.dpToPx(getContext(), 10.0F);

		minDistance = 0;
		maxDistance = 0;
	}

	/**
	 * Hit-tests a square of handleSize at the right edge, inset by handleInset and centred on the
	 * start handle's line, grown by touchPadding on every side. It returns true only when
	 * touchEnabled is set.
	 */
	public boolean isInDragHandleArea(float downX, float downY) {
		int y = startHandleY + handleHeight / 2 - handleSize / 2
				- getScrollFixHeight();
		int x = getWidth() - handleInset - handleSize;

		boolean fix = x - touchPadding < downX
				&& downX <= x + handleSize + touchPadding && y - touchPadding < downY
				&& downY <= y + handleSize + touchPadding;
		return touchEnabled && fix;
	}

	/**
	 * Only Y is tested: the band covers the handle's height plus touchPadding above and below,
	 * across the full width.
	 */
	public boolean isInStartHandleArea(float downX, float downY) {
		int y = startHandleY - getScrollFixHeight();

		return y - touchPadding < downY
				&& downY <= y + handleHeight + touchPadding;
	}

	public boolean isInEndHandleArea(float downX, float downY) {
		int y = endHandleY - getScrollFixHeight();

		return y - touchPadding < downY
				&& downY <= y + handleHeight + touchPadding;
	}

	/**
	 * Draws the list first so the band, lines and handles paint on top of the rows.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (!show)
			return;

		// During auto-scroll the dragged handle is pinned to the viewport edge in content
		// coordinates, so it stays at the edge while rows pass under it.
		if (autoScrollUp) {
			startHandleY = getScrollFixHeight();
		}
		if (autoScrollDown) {
			endHandleY = getHeight() + getScrollFixHeight() - handleHeight;
		}
		applyPendingLayout();

		drawHighlight(canvas);
		drawStartHandle(canvas);
		drawEndHandle(canvas);

		notifyPositionChanged();

		// For each visible position whose row view carries the tag "tag" plus its index, passes
		// that view to onItemClick on every draw.
		for (int i = firstVisiblePos; i < firstVisiblePos + visibleCount; i++) {
			View v = findViewWithTag("tag" + i);
			if (v != null && callBack != null) {
				callBack.onItemClick(v, i);
			}
		}

	}

	public int getEndPosition() {
		return endIndex;
	}

	public int getStartPosition() {
		return startIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The end handle is anchored at the right edge, mirroring the start handle at
		// horizontalMargin on the left.
		endHandleX = getMeasuredWidth() - handleWidth - horizontalMargin;
	}

	/**
	 * MOVE is consumed while a handle is being dragged, so the list does not scroll. Every other
	 * event still reaches the list through super.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (show) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				// The start handle is checked first, so if both bands matched on down the start
				// handle is the one that moves.
				if (draggingStart) {
					moveStartHandle(ev);
					invalidate();
					return true;
				}
				if (draggingEnd) {
					moveEndHandle(ev);
					invalidate();
					return true;
				}
				// While the press stays in the play area the move is swallowed; cancelLyricTouch
				// drops the press once the finger leaves.
				if (lyricTouched) {
					cancelLyricTouch(ev);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Toggling must run before resetTouchState, which clears lyricTouched and
				// clickLocked.
				togglePlaying();
				resetTouchState();
				break;
			case MotionEvent.ACTION_DOWN:
				// The two band tests are independent, so overlapping bands can set both drag flags
				// and send onToggle twice.
				if (isInStartHandleArea(ev.getX(), ev.getY())) {
					draggingStart = true;
					recordTouchDown(ev);
					if (callBack != null) {
						callBack.onToggle(true);
					}
				}
				if (isInEndHandleArea(ev.getX(), ev.getY())) {
					draggingEnd = true;
					recordTouchDown(ev);
					if (callBack != null) {
						callBack.onToggle(false);
					}
				}
				if (isInDragHandleArea(ev.getX(), ev.getY())) {
					lyricTouched = true;
					recordTouchDown(ev);
					// If the finger is held past the long-press timeout, clickLocked is set and
					// the release does not toggle playback.
					postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
				}
				break;
			// A second finger cancels any drag or play press.
			case MotionEvent.ACTION_POINTER_DOWN:
				resetTouchState();
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			clickLocked = true;
		}
	};

	/**
	 * Fills the band between the two handle centre lines across the full width.
	 */
	private void drawHighlight(Canvas canvas) {
		int startY = startHandleY - getScrollFixHeight();
		int endY = endHandleY - getScrollFixHeight();

		highlightDrawable.setBounds(0, startY + handleHeight / 2,
				getWidth(), endY + handleHeight / 2);
		highlightDrawable.draw(canvas);
	}

	private void drawStartHandle(Canvas canvas) {
		int y = startHandleY - getScrollFixHeight();
		canvas.drawLine(0, y + handleHeight / 2, getWidth(), y + handleHeight
				/ 2, linePaint);
		// The bitmap is drawn with linePaint, so its SRC_ATOP colour filter tints it with
		// mainColor.
		canvas.drawBitmap(startHandleBitmap, startHandleX, y, linePaint);
		canvas.drawText("开始", startHandleX + handleWidth / 2,
				y + handleHeight / 2 + textBaseline, textPaint);
	}

	private void drawEndHandle(Canvas canvas) {
		int y = endHandleY - getScrollFixHeight();

		canvas.drawLine(0, y + handleHeight / 2, getWidth(), y + handleHeight
				/ 2, linePaint);

		canvas.drawBitmap(endHandleBitmap, endHandleX, y, linePaint);

		canvas.drawText("结束", endHandleX + handleWidth / 2,
				y + handleHeight / 2 + textBaseline, textPaint);
	}


	/**
	 * Starts move deltas from the press point; lastX is also the X used by pointToPosition when
	 * the handles are mapped to rows.
	 */
	private void recordTouchDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		lastX = downX;
		lastY = downY;
	}

	/**
	 * Applies the finger's step since the last applied move to the start handle. The step is
	 * clamped in order: viewport top, viewport bottom or end handle, then minDistance and
	 * maxDistance. The end handle is pushed down if the gap drops below one handle height.
	 */
	private void moveStartHandle(MotionEvent ev) {
		int scrollFixHeight = getScrollFixHeight();
		float moveY = ev.getY() - lastY;

		// Dragging back down by more than half the slop ends the upward auto-scroll.
		if (autoScrollUp && moveY > touchSlop / 2) {
			autoScrollUp = false;
		}

		if (Math.abs(moveY) > touchSlop) {

			// At or above the viewport top, the step is clamped to the top edge. Upward motion
			// starts auto-scroll only when no maxDistance is set.
			if (startHandleY + moveY <= scrollFixHeight) {
				if (moveY < 0 && maxDistance == 0 && !autoScrollUp) {
					autoScrollUp = true;//开启向顶部滚动
					post(scrollUpRunnable);
				}
				moveY = scrollFixHeight - startHandleY;
			}

			// Near the bottom, the start handle stops one handle height above the viewport bottom
			// if the end handle is already off-screen, and otherwise one handle height above the
			// end handle.
			if (startHandleY + moveY + handleHeight * 2 >= getHeight()
					+ scrollFixHeight) {
				
				if (endHandleY >= getHeight() + scrollFixHeight) {
					if (startHandleY + moveY >= getHeight() + scrollFixHeight
							- handleHeight) {
						moveY = scrollFixHeight + getHeight() - handleHeight
								- startHandleY;
					}
				} else if (endHandleY - (startHandleY + moveY) <= handleHeight) {
					moveY = endHandleY - handleHeight - startHandleY;
				}
			}

			int startY = startHandleY;
			// A downward step that would bring the handles within minDistance is dropped and
			// reported once via onCancel. An upward step beyond maxDistance below is dropped and
			// reported via onConfirm.
			if (minDistance > 0
					&& endHandleY - (startY + moveY) <= minDistance) {
				if (moveY > 0) {
					moveY = 0;
					if (callBack != null && lastNotifiedStartY != startY) {
						lastNotifiedStartY = startY;
						callBack.onCancel();
					}
				}
			}

			if (maxDistance > 0
					&& endHandleY - (startY + moveY) >= maxDistance) {
				if (moveY < 0) {
					moveY = 0;
					if (callBack != null && lastNotifiedStartY != startY) {
						lastNotifiedStartY = startY;
						callBack.onConfirm();
					}
				}
			}
			// handleSpan shrinks by the same amount the start handle moves down.
			handleSpan -= moveY;
			startHandleY += moveY;
			if (endHandleY - startHandleY < handleHeight) {
				endHandleY = startHandleY + handleHeight;
			}
			lastX = ev.getX();
			lastY = ev.getY();
			
			stopPlayingOnScroll();
		}
	}

	/**
	 * Mirrors moveStartHandle for the end handle: it clamps to the viewport bottom (starting
	 * downward auto-scroll), to the last row, to the viewport top or the start handle, and then to
	 * the distance limits.
	 */
	private void moveEndHandle(MotionEvent ev) {
		float moveY = ev.getY() - lastY;
		int scrollFixHeight = getScrollFixHeight();

		if (autoScrollDown && moveY < -touchSlop / 2) {
			autoScrollDown = false;
		}

		if (Math.abs(moveY) > touchSlop) {
			// If the handle's bottom would reach the viewport bottom, the step is clamped so the
			// handle rests on that edge.
			if (endHandleY + moveY + handleHeight >= scrollFixHeight
					+ getHeight()) {
				if (moveY > 0 && maxDistance == 0 && !autoScrollDown) {
					autoScrollDown = true;
					post(scrollDownRunnable);//如果底部拉不动,就自动滚动歌词
				}
				moveY = getHeight() + scrollFixHeight - handleHeight
						- endHandleY;
			}

			// When the whole list fits, endHandleY is preset so that adding moveY leaves it at
			// scrollOffset - handleHeight. For example, with scrollOffset 500, handleHeight 50 and
			// moveY 10, it becomes 440 and then 450.
			if (scrollOffset <= getHeight() && endHandleY + moveY >= scrollOffset - handleHeight) {
				endHandleY = (int) (scrollOffset - moveY - handleHeight);
			}

			// Near the top, the end handle stops at the viewport top if the start handle is
			// already a full handle above it, and otherwise one handle height below the start
			// handle.
			if (endHandleY + moveY - handleHeight <= scrollFixHeight) {
				if (startHandleY <= -handleHeight + scrollFixHeight) {
					if (endHandleY + moveY <= scrollFixHeight) {
						moveY = scrollFixHeight - endHandleY;
					}

				} else if (endHandleY + moveY - startHandleY <= handleHeight) {
					moveY = handleHeight + startHandleY - endHandleY;
				}

			}

			int endY = endHandleY;
			// A shrinking step within minDistance is dropped with onCancel; a growing step beyond
			// maxDistance is dropped with onConfirm.
			if (minDistance > 0
					&& endY + moveY - startHandleY <= minDistance) {
				if (moveY < 0) {
					moveY = 0;
					if (callBack != null && lastNotifiedEndY != endY) {
						lastNotifiedEndY = endY;
						callBack.onCancel();
					}
				}
			}

			if (maxDistance > 0
					&& endY + moveY - startHandleY >= maxDistance) {
				if (moveY > 0) {
					moveY = 0;
					if (callBack != null && lastNotifiedEndY != endY) {
						lastNotifiedEndY = endY;
						callBack.onConfirm();
					}
				}
			}

			endHandleY += moveY;
			handleSpan += moveY;

			// Keeps at least one handle height between the handles by pulling the start handle up.
			if (endHandleY - startHandleY < handleHeight) {
				startHandleY = endHandleY - handleHeight;
			}
			lastY = ev.getY();
			lastX = ev.getX();
			
			stopPlayingOnScroll();
		}
	}

	private void cancelLyricTouch(MotionEvent ev) {
		if (!isInDragHandleArea(ev.getX(), ev.getY())) {
			lyricTouched = false;
		}
	}

	/**
	 * Fires only for a tap that began and stayed in the play area and ended before the long-press
	 * timeout. It sends onLoopToggle and then onPlayToggle with the new state.
	 */
	private void togglePlaying() {
		if (lyricTouched && !clickLocked) {
			isPlaying = !isPlaying;
			invalidate();
			if (callBack != null && callBack instanceof IPlayChooseCallBack) {
				((IPlayChooseCallBack) callBack).onLoopToggle(isPlaying);
				((IPlayChooseCallBack) callBack).onPlayToggle(isPlaying);
			} 
		}
	}

	/**
	 * The pending long-press runnable is removed so it cannot lock the next tap.
	 */
	private void resetTouchState() {
		removeCallbacks(longPressRunnable);
		draggingStart = false;
		draggingEnd = false;
		lyricTouched = false;
		downX = downY = lastX = lastY = 0;
		clickLocked = false;
		autoScrollDown = autoScrollUp = false;
		lastNotifiedEndY = lastNotifiedStartY = 0;
	}

	public void setChooseCallBack(IChooseCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Works only when the row is laid out; a row off-screen makes getChildAt return null and
	 * nothing changes. The handle centre is placed 4 px above the row's bottom, less the divider.
	 */
	public void setEndPosition(int endIndex) {
		if (getChildCount() == 0) {
			return;
		}
		View v = getChildAt(endIndex - getFirstVisiblePosition());
		if (v != null) {
			this.endIndex = endIndex;
			endHandleY = v.getBottom() - getDividerHeight() - 4
					- handleHeight / 2 + getScrollFixHeight();
			handleSpan = endHandleY - startHandleY;
		}
	}

	public void setMainColor(int mainColor) {
		this.mainColor = mainColor;
		linePaint.setColor(mainColor);
		linePaint.setColorFilter(new PorterDuffColorFilter(mainColor,
				PorterDuff.Mode.SRC_ATOP));
		invalidate();
	}

	public void setShow(boolean show) {
		this.show = show;
		if (show) {
			invalidate();
		}
	}

	/**
	 * For rows after the first, the handle centre is placed below the divider above the row. Row 0
	 * is clamped to -paddingTop so the handle is not placed further above the list top.
	 */
	public void setStartPosition(int startIndex) {
		if (getChildCount() == 0) {
			return;
		}
		View v = getChildAt(startIndex - getFirstVisiblePosition());
		if (v != null) {
			this.startIndex = startIndex;
			startHandleY = v.getTop()
					+ (startIndex != 0 ? getDividerHeight() : 0) - handleHeight
					/ 2 + getScrollFixHeight();
			if (startIndex == 0 && startHandleY < -getPaddingTop()) {
				startHandleY = -getPaddingTop();
			}
			handleSpan = endHandleY - startHandleY;
		}
	}

	@Override
	public void updateSkin() {
		setMainColor(SkinManager.getInstance()
				.getColor("skin_common_widget",
						R.color.skin_common_widget));
	}

	private boolean pendingReposition;

	/**
	 * Caches the first visible position, the top of the first child, the row height and the counts
	 * that the offset and boundary helpers read. It assumes every row has the height of the first
	 * child.
	 */
	class ScrollListener implements OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.d("segue", "onScroll" + " firstVisibleItem:"
					+ firstVisibleItem + " visibleItemCount:" + visibleItemCount);
			if (getChildCount() > 0) {
				itemHeight = getChildAt(0).getHeight();
				firstChildTop = getChildAt(0).getTop();
			}
			firstVisiblePos = firstVisibleItem;
			visibleCount = visibleItemCount;
			totalCount = totalItemCount;
			scrollOffset = totalCount
					* (itemHeight + getDividerHeight())
					+ handleHeight / 2 + getPaddingTop();
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

	}

	/**
	 * When the flag is set, rebuilds both handles from startIndex and endIndex using cached row
	 * geometry. With firstChildTop 0, firstVisiblePos 0, startIndex 2, endIndex 4, row step 42 and
	 * handleHeight 50, the start handle top is 84 - 25 = 59 and the end handle top is 59 + 3*42 =
	 * 185.
	 */
	private void applyPendingLayout() {
		if (pendingReposition) {
			pendingReposition = false;
			startHandleY = firstChildTop + (startIndex - firstVisiblePos)
					* (itemHeight + getDividerHeight()) - handleHeight / 2
					+ getScrollFixHeight();
			endHandleY = startHandleY + (endIndex + 1 - startIndex)
					* (itemHeight + getDividerHeight());

			// If the start handle would sit above the padding, it is clamped there and the end
			// handle is recomputed from the same row count.
			if (startHandleY < -getPaddingTop()) {
				startHandleY = -getPaddingTop();
				endHandleY = (endIndex + 1 - startIndex)
						* (itemHeight + getDividerHeight()) - handleHeight / 2;
			}

		}
	}

	/**
	 * Maps each handle's centre line to a row with pointToPosition. A start centre within
	 * startHitBottom above a row's bottom counts as the next row, and an end centre within
	 * endHitTop below a row's top counts as the previous row. An invalid position keeps the old
	 * index.
	 */
	private boolean updateSelectedPositions() {
		int startCenterY = startHandleY - getScrollFixHeight() + handleHeight
				/ 2;
		boolean changed = false;
		int startPos = pointToPosition((int) lastX, startCenterY);

		if (startPos != AdapterView.INVALID_POSITION) {
			View startChild = getChildAt(startPos - getFirstVisiblePosition());
			if (startChild != null) {
				int sdelta = (startChild.getBottom() - startCenterY);
				if (sdelta <= startHitBottom && sdelta >= 0) {
					startPos++;
				}
			}
		}
		changed |= startIndex != startPos;
		startIndex = (startPos == AdapterView.INVALID_POSITION ? startIndex
				: startPos);

		int endCenterY = endHandleY - getScrollFixHeight() + handleHeight / 2;
		int endPos = pointToPosition((int) lastX, endCenterY);

		if (endPos != AdapterView.INVALID_POSITION) {
			View endChild = getChildAt(endPos - getFirstVisiblePosition());
			if (endChild != null) {
				int edelta = (endCenterY - endChild.getTop());
				if (edelta <= endHitTop && edelta >= 0) {
					endPos--;
				}
			}
		}
		changed |= endIndex != endPos;
		endIndex = (endPos == AdapterView.INVALID_POSITION ? endIndex : endPos);
		return changed;
	}

	/**
	 * True when the last adapter item is visible and its bottom touches the bottom padding.
	 */
	private boolean isLastItemAtBottom() {
		boolean atBottom = firstVisiblePos + visibleCount == totalCount
				&& getChildAt(getChildCount() - 1).getBottom() == getHeight()
						- getPaddingBottom();
		return atBottom;
	}

	/**
	 * True when position 0 is first and its top equals the top padding.
	 */
	private boolean isFirstItemAtTop() {
		boolean atTop = firstVisiblePos == 0
				&& firstChildTop == getPaddingTop();
		return atTop;
	}

	/**
	 * Reports the current rows on every draw, whether or not they changed, provided both indexes
	 * are non-negative.
	 */
	private void notifyPositionChanged() {
		updateSelectedPositions();
		if (callBack != null && startIndex >= 0
				&& endIndex >= 0) {
			callBack.onSelectChanged(startIndex, endIndex);
		}
	}
	
	/**
	 * 拖动时停止播放
	 */
	private void stopPlayingOnScroll() {
		// Only a playing state is switched off, and only onPlayToggle is sent, not onLoopToggle.
		if (isPlaying) {
			isPlaying = !isPlaying;
			if (callBack != null && callBack instanceof IPlayChooseCallBack) {
				((IPlayChooseCallBack) callBack).onPlayToggle(isPlaying);
			}
		}
	}

	/**
	 * Approximate scroll distance from the rows above the viewport. With firstVisiblePos 3,
	 * itemHeight 40, divider 2 and firstChildTop -10 it gives 3*42 + 10 = 136.
	 */
	private int getScrollFixHeight() {
		return firstVisiblePos * (itemHeight + getDividerHeight())
				- firstChildTop;
	}
}
