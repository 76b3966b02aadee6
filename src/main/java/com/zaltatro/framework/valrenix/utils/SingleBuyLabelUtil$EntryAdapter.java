/*
 * Declares an empty public interface that has no methods or constants.
 */
package com.zaltatro.framework.valrenix.utils;

public interface SingleBuyLabelUtil$EntryAdapter {}
