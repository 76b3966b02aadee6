package com.tencent.kg.evvivo.loader.util

import android.util.Base64
import com.tencent.kg.hippy.loader.EvvivoLoader
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Bundle signature check: the signature (Base64) of the bundle's MD5 must verify against the
 * loader options' public key (Base64 X.509 RSA). No key, no signature or any failure: not verified.
 */
object Security {
    private const val TAG = "EvvivoSecurity"

    @JvmStatic
    fun signatureVerify(data: String?, signature: String?): Boolean {
        val publicKey = EvvivoLoader.evvivoLoaderOption.publicKey
        if (data.isNullOrEmpty() || signature.isNullOrEmpty() || publicKey.isNullOrEmpty()) {
            return false
        }
        return try {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
            val verifier = Signature.getInstance("SHA1withRSA")
            verifier.initVerify(key)
            verifier.update(data.toByteArray(Charsets.UTF_8))
            verifier.verify(Base64.decode(signature, Base64.DEFAULT))
        } catch (e: Exception) {
            LogUtil.e(TAG, "signatureVerify", e)
            false
        }
    }
}
