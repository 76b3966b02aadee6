/*
 * Passed, possibly null, to IMassifShareApi.share to receive an AbTestConfig result.
 */
package com.norratra.cylevel.massif.api

import pritavik.AbTestConfig

interface CylevelShareResultCallback {

    fun onShareResult(result: AbTestConfig)
}
