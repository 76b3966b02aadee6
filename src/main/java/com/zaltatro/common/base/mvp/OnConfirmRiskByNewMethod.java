package com.zaltatro.common.base.mvp;

/**
 * Marks an MVP view class as built with new (not inflated): such a class confirms that it calls
 * initByNewMethod() itself after super. The MVP base views refuse to be built with new without
 * it. It declares nothing.
 */
public interface OnConfirmRiskByNewMethod {
}
