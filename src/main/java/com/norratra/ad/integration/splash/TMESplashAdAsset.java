package com.norratra.ad.integration.splash;

/**
 * The splash ad data handed to the host (splash3.SplashAdAssetImpl implements it). No member of it is
 * called anywhere in the tree, so it declares none.
 */
public interface TMESplashAdAsset {
}
