package com.zaltatro.android.app.miniapp.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.app.miniapp.engine.download.QueryResultEntity;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.common.utils.DebugLog;

import app.context2.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * H5 离线包安装层：把准备好的完整包目录以事务方式替换为正式目录（getPkgExtractPath(false, pid)），
 * 中断后由 recoverTransaction 回滚或补完；保存网络更新得到的候选包；从内置 asset 准备内置包。
 * 每个 pid 的状态放在 extractDir/.h5-installer/pid 下：txn.json（进行中的事务）、staged、backup、
 * candidate 与 candidate.json（候选包）、download（下载与解压的临时目录）。
 * Callers hold AppLoadHelper.getPkgLock(pid) around the calls that change a pid's directories.
 */
public final class H5OfflinePkgInstaller {
    private static final String TAG = "H5OfflinePkg";
    /** Dot-separated digit groups, as OfflinePkgLoader checks builtin versions. */
    private static final Pattern PATTERN_VERSION = Pattern.compile("[0-9]+(\\.[0-9]+)*");

    /** A condition checked again right before each step that would change the package. */
    public interface Gate {
        boolean isOpen();
    }

    /** A complete package downloaded for an update, waiting to be activated. */
    public static final class Candidate {
        public final AppRouteEntity entity;
        public final File dir;

        Candidate(AppRouteEntity entity, File dir) {
            this.entity = entity;
            this.dir = dir;
        }
    }

    private H5OfflinePkgInstaller() {
    }

    private static File rootDir() {
        return new File(MiniAppPathUtils.extractDir, ".h5-installer");
    }

    private static File stateDir(String pid) {
        return new File(rootDir(), pid);
    }

    private static File journal(String pid) {
        return new File(stateDir(pid), "txn.json");
    }

    private static File officialDir(String pid) {
        return new File(MiniAppPathUtils.getPkgExtractPath(false, pid));
    }

    // ==================== 事务 ====================

    public static boolean hasPendingTransaction(String pid) {
        return journal(pid).exists();
    }

    /**
     * Replaces the official directory of pid with a copy of preparedDir and records route as the
     * cached route. Returns false, changing nothing, when the gate is closed before the switch.
     */
    public static boolean commitPrepared(String pid, File preparedDir, AppRouteEntity route, Gate gate)
            throws Exception {
        recoverTransaction(pid);
        if (!gate.isOpen()) {
            return false;
        }
        File state = stateDir(pid);
        File staged = new File(state, "staged");
        File backup = new File(state, "backup");
        deleteFile(staged);
        deleteFile(backup);
        copyRecursively(preparedDir, staged);
        File official = officialDir(pid);
        AppRouteEntity committed = H5PackageManager.copyEntity(route);
        committed.setAppPath(official.getAbsolutePath());
        writeJson(journal(pid), new JSONObject().put("route", new Gson().toJson(committed))
                .put("hadOfficial", official.exists()));
        // The gate is read once more: after this point the switch runs to its end (or is completed
        // by recoverTransaction).
        if (!gate.isOpen()) {
            deleteFile(journal(pid));
            deleteFile(staged);
            return false;
        }
        if (official.exists()) {
            moveFile(official, backup);
        }
        moveFile(staged, official);
        finishTransaction(pid);
        return true;
    }

