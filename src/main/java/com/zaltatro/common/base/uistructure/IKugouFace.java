/*
 * Contract for objects that report an integer page identifier.
 */
package com.zaltatro.common.base.uistructure;

public interface IKugouFace {
	int getPageID();
}
