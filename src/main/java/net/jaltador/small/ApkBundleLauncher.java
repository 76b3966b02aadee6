/*
 * Loads plugin bundles. A startup pass builds a Bundle2 for every Plugin and every verified
 * LocalPlugin, and picks the file behind each one: a downloaded patch, a built-in file, or a .so
 * entry copied out of the installed apk into the patch directory. The results go into the static
 * loadedBundles map and the resourcePaths list. Later, getLoadedBundle hands out those bundles,
 * onBundleCreated gives each an explicit Intent, and onLaunch picks the patch or built-in file,
 * loads its resources and then loads its dex once per package name, tracking this in entries. The
 * file and zip helpers serve the extraction with chunked channel copies, temp-file-then-rename
 * writes and a bounded retry with zip validation.
 */
package net.jaltador.small;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.context2.AppState;
import lombok.SneakyThrows;
import net.jaltador.small.util.FileUtils;
import patch.PackageInfoHelper;
import app.plugin.PatchInfo2;
import app.plugin.PluginResourceLoader;
import app.plugin.PluginUtil;

/**
 * Bundle launcher that loads the plugin apks, their resources and their dex files.
 */
public class ApkBundleLauncher extends SoBundleLauncher {

    /**
     * Per-package record kept in entries by onLaunch: the apk path whose dex was loaded, the
     * optimized dex file beside it, and a counter that grows by one each time another package's
     * entry is created after it.
     */
    private static class BundleEntry {
        public String path;
        public File optimizedDex;
        public int refCount;
    }

    /**
     * Created lazily by onLaunch and keyed by bundle package name; a package present here does not
     * get its dex loaded again.
     */
    private static ConcurrentHashMap<String, BundleEntry> entries;

    /**
     * Keyed by fully qualified activity class name; onBundleCreated checks resolved components
     * against its keys.
     */
    private static ConcurrentHashMap<String, ActivityInfo> activities;

    /**
     * Keyed by Plugin name or LocalPlugin id; filled by PreloadResources.loadAllBundles and read
     * by getLoadedBundle.
     */
    private static ConcurrentHashMap<String, Bundle2> loadedBundles;
    private static final String packageName = ApkBundleLauncher.class.getPackage().getName();
    /**
     * With this class in package net.jaltador.small, this is "net.jaltador.small.A" and the next
     * constant is "net.jaltador.small.A1".
     */
    private static final String activityPrefix = packageName + ".A";
    private static final String activityPrefixAlt = activityPrefix + "1";
    private static final ConcurrentHashMap<String, List<IntentFilter>> intentFilters = null;
    /**
     * Asset paths collected by loadAllBundles in plugin order, with the host's own package
     * resource path appended last; the getter returns this same list, so callers see later
     * additions.
     */
    private static ArrayList<String> resourcePaths = new ArrayList<>();
    protected static final Instrumentation instrumentation = null;

    static ArrayList getResourcePaths() {
        return resourcePaths;
    }

    static ConcurrentHashMap getLoadedBundles() {
        return loadedBundles;
    }

    /**
     * Replaces the shared map as a whole; loadAllBundles calls this only when no map exists yet.
     */
    static void setLoadedBundles(ConcurrentHashMap<String, Bundle2> bundles){
        loadedBundles = bundles;
    }

    static File getPatchFile(Plugin plugin){
        return buildPatchFile(plugin);
    }

    /**
     * SneakyThrows lets the IOException from the copy escape without a throws clause;
     * loadAllBundles catches Exception around its call.
     */
    @SneakyThrows
    static boolean extractPlugin(Context context, ApplicationInfo applicationInfo, Plugin plugin, File pathPath){
        return copyPluginFromApk(context, applicationInfo, plugin, pathPath);
    }

    private static File buildPatchFile(Plugin plugin){
        File directory = FileUtils.getPatchDir();
        int hostVersion = Small.getHostVersion();
        // Names the file <plugin name>_<host version>_1.apk inside the patch directory; for plugin
        // "foo" and host version 42 this gives foo_42_1.apk. The '_' and the 1 are appended as
        // text because the left side is already a String.
        return new File(directory, plugin.getName() + "_" + hostVersion + '_' + 1+".apk");
    }

