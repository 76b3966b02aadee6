package com.norratra.ad.storage2

/**
 * The ad SDK's file helpers (image/video/operation cache paths) live in FileUtils2; callers that
 * name FileUtils reach the same object.
 */
typealias FileUtils = FileUtils2
