package com.tencent.kg.hippy.loader.data

/**
 * The payload of the HPMUpdateBundle message: a project whose bundle of this version has just
 * been downloaded.
 */
class HippyBundleUpdate(
    val project: String,
    val version: String
)
