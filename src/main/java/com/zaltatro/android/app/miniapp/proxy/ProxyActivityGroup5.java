package com.zaltatro.android.app.miniapp.proxy;

/**
 * The share proxy for the mini-app host KMAActivity5: ProxyActivityLauncher starts it for a
 * "key_kma_activity" ending in "KMAActivity5", so the share page opens beside that host.
 */
public class ProxyActivityGroup5 extends ProxyShareActivity {
}
