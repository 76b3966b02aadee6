/*
 * Runtime-retained method annotation, so reflection can read apiName and authority from a handler
 * method while the app runs.
 */
package com.zaltatro.common.webbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 JsBridgeHandler 中按接口名处理网页调用的方法；WebBridgeManager 在运行时按 apiName 查找
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WebCallApiName {
    String apiName();

    int authority() default 0;
}
