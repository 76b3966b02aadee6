/*
 * Final class with no members; it declares no constants.
 */
package com.zaltatro.android.useraccount.vippage;

public final class VipConstants {
}
