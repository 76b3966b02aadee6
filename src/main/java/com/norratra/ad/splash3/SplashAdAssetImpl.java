/*
 * Implements TMESplashAdAsset with no members of its own.
 */
package com.norratra.ad.splash3;

import com.norratra.ad.integration.splash.TMESplashAdAsset;

public final class SplashAdAssetImpl implements TMESplashAdAsset {
}
