package com.zaltatro.android.app.miniapp.proxy;

/**
 * The share proxy for the mini-app host KMAActivity4: ProxyActivityLauncher starts it for a
 * "key_kma_activity" ending in "KMAActivity4", so the share page opens beside that host.
 */
public class ProxyActivityGroup4 extends ProxyShareActivity {
}
