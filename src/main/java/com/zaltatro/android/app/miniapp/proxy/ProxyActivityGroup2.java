package com.zaltatro.android.app.miniapp.proxy;

/**
 * The share proxy for the mini-app host KMAActivity2: ProxyActivityLauncher starts it for a
 * "key_kma_activity" ending in "KMAActivity2", so the share page opens beside that host.
 */
public class ProxyActivityGroup2 extends ProxyShareActivity {
}