    /**
     * Ends an interrupted switch: while the staged copy is still there the old package is put back,
     * otherwise the new package stays and its route is recorded. Nothing happens without a journal.
     * A failure is thrown unchecked so the load stops instead of reading a half-switched directory.
     */
    public static void recoverTransaction(String pid) {
        if (!hasPendingTransaction(pid)) {
            return;
        }
        File state = stateDir(pid);
        File staged = new File(state, "staged");
        File backup = new File(state, "backup");
        File official = officialDir(pid);
        try {
            if (staged.exists()) {
                // Without an old package the (possibly partly moved) new one goes; with one, the
                // backup returns once the old package has been moved aside.
                if (!new JSONObject(readText(journal(pid))).optBoolean("hadOfficial", true)) {
                    deleteFile(official);
                } else if (backup.exists()) {
                    deleteFile(official);
                    moveFile(backup, official);
                }
                deleteFile(staged);
                deleteFile(journal(pid));
                log(pid, "中断的替换已回滚");
            } else {
                finishTransaction(pid);
                log(pid, "中断的替换已补完");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void finishTransaction(String pid) throws Exception {
        JSONObject json = new JSONObject(readText(journal(pid)));
        AppRouteEntity route = new Gson().fromJson(json.getString("route"), AppRouteEntity.class);
        if (!CacheHelper.getInstance().saveRoute(route)) {
            throw new IOException("Cannot save H5 route");
        }
        deleteFile(new File(stateDir(pid), "backup"));
        deleteFile(journal(pid));
    }

    /**
     * Makes the package of pid at version official: a stored candidate of that version is
     * activated; otherwise dir must hold the complete package at that version (its package.json
     * reports it and it holds an HTML page), which is committed, or, when dir is the official
     * directory itself, recorded as the cached route. True when the official package is then at
     * version.
     */
    public static boolean install(String pid, File dir, String version) throws Exception {
        recoverTransaction(pid);
        if (!isValidVersion(version)) {
            return false;
        }
        Candidate candidate = loadCandidate(pid);
        if (candidate != null && TextUtils.equals(version, candidate.entity.getVersion())) {
            return activateCandidate(pid, () -> true);
        }
        if (dir == null || !TextUtils.equals(version, readVersion(pid, dir)) || !H5PackageManager.containsHtmlPage(dir)) {
            return false;
        }
        AppRouteEntity route = H5PackageManager.copyEntity(CacheHelper.getInstance().getRoute(pid));
        if (route == null) {
            route = new AppRouteEntity();
            route.setPid(pid);
            route.setAppType(3);
        }
        route.setFull(true);
        File official = officialDir(pid);
        if (dir.getAbsoluteFile().equals(official.getAbsoluteFile())) {
            if (!TextUtils.equals(version, route.getVersion())) {
                // The download address of this version is not known.
                route.setVersion(version);
                route.setUrl("");
                route.setFileHash("");
            }
            route.setAppPath(official.getAbsolutePath());
            return CacheHelper.getInstance().saveRoute(route);
        }
        route.setVersion(version);
        boolean committed = commitPrepared(pid, dir, route, () -> true);
        if (committed) {
            log(pid, "离线包已安装，版本=" + version);
        }
        return committed;
    }

    // ==================== 候选包 ====================

    public static boolean hasCandidate(String pid) {
        return new File(stateDir(pid), "candidate.json").isFile();
    }

    /**
     * The stored candidate when it is complete (its package.json reports the recorded version and
     * it holds an HTML page) and newer than the official package; otherwise null.
     */
    public static Candidate loadCandidate(String pid) throws Exception {
        File record = new File(stateDir(pid), "candidate.json");
        if (!record.isFile()) {
            return null;
        }
        AppRouteEntity route = new Gson().fromJson(new JSONObject(readText(record)).getString("route"),
                AppRouteEntity.class);
        File dir = new File(stateDir(pid), "candidate");
        if (route == null || !TextUtils.equals(route.getVersion(), readVersion(pid, dir))
                || !H5PackageManager.containsHtmlPage(dir)) {
            return null;
        }
        String official = readVersion(pid, officialDir(pid));
        if (isValidVersion(official) && compareVersions(official, route.getVersion()) >= 0) {
            return null;
        }
        return new Candidate(route, dir);
    }

    /** Commits the candidate as the official package; the candidate is removed once committed. */
    public static boolean activateCandidate(String pid, Gate gate) throws Exception {
        Candidate candidate = loadCandidate(pid);
        if (candidate == null) {
            return false;
        }
        AppRouteEntity route = candidate.entity;
        route.setFull(true);
        boolean committed = commitPrepared(pid, candidate.dir, route, gate);
        if (committed) {
            deleteFile(new File(stateDir(pid), "candidate.json"));
            deleteFile(candidate.dir);
            log(pid, "候选包已激活，版本=" + route.getVersion());
        }
        return committed;
    }

    /**
     * Downloads the full package that the version query reported for pid and keeps it as the
     * candidate, when it is newer than both the official package and the stored candidate. Patch
     * packages are not kept as candidates. Offline packages are checked by version, not by hash.
     */
    public static void prepareUpdate(String pid, QueryResultEntity.DataBean.InfoBean info, Gate gate)
            throws Exception {
        if (info == null || !gate.isOpen() || !info.isIsFull() || TextUtils.isEmpty(info.getUrl())
                || !isValidVersion(info.getVersion())) {
            return;
        }
        String version = info.getVersion();
        if (!isNewer(pid, version)) {
            return;
        }
        File work = new File(stateDir(pid), "download");
        deleteFile(work);
        try {
            File zip = new File(work, "pkg.zip");
            download(info.getUrl(), zip);
            File unpacked = new File(work, "pkg");
            unzip(openFile(zip), unpacked);
            if (!TextUtils.equals(version, readVersion(pid, unpacked)) || !H5PackageManager.containsHtmlPage(unpacked)) {
                throw new IOException("Invalid H5 update package");
            }
            if (!gate.isOpen()) {
                return;
            }
            AppRouteEntity route = H5PackageManager.copyEntity(CacheHelper.getInstance().getRoute(pid));
            if (route == null) {
                route = new AppRouteEntity();
                route.setPid(pid);
                route.setAppType(3);
            }
            route.setVersion(version);
            route.setUrl(info.getUrl());
            route.setFileHash(info.getHash());
            route.setFull(true);
            storeCandidate(pid, unpacked, route);
            log(pid, "候选包已准备，版本=" + version);
        } finally {
            deleteFile(work);
        }
    }

    private static void storeCandidate(String pid, File unpacked, AppRouteEntity route) throws Exception {
        File record = new File(stateDir(pid), "candidate.json");
        File dir = new File(stateDir(pid), "candidate");
        deleteFile(record);
        deleteFile(dir);
        moveFile(unpacked, dir);
        writeJson(record, new JSONObject().put("route", new Gson().toJson(route)));
    }

    /** Newer than the official package and than a stored candidate. */
    private static boolean isNewer(String pid, String version) throws Exception {
        String official = readVersion(pid, officialDir(pid));
        if (isValidVersion(official) && compareVersions(official, version) >= 0) {
            return false;
        }
        Candidate candidate = loadCandidate(pid);
        return candidate == null || compareVersions(candidate.entity.getVersion(), version) < 0;
    }

    // ==================== 内置包 ====================

    /**
     * Installs the builtin package that ships as the asset "<pid>_h5_temp.zip" when it is newer
     * than the official package. A pid without such an asset throws (the callers log and go on).
     * The asset is unpacked to read its version.
     */
    public static void prepareBuiltin(String pid, Gate gate) throws Exception {
        if (!gate.isOpen()) {
            return;
        }
        File work = new File(stateDir(pid), "download");
        deleteFile(work);
        try {
            File unpacked = new File(work, "builtin");
            // Same asset name as OfflinePkgLoader.getTempZipName.
            unzip(AppState.getContext().getAssets().open(pid + "_h5_temp.zip"), unpacked);
            String version = readVersion(pid, unpacked);
            if (version == null || !H5PackageManager.containsHtmlPage(unpacked)) {
                throw new IOException("Invalid H5 builtin package");
            }
            String official = readVersion(pid, officialDir(pid));
            if (isValidVersion(official) && compareVersions(official, version) >= 0) {
                return;
            }
            AppRouteEntity route = H5PackageManager.copyEntity(CacheHelper.getInstance().getRoute(pid));
            if (route == null) {
                route = new AppRouteEntity();
                route.setPid(pid);
                route.setAppType(3);
            }
            route.setVersion(version);
            route.setUrl("");
            route.setFileHash("");
            route.setFull(true);
            if (commitPrepared(pid, unpacked, route, gate)) {
                log(pid, "内置包已安装，版本=" + version);
            }
        } finally {
            deleteFile(work);
        }
    }

    /** Records the link mode the page was opened with ("v3" or "v2") on the cached route. */
    public static void updateBuiltinRoute(String pid, String url, boolean useV3) {
        AppRouteEntity cached = CacheHelper.getInstance().getRoute(pid);
        if (cached == null) {
            return;
        }
        cached.setPatternVersion(useV3 ? "v3" : "v2");
        CacheHelper.getInstance().saveRoute(cached);
    }

    /** Removes the download/unpack leftovers of every pid (an interrupted download is not resumed). */
    public static void cleanupStaleDownloads() {
        File[] pids = rootDir().listFiles();
        if (pids == null) {
            return;
        }
        for (File pidDir : pids) {
            try {
                deleteFile(new File(pidDir, "download"));
            } catch (IOException e) {
                DebugLog.logThrowable(e);
            }
        }
    }

    // ==================== 版本 ====================

    /**
     * The "version" of dir/package.json; null when the file is missing or unreadable, the version
     * is not valid, or a non-empty "pigeonId" names another pid.
     */
    public static String readVersion(String pid, File dir) {
        try {
            File packageJson = new File(dir, "package.json");
            if (!packageJson.isFile()) {
                return null;
            }
            JSONObject json = new JSONObject(readText(packageJson));
            String pigeonId = json.optString("pigeonId");
            if (!TextUtils.isEmpty(pigeonId) && !TextUtils.equals(pigeonId, pid)) {
                return null;
            }
            String version = json.optString("version");
            return isValidVersion(version) ? version : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isValidVersion(String version) {
        return version != null && PATTERN_VERSION.matcher(version).matches();
    }

    /** Compares group by group as numbers ("1.10" > "1.9", "1.0" == "1"); null sorts first. */
    public static int compareVersions(String left, String right) {
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        String[] a = left.split("\\.");
        String[] b = right.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int order = new java.math.BigInteger(i < a.length && !a[i].isEmpty() ? a[i] : "0")
                    .compareTo(new java.math.BigInteger(i < b.length && !b[i].isEmpty() ? b[i] : "0"));
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }

    // ==================== 文件 ====================

    /** Copies a file or a directory tree; an existing target file is replaced. */
    public static void copyRecursively(File source, File target) throws IOException {
        if (Files.isSymbolicLink(source.toPath())) {
            throw new IOException("H5 package holds a link: " + source.getName());
        }
        if (source.isDirectory()) {
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("Cannot create " + target);
            }
            File[] children = source.listFiles();
            if (children == null) {
                throw new IOException("Cannot list " + source);
            }
            for (File child : children) {
                copyRecursively(child, new File(target, child.getName()));
            }
        } else if (source.isFile()) {
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            throw new IOException("Missing " + source);
        }
    }

    /** Deletes a file or a directory tree (a link itself, not what it points to); a missing file is fine. */
    public static void deleteFile(File target) throws IOException {
        if (target == null || !target.exists() && !Files.isSymbolicLink(target.toPath())) {
            return;
        }
        if (target.isDirectory() && !Files.isSymbolicLink(target.toPath())) {
            File[] children = target.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        if (!target.delete() && (target.exists() || Files.isSymbolicLink(target.toPath()))) {
            throw new IOException("Cannot delete " + target);
        }
    }

    /** Moves by rename; across file systems by copy and delete. The target must not exist. */
    public static void moveFile(File source, File target) throws IOException {
        if (target.exists()) {
            throw new IOException("Target exists: " + target);
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        if (source.renameTo(target)) {
            return;
        }
        copyRecursively(source, target);
        deleteFile(source);
    }

    private static void download(String url, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("H5 download failed: " + response.code());
            }
            try (InputStream input = response.body().byteStream()) {
                Files.copy(input, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static InputStream openFile(File file) throws IOException {
        return Files.newInputStream(file.toPath());
    }

    /** Unpacks a zip into target; an entry that would land outside target fails the whole unpack. */
    private static void unzip(InputStream input, File target) throws IOException {
        String root = target.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(input)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Unsafe zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        throw new IOException("Cannot create " + out);
                    }
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                Files.copy(zip, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Writes through a temporary file and a rename, so a reader sees the old or the new content. */
    private static void writeJson(File file, JSONObject json) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        File temp = new File(file.getPath() + ".tmp");
        try (FileOutputStream output = new FileOutputStream(temp)) {
            output.write(json.toString().getBytes(StandardCharsets.UTF_8));
            output.getFD().sync();
        }
        if (!temp.renameTo(file)) {
            deleteFile(temp);
            throw new IOException("Cannot write " + file);
        }
    }

    private static void log(String pid, String message) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "【安装】 pid=" + pid + "，" + message);
        }
    }
}
