package com.tencent.kuikly.core.base

import app.base.ViewElement
import app.jalderel.events.ViewEventHandler

/**
 * View的公共API，约束根View类型[A]与事件处理器类型[E]
 */
interface IViewPublicApi<A : ViewElement, E : ViewEventHandler>
