package com.zaltatro.common.share.model;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a String naming where a WeChat share comes from (the transaction prefix, "DEFAULT" when
 * unset).
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface WXShareType {
}
