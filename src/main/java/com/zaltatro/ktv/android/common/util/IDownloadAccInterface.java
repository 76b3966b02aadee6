/*
 * Declares an empty interface with no methods or constants.
 */
package com.zaltatro.ktv.android.common.util;

public interface IDownloadAccInterface {
}
