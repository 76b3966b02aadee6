/*
 * Final class with no fields, methods or declared constructor, so it holds no values.
 */
package com.zaltatro.ktv.android.oblerex.view;

public final class ObleRexViewConstants {}
