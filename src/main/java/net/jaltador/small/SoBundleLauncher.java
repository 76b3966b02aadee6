/*
 * Decides whether a so-type bundle can be launched and, along the way, picks its parser: the
 * built-in file's, the patch file's, or none. The chosen parser is attached to the bundle and its
 * signature is checked; the bundle is disabled if verification fails. Subclasses supply the so
 * names through getSoNames.
 */
package net.jaltador.small;

import android.util.Log;

import java.io.File;

import app.plugin.BundleParser;
import app.plugin.SignatureChecker;

public abstract class SoBundleLauncher extends BundleLauncher {

    @Override
    public boolean canLaunch(Bundle2 bundle) {
        Log.d("small", "preloadBundle SoBundleLauncher");
        String packageName = bundle.getPackageName2();
        if (packageName == null) {
            return false;
        }
        // Only a null package name or a null so-name array returns false; every later path returns
        // true.
        String[] soNames = getSoNames();
        if (soNames == null) {
            return false;
        }
        // On x86 the bundle is accepted with no parser set and no signature check.
        if (isX86()) return true;

        BundleParser buildPkg = null;
        File buildFile = bundle.getBuiltinFile();
        if (buildFile != null && buildFile.exists()) {
            Log.d("small", "preloadBundle SoBundleLauncher build file" + buildFile.getPath());
            buildPkg = BundleParser.parse(buildFile, packageName);
            // A built-in file that exists but fails to parse ends the method with true, skipping
            // the patch file and the signature check.
            if (buildPkg == null) {
                Log.d("small", "preloadBundle SoBundleLauncher build parser null");
                // parse failed
                return true;
            }
        }

        File patchFile = bundle.getPatchFile();
        Log.d("small", "preloadBundle SoBundleLauncher patch file" + ((patchFile != null && patchFile.exists()) ? patchFile.getPath() : ""));
        BundleParser patchPkg = BundleParser.parse(patchFile, packageName);

        if (patchPkg != null) {
            if (buildPkg == null) {
                Log.d("small", "preloadBundle SoBundleLauncher parser null");
                buildPkg = patchPkg;
            } else {
                //if patchPkg and buildPkg exist in the same time
                long patchVersionCode = patchPkg.getBundleInfo().versionCode;
                long buildVersionCode = buildPkg.getBundleInfo().versionCode;

                // Equal version codes prefer the patch. For example, patch 12 against built-in 10
                // uses the patch, while patch 9 against built-in 10 keeps the built-in parser and
                // deletes the patch file.
                if (patchVersionCode >= buildVersionCode) {
                    Log.d("small", "preloadBundle SoBundleLauncher patchParser use");
                    buildPkg = patchPkg;
                } else {
                    Log.d("small", "Patch file should be later than built-in!");
                    patchFile.delete();
                }
            }
        }

        if (buildPkg != null) {
            Log.d("small", "preloadBundle SoBundleLauncher parser is not null to set");
            bundle.setParser(buildPkg);
            boolean verified = SignatureChecker.checkSignatures(buildPkg.getBundleInfo());
            // A failed check disables the bundle, but canLaunch still returns true.
            if (!verified) {
                Log.d("small", "preloadBundle SoBundleLauncher verifyPlugin false");
                bundle.setEnabled(false);    // disable the invalid bundle
            }

        }

        return true;
    }

    /**
     * Get the bundles that launched with so bundle launcher
     *
     * @return Array of plugins
     */
    protected abstract String[] getSoNames();

}
