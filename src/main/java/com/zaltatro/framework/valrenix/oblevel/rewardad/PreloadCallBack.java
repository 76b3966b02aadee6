/*
 * Declares an empty interface with no methods, so implementers gain only the type.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

public interface PreloadCallBack {
}
