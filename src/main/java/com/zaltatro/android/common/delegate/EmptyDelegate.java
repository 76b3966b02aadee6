package com.zaltatro.android.common.delegate;

/**
 * Has no fields or methods and is not a BaseDelegate.
 */
public class EmptyDelegate {
}
