// Stand-in for the China Mobile auth SDK's common library (com.cmic.tyrz_android_common), which no
// registry serves: the base class the promo-push result codes extend; no member of it is used.
package com.cmic.tyrz_android_common.base;

public class BackgroundHandler {
}