    /**
     * Secondary check of a patch file's resources: adds the patch to a fresh asset manager
     * and returns true when the returned cookie is 0.
     */
    private static boolean isResourceValid(String patchPath) {
        Log.d("small","[checkResInValid] null packageInfo, do secondary check...");
        try {
            // The patch is added to a newly created asset manager, not to one already in use.
            int cookie = PluginResourceLoader.addAssetPathOrDefault(PluginResourceLoader.createAssetManager(), patchPath, -1);
            Log.d("small","[checkResInValid] secondary check cookie="+cookie);
            // Only a cookie of exactly 0 yields true; any other cookie, or an exception from the
            // asset calls, yields false, and that makes loadBundleResources load the patch.
            if (cookie == 0) {
                return true;
            }
        } catch (Exception e){
            Log.d("small","[checkResInValid] exception occur "+ Log.getStackTraceString(e));
            return false;
        }
        return false;
    }

    /**
     * Cap on the bytes asked for in each transferFrom call in copyFileContents: 10 MiB, which is
     * 10,485,760 bytes.
     */
    private static final int BUFFER_SIZE = 10 * 1024 * 1024;
    /**
     * Deflater level 0, passed to ZipOutputStream.setLevel so the entry is stored uncompressed.
     */
    private static final int NO_ZIP_COMPRESSION = 0;
    /**
     * Accepts null and swallows close failures after logging them, so cleanup in finally blocks
     * cannot replace an earlier exception.
     */
    private static  void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            Log.w("net/jaltador/small", "Failed to close resource", ioe);
        }
    }
    /**
     * Overwrites target with the bytes of source, then copies the source's last-modified time onto
     * it.
     */
    public static void copyFile(File source, File target) throws IOException{
        copyFileContents(source, target, true);
    }
    private static  void copyFileContents(File source, File target, boolean copyDate)
            throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;

        try {
            // A directory target is refused before any stream is opened; an existing regular file
            // is truncated by FileOutputStream.
            if (target.exists() && target.isDirectory()) {
                throw new IOException("Destination '" + target + "' exists but is a directory");
            } else {
                fis = new FileInputStream(source);
                fos = new FileOutputStream(target);
                input = fis.getChannel();
                output = fos.getChannel();
                // Copies in chunks of at most BUFFER_SIZE, and pos advances by the bytes actually
                // transferred, so a short transfer continues from where it stopped. A 25 MiB file
                // is requested as 10, 10 and 5 MiB.
                for(long size = input.size(), pos = 0, count = 0; pos < size;) {
                    count = size - pos > BUFFER_SIZE ? BUFFER_SIZE : size - pos;
                    pos += output.transferFrom(input, pos, count);
                }
                // Channels and streams are closed before the length check so the target's length
                // reflects all written data; the second round of closes in finally has no effect
                // on streams that are already closed.
                closeQuietly(output);
                closeQuietly(fos);
                closeQuietly(input);
                closeQuietly(fis);
                // A size mismatch after copying becomes an IOException, and the timestamp is then
                // not copied.
                if (source.length() != target.length()) {
                    throw new IOException("Failed to copy full contents from '" + source + "' to '" + target + "'");
                }
            }
        } finally {
            closeQuietly(output);
            closeQuietly(fos);
            closeQuietly(input);
            closeQuietly(fis);
        }
        // Reached only after a complete copy, since every failure above throws.
        if (copyDate) {
            target.setLastModified(source.lastModified());
        }
    }


    /**
     * Copies the plugin out of the installed apk to use it as the plugin's patch file.
     */
    private static boolean copyPluginFromApk(Context context, ApplicationInfo info, Plugin plugin, File newPatchFile) throws IOException {
        Log.d("net/jaltador/small", "pre to copyPlugin from apk(" + plugin.getName() + ")");
        // Reads from the installed apk at info.sourceDir; the boolean from extractSecondaryDex is
        // discarded, so only an IOException signals failure here.
        extractSecondaryDex(new File(info.sourceDir), plugin, newPatchFile);
        return true;
    }


    /**
     * Secondary extraction support
     */

    private static boolean extractSecondaryDex(File zip, Plugin plugin, File dst) throws IOException {

        String zipName = zip.getName();

        ZipFile classesZip = new ZipFile(zip);
        try {
            // The plugin sits in the apk as a native library named lib<plugin name>.so; the 32-bit
            // ARM folder is checked first, and the 64-bit folder only when that entry is missing.
            ZipEntry dexFile = classesZip.getEntry("lib/armeabi-v7a/lib"+plugin.getName()+".so");
            // try it in 64bit lib
            if(dexFile == null){
                dexFile = classesZip.getEntry("lib/arm64-v8a/lib"+plugin.getName()+".so");
            }
            if (dexFile == null) {
                Log.d("net/jaltador/small", "Plugin is not exists in APK " + plugin.getName());
                // A missing entry is reported with false, not with an exception, and dst is left
                // untouched.
                return false;
            }
            Log.d("net/jaltador/small", "Extraction is needed for file " + dst);
            int numAttempts = 0;
            boolean isExtractionSuccessful = false;
            // Makes up to three attempts; each rewrites dst and counts as a success only when dst
            // opens as a zip. After a failed attempt dst is deleted so the next attempt starts
            // fresh.
            while (numAttempts < 3 && !isExtractionSuccessful) {
                ++numAttempts;
                // Create the output zip file that will hold the secondary dex
                // files.
                extractZipEntry(classesZip, dexFile, dst, zipName);
                // Verify that the output zip file is valid. If it isn't, it
                // means the extraction failed for some reason, and we need
                // to clean it up and extract all over again.
                isExtractionSuccessful = isValidZip(dst);
                Log.d("net/jaltador/small", "Extraction " + (isExtractionSuccessful ? "success" : "failed") + " - length " + dst.getAbsolutePath() + ": " + dst.length());
                if (!isExtractionSuccessful) {
                    // Delete the extracted file
                    dst.delete();
                    if (dst.exists()) {
                        Log.w("net/jaltador/small", "Failed to delete corrupted secondary dex '" + dst.getPath() + "'");
                    }
                }
            }
            if (!isExtractionSuccessful) {
                // Reached only when all three attempts produced a file that does not open as a
                // zip.
                throw new IOException("Could not create zip file " + dst.getAbsolutePath() + " for secondary dex (" + 0 + ")");
            }
        } finally {
            try {
                // Closes the source apk whether extraction succeeded, failed or returned early.
                classesZip.close();
            } catch (IOException e) {
                Log.w("net/jaltador/small", "Failed to close resource", e);
            }
        }
        return true;
    }

    /**
     * Extracts given entry and saves it to destFile
     */
    private static void extractZipEntry(ZipFile zipFile, ZipEntry dexFile, File destFile, String zipFileName) throws IOException {
        // The temp file sits in destFile's own directory, where renameTo can move it;
        // File.createTempFile requires the prefix, here the apk's file name, to be at least three
        // characters long.
        File tmp = File.createTempFile(zipFileName, ".zip", destFile.getParentFile());
        Log.d("net/jaltador/small", "Extracting " + tmp.getPath());
        long start, end;
        InputStream is = zipFile.getInputStream(dexFile);
        FileOutputStream fo = new FileOutputStream(tmp);
        try {
            // Entries looked up by extractSecondaryDex end in .so, so they take the raw-copy
            // branch below; a .dex entry would be wrapped as an uncompressed classes.dex inside a
            // new zip.
            if (dexFile.getName().endsWith(".dex")) {
                start = System.currentTimeMillis();
                ZipOutputStream zo = null;
                try {
                    zo = new ZipOutputStream(fo);
                    zo.setLevel(NO_ZIP_COMPRESSION);
                    zo.putNextEntry(new ZipEntry("classes.dex"));
                    byte[] buf = new byte[16384];
                    int count;
                    while ((count = is.read(buf)) != -1) {
                        zo.write(buf, 0, count);
                    }
                } finally {
                    // Closing the ZipOutputStream also closes fo; the explicit fo.close follows
                    // it.
                    zo.close();
                    fo.close();
                }
                end = System.currentTimeMillis();
                Log.e("net/jaltador/small", "zip cost time = " + (end - start));
            } else {
                try {
                    byte[] buf = new byte[16384];
                    int count;
                    while ((count = is.read(buf)) != -1) {
                        fo.write(buf, 0, count);
                    }
                } finally {
                    fo.close();
                }
            }
            Log.d("net/jaltador/small", "Renaming to " + destFile.getPath());
            // When renameTo returns false, the temp file is copied over destFile instead; any
            // failure in that copy is reported as a rename failure.
            if (!tmp.renameTo(destFile)) {
                try {
                    copyFile(tmp, destFile);
                } catch (Exception ex) {
                    throw new IOException("Failed to rename \""
                            + tmp.getAbsolutePath() + "\" to \""
                            + destFile.getAbsolutePath() + "\"");
                }
            }
        } finally {
            // The temp file is deleted in every case; after a successful rename it no longer
            // exists and the delete does nothing.
            closeQuietly(is);
            // Always clean up the temporary file
            tmp.delete();
        }
    }

    /**
     * Returns whether the file at <code>path</code> is a valid ZIP file.
     *
     * @return <code>true</code> if the file is a valid ZIP file as far as we can tell, <code>false</code> otherwise.
     */
    public static boolean isValidZip(final File file) {
        ZipFile zipfile;
        try {
            // Valid here means only that ZipFile can open the file and read its central directory;
            // the contents of the entries are not checked.
            zipfile = new ZipFile(file);
        } catch (ZipException ze) {
            Log.w("net/jaltador/small", "File " + file.getAbsolutePath() + " is not a valid zip file.", ze);
            return false;
        } catch (IOException e) {
            Log.w("net/jaltador/small", "Got an IOException trying to open zip file: " + file.getAbsolutePath(), e);
            return false;
        }
        try {
            // A failure to close also counts as invalid.
            zipfile.close();
            return true;
        } catch (IOException e) {
            Log.w("net/jaltador/small", "Failed to close zip file: " + file.getAbsolutePath());
            return false;
        }
    }

    @NonNull public static Bundle2 getLoadedBundle(Plugin plugin) {
        Bundle2 bundle = null;
        // loadedBundles stays null until loadAllBundles has run, and until then every call falls
        // through to a fresh bundle.
        if (loadedBundles != null) {
            bundle = loadedBundles.get(plugin.getName());
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("ApkBundleLauncher", "plugin.getName() " + plugin.getName() + " bundle:" + bundle);
                for (String key : loadedBundles.keySet()) {
                    DebugLog.logDebugPair("ApkBundleLauncher", "preLoadBundles key:" + key + " bundle:" + loadedBundles.get(key));
                }
            }
        }
        // A bundle built here for a missing key is not stored in loadedBundles, so each such call
        // creates a new one; the method never returns null.
        if (bundle == null) {
            bundle = new Bundle2(plugin);
            Log.d("small","getLoadedBundle new bundle "+ (bundle.getPatchFile() != null? bundle.getPatchFile().getAbsolutePath() : "") );
        }
        Log.d("small","getLoadedBundle final bundle "+ (bundle.getPatchFile() != null? bundle.getPatchFile().getAbsolutePath() : "") );
        return bundle;
    }

    /**
     * Only adds/updates the resources of a patch when needed.
     */
    public static synchronized void loadBundleResources(Context context, File patchFile, boolean needForceUpdate) {
        // Loads only an existing, non-empty file, and only when the caller forces it or
        // isResourceValid returns false; otherwise nothing changes and the skip is logged. The
        // method is synchronized on the class, so concurrent calls add resources one at a time.
        if (patchFile.exists() && patchFile.length() >0 && (needForceUpdate || !isResourceValid(patchFile.getPath()))) {
            PluginResourceLoader.loadPluginResources(context,patchFile.getAbsolutePath());
        } else {
            Log.d("small","loadBundle,[res] not valid="+patchFile.getPath());
        }
    }

    @Override
    public void launch(Bundle2 bundle,Context context) {
        // The intent is built first, so the bundle already carries it when the superclass launch
        // runs.
        onBundleCreated(bundle);
        super.launch(bundle,context);
    }

    @Override
    public void onLaunch(Bundle2 bundle) {
        Log.d("small","loadBundle APKBundleLauncher");
        // first, get corresponding file info
        String packageName = bundle.getPackageName2();
        File builtinFile = bundle.getBuiltinFile();
        Log.d("small","loadBundle APKBundleLauncher "+packageName +" "+ (builtinFile != null? builtinFile.getPath() : ""));
        // Without a built-in file there is nothing to fall back to, so the bundle gets neither its
        // resources nor its dex loaded.
        if (builtinFile == null ) {
            Log.e("small", "plugin's feature is null, fail!!!");
            return;
        }
        // get feature version from the built-in plugin
        PatchInfo2 featureInfo = PluginUtil.readFeatureMeta(builtinFile.getAbsolutePath());
        int featureVersion;
        // Missing feature metadata makes the built-in file count as version 1.
        if (featureInfo == null) {
            Log.e("small", "plugin's feature-meta is null!!!");
            featureVersion = 1;
        } else {
            Log.e("small", "plugin's feature-meta not null");
            featureVersion = featureInfo.version;
        }
        Log.d("small","loadBundle, versionCode="+ featureVersion);
        File patchFile = bundle.getPatchFile();
        // An existing patch is kept unless the version read from the built-in file's path is lower
        // than featureVersion; in that case the patch is deleted and the built-in file is used.
        // For example, a read version of 2 against a featureVersion of 3 drops the patch.
        if(patchFile != null && patchFile.exists()) {
            int existedPatchVersion = PluginUtil.readFeatureVersion(builtinFile.getAbsolutePath());
            if (existedPatchVersion < featureVersion) {
                Log.d("small","Patch file should be later than built-in!");
                patchFile.delete();
                patchFile = builtinFile;
            }
        } else {
            // With no patch, or a patch path that does not exist, the built-in file is used.
            patchFile = builtinFile;
        }
        Log.d("small","loadBundle,[res] begin load. "+ patchFile.getPath());
        // Resource loading is forced only when the built-in file had feature metadata; without it,
        // loading depends on the isResourceValid check.
        loadBundleResources(Small.getContext(), patchFile, featureInfo != null);

        File apkFile = patchFile;
        String apkPth = apkFile.getPath();
        Log.d("small","load apk path "+ apkPth);
        // Create bundle entry
        if (entries == null) {
            entries = new ConcurrentHashMap<>();
        }

        BundleEntry entry = entries.get(packageName);
        // Everything below runs once per package name; a package already in entries keeps its
        // first loaded dex, and later calls do only the resource step above.
        if (entry == null) {
            entry = new BundleEntry();
            entry.path = apkPth;
            entry.refCount = 0;

            // Check if needing upgrade
            Context ctx = Small.getContext();
            // The optimized output lives at <app files dir>/storage/<package name>/bundle.dex.
            File storage = ctx.getFileStreamPath("storage");
            File dir = new File(storage, packageName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File optDex = new File(dir, "bundle.dex");
            // Increase the references of the other bundles by 1
            for (BundleEntry be : entries.values()) {
                be.refCount++;
            }
            // Check if upgraded
            boolean isUpgraded = Small.isUpgraded(packageName);
            if (isUpgraded) {
                // The optimized apk file should be cleanup
                if(packageName.equals(Plugin.ANDROIDFANXING.getPackageName())){// all files in this plugin's dex directory are removed
                    File[] dexFiles = dir.listFiles();
                    if(dexFiles != null && dexFiles.length > 0){
                        for (File dexFile : dexFiles) {
                            if(dexFile.exists()){
                                dexFile.delete();
                            }
                        }
                    }
                }else{
                    if (optDex.exists()) {
                        optDex.delete();
                    }
                }
                // Reset the upgrade flag
                Small.setUpgrade(packageName, false);
            }

            Log.d("small", "loadBundle,[dex]: start load dex.. apkPth= "+apkPth +" optDex="+optDex.getPath());
            // The host context's class loader is passed along with the apk path and the path of
            // the optimized dex.
            PluginResourceLoader.loadDexBundle(ctx.getClassLoader(), apkPth, optDex.getPath());
            Log.d("small","loadBundle,[dex]: dex load end..");

            entry.optimizedDex = optDex;

            // Stored only after the dex load returns, so a load that throws leaves the package
            // absent and a later launch tries again.
            entries.put(packageName, entry);
        }
    }

    @Override
    public void onReady() {
        super.onReady();

        // Checks are marked as done before preloading, whether or not the preloading then
        // succeeds.
        CheckFileManager.getInstance().markChecked();
        try {
            // Any exception from preloading is recorded through PluginStatus and printed, not
            // rethrown, so startup continues.
            PreloadResources.loadAllBundles((Application) AppState.getContext());
        }catch (Exception ex){
            PluginStatus.markFirstHookError();
            ex.printStackTrace();
        }
    }

    @Override
    public void onBundleCreated(Bundle2 bundle) {
        super.onBundleCreated(bundle);

        // Generate intent instance for bundle.
        Intent intent = new Intent();
        bundle.setIntent(intent);

        // Setup component for intent if needed.

        String component = bundle.getPath();
        // A null or empty path falls back to the bundle's entrance value, which is used as it is.
        if (component == null || component.equals("")) {
            component = bundle.getEntrance();
        } else {
            // Relative names get the bundle package in front: with package com.x, ".Main" becomes
            // com.x.Main and "Main" also becomes com.x.Main. A name starting with any other
            // character, such as a lowercase letter, is kept unchanged.
            char head = component.charAt(0);
            if (head == '.') {
                component = bundle.getPackageName2() + component;
            } else if (head >= 'A' && head <= 'Z') {
                component = bundle.getPackageName2() + "." + component;
            }

            // An unknown name that ends in Activity fails at once. Otherwise the suffix is tried,
            // so com.x.Main resolves to com.x.MainActivity when that key exists; if both lookups
            // miss, ActivityNotFoundException is thrown.
            if (!activities.containsKey(component)) {
                boolean normalEndingWithActivity = component.endsWith("Activity");
                if (normalEndingWithActivity) {
                    throw new ActivityNotFoundException("Unable to find explicit activity class { " +
                            component + " }");
                }

                String alternated = component + "Activity";
                if (!activities.containsKey(alternated)) {
                    throw new ActivityNotFoundException("Unable to find explicit activity class { " +
                            component + "(Activity) }");
                }

                component = alternated;
            }
        }

        // The component is bound to the package of the host context, not to the bundle's package
        // name.
        ComponentName cn = new ComponentName(Small.getContext(), component);
        intent.setComponent(cn);

        // Save the query to intent
        String query = bundle.getQuery();
        if (query != null) {
            // The query is stored with a leading "?", so a query of a=1 becomes "?a=1".
            intent.putExtra("net.jaltador.small-query", "?" + query);
        }
    }

    @Override
    public void onContextReady(Context context) {
        super.onContextReady(context);
    }

    @Override
    protected String[] getSoNames() {
        // Returns the two names app and lib to the SoBundleLauncher base class.
        return new String[] {"app", "lib"};
    }

    /**
     * Extends Resources only to hold the static preload routine; its protected constructor passes
     * null to the superclass.
     */
    public static class PreloadResources extends Resources{
        public static void loadAllBundles(Application context){
            // reinit asset path list
            if(getLoadedBundles() == null){
                setLoadedBundles(new ConcurrentHashMap<String, Bundle2>());
            }
            ArrayList<String> resoucrePaths = getResourcePaths();

            // preload all bundle
            Plugin[] allPlugins = Plugin.values();
            for (Plugin plugin : allPlugins){
                Bundle2 bundle = new Bundle2(plugin);
                Log.d("small",
                        "new bundle "+(bundle.getPatchFile() != null? bundle.getPatchFile().getPath() : ""));
                // if is not in apk, use patch's feature as built-in feature
                if(!plugin.isInAPK() && bundle.getPatchFile() != null) {
                    bundle.setBuiltinFile(bundle.getPatchFile());
                }
                PatchInfo2 featureInfo = null;
                // Three sources, in this order: an existing patch file is used directly; otherwise
                // the built-in file becomes the patch; and an in-apk plugin whose built-in file is
                // missing is extracted from the installed apk.
                if(bundle.getPatchFile() != null && bundle.getPatchFile().exists()) {
                    featureInfo = PluginUtil.readFeatureMeta(bundle.getPatchFile().getAbsolutePath());
                    resoucrePaths.add(bundle.getPatchFile().getPath());
                } else if (bundle.getBuiltinFile() != null){
                    boolean isExist = bundle.getBuiltinFile().exists();
                    // use the built-in file as the patch file
                    bundle.setPatchFile(bundle.getBuiltinFile());
                    // Extraction writes to the patch-directory file named by getPatchFile; the
                    // bundle switches to that file, and its path is added to resources, only when
                    // feature metadata can be read from it.
                    if(plugin.isInAPK() && !isExist){
                        // extract the plugin from the installed apk
                        try {
                            ApplicationInfo applicationInfo = PackageInfoHelper.getApplicationInfo(context);
                            // A null ApplicationInfo leaves the bundle pointing at the missing
                            // built-in file, with no metadata.
                            if(applicationInfo == null) {
                                // just ignore
                            } else {
                                Log.d("small","ApplicationInfo "+ applicationInfo.dataDir);
                                File newPatchFile = ApkBundleLauncher.getPatchFile(plugin);
                                ApkBundleLauncher.extractPlugin(context, applicationInfo, plugin, newPatchFile);
                                featureInfo = PluginUtil.readFeatureMeta(newPatchFile.getPath());
                                if (featureInfo != null) {
                                    resoucrePaths.add(newPatchFile.getPath());
                                    Log.d("net/jaltador/small", "newPatchFile path "+newPatchFile.getPath() + " isExists "+newPatchFile.exists());
                                    bundle.setBuiltinFile(newPatchFile);
                                    bundle.setPatchFile(newPatchFile);
                                }
                                Log.d("net/jaltador/small", "add asset "+newPatchFile.getPath());
                            }
                        } catch (Exception e){
                            // Any extraction failure is printed, and the plugin is still
                            // registered below, without metadata.
                            e.printStackTrace();
                        }
                    } else {
                        if (isExist) {
                            featureInfo = PluginUtil.readFeatureMeta(bundle.getBuiltinFile().getPath());

                            // copy the built-in file as the patch file
                            if(plugin.isInAPK() && plugin.needCompactInlineBuild()
                                    && AppState.debugFlag) {
                                // Only in debug builds with compact inline build, an in-apk
                                // built-in file is copied to the patch directory and the copy
                                // becomes the patch file; if the copy fails, this is logged and
                                // the built-in file stays the patch.
                                File newPatchFile = ApkBundleLauncher.getPatchFile(plugin);
                                try {
                                    ApkBundleLauncher.copyFile(bundle.getBuiltinFile(), newPatchFile);
                                    bundle.setPatchFile(newPatchFile);
                                } catch (Exception e){
                                    DebugLog.logDebug("copyBuildInFile error occur.." +Log.getStackTraceString(e));
                                }
                            }
                        } else {
                            featureInfo = null;
                        }
                        // The built-in path is added whether or not the file exists.
                        resoucrePaths.add(bundle.getBuiltinFile().getPath());
                        Log.d("net/jaltador/small", "add asset "+bundle.getBuiltinFile().getPath());
                    }
                }

                // Metadata sets the bundle version, and it seeds the recorded download version
                // only when none is stored yet, that is, when the stored value is 0.
                if(featureInfo != null){
                    Log.d("small","patchInfo not null "+ featureInfo.version);
                    bundle.setVersion(featureInfo.version);
                    // if no version is recorded yet, record the patch's version
                    if(Small.getDownloadVersion(plugin) == 0){
                        Small.setDownloadVersion(plugin.getPackageName(),
                                featureInfo.version);
                    }

                } else {
                    Log.d("small","patchInfo null ");
                    // With no metadata, in-apk plugins have their recorded download version reset
                    // to 0, and only ANDROIDKTVSECOND has its bundle version set to 0.
                    if(plugin.isInAPK()) {
                        // reset the recorded version, the built-in file is used
                        Small.setDownloadVersion(plugin.getPackageName(), 0);
                    }
                    if(plugin == Plugin.ANDROIDKTVSECOND) {
                        bundle.setVersion(0);
                    }
                }
                // Every Plugin value is stored under its name, even when no file or metadata was
                // found for it.
                getLoadedBundles().put(plugin.getName(), bundle);
            }

            LocalPlugin[] localPlugins = LocalPlugin.ALL;
            for (LocalPlugin plugin : localPlugins) {
                // Local plugins are registered only when verify passes, keyed by id; their
                // built-in path is added when one exists.
                if (plugin.verify()) {
                    Bundle2 bundle = new Bundle2(plugin);
                    if (bundle.getBuiltinFile() != null) {
                        resoucrePaths.add(bundle.getBuiltinFile().getPath());
                        Log.d("net/jaltador/small", "add asset " + bundle.getBuiltinFile().getPath());
                    }
                    getLoadedBundles().put(plugin.getId(), bundle);
                }
            }

            // add base context resources
            resoucrePaths.add(context.getBaseContext().getPackageResourcePath());
            // At this point the list ends with the host's own package resource path, after every
            // plugin path.
            Log.d("small", "paths info "+ resoucrePaths);
        }

        protected PreloadResources() {
            super(null);
        }
    }
}
