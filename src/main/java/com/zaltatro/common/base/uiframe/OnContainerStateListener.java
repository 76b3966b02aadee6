/*
 * Empty interface with no methods, so implementers provide nothing.
 */
package com.zaltatro.common.base.uiframe;

public interface OnContainerStateListener {
}
