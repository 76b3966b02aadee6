/*
 * Holds the secret id and key that CosRequestBuilder requires before building.
 */
package com.lordaren.ixvato.cosupload

data class Auth(val secretId: String, val secretKey: String)
