/*
 * Lazily created singleton implementing IDyRes that maps each kind of dynamic resource to a
 * subfolder of the root held in dyResDir. Most getters return the root plus a fixed folder name.
 * The three deprecated ones search their folder through findFileBySuffix for a .lic or .model file
 * and fall back to the folder path. Every public method and findFileBySuffix first asks SwordProxy
 * when SwordSwitches.switches7 is set, and returns the proxy's result when it reports the call
 * supported.
 */
package media.dyres;

import com.zaltatro.welvanix.svcommon.syvenor.edit.SvConstantConfig;
import com.zaltatro.shortvideo.media.effect.dyres.IDyRes;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import svutil.Logger2;

import java.io.File;

public class SvDyResImpl implements IDyRes {

    /**
     * The dynamic-resource root: the same ROOT_PATH/.svdyres/ folder that SvDynamicResManager
     * downloads each resource into (under its name, e.g. andVeicon). Copied once at construction.
     */
    private String dyResDir = SvConstantConfig.ROOT_PATH + ".svdyres" + File.separator;

    /**
     * volatile lets the unlocked check in getInstance see a fully built instance published by
     * another thread.
     */
    private static volatile SvDyResImpl instance = null;

    /**
     * Private, so instances come only from getInstance, which means the root is logged once, at
     * creation.
     */
    private SvDyResImpl() {
        Logger2.log("SvDyResImpl mDyResDir = " + dyResDir);
    }

    public static SvDyResImpl getInstance() {
        if (SwordSwitches.switches7 != null) {
            // The target passed to the proxy is null because the method is static.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 649205782084666L);
            if (result.isSupported) {
                return (SvDyResImpl) result.result;
            }
        }
        if (instance == null) {
            synchronized (SvDyResImpl.class) {
                // Checked again under the lock so that two threads which both saw null create only
                // one instance.
                if (instance == null) {
                    instance = new SvDyResImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public String getCostarDir() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649222961953854L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // No trailing separator is added, so the path ends in andCostar and callers must add one
        // before a file name.
        return dyResDir + "andCostar";
    }

    @Override
    public String getLookupDir() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649218666986557L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dyResDir + "andLookup";
    }

    @Override
    public String getDjAudioDir() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649240141823546L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dyResDir + "andDj";
    }

    @Deprecated
    @Override
    public String getStLicencePath() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649227256921151L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String licenceDir = dyResDir + "andStlic";
        // Yields the first .lic file inside andStlic or, when none is found, the andStlic folder
        // itself.
        return findFileBySuffix(licenceDir, ".lic");
    }

    @Deprecated
    @Override
    public String getStArModelPath() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649231551888952L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String modelDir = dyResDir + "andSenseAR";
        return findFileBySuffix(modelDir, ".model");
    }

    @Deprecated
    @Override
    public String getStBodyModelPath() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649235846856249L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Same search as getStArModelPath, but in the andStBodyModel folder.
        String modelDir = dyResDir + "andStBodyModel";
        return findFileBySuffix(modelDir, ".model");
    }

    @Override
    public String getSvEffectDir() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649244436790843L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dyResDir + "andSveffect";
    }

    @Override
    public String getTempRootPath() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649248731758140L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Unlike the other paths, this is built from the short-video root and read on every call.
        return SvConstantConfig.ROOT_PATH + "media_record/";
    }

    public String getVeiconDir() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649265911627832L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Same scheme as the other folders, under the name andVeicon.
        return dyResDir + "andVeicon";
    }

    @Override
    public String getWatermarkDir() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 649210077051963L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return dyResDir + "andWatermark";
    }

    // Returns the first file in the folder ending with the suffix, else the folder itself
    private static String findFileBySuffix(String folder, String suffix) {
        if (SwordSwitches.switches7 != null) {
            // Both arguments go to the proxy, with null as the target because the method is
            // static.
            SwordProxyResult result = SwordProxy.proxy2Arg(folder, suffix, null, 649287386464317L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        File folderParent = new File(folder);
        // A missing folder skips the scan and returns the folder path unchanged.
        if (folderParent.exists()) {
            // Names of subfolders are matched too, since list returns every entry name in the
            // folder.
            for (String fileName : folderParent.list()) {
                if (fileName.endsWith(suffix)) {
                    return folder + "/" + fileName;
                }
            }
        }
        return folder;
    }
}
