package com.zaltatro.android.app.miniapp.proxy;

/**
 * The share proxy for the mini-app host KMAActivity3: ProxyActivityLauncher starts it for a
 * "key_kma_activity" ending in "KMAActivity3", so the share page opens beside that host.
 */
public class ProxyActivityGroup3 extends ProxyShareActivity {
}
