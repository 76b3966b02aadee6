/*
 * An empty final class with no fields, methods or declared constructor.
 */
package com.zaltatro.android.useraccount.vippage;

public final class VipPlaceholder {
}
