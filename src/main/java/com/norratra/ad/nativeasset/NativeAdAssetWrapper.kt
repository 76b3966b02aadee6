package com.norratra.ad.nativeasset

import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * The app-facing face of a parsed native ad asset: NativeAdControllerImpl hands each parsed
 * BaseNativeAdAsset out through this wrapper; every call goes to the wrapped asset.
 */
class NativeAdAssetWrapper(val asset: BaseNativeAdAsset) : TMENativeAdAsset by asset
