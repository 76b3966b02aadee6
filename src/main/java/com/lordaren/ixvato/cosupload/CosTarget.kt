/*
 * Names the region, bucket and object key of an upload target.
 */
package com.lordaren.ixvato.cosupload

data class CosTarget(val region: String, val bucket: String, val objectKey: String)
