/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.zaltatro.ktv.android.transfer;

public final class TransferPlaceholder {
}
