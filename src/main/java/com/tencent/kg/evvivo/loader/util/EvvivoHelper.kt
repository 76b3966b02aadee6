/*
 * Builds the file-system and asset paths for cached JS bundles and their signature files, checks
 * bundles by passing an MD5 digest and a signature string to Security.signatureVerify, compares
 * dotted version strings, and deletes outdated cached versions. Paths are built in layers:
 * getRootCacheFilePath picks a root by type under EvvivoLoader.evvivoCachePath, getCacheFilePath
 * adds the project folder, getBusinessCacheFileFolder adds "project_version", and the file-name
 * helpers add the bundle, signature, patch or config name. Several path getters create missing
 * directories as they run, so calling them changes the disk. Asset bundle versions come from
 * per-project .config property files, read once into a lazily built map. EvvivoLoader.context and
 * its cache paths must be set before the first call that triggers these lazy values.
 */
package com.tencent.kg.evvivo.loader.util

import android.text.TextUtils
import android.util.Base64
import com.tencent.kg.hippy.loader.EvvivoLoader
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.lordaren.karaoke.lib.lib_util.encryption.Md5Utils
import com.lordaren.karaoke.lib.lib_util.io.FileUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds only a companion object, so every member is called statically, e.g.
 * EvvivoHelper.getCacheFilePath(project).
 */
