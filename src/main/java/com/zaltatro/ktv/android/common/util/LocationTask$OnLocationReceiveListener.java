/*
 * Empty interface; implementers must provide no methods at all.
 */
package com.zaltatro.ktv.android.common.util;

public interface LocationTask$OnLocationReceiveListener {
}
