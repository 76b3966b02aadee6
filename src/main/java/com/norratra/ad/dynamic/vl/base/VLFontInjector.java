package com.norratra.ad.dynamic.vl.base;

import com.tencent.vectorlayout.vlcomponent.utils.IFontInjector;

/**
 * Font injector with no state of its own; every instance behaves the same.
 */
public final class VLFontInjector implements IFontInjector {
}