class EvvivoHelper {
    companion object {
        const val TAG = "EvvivoHelper"
        const val SPLIT = "_"
        const val ZIP_FILE_END = ".zip"
        const val SAVE_SIGNATURE_FILE_END = "android.signature"
        const val SAVE_JS_FILE_END = "android.jsbundle"
        const val SAVE_OBRATRA_SIGNATURE_FILE_END = ".signature"
        const val CONFIG_FILE_NAME = "config.json"
        const val CONFIG_VERSION = "version"
        const val ASSET_CACHE_PATH = "jsbundle"
        const val EVVIVO_BUNDLE: String = "evvivo_7.0"
        const val EVVIVO_H5_BUNDLE: String = "h5"
        const val COMMON_BUNDLE: String = "common"
        const val BASE = "base"
        const val SSR_JS_BUNDLE_FILE_END = "ssr.evvivo.android.jsbundle"

        /**
         * Resolved once, on first use: EvvivoLoader.evvivoBundleCachePath when it is non-empty,
         * else "jsbundle". Later changes to evvivoBundleCachePath are not seen.
         * getRootCacheFilePath uses this name for every type other than h5 and common.
         */
        private val CACHE_CACHE_FILE: String by lazy {
            val cachePathName = EvvivoLoader.evvivoBundleCachePath
            if (cachePathName.isNullOrEmpty()) {
                ASSET_CACHE_PATH
            } else {
                cachePathName!!
            }
        }

        // assets中的Hippy资源版本
        private val versionConfigMap: ConcurrentHashMap<String, String> by lazy {
            // Built on first access. For each name under assets/jsbundle it loads
            // jsbundle/<name>/<name>.config as Java properties and stores its "version" value
            // under that name. A missing config, an IOException or an empty version skips the
            // entry, so such a project has no asset version. Example: base.config holding
            // version=7.0.7 gives map["base"] = "7.0.7".
            val map = ConcurrentHashMap<String, String>()
            val assetFiles =
                EvvivoLoader.context.assets.list(ASSET_CACHE_PATH)
            if (assetFiles != null) {
                for (file in assetFiles) {
                    try {
                        val ps = Properties()
                        val confFile =
                            ASSET_CACHE_PATH + File.separator + file + File.separator + file + ".config"
                        ps.load(EvvivoLoader.context.assets.open(confFile))
                        if (ps.getProperty(CONFIG_VERSION) != null && ps.getProperty(CONFIG_VERSION)
                                .isNotEmpty()
                        ) {
                            map[file] = ps.getProperty(CONFIG_VERSION)
                        }
                    } catch (ignored: IOException) {
                    }
                }
            }
            map
        }
        /**
         * Matches names such as "common_1.0.1_android.jsbundle": letters, digits or underscores,
         * then exactly three numeric version parts, then "_android.jsbundle". This is the shape
         * getBusinessCacheFileName produces for a non-empty version.
         * getCacheEvvivoBundleNameAndVersion uses it to pick the bundle among a version folder's
         * files.
         */
        private val jsBundleRegex = Regex("[a-zA-Z_\\d]+_\\d+\\.\\d+\\.\\d+_android\\.jsbundle")

        /**
         * 删除指定项目的缓存文件
         */
        fun deleteBusinessCacheFile(project: String) {
            // getCacheFilePath first creates the project folder if it is missing. The delete then
            // targets that folder in the default-type root, with all of its version folders.
            val folder = getCacheFilePath(project)
            FileUtils.delete(folder)
        }

        /**
         * 删除这个版本的业务代码缓存文件
         */
        fun deleteBusinessCacheFile(project: String, version: String?, type: String = "") {
            // With a null or empty version, getBusinessCacheFileFolder returns the project folder
            // itself, so the whole project is removed. getBusinessCacheFileFolder also recreates
            // the folder if it is missing, before it is deleted here.
            val folder = getBusinessCacheFileFolder(project, version, type)
            FileUtils.delete(folder)
            File(folder).delete()
        }

        /**
         * 获取指定版本JS文件的绝对路径
         */
        fun getJSFileAbsolutePath(project: String, version: String, type: String = ""): String {
            // For the h5 and common types, the returned "JS file" path is the version folder
            // itself, e.g. <root>/h5/proj/proj_1.0.0/. canUseThisVersion then treats it as a
            // directory. Every other type gets "proj_1.0.0_android.jsbundle" appended.
            return if (TextUtils.equals(EVVIVO_H5_BUNDLE, type) || TextUtils.equals(
                    COMMON_BUNDLE,
                    type
                )
            ) {
                getBusinessCacheFileFolder(project, version, type)
            } else {
                getBusinessCacheFileFolder(project, version, type) + getBusinessCacheFileName(
                    project,
                    version
                )
            }
        }

        /**
         * 获取指定版本JS文件签名的绝对路径
         */
        fun getJSSignatureAbsolutePath(project: String, version: String, type: String = ""): String {
            // h5 bundles keep their signature as bundle.signature inside the version folder. Other
            // types use getSignatureCacheFileName, e.g. proj_1.0.0_android.signature, or the bare
            // name "signature" when the version is empty.
            return if (TextUtils.equals(EVVIVO_H5_BUNDLE, type)) {
                getBusinessCacheFileFolder(project, version, type) + "bundle" + SAVE_OBRATRA_SIGNATURE_FILE_END
            } else {
                getBusinessCacheFileFolder(project, version, type) + getSignatureCacheFileName(
                    project,
                    version
                )
            }
        }

        /**
         * With an empty version, getBusinessCacheFileFolder returns the project folder, so this
         * resolves to <root>/<project>/ssr.evvivo.android.jsbundle.
         */
        fun getSSRFileAbsolutePath(project: String): String{
            return getBusinessCacheFileFolder(project, "") + getSSRFileName(project, "")
        }

        /**
         * Here the SSR file sits inside the project_version folder. getSSRFileName ignores its
         * arguments, so only the folder differs from the one-argument form.
         */
        fun getSSRFileAbsolutePath(project: String, version: String): String{
            return getBusinessCacheFileFolder(project, version) + getSSRFileName(project, version)
        }

        /**
         * 获取指定版本JS文件签名的绝对路径
         */
        fun getJSSignatureAbsolutePath(project: String, version: String): String {
            // A two-argument call resolves to this overload, because Kotlin prefers the candidate
            // that needs no default arguments. It always uses the default root. Its result equals
            // the three-argument form with type "".
            return getBusinessCacheFileFolder(
                project,
                version
            ) + getSignatureCacheFileName(project, version)
        }

        /**
         * 获取项目的缓存文件夹路径
         */
        fun getCacheFilePath(project: String, type: String): String {
            // Root for the type plus the project name. A mkdirs failure is only logged, so the
            // returned path may not exist. absolutePath drops the trailing separator, so callers
            // add File.separator or use File(parent, child).
            val projectFolder =
                File(getRootCacheFilePath(type) + project + File.separator)
            if (!projectFolder.exists()) {
                if (!projectFolder.mkdirs()) {
                    LogUtil.e(
                        TAG,
                        "getCacheFilePath project = $project mkdir fail"
                    )
                }
            }
            return projectFolder.absolutePath
        }

        /**
         * 获取项目的缓存文件夹路径
         */
        fun getCacheFilePath(project: String): String {
            // Same as the typed overload with type "", which is the default cache root.
            val projectFolder =
                File(getRootCacheFilePath("") + project + File.separator)
            if (!projectFolder.exists()) {
                if (!projectFolder.mkdirs()) {
                    LogUtil.e(
                        TAG,
                        "getCacheFilePath project = $project mkdir fail"
                    )
                }
            }
            return projectFolder.absolutePath
        }

        /**
         * When the asset config gives a version, returns the two expected names without listing
         * the folder, e.g. base_7.0.7_android.jsbundle and base_7.0.7_android.signature. Otherwise
         * it lists assets/jsbundle/<project>, which may return null or other file names.
         */
        private fun getAssetEvvivoProjectFileList(project: String): Array<String>? {
            val version = getAssetJSFileVersion(project)
            if (version != null && version.isNotEmpty()) {
                return arrayOf(
                    project + EvvivoHelper.SPLIT + version + EvvivoHelper.SPLIT + SAVE_JS_FILE_END,
                    project + EvvivoHelper.SPLIT + version + EvvivoHelper.SPLIT + SAVE_SIGNATURE_FILE_END
                )
            }

            val projectFolderName = ASSET_CACHE_PATH + File.separator + project
            return EvvivoLoader.context.assets.list(projectFolderName)
        }

        /**
         * 版本文件命名：${project}_${version}_android.jsbundle 比如：common_1.0.1_android.jsbundle
         *
         * 通过解析文件名得到当前业务的版本号
         */
        private fun getBundleVersion(versionFileName: String?): String {
            // Takes the last "_" segment of a version-folder name, e.g. "common_1.0.1" gives
            // "1.0.1". A name without "_" gives "". Bundle file names need getJSVersion instead.
            versionFileName?.split(SPLIT)?.let {
                if (it.isNotEmpty() && it.size >= 2) {
                    return it[it.size - 1]
                }
            }
            return ""
        }

        /**
         * 判断指定版本是否可用，可用的需要满足两个条件：
         * 1、文件存在 2、签名符合
         * 在加载和复制到缓存时都需要校验签名
         */
        fun canUseThisVersion(project: String, version: String, type: String = ""): Boolean {
            // h5 bundles are accepted with no file or signature check.
            if (TextUtils.equals(EVVIVO_H5_BUNDLE, type)) {
                LogUtil.e(TAG, "canUseThisVersion h5 bundle true")
                return true
            }
            val businessFile = File(
                getJSFileAbsolutePath(
                    project,
                    version,
                    type
                )
            )
            // listFiles returns null when the path is missing or is not a directory, hence the
            // isNullOrEmpty test below.
            val businessFiles = businessFile.listFiles()
            // A common bundle counts as usable when its version folder exists and holds at least
            // one entry. No signature is checked.
            if (TextUtils.equals(COMMON_BUNDLE, type)
                && businessFile.exists()
                && !businessFiles.isNullOrEmpty()
            ) {
                LogUtil.e(TAG, "canUseThisVersion common bundle true")
                return true
            }
            val signatureFile = File(
                getJSSignatureAbsolutePath(
                    project,
                    version,
                    type
                )
            )
            // All other types need both the bundle file and the signature file, and checkSignature
            // decides. A missing file logs both paths with their existence flags and returns
            // false.
            val result = if (businessFile.exists() && signatureFile.exists()) {
                checkSignature(
                    signatureFile,
                    businessFile,
                    type
                ).apply {
                    LogUtil.i(TAG, "canUseThisVersion business $this")
                }
            } else {
                LogUtil.e(
                    TAG,
                    "canUseThisVersion businessFileExit=${businessFile.exists()}, businessFile=${businessFile.absolutePath}\r\n" +
                            "signatureFileExit=${signatureFile.exists()}, signatureFile=${signatureFile.absolutePath}"
                )
                false
            }
            return result
        }

        /**
         * Both arguments are asset-relative paths. It takes the MD5 of the asset at
         * signatureFilePath and the text of the asset at businessFilePath, and passes both to
         * Security.signatureVerify. It returns false when either is empty or when an IOException
         * occurs.
         */
        fun checkAssetJSSignature(signatureFilePath: String, businessFilePath: String): Boolean {
            var apkSignatureFile: InputStream? = null
            try {
                apkSignatureFile = EvvivoLoader.context.assets.open(signatureFilePath)
                val assetsSignature = Md5Utils.getMd5ByInputStream(apkSignatureFile)
                val jsString =
                    FileUtils.readStringFromAsset(EvvivoLoader.context, businessFilePath)
                return if (assetsSignature.isNotEmpty() && !jsString.isNullOrEmpty()) {
                    Security.signatureVerify(assetsSignature, jsString)
                } else {
                    false
                }
            } catch (e: IOException) {
                LogUtil.e(TAG, "checkAssetJSSignature", e)
                return false
            } finally {
                //关闭文件
                try {
                    // Closing in finally releases the asset stream on both return paths and on the
                    // IOException path.
                    apkSignatureFile?.close()
                } catch (e: IOException) {
                    LogUtil.e(TAG, "jsInputStream?.close() error", e)
                }
            }
        }

        /**
         * 校验业务是否通过
         *
         * @param signatureFilePath 签名文件
         * @param businessFilePath  待校验的业务JS文件
         */
        fun checkSignature(signatureFilePath: File, businessFilePath: File, type: String = ""): Boolean {
            // h5 signature files are read as raw bytes and Base64-encoded without line wraps.
            // Other types store the signature as text. Either string is verified against the MD5
            // of the bundle file.
            val signatureString = if (TextUtils.equals(type, EVVIVO_H5_BUNDLE)) {
                Base64.encodeToString(signatureFilePath.readBytes(), Base64.NO_WRAP)
            } else {
                FileUtils.readString(signatureFilePath)
            }
            return Security.signatureVerify(
                Md5Utils.getMd5ByFile(businessFilePath),
                signatureString
            )
        }

        /**
         * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
         */
        fun compareVersion(version1: String?, version2: String?): Int {
            // If either side is null or empty, the result is -1, even when both are empty. Such a
            // version never ranks higher.
            if (version1.isNullOrEmpty() || version2.isNullOrEmpty()) {
                return -1
            }
            val versionArr1 = version1.split(".")
            val versionArr2 = version2.split(".")
            val idx = Math.min(versionArr1.size, versionArr2.size)
            var diff = 0
            for (i in 0 until idx) {
                // Segments are compared by length first, so unpadded numbers order numerically:
                // "1.10" vs "1.9" gives 2 - 1 = 1. Segments of equal length compare
                // lexicographically: "1.2.3" vs "1.2.4" gives '3'.compareTo('4') = -1.
                diff = versionArr1[i].length - versionArr2[i].length
                if (diff != 0) {
                    break
                }
                diff = versionArr1[i].compareTo(versionArr2[i])
                if (diff != 0) {
                    break
                }
            }
            // When all shared segments match, the longer version is larger: "1.2" vs "1.2.0" gives
            // 2 - 3 = -1. Only the sign is meaningful, not the size.
            return if (diff != 0) diff else versionArr1.size - versionArr2.size
        }

        /**
         * 删除项目其余版本的缓存
         *
         * @param project      指定项目
         * @param version 排除的版本号
         * type evvivo_7.0 h5 等
         */
        fun deleteOtherExpiredCacheFile(project: String, version: String, type: String = "") {
            // Deletes every entry in the typed project folder whose name contains "_", except
            // project_version itself, and files as well as folders. With the default type, this
            // also covers patch zips that getPatchZipCachePath places in the project folder.
            val files =
                File(getCacheFilePath(project, type)).listFiles { dir, filename ->
                    if (filename.isNullOrEmpty()) {
                        false
                    } else {
                        filename.contains("_")
                    }
                }
            // Only an exact name match survives. For project "a" and version "1.0.2", a_1.0.2 is
            // kept and a_1.0.1 is deleted.
            val excludeFolderName = "${project}$SPLIT${version}"
            if (files != null) {
                for (file in files) {
                    if (file.name != excludeFolderName) {
                        FileUtils.delete(file.absolutePath)
                        file.delete()
                    }
                }
            }
        }

        /**
         * 基线包中分包JS的内容
         *
         * @param project 基础包的项目名
         * @param version 加载的版本
         * @param chunkName 分包的文件名
         */
        fun getAssetChunkContent(project: String, version: String, chunkName: String): String? {
            // Reads assets/jsbundle/<project>/<chunkName>_<version>_android.jsbundle. With an
            // empty version, the file name becomes <chunkName>.android.jsbundle.
            return FileUtils.readStringFromAsset(
                EvvivoLoader.context,
                ASSET_CACHE_PATH + File.separator + project + File.separator + getBusinessCacheFileName(
                    chunkName,
                    version
                )
            )
        }

        /**
         * asset中业务自定义配置文件绝对路径
         */
        fun getAssetCustomConfigFileAbsolutePath(project: String): String {
            // Returns an asset-relative path, jsbundle/<project>/<project>_<customConfigFileName>,
            // not a file-system path.
            val projectFolder = ASSET_CACHE_PATH + File.separator + project
            return projectFolder + File.separator + project + "_" + EvvivoLoader.evvivoLoaderOption.customConfigFileName
        }

        /**
         * 获取基线包中所有Hippy js文件名和版本
         *
         * <pre>
         * 返回的结构如下:
         * "self":"8.2.66"
         * "base":"7.0.7"
         * 可以根据名字判断当前bundle是哪个
         * </pre>
         *
         * 文件名和版本的映射关系
         */
        fun getAssetEvvivoBundleNameAndVersion(): Map<String, String> {
            // Copies the lazily built map into a new HashMap, so callers get a snapshot and can
            // change it without touching versionConfigMap.
            val nameVersion = HashMap<String, String>()
            for (key in versionConfigMap.keys) {
                nameVersion[key] = versionConfigMap[key]!!
            }
            return nameVersion
        }

        /**
         * assets资源中的js文件绝对路径，找不到则返回空字符串
         *
         * @param project 项目名称
         */
        fun getAssetJSFileAbsolutePath(project: String): String {
            // Both paths start as the project folder with a trailing separator. The endsWith
            // guards let only the first matching name be appended, so each path ends up as either
            // the bare folder or the folder plus one file name.
            var localJSFilePath: String
            var localJSSgFilePath: String
            val projectFolder = ASSET_CACHE_PATH + File.separator + project
            val assetJsFiles = getAssetEvvivoProjectFileList(project)
            localJSFilePath = projectFolder + File.separator
            localJSSgFilePath = projectFolder + File.separator
            if (assetJsFiles != null) {
                for (fileName in assetJsFiles) {
                    // Matching is by prefix, so for project "base" a name such as "base2_..." also
                    // passes this test.
                    if (fileName.startsWith(project)) {
                        if (fileName.endsWith(SAVE_JS_FILE_END) && !localJSFilePath.endsWith(
                                SAVE_JS_FILE_END
                            )
                        ) {
                            localJSFilePath += fileName
                        }
                        if (fileName.endsWith(SAVE_SIGNATURE_FILE_END) && !localJSSgFilePath.endsWith(
                                SAVE_SIGNATURE_FILE_END
                            )
                        ) {
                            localJSSgFilePath += fileName
                        }
                    }
                }
            }
            // Any project whose name starts with a customBaseProject entry is treated like "base"
            // and skips verification.
            val customJsFiles = EvvivoLoader.evvivoLoaderOption.customBaseProject
            var isCustomeFile = false
            for (item in customJsFiles) {
                if (project.startsWith(item)) {
                    isCustomeFile = true
                    break
                }
            }
            //base包和自定义基础包不做签名校验
            return if (project == BASE || isCustomeFile) {
                localJSFilePath
            } else {
                if (localJSFilePath.endsWith(SAVE_JS_FILE_END) && localJSSgFilePath.endsWith(
                        SAVE_SIGNATURE_FILE_END
                    )) {
                    // A failed asset check empties the path, so callers see the same "" as for a
                    // missing bundle.
                    if (!checkAssetJSSignature(localJSFilePath, localJSSgFilePath)) {
                        LogUtil.e(TAG, "check fail")
                        localJSFilePath = ""
                    }
                    localJSFilePath
                } else {
                    LogUtil.i(TAG, "not found")
                    ""
                }
            }
        }

        /**
         * 获取assets资源中js文件的版本，assets行资源使用的版本不需要签名验证，默认都是可用的
         */
        fun getAssetJSFileVersion(project: String): String? {
            // Null when the assets hold no usable config version for the project.
            // needUpgradeVersion and getOldVersionJsFilePath then skip the asset comparison.
            return versionConfigMap[project]
        }

        /**
         * 获取业务代码缓存文件夹的路径
         */
        fun getBusinessCacheFileFolder(project: String, version: String?, type: String = ""): String {
            // Returns <root>/<project>/<project>_<version>/ for a non-empty version, else
            // <root>/<project>/. The result always ends with a separator, so file names can be
            // appended directly. A missing folder is created, and a failure is only logged.
            var businessCacheFileFolder: File
            val projectFolder = getCacheFilePath(project, type)
            businessCacheFileFolder = if (!version.isNullOrEmpty()) {
                File(projectFolder, project + SPLIT + version)
            } else {
                File(projectFolder)
            }
            if (!businessCacheFileFolder.exists()) {
                if (!businessCacheFileFolder.mkdirs()) {
                    LogUtil.e(
                        TAG,
                        "getBusinessCacheFileFolder project = $project mkdir fail"
                    )
                }
            }
            return businessCacheFileFolder.absolutePath + File.separator
        }

        /**
         * 获取业务代码缓存的名字
         */
        fun getBusinessCacheFileName(project: String, version: String): String {
            // An empty version gives "<project>.android.jsbundle". Otherwise the result is
            // "<project>_<version>_android.jsbundle", e.g. common_1.0.1_android.jsbundle.
            return if (version.isEmpty()) {
                project + "." + SAVE_JS_FILE_END
            } else {
                project + SPLIT + version + SPLIT + SAVE_JS_FILE_END
            }
        }

        /**
         * 获取业务自定义配置代码缓存的名字
         */
        fun getBusinessCustomConfigFileName(project: String, version: String): String {
            // An empty version gives the same name as the bundle. Otherwise the result is
            // "<project>_<customConfigFileName>": the version is left out because the folder
            // already carries it.
            return if (version.isEmpty()) {
                project + "." + SAVE_JS_FILE_END
            } else {
                project + SPLIT + EvvivoLoader.evvivoLoaderOption.customConfigFileName
            }
        }

        /**
         * 获取业务模块下载下来的zipName
         */
        fun getBusinessZipFileName(project: String): String {
            // e.g. "proj" gives "proj.zip".
            return project + ZIP_FILE_END
        }

        /**
         * 获取业务下载下来的zip文件路径
         */
        fun getBusinessZipFilePath(project: String, type: String = ""): String {
            // getCacheFilePath has already tried mkdirs. This second check only logs its result.
            val businessCacheFileFolder = getCacheFilePath(project, type)
            var file = File(businessCacheFileFolder)
            if (!file.exists()) {
                val mk = file.mkdirs()
                LogUtil.i(TAG, "getBusinessCacheFileFolder mkdirs = $mk")
            }
            // The zip sits directly in the project folder, next to the version folders. For a
            // project name without "_", such as "proj.zip", deleteOtherExpiredCacheFile's "_"
            // filter leaves it alone.
            return File(file, getBusinessZipFileName(project)).absolutePath
        }

        /**
         * 获取已下载Hippy文件名和版本
         *
         * <pre>
         * 返回的结构如下:
         * "self":"8.2.66"
         * "base":"7.0.7"
         * 可以根据名字判断当前bundle是哪个
         * </pre>
         *
         * type  evvivo_7.0 h5
         */
        fun getCacheBundleNameAndVersion(type: String): Map<String, String> {
            // Walks root/project/versionFolder. For each version folder holding at least one
            // entry, it maps the project name to the version taken from the folder name. When
            // several folders qualify, the last one listed wins, and listFiles order is not
            // specified. No signature is checked here.
            val nameVersion = HashMap<String, String>()
            val bundles = File(getRootCacheFilePath(type))
            // A missing root, or a root that is not a directory, gives an empty map.
            if (!bundles.isDirectory || !bundles.exists()) {
                return nameVersion
            }
            val bundleList = bundles.listFiles()
            if (bundleList != null) {
                for (project in bundleList) {
                    val versions = project.listFiles()
                    if (versions != null) {
                        for (version in versions) {
                            //解决 listFiles()为空的情况
                            if (version.listFiles() == null) {
                                // listFiles returns null for plain files, such as a zip in the
                                // project folder, so these are skipped.
                                continue
                            }

                            if (version.listFiles().isNotEmpty()) {
                                nameVersion[project.name] =
                                    getBundleVersion(version.name)
                            }
                        }
                    }
                }
            }
            return nameVersion
        }

        /**
         * 获取缓存路径中指定JS文件的绝对路径
         */
        fun getCacheChunkJSAbsoletePath(
            project: String,
            version: String,
            chunkName: String
        ): String {
            return getBusinessCacheFileFolder(project, version) + getBusinessCacheFileName(
                chunkName,
                version
            )
        }

        fun getCacheChunkJSSignatureAbsoletePath(
            project: String,
            version: String,
            chunkName: String
        ): String {
            return getBusinessCacheFileFolder(project, version) + getSignatureCacheFileName(
                chunkName,
                version
            )
        }

        /**
         * 获取缓存中签名校验通过的Hippy文件名和版本
         */
        fun getCacheEvvivoBundleNameAndVersion(): Map<String, String> {
            // Scans only the default root. In each version folder it keeps the last file matching
            // jsBundleRegex and the last file ending in "android.signature". Only pairs that pass
            // checkSignature are recorded, keyed by project folder name, with the version parsed
            // from the bundle file name.
            val nameVersion = HashMap<String, String>()
            val bundles = File(getRootCacheFilePath(""))
            if (!bundles.isDirectory || !bundles.exists()) {
                return nameVersion
            }
            val bundleList = bundles.listFiles()
            if (bundleList != null) {
                for (project in bundleList) {
                    val versions = project.listFiles()
                    if (versions != null) {
                        for (version in versions) {
                            val files = version.listFiles()
                            if (files != null && files.isNotEmpty()) {
                                var signatureFile: File? = null
                                var bundleFile: File? = null
                                for (file in files) {
                                    if (file.isFile) {
                                        file.name.let {
                                            if (jsBundleRegex.matches(it)) {
                                                bundleFile = file
                                            }
                                        }
                                    }
                                    if (file.isFile && file.name.endsWith(SAVE_SIGNATURE_FILE_END)) {
                                        signatureFile = file
                                    }
                                }
                                // Folders without a matching bundle or signature are skipped
                                // silently.
                                if (signatureFile == null || bundleFile == null) {
                                    continue
                                }
                                if (checkSignature(
                                        signatureFile,
                                        bundleFile
                                    )
                                ) { //签名检验通过了的标准包
                                    // e.g. "common_1.0.1_android.jsbundle" gives "1.0.1".
                                    nameVersion[project.name] =
                                        getJSVersion(bundleFile?.name)
                                }
                            }
                        }
                    }
                }
            }
            return nameVersion
        }

        /**
         * 自定义业务配置文件绝对路径
         */
        fun getCustomConfigFileAbsolutePath(project: String, version: String): String {
            // Resolves to <root>/<project>/<project>_<version>/<project>_<customConfigFileName>.
            // An empty version points to <project>.android.jsbundle in the project folder instead.
            return getBusinessCacheFileFolder(project, version) + getBusinessCustomConfigFileName(
                project,
                version
            )
        }

        /**
         * Returns the second-to-last "_" segment. "common_1.0.1_android.jsbundle" splits into
         * [common, 1.0.1, android.jsbundle], giving "1.0.1". Counting from the end keeps project
         * names containing "_" working. Fewer than three segments gives "".
         */
        fun getJSVersion(jsFileName: String?): String {
            jsFileName?.split(SPLIT)?.let {
                if (it.isNotEmpty() && it.size >= 3) {
                    return jsFileName.split(SPLIT).get(jsFileName.split(SPLIT).size - 2)
                }
            }
            return ""
        }

        /**
         * Finds the newest cached version in the default root whose bundle and signature pass
         * checkSignature, and returns its bundle path, or null. It works in three passes: validate
         * every "_" folder, then pick the maximum, then compare against the asset version. Along
         * the way it deletes invalid folders, each earlier maximum as a larger one appears, and
         * the final maximum when the assets are newer.
         */
        fun getOldVersionJsFilePath(project: String): String? {
            //先找到最新的可用的那个版本，在删除其它版本的缓存，保留最新的可用的那个版本
            var localVersions: ArrayList<String> = ArrayList()
            var localFilePath: String? = null
            val cacheFilePath = EvvivoHelper.getCacheFilePath(project)
            val cacheFolder = File(cacheFilePath)
            val projectFiles = cacheFolder.list { _, name ->
                if (name.isNullOrEmpty()) {
                    false
                } else {
                    name.contains("_")
                }
            }
            if (!projectFiles.isNullOrEmpty()) {
                for (oneFile in projectFiles) {
                    // The version is the last "_" segment, e.g. "proj_1.0.3" gives "1.0.3". Names
                    // with fewer than two segments are skipped.
                    val splits = oneFile.split("_")
                    //防止不规则的文件夹名字导致的crash
                    if (splits.size >= 2) {
                        val tempVersion = splits[splits.size - 1]
                        if (!localVersions.contains(tempVersion)) {
                            val tempVersionPath =
                                EvvivoHelper.getJSFileAbsolutePath(project, tempVersion)
                            val tempVersionFile = File(tempVersionPath)

                            val tempVersionSigPath =
                                EvvivoHelper.getJSSignatureAbsolutePath(project, tempVersion)
                            val tempVersionSigFile = File(tempVersionSigPath)

                            if (tempVersionFile.exists() && tempVersionSigFile.exists()) {
                                if (EvvivoHelper.checkSignature(
                                        tempVersionSigFile,
                                        tempVersionFile
                                    )
                                ) {
                                    localVersions.add(tempVersion)
                                } else { //签名校验失败
                                    LogUtil.e(
                                        TAG,
                                        "project = $project, version = $tempVersion check fail!! file exist = ${tempVersionFile.exists() || tempVersionSigFile.exists()}"
                                    )
                                    // A version that fails the signature check is deleted at once,
                                    // so later calls do not meet it again.
                                    EvvivoHelper.deleteBusinessCacheFile(
                                        project,
                                        tempVersion
                                    )
                                }
                            } else {
                                //文件不存在，删除该缓存
                                LogUtil.e(
                                    TAG,
                                    "project = $project, version = $tempVersion check fail!! file exist = ${tempVersionFile.exists() || tempVersionSigFile.exists()}"
                                )
                                EvvivoHelper.deleteBusinessCacheFile(project, tempVersion)
                            }
                        }
                    }
                }
            }
            // Deletes only the previous maximum when a larger version appears, so the result
            // depends on order. For the order 1.0.1, 1.0.3, 1.0.2, it deletes 1.0.1, keeps 1.0.2
            // and 1.0.3, and returns the 1.0.3 path.
            var maxVersion: String? = null
            for (localVersion in localVersions) {
                if (maxVersion.isNullOrEmpty()) {
                    maxVersion = localVersion
                    localFilePath = EvvivoHelper.getJSFileAbsolutePath(project, maxVersion)
                } else {
                    if (EvvivoHelper.compareVersion(localVersion, maxVersion) > 0) {
                        EvvivoHelper.deleteBusinessCacheFile(project, maxVersion)
                        maxVersion = localVersion
                        localFilePath = EvvivoHelper.getJSFileAbsolutePath(project, maxVersion)
                    }
                }
            }

            if (!maxVersion.isNullOrEmpty()) {
                //拿本地最新可用的版本，与这个版本比较，如果比内置的小，删除这个缓存，同时这个缓存也是唯一可用的最大版本，删除了就不使用本地的了
                val assetVersion = EvvivoHelper.getAssetJSFileVersion(project)
                LogUtil.i(TAG, "$project assetVersion = $assetVersion, localVersion = $maxVersion")
                // A strictly higher asset version deletes the cached maximum and clears the path,
                // so the built-in bundle is used. An equal asset version keeps the cache.
                if (!assetVersion.isNullOrEmpty()
                    && EvvivoHelper.compareVersion(assetVersion, maxVersion) > 0
                ) { //内置版本比较高，删除缓存
                    EvvivoHelper.deleteBusinessCacheFile(project, maxVersion)
                    localFilePath = null
                }
            }
            // Also null when no version passed the check, so callers treat "" and null alike.
            if (localFilePath.isNullOrEmpty()) {
                return null
            }
            return localFilePath
        }

        /**
         * 缓存的patch文件夹路径
         */
        fun getPatchFileCacheFolder(project: String, newVersion: String): String{
            // A patch shares the version folder of its target version, creating it if it is
            // missing.
            return getBusinessCacheFileFolder(project, newVersion)
        }

        /**
         * patch文件缓存路径
         */
        fun getPatchFileCachePath(project: String, oldVersion: String, newVersion: String): String{
            // e.g. proj, 1.0.1 to 1.0.2 gives
            // <root>/proj/proj_1.0.2/proj_1.0.1_1.0.2_android.patch.
            return getPatchFileCacheFolder(project, newVersion) + getPatchFileName(project, oldVersion, newVersion)
        }

        /**
         * patch文件名
         */
        fun getPatchFileName(project: String, oldVersion: String, newVerson: String): String{
            return "${project}_${oldVersion}_${newVerson}_android.patch"
        }

        /**
         * Patch Zip包缓存文件夹路径
         */
        fun getPatchZipCacheFolder(project: String): String{
            // Patch zips live in the default-type project folder, not in a version folder.
            return getCacheFilePath(project)
        }

        /**
         * Patch Zip包缓存路径
         */
        fun getPatchZipCachePath(project: String, oldVersion: String, newVerson: String): String{
            val folder = getPatchZipCacheFolder(project)
            // e.g. <root>/proj/proj_1.0.1_1.0.2_android.zip, with the project folder created if it
            // is missing.
            val patchZipFile = File(folder, getPatchZipName(project, oldVersion, newVerson))
            return patchZipFile.absolutePath
        }

        /**
         * Patch Zip包名
         */
        fun getPatchZipName(project: String, oldVersion: String, newVerson: String): String{
            return "${project}_${oldVersion}_${newVerson}_android.zip"
        }

        /**
         * 业务包缓存跟目录
         */
        fun getRootCacheFilePath(type: String = ""): String {
            // h5 and common get fixed subfolders. Every other type, including "" and
            // EVVIVO_BUNDLE, shares CACHE_CACHE_FILE. Every result ends with a separator.
            return if (TextUtils.equals(EVVIVO_H5_BUNDLE, type)) {
                EvvivoLoader.evvivoCachePath + File.separator + EVVIVO_H5_BUNDLE + File.separator
            } else if (TextUtils.equals(COMMON_BUNDLE, type)) {
                EvvivoLoader.evvivoCachePath + File.separator + COMMON_BUNDLE + File.separator
            } else {
                EvvivoLoader.evvivoCachePath + File.separator + CACHE_CACHE_FILE + File.separator
            }
        }

        fun getSSRFileName(project: String, version: String): String{
            // Both arguments are ignored, so the name is the same for every project and version.
            return SSR_JS_BUNDLE_FILE_END
        }

        /**
         * 业务文件签名文件名
         */
        fun getSignatureCacheFileName(project: String, version: String): String {
            // An empty version gives the bare name "signature". Otherwise the result is e.g.
            // common_1.0.1_android.signature.
            return if (version.isEmpty()) {
                "signature"
            } else {
                project + SPLIT + version + SPLIT + SAVE_SIGNATURE_FILE_END
            }
        }

        //不修改原有业务逻辑判断是否还要更新
        fun needUpgradeVersion(project: String, version: String): Boolean {
            // An empty version never triggers an upgrade.
            if (version.isEmpty()) {
                LogUtil.e(TAG, "needUpgradeVersion project = $project, version is empty")
                return false
            }
            //如果当前比内置的版本小，不升级
            val assetVersion = getAssetJSFileVersion(project)
            // An asset version equal to or newer than the requested one blocks the upgrade: asset
            // 1.2.0 vs 1.1.9 gives false. Otherwise it returns true exactly when canUseThisVersion
            // fails in the default root.
            if (!assetVersion.isNullOrEmpty() && compareVersion(
                    assetVersion,
                    version
                ) >= 0
            ) {
                return false
            }
            //本地没有可用的该版本时需要升级
            return !canUseThisVersion(
                project,
                version
            )
        }

        fun sendHandleResult(
            promise: Promise,
            code: Int,
            message: String,
            businessResponse: HippyMap? = null
        ) {
            // Reuses the caller's map when one is given, so the code and message are added next to
            // its business fields. The promise is always resolved, never rejected.
            var responseCode = businessResponse ?: HippyMap()
            responseCode.apply {
                pushInt("code", code)
                pushString("message", message)
            }
            promise.resolve(responseCode)
        }
    }

}
