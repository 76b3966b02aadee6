/*
 * Bridges Litho component events to a TDFLithoRender. Each callback from the widget layer is
 * passed unchanged to the render given to the constructor. The capability queries (clickable,
 * touchable, draggable, drag-or-droppable) read the render's properties on every call, so they
 * reflect later changes instead of a value captured at construction.
 */
package com.tencent.tdf.core.node.render.litho

import android.view.DragEvent
import android.view.MotionEvent
import android.view.View

import com.tencent.vectorlayout.core.event.VLLithoEventCallback

import sdk.SdkMark

/**
 * 提供给 Litho 组件的事件回调
 */
@SdkMark(code = 111)
class TDFLithoEventCallback(private val render: TDFLithoRender) : VLLithoEventCallback {
  override fun onClick(href: String?) {
    this.render.onClick(href)
  }

  override fun onTouch(motionEvent: MotionEvent) {
    this.render.onTouchEvent(motionEvent)
  }

  override fun onVisible() {
    this.render.onVisible()
  }

  override fun onInvisible() {
    this.render.onInvisible()
  }

  override fun onDragStart(v: View): Boolean {
    return this.render.onDragStart(v)
  }

  override fun onDrag(v: View, event: DragEvent): Boolean {
    return this.render.onDrag(v, event)
  }

  override fun isClickable(): Boolean {
    return this.render.isClickable
  }

  override fun isTouchable(): Boolean {
    return this.render.isTouchable
  }

  override fun isDragOrDroppable(): Boolean {
    return this.render.isDragOrDroppable
  }

  override fun isDraggable(): Boolean {
    return this.render.isDraggable
  }
}
