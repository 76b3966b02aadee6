/*
 * Empty interface with no methods, used only as a shared type.
 */
package com.zaltatro.ktv.delegate;

public interface CommentInputCallBack {
}
