/*
 * Sends touches that start near the bottom of the screen to a registered share operation and hands
 * every other touch back to the activity's own dispatch. The manager is a single shared instance.
 * Which side owns a gesture is decided on ACTION_DOWN and kept until the gesture ends. Touches go
 * to the primary operation. Item clicks go to the secondary operation if it is still alive,
 * otherwise to the primary.
 */
package com.zaltatro.android.share.dynamic.ui.presenter;

import android.content.Context;
import android.view.MotionEvent;

import com.zaltatro.android.share.dynamic.SolraFenFullActivity;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.SystemUtils;
import app.context2.AppState;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 触摸事件落在屏幕底部分享区域时交给 ShareOperation 处理，
 * 其余事件仍由 activity 自身分发
 */
public class SolraFenMgr {

  /**
   * Raw Y below which a touch is outside the share area; computed once in the constructor.
   */
  private final int touchThresholdY;

  /**
   * True while the current gesture began in the share area, even if it later moves above the
   * threshold.
   */
  private boolean inShareArea;

  /**
   * Weak references, so a collected operation simply acts as if none were registered.
   */
  private WeakReference<ShareOperation> primaryOperationRef, secondaryOperationRef;

  private SolraFenMgr() {
    Context context = AppState.getContext();
    // Example: a 1920 px screen where 76dp is 228 px gives a threshold of 1692, so a down at raw Y
    // 1700 starts a share gesture.
    int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    // 距屏幕底部 76dp 以内视为分享区域
    touchThresholdY = screenHeight - SystemUtils.dipToPxWith(context, 76.0f);
  }

  private static class InstanceHolder {

    private static final SolraFenMgr INSTANCE = new SolraFenMgr();

    static SolraFenMgr getInstance() {
      return InstanceHolder.INSTANCE;
    }
  }

  public interface ShareOperation {

    boolean onShareTouchEvent(MotionEvent ev);

    void onShareItemClick(ShareItem item);
  }

  public static SolraFenMgr getInstance() {
    return InstanceHolder.getInstance();
  }

  public boolean dispatchTouchEvent(MotionEvent ev, SolraFenFullActivity activity) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      inShareArea = ev.getRawY() > touchThresholdY;
    }

    if (inShareArea) {
      if (ev.getAction() == MotionEvent.ACTION_UP ||
          ev.getAction() == MotionEvent.ACTION_CANCEL) {
        // Cleared before the event is handed on, so the closing UP or CANCEL still reaches the
        // share operation.
        inShareArea = false;
      }
      // With no live primary operation this returns false, and the event does not go to the
      // activity either.
      return handleShareTouch(ev);
    }
    return activity.superDispatchTouchEvent(ev);
  }

  private boolean handleShareTouch(MotionEvent ev) {
    ShareOperation shareOperation = getPrimaryOperation();
    return shareOperation != null && shareOperation.onShareTouchEvent(ev);
  }

  private ShareOperation resolveOperation() {
    ShareOperation operation = getSecondaryOperation();
    if (operation != null) {
      return operation;
    }
    return getPrimaryOperation();
  }

  public void setPrimaryOperation(ShareOperation shareOperation) {
    this.primaryOperationRef  = new WeakReference<ShareOperation>(shareOperation);
  }

  public void setSecondaryOperation(ShareOperation shareOperation) {
    this.secondaryOperationRef = new WeakReference<ShareOperation>(shareOperation);
  }

  public void dispatchShareItemClick(ShareItem item) {
    ShareOperation operation = resolveOperation();
    if(operation != null) {
      operation.onShareItemClick(item);
    }
  }

  private ShareOperation getPrimaryOperation() {
    return this.primaryOperationRef == null?
        null:this.primaryOperationRef.get();
  }

  private ShareOperation getSecondaryOperation() {
    return this.secondaryOperationRef == null?
        null:this.secondaryOperationRef.get();
  }
}
