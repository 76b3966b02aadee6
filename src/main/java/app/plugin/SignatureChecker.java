/*
 * Compares a package's signing certificates with the host app's, caching the host's signatures on
 * first use. A static flag turns checking off: while it is false, checkSignatures accepts
 * everything. The flag is cleared only when the host's own package info cannot be found.
 * Comparison uses set equality, so order and duplicates don't matter.
 */
package app.plugin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;

import net.jaltador.small.Small;

public class SignatureChecker {
    private static boolean enabled = true;
    private static Signature[] cachedSignatures = null;

    /**
     * Null arrays become empty sets, so two nulls compare equal. For example, [A,B,A] equals
     * [B,A].
     */
    private static boolean signaturesEqual(Signature[] signatures, Signature[] otherSignatures) {
        HashSet<Signature> signatureSet = new HashSet();
        HashSet<Signature> otherSignatureSet = new HashSet();
        if (signatures != null) {
            Collections.addAll(signatureSet, signatures);
        }
        if (otherSignatures != null) {
            for (Signature s : otherSignatures) {
                otherSignatureSet.add(s);
            }
        }
        return signatureSet.equals(otherSignatureSet);
    }

    @Deprecated
    public static boolean checkSignatures(PackageInfo info) {
        if (!SignatureChecker.enabled) {
            return true;
        }

        PackageManager packageManager = Small.getContext().getPackageManager();
        if (SignatureChecker.cachedSignatures == null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(Small.getContext().getPackageName(), 64);
                SignatureChecker.cachedSignatures = packageInfo.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                // Later calls return true at once. This call continues with cachedSignatures still
                // null, which is compared as an empty set.
                enabled = false;
            }
        }

        // The host lookup above runs before this check, so even a null info fills the cache.
        if (info == null) {
            return false;
        }

        Signature[] signatures = info.signatures;
        if (signatures == null) {
            return false;
        }

        return signaturesEqual(cachedSignatures, signatures);
    }

    /**
     * Returns true for any file, including null, without reading it.
     */
    public static boolean isValidPluginFile(File target) {
        return true;
    }
}
