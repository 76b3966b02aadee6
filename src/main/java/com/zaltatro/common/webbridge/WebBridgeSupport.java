package com.zaltatro.common.webbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个提供网页调用命令（@WebCallCmd 方法）的 JsBridgeHandler 类
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface WebBridgeSupport {
}
