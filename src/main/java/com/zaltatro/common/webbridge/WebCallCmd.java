/*
 * Runtime-retained method annotation giving the numeric command a handler method answers;
 * authority is 0 unless the method sets it.
 */
package com.zaltatro.common.webbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 JsBridgeHandler 中处理某个网页调用命令号的方法；WebBridgeManager 在运行时按 cmdCode 查找
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WebCallCmd {
    int cmdCode();

    int authority() default 0;
}
