/*
 * Declares a member-less annotation kept only in source, never in class files.
 */
package com.zaltatro.framework.match;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MatchTask$Priority {
}
