package com.norratra.ad.dynamic.vl.base;

import com.tencent.vectorlayout.scripting.JavaCallback;

/**
 * Callback with no state of its own; every instance behaves the same.
 */
public final class NoOpJavaCallback implements JavaCallback {
}
