/*
 * Coordinates the H5 offline package for one pid across three sources: the official package
 * directory, a downloaded pending package (full, or a diff patch against a base version) kept
 * under a slot root with a JSON record, and a candidate loaded and activated through
 * H5OfflinePkgInstaller. Most public methods take the per-pid lock from AppLoadHelper and call
 * recoverTransaction before reading versions, so an interrupted commit is resolved first. A
 * pending package is never committed in place: materializePending builds a complete copy in a
 * fresh workspace, checks its version and that it has an HTML page, then passes it to
 * commitPrepared behind a gate. A pending record whose version the official directory already has
 * is removed by cleanupStalePending.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.text.TextUtils;
import android.util.AtomicFile;

import com.google.gson.Gson;
import com.zaltatro.android.app.miniapp.engine.download.AppLoadHelper;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5 离线包共存管理层：协调新下载包、新候选与旧遗留离线包的优先级。
 */
public final class H5PackageManager {
    /**
     * Null until the first createWorkspaceDir call builds it, then reused by every later call;
     * only read and written inside that synchronized method.
     */
    private static String legacyDownloadPrefix;

    /**
     * A verified pending package. dir holds its files (a UUID-named slot subdirectory, or the slot
     * root itself when legacy), baseVersion is the official version a diff must apply to (empty
     * for full packages), and legacy marks a package found through the cached route rather than
     * written by installPending.
     */
    private static final class PendingRecord {
        final File dir;
        final AppRouteEntity route;
        final String baseVersion;
        final boolean legacy;

        PendingRecord(File dir, AppRouteEntity route, String baseVersion, boolean legacy) {
            this.dir = dir;
            this.route = route;
            this.baseVersion = baseVersion;
            this.legacy = legacy;
        }
    }

    /**
     * The null check comes first so the later calls on route cannot see null; a route qualifies
     * only with app type 3, not unzipped, an H5 pid, and a URL that isH5Url does not match.
     */
    public static boolean isH5Package(AppRouteEntity route) {
        return route != null && route.getAppType() == 3 && !route.isUnzip() && isH5Pid(route.getPid())
                && !isH5Url(route.getUrl());
    }

    /** The loaders' name for isH5Package. */
    public static boolean isOfflinePkg(AppRouteEntity route) {
        return isH5Package(route);
    }

    /**
     * A pid flagged in MiniAppFlagStore is treated as non-H5 everywhere, so the public entry
     * points return null or false, or throw, for it.
     */
    private static boolean isH5Pid(String pid) {
        return H5OfflinePkgManager.isValidPid(pid) && !MiniAppFlagStore.getInstance().hasFlag(pid);
    }

    public static boolean isH5Url(String url) {
        // Because && binds tighter than ||, the two contains checks form one alternative to the
        // exact literal match.
        return url != null && (url.equals("ISHIPPY")
                || url.contains("miniapp.vendor.example") && url.contains("type=3"));
    }

    public static String getOfficialVersion(String pid) {
        if (!isH5Pid(pid)) {
            return null;
        }
        // Reading under the lock after recovery means the answer reflects the committed official
        // directory; any exception yields null, so callers never fall back to a pending version.
        synchronized (AppLoadHelper.getPkgLock(pid)) {
            try {
                H5OfflinePkgInstaller.recoverTransaction(pid);
                return H5OfflinePkgInstaller.readVersion(pid, getPackageDir(pid));
            } catch (Exception e) {
                logCoordination(pid, "正式版本读取失败，不能使用待更新版本");
                return null;
            }
        }
    }

    /**
     * Returns the current entity when the official directory already has reportedRoute's version
     * or newer. Otherwise, only in legacyMode and with a usable pending record, returns a copy of
     * the pending route when it wins; null tells the caller to download.
     */
    public static AppRouteEntity checkUpdate(AppRouteEntity reportedRoute, boolean legacyMode) throws Exception {
        if (!isH5Package(reportedRoute)) {
            return null;
        }
        String pid = reportedRoute.getPid();
        synchronized (AppLoadHelper.getPkgLock(pid)) {
            H5OfflinePkgInstaller.recoverTransaction(pid);
            if (isVersionUpToDate(pid, reportedRoute.getVersion())) {
                return getCurrentEntity(pid);
            }
            PendingRecord pending = loadPendingRecord(pid);
            if (!legacyMode || !isPendingUsable(pid, pending)) {
                return null;
            }
            int order = compareVersions(pending.route.getVersion(), reportedRoute.getVersion());
            // Pending wins when newer, or at the same version unless it is a diff and the reported
            // route is full. Example: pending 2.0 diff against reported 2.0 full gives order 0,
            // pending not full, reported full, so null and the full package is fetched.
            if (order > 0 || order == 0 && (pending.route.isFull() || !reportedRoute.isFull())) {
                return copyEntity(pending.route);
            }
            return null;
        }
    }

    /**
     * 保存下载的待更新包；非旧流程时随即尝试替换正式包。
     */
    public static AppRouteEntity applyDownload(AppRouteEntity downloadedRoute, File downloadedDir, boolean legacyMode)
            throws Exception {
        if (!isH5Package(downloadedRoute)) {
            throw new IOException("Not an H5 download");
        }
        String pid = downloadedRoute.getPid();
        synchronized (AppLoadHelper.getPkgLock(pid)) {
            H5OfflinePkgInstaller.recoverTransaction(pid);
            // If checkUpdate already yields an entity, that result is returned and downloadedDir
            // is neither verified nor moved.
            AppRouteEntity current = checkUpdate(downloadedRoute, legacyMode);
            if (current != null) {
                return current;
            }
            // A copy is verified because verifyPending sets appPath on the route it receives; the
            // caller's downloadedRoute stays unchanged.
            PendingRecord downloaded =
                    verifyPending(pid, downloadedDir, copyEntity(downloadedRoute), false);
            if (!isPendingUsable(pid, downloaded)) {
                throw new IOException("H5 pending package or patch base invalid");
            }
            PendingRecord existing = loadPendingRecord(pid);
            // The download replaces the existing record when that record is unusable, older, or
            // the same version but a diff while the download is full. Example: existing 1.2 diff,
            // download 1.2 full, replace; existing 1.3, download 1.2, keep existing.
            if (!isPendingUsable(pid, existing) || compareVersions(existing.route.getVersion(),
                    downloaded.route.getVersion()) <= 0
                    && (compareVersions(existing.route.getVersion(), downloaded.route.getVersion()) != 0
                    || !existing.route.isFull() && downloaded.route.isFull())) {
                existing = installPending(pid, downloaded);
            }
            // In legacy mode the official package is left as is and the caller gets whichever
            // pending route won, for later activation.
            if (legacyMode) {
                logCoordination(pid, "旧流程待更新包已就绪，版本="
                        + existing.route.getVersion() + "，正式版本不变");
                return copyEntity(existing.route);
            }
            // The returned entity comes from the official directory afterwards, so it can still be
            // the previous version if materialization returned false.
            materializePending(pid, existing, H5PackageManager::isUpdateGateOpen);
            return getCurrentEntity(pid);
        }
    }

    /**
     * 按版本在旧待更新包与新候选之间选择并激活；都未激活时清理已被正式版本覆盖的待更新包。
     */
    public static boolean activatePending(String pid, H5OfflinePkgInstaller.Gate builtinGate,
            H5OfflinePkgInstaller.Gate updateGate) throws Exception {
        // Sources are tried in order: pending first when it is preferred, then the candidate, then
        // pending again when it was usable but not preferred. Example: pending 3.1 against
        // candidate 3.0 tries pending first; pending 3.0 against candidate 3.0 tries the candidate
        // first and pending only if that did not activate.
        if (!isH5Pid(pid) || !builtinGate.isOpen()) {
            return false;
        }
        synchronized (AppLoadHelper.getPkgLock(pid)) {
            H5OfflinePkgInstaller.recoverTransaction(pid);
            PendingRecord pending = loadPendingRecord(pid);
            // The candidate is loaded only when the update gate is open now; both gates are
            // checked again before each later step.
            H5OfflinePkgInstaller.Candidate candidate = updateGate.isOpen()
                    ? H5OfflinePkgInstaller.loadCandidate(pid)
                    : null;
            // A pending package already matched or passed by the official version is not usable
            // here, even if its record verifies.
            boolean pendingUsable = isPendingUsable(pid, pending)
                    && !isVersionUpToDate(pid, pending.route.getVersion());
            boolean pendingPreferred = pendingUsable && (candidate == null
                    || compareVersions(pending.route.getVersion(), candidate.entity.getVersion()) > 0);
            if (pendingPreferred) {
                try {
                    if (materializePending(pid, pending, builtinGate)) {
                        return true;
                    }
                } catch (Exception e) {
                    // When a transaction is still pending the exception is rethrown, so the next
                    // source does not start on top of an unfinished commit; otherwise it is logged
                    // and the next source is tried.
                    if (H5OfflinePkgInstaller.hasPendingTransaction(pid)) {
                        throw e;
                    }
                    logCoordination(pid, "旧待更新包准备失败，保留当前包并检查另一来源");
                }
            }
            if (candidate != null && builtinGate.isOpen() && updateGate.isOpen()) {
                try {
                    // The gate handed to activateCandidate checks both gates at the moment it is
                    // asked, not just once here.
                    if (H5OfflinePkgInstaller.activateCandidate(pid,
                            () -> bothGatesOpen(builtinGate, updateGate))) {
                        return true;
                    }
                } catch (Exception e) {
                    if (H5OfflinePkgInstaller.hasPendingTransaction(pid)) {
                        throw e;
                    }
                    logCoordination(pid, "新候选激活失败，保留当前包并检查另一来源");
                }
            }
            if (pendingUsable && !pendingPreferred && builtinGate.isOpen()) {
                try {
                    if (materializePending(pid, pending, builtinGate)) {
                        return true;
                    }
                } catch (Exception e) {
                    if (H5OfflinePkgInstaller.hasPendingTransaction(pid)) {
                        throw e;
                    }
                    logCoordination(pid, "旧待更新包激活失败，继续使用当前包");
                }
            }
            // Reached only when no source activated; drops the pending record if the official
            // version already covers it.
            cleanupStalePending(pid);
            return false;
        }
    }

    /**
     * 在临时目录中把待更新包补齐为完整包后提交；不修改待更新包本身。
     */
    private static boolean materializePending(String pid, PendingRecord pending,
            H5OfflinePkgInstaller.Gate builtinGate) throws Exception {
        // Full non-legacy packages are copied whole; full legacy packages are copied child by
        // child from the slot root; a diff copies the official directory, then applies delete,
        // update and add from the patch, and finally replaces package.json with the patch's own,
        // so the merged directory reports the patch version.
        if (!isPendingUsable(pid, pending) || !builtinGate.isOpen()) {
            return false;
        }
        File workRoot = createWorkspaceDir(pid);
        try {
            File mergedDir = new File(workRoot, "merged");
            if (pending.route.isFull()) {
                if (pending.legacy) {
                    if (!mergedDir.mkdirs()) {
                        throw new IOException("Cannot copy legacy H5 package");
                    }
                    File[] children = pending.dir.listFiles();
                    if (children == null) {
                        throw new IOException("Cannot list legacy H5 package");
                    }
                    for (File child : children) {
                        // A legacy package shares its root with the record files (including the
                        // AtomicFile backup) and with UUID-named slot directories, so those are
                        // skipped.
                        if (child.getName().startsWith(".h5-pending.json")
                                || child.getName().matches("[a-f0-9-]{36}")) {
                            continue;
                        }
                        H5OfflinePkgInstaller.copyRecursively(child, new File(mergedDir, child.getName()));
                    }
                } else {
                    H5OfflinePkgInstaller.copyRecursively(pending.dir, mergedDir);
                }
            } else {
                H5OfflinePkgInstaller.copyRecursively(getPackageDir(pid), mergedDir);
                JSONObject diff = readPackageJson(pending.dir).getJSONObject("diff");
                applyDiffFiles(pending.dir, mergedDir, diff.optJSONArray("delete"), true);
                applyDiffFiles(pending.dir, mergedDir, diff.optJSONArray("update"), false);
                applyDiffFiles(pending.dir, mergedDir, diff.optJSONArray("add"), false);
                File packageJson = new File(mergedDir, "package.json");
                H5OfflinePkgInstaller.deleteFile(packageJson);
                H5OfflinePkgInstaller.copyRecursively(
                        new File(pending.dir, "package.json"), packageJson);
            }
            // The record file and the .h5-builtin file are removed from the merged copy if
            // present, so the committed package does not carry them.
            H5OfflinePkgInstaller.deleteFile(new File(mergedDir, ".h5-pending.json"));
            H5OfflinePkgInstaller.deleteFile(new File(mergedDir, ".h5-builtin"));
            // The merged version must equal the pending route's version and the tree must hold an
            // HTML page; otherwise it throws and nothing is committed.
            if (!TextUtils.equals(pending.route.getVersion(),
                    H5OfflinePkgInstaller.readVersion(pid, mergedDir)) || !containsHtmlPage(mergedDir)) {
                throw new IOException("Invalid materialized H5 package");
            }
            AppRouteEntity committedRoute = copyEntity(pending.route);
            // The committed route is marked full because the merged directory is a complete
            // package even when pending was a diff.
            committedRoute.setFull(true);
            boolean committed = H5OfflinePkgInstaller.commitPrepared(pid, mergedDir, committedRoute, builtinGate);
            if (committed) {
                cleanupStalePending(pid);
            }
            return committed;
        } finally {
            // The workspace is removed whether the commit succeeded, returned false or threw.
            deleteQuietly(workRoot);
        }
    }

    /**
     * 返回缓存路由的副本；H5 包的版本与路径按正式目录校正。
     */
    public static AppRouteEntity getCurrentEntity(String pid) throws Exception {
        // For an H5 route the version comes from the official directory; null means no official
        // version could be read. When the cache disagrees, for example it says 2.0 while the
        // official files are still 1.9, the version is corrected and the URL and file hash are
        // cleared so 2.0 download details are not paired with 1.9 files.
        synchronized (AppLoadHelper.getPkgLock(pid)) {
            H5OfflinePkgInstaller.recoverTransaction(pid);
            AppRouteEntity snapshot = copyEntity(CacheHelper.getInstance().getRoute(pid));
            if (!isH5Package(snapshot)) {
                return snapshot;
            }
            // The result is discarded; the call is made for its side effect of writing a legacy
            // record when one is first detected.
            loadPendingRecord(pid);
            String officialVersion = H5OfflinePkgInstaller.readVersion(pid, getPackageDir(pid));
            if (officialVersion == null) {
                return null;
            }
            if (!TextUtils.equals(officialVersion, snapshot.getVersion())) {
                snapshot.setVersion(officialVersion);
                snapshot.setUrl("");
                snapshot.setFileHash("");
                snapshot.setFull(true);
                logCoordination(pid, "历史记录指向待更新版本，按正式文件加载，未知下载地址不复用");
            }
            snapshot.setAppPath(getPackageDir(pid).getAbsolutePath());
            return snapshot;
        }
    }

    /**
     * Runs activation first, then copies fields from the current entity into the caller's route in
     * place; the secondary gate returns false, so no candidate is loaded on this path. Returns
     * whether the official directory exists.
     */
    public static boolean refreshEntity(AppRouteEntity route) throws Exception {
        if (!isH5Package(route)) {
            return false;
        }
        activatePending(route.getPid(),
                H5PackageManager::isPrimaryGateOpen,
                H5PackageManager::isSecondaryGateOpen);
        AppRouteEntity current = getCurrentEntity(route.getPid());
        if (current == null) {
            return false;
        }
        route.setVersion(current.getVersion());
        route.setFull(current.isFull());
        route.setAppPath(current.getAppPath());
        route.setUrl(current.getUrl());
        route.setRedirectUrl(current.getRedirectUrl());
        route.setFileHash(current.getFileHash());
        route.setPreloadRules(current.getPreloadRules());
        route.setSeparate_package_list(current.getSeparate_package_list());
        return getPackageDir(route.getPid()).isDirectory();
    }

    /**
     * Commits packageDir directly, without a workspace, unless the official version is already at
     * or past the route's version; commitPrepared's result is not checked and the outcome is read
     * back through getCurrentEntity.
     */
    public static AppRouteEntity installBuiltin(AppRouteEntity route, File packageDir) throws Exception {
        if (!isH5Package(route)) {
            throw new IOException("Not an H5 builtin");
        }
        synchronized (AppLoadHelper.getPkgLock(route.getPid())) {
            H5OfflinePkgInstaller.recoverTransaction(route.getPid());
            if (isVersionUpToDate(route.getPid(), route.getVersion())) {
                return getCurrentEntity(route.getPid());
            }
            H5OfflinePkgInstaller.commitPrepared(route.getPid(), packageDir, route,
                    H5PackageManager::isBuiltinGateOpen);
            return getCurrentEntity(route.getPid());
        }
    }

    /**
     * Only applies to the official version: the whole official package is copied into a workspace,
     * the file at relativeHtmlPath (confined by resolveSafeFile) is replaced with childDir, and
     * the result is committed with the current entity. Java monitors are reentrant, so the nested
     * lock taken by getOfficialVersion does not block.
     */
    public static AppRouteEntity installChildPackage(AppRouteEntity route, File childDir,
            String relativeHtmlPath) throws Exception {
        if (!isH5Package(route)) {
            throw new IOException("Not an H5 child package");
        }
        String pid = route.getPid();
        synchronized (AppLoadHelper.getPkgLock(pid)) {
            H5OfflinePkgInstaller.recoverTransaction(pid);
            AppRouteEntity current = getCurrentEntity(pid);
            if (current == null || !TextUtils.equals(getOfficialVersion(pid), route.getVersion())) {
                throw new IOException("H5 child belongs to an obsolete version");
            }
            File workRoot = createWorkspaceDir(pid);
            try {
                File mergedDir = new File(workRoot, "merged");
                H5OfflinePkgInstaller.copyRecursively(getPackageDir(pid), mergedDir);
                File target = resolveSafeFile(mergedDir, relativeHtmlPath);
                H5OfflinePkgInstaller.deleteFile(target);
                File targetParent = target.getParentFile();
                if (targetParent == null || !targetParent.isDirectory() && !targetParent.mkdirs()) {
                    throw new IOException("Invalid child parent");
                }
                H5OfflinePkgInstaller.copyRecursively(childDir, target);
                H5OfflinePkgInstaller.commitPrepared(pid, mergedDir, current,
                        H5PackageManager::isChildGateOpen);
            } finally {
                deleteQuietly(workRoot);
            }
            return current;
        }
    }

    /**
     * These gates are passed as method references and return constants: update, primary, builtin
     * and child gates never block, while the secondary gate is always closed.
     */
    private static boolean isUpdateGateOpen() {
        return true;
    }

    private static boolean isPrimaryGateOpen() {
        return true;
    }

    private static boolean isSecondaryGateOpen() {
        return false;
    }

    private static boolean isBuiltinGateOpen() {
        return true;
    }

    private static boolean isChildGateOpen() {
        return true;
    }

    /**
     * Read at commit time, so a gate that closes between loading and committing the candidate
     * stops the activation.
     */
    private static boolean bothGatesOpen(H5OfflinePkgInstaller.Gate builtinGate,
            H5OfflinePkgInstaller.Gate updateGate) {
        return builtinGate.isOpen() && updateGate.isOpen();
    }

    /**
     * Both versions must be valid and the official directory must contain an HTML page; an
     * official directory with no page never counts as up to date, so a reinstall can still happen.
     */
    private static boolean isVersionUpToDate(String pid, String targetVersion) {
        String current = H5OfflinePkgInstaller.readVersion(pid, getPackageDir(pid));
        return H5OfflinePkgInstaller.isValidVersion(current)
                && H5OfflinePkgInstaller.isValidVersion(targetVersion)
                && containsHtmlPage(getPackageDir(pid))
                && compareVersions(current, targetVersion) >= 0;
    }

    /**
     * Full packages are usable on their own; a diff only when its base equals the current official
     * version. Example: a diff with base 1.0 while official is 1.1 is unusable.
     */
    private static boolean isPendingUsable(String pid, PendingRecord pending) {
        return pending != null && (pending.route.isFull()
                || TextUtils.equals(pending.baseVersion,
                H5OfflinePkgInstaller.readVersion(pid, getPackageDir(pid))));
    }

    /**
     * Moves the download into a new slot and writes the record atomically; if writing fails the
     * new slot is deleted so no unrecorded slot is left. Then the previous non-legacy slot is
     * deleted, while legacy files stay because they live in the root itself; failure there is only
     * logged since the record already points to the new slot.
     */
    private static PendingRecord installPending(String pid, PendingRecord downloaded) throws Exception {
        PendingRecord existing = loadPendingRecord(pid);
        File pendingRoot = getSlotDir(pid);
        if (!pendingRoot.isDirectory() && !pendingRoot.mkdirs()) {
            throw new IOException("Cannot create H5 pending directory");
        }
        // UUID.toString yields 36 characters of lowercase hex and hyphens, matching the pattern
        // loadPendingRecord and cleanupStalePending use to recognise slot directories.
        String slot = UUID.randomUUID().toString();
        File target = new File(pendingRoot, slot);
        H5OfflinePkgInstaller.moveFile(downloaded.dir, target);
        PendingRecord installed = new PendingRecord(target, downloaded.route, downloaded.baseVersion, false);
        try {
            writePendingRecord(new AtomicFile(new File(pendingRoot, ".h5-pending.json")), slot, installed);
        } catch (Exception e) {
            H5OfflinePkgInstaller.deleteFile(target);
            throw e;
        }
        if (existing != null && !existing.legacy) {
            try {
                H5OfflinePkgInstaller.deleteFile(existing.dir);
            } catch (IOException cleanupError) {
                logCoordination(pid, "清理已替代的旧待更新槽失败，不影响新记录");
            }
        }
        return installed;
    }

    /**
     * Returns null when the route is not H5, its pid differs, or the version in pendingDir does
     * not match. A full package needs an HTML page; a diff needs a valid last version and a diff
     * object, every listed path must stay inside pendingDir (otherwise resolveSafeFile throws),
     * and update and add entries must exist as files.
     */
    private static PendingRecord verifyPending(String pid, File pendingDir, AppRouteEntity route,
            boolean legacy) throws Exception {
        if (!isH5Package(route) || !pid.equals(route.getPid()) || !TextUtils.equals(
                route.getVersion(), H5OfflinePkgInstaller.readVersion(pid, pendingDir))) {
            return null;
        }
        JSONObject json = readPackageJson(pendingDir);
        // optString returns an empty string when last is absent, which the isValidVersion check
        // below then rejects for a diff.
        String baseVersion = route.isFull() ? "" : json.optString("last");
        if (route.isFull()) {
            if (!containsHtmlPage(pendingDir)) {
                return null;
            }
        } else {
            if (!H5OfflinePkgInstaller.isValidVersion(baseVersion) || json.optJSONObject("diff") == null) {
                return null;
            }
            JSONObject diff = json.getJSONObject("diff");
            for (String key : new String[]{"delete", "update", "add"}) {
                if (diff.has(key)) {
                    JSONArray array = diff.getJSONArray(key);
                    for (int i = 0; i < array.length(); i++) {
                        File path = resolveSafeFile(pendingDir, array.getString(i));
                        if (!"delete".equals(key) && !path.isFile()) {
                            return null;
                        }
                    }
                }
            }
        }
        // appPath is set on the route object passed in, pointing at the official directory where
        // the package will live once committed.
        route.setAppPath(getPackageDir(pid).getAbsolutePath());
        return new PendingRecord(pendingDir, route, baseVersion, legacy);
    }

    /**
     * Without a slot root there is no pending package. The record's slot must be legacy or
     * UUID-shaped, its route must verify in that directory, and its stored base must equal the
     * base derived from package.json, otherwise null.
     */
    private static PendingRecord loadPendingRecord(String pid) throws Exception {
        File pendingRoot = getSlotDir(pid);
        if (!pendingRoot.isDirectory()) {
            return null;
        }
        AtomicFile atomicFile = new AtomicFile(new File(pendingRoot, ".h5-pending.json"));
        String slot;
        AppRouteEntity route;
        try {
            JSONObject json = new JSONObject(new String(atomicFile.readFully(), "UTF-8"));
            slot = json.getString("slot");
            if (!"legacy".equals(slot) && !slot.matches("[a-f0-9-]{36}")) {
                return null;
            }
            route = new Gson().fromJson(json.getString("route"), AppRouteEntity.class);
            File recordDir = "legacy".equals(slot) ? pendingRoot : new File(pendingRoot, slot);
            PendingRecord verified = verifyPending(pid, recordDir, route, "legacy".equals(slot));
            return verified != null && verified.baseVersion.equals(json.optString("base")) ? verified : null;
        } catch (Exception e) {
            // When a record or its backup exists but cannot be read, the result is null and
            // nothing is rewritten; only when neither exists does it fall through to legacy
            // detection.
            if (new File(pendingRoot, ".h5-pending.json").exists()
                    || new File(pendingRoot, ".h5-pending.json.bak").exists()) {
                return null;
            }
        }
        // 没有记录文件时，把缓存路由对应的历史目录识别为旧待更新包
        AppRouteEntity oldRoute = copyEntity(CacheHelper.getInstance().getRoute(pid));
        PendingRecord legacyRecord;
        try {
            legacyRecord = verifyPending(pid, pendingRoot, oldRoute, true);
        } catch (Exception verifyError) {
            logCoordination(pid, "历史待更新包无法验证，保留文件，不阻断当前包或另一来源");
            return null;
        }
        if (legacyRecord != null) {
            // Once recorded as legacy, later loads go through the record branch instead of this
            // detection.
            writePendingRecord(atomicFile, "legacy", legacyRecord);
            logCoordination(pid, "已识别历史待更新包，版本=" + legacyRecord.route.getVersion());
        }
        return legacyRecord;
    }

    /**
     * The route is stored as a nested JSON string next to slot and base; AtomicFile means a reader
     * sees either the previous or the new record, and failWrite discards a partial write before
     * rethrowing.
     */
    private static void writePendingRecord(AtomicFile atomicFile, String slot, PendingRecord pending)
            throws Exception {
        JSONObject json = new JSONObject();
        json.put("slot", slot);
        json.put("route", new Gson().toJson(pending.route));
        json.put("base", pending.baseVersion);
        FileOutputStream output = atomicFile.startWrite();
        try {
            output.write(json.toString().getBytes("UTF-8"));
            atomicFile.finishWrite(output);
        } catch (Exception e) {
            atomicFile.failWrite(output);
            throw e;
        }
    }

    /**
     * Acts only when the recorded pending version is already at or below the official one. The
     * record is deleted first, then the files: for legacy, every root child that is not a
     * UUID-named slot; otherwise the slot directory. Any error is logged and the files are kept.
     */
    static void cleanupStalePending(String pid) {
        try {
            PendingRecord pending = loadPendingRecord(pid);
            if (pending == null || !isVersionUpToDate(pid, pending.route.getVersion())) {
                return;
            }
            File root = getSlotDir(pid);
            new AtomicFile(new File(root, ".h5-pending.json")).delete();
            if (pending.legacy) {
                File[] children = root.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (!child.getName().matches("[a-f0-9-]{36}")) {
                            H5OfflinePkgInstaller.deleteFile(child);
                        }
                    }
                }
            } else {
                H5OfflinePkgInstaller.deleteFile(pending.dir);
            }
            logCoordination(pid, "已清理被正式版本覆盖的旧待更新包");
        } catch (Exception e) {
            logCoordination(pid, "待更新清理失败，保留文件供后续检查");
        }
    }

    private static File getSlotDir(String pid) {
        // The same MiniAppPathUtils call with true gives the pending slot root and with false
        // gives the official package directory.
        return new File(MiniAppPathUtils.getPkgExtractPath(true, pid));
    }

    static File getPackageDir(String pid) {
        return new File(MiniAppPathUtils.getPkgExtractPath(false, pid));
    }

    /**
     * Synchronized on the class so the prefix is built only once. Each workspace is extractDir
     * plus prefix, pid, a hyphen and a random UUID; a failed mkdirs raises IOException.
     */
    public static synchronized File createWorkspaceDir(String pid) throws IOException {
        if (!isH5Pid(pid)) {
            throw new IOException("Not an H5 package");
        }
        if (legacyDownloadPrefix == null) {
            String deviceUuid = SystemUtils.getDeviceUuid(app.context2.AppState.getContext());
            boolean hasDeviceUuid = !TextUtils.isEmpty(deviceUuid);
            StringBuilder builder = new StringBuilder();
            if (hasDeviceUuid) {
                for (char value : deviceUuid.toCharArray()) {
                    // Each character becomes four hex digits, so a device id starting ab produces
                    // 00610062; without a device id a random UUID is used, and the prefix then
                    // changes with each process.
                    builder.append(String.format(java.util.Locale.ROOT, "%04x", (int) value));
                }
            } else {
                builder.append(UUID.randomUUID());
            }
            legacyDownloadPrefix = ".h5-legacy-download-" + builder + "-";
            // Only a stable prefix can match directories left by earlier runs, so the sweep runs
            // only when it came from the device id.
            if (hasDeviceUuid) {
                // 前缀固定时，清理之前遗留的工作目录
                File extract = new File(MiniAppPathUtils.extractDir);
                File[] children = extract.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.getName().startsWith(legacyDownloadPrefix)
                                && child.isDirectory()
                                && child.getCanonicalFile().equals(new File(extract.getCanonicalPath(), child.getName()))) {
                            deleteQuietly(child);
                        }
                    }
                }
            }
        }
        File workspace = new File(MiniAppPathUtils.extractDir,
                legacyDownloadPrefix + pid + "-" + UUID.randomUUID());
        if (!workspace.mkdirs()) {
            throw new IOException("Cannot create H5 legacy workspace");
        }
        return workspace;
    }

    /**
     * A null target is ignored and an IOException is only logged, so a cleanup failure in a
     * finally block cannot replace the original outcome.
     */
    public static void deleteQuietly(File target) {
        if (target == null) {
            return;
        }
        try {
            H5OfflinePkgInstaller.deleteFile(target);
        } catch (IOException e) {
            DebugLog.logThrowable(e);
        }
    }

    public static AppRouteEntity copyEntity(AppRouteEntity route) {
        // A deep copy through a Gson round trip, so only fields Gson serialises survive.
        return route == null ? null : new Gson().fromJson(new Gson().toJson(route), AppRouteEntity.class);
    }

    private static int compareVersions(String left, String right) {
        return H5OfflinePkgInstaller.compareVersions(left, right);
    }

    private static JSONObject readPackageJson(File packageDir) throws Exception {
        // A missing package.json or invalid JSON throws, which callers treat as an unusable
        // package.
        return new JSONObject(FileUtil.readFileText(new File(packageDir, "package.json").getAbsolutePath()));
    }

    /**
     * Depth-first search for a file ending in .html or .htm, ignoring case, so INDEX.HTM counts; a
     * directory that cannot be listed gives false.
     */
    static boolean containsHtmlPage(File directory) {
        File[] children = directory.listFiles();
        if (children == null) {
            return false;
        }
        for (File child : children) {
            try {
                // 符号链接等解析到别处的条目不能作为有效页面
                if (!child.getCanonicalFile().equals(new File(directory.getCanonicalPath(), child.getName()))) {
                    continue;
                }
                String lowerName = child.getName().toLowerCase(java.util.Locale.ROOT);
                if (child.isFile() && (lowerName.endsWith(".html") || lowerName.endsWith(".htm"))) {
                    return true;
                }
                if (child.isDirectory() && containsHtmlPage(child)) {
                    return true;
                }
            } catch (IOException ignored) {
                // 无法解析路径的条目跳过
            }
        }
        return false;
    }

    /**
     * Each listed target is deleted first; for update and add, the source must be a file in the
     * patch, its parent is created if needed, and it is copied in. A null array is a no-op.
     */
    private static void applyDiffFiles(File patchDir, File packageDir, JSONArray files, boolean deleteOnly)
            throws Exception {
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length(); i++) {
            String relativePath = files.getString(i);
            File target = resolveSafeFile(packageDir, relativePath);
            H5OfflinePkgInstaller.deleteFile(target);
            if (!deleteOnly) {
                File source = resolveSafeFile(patchDir, relativePath);
                if (!source.isFile()) {
                    throw new IOException("Missing H5 patch file");
                }
                File parent = target.getParentFile();
                if (parent == null || !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Invalid patch parent");
                }
                H5OfflinePkgInstaller.copyRecursively(source, target);
            }
        }
    }

    /**
     * Rejects empty and absolute paths, then requires the canonical target to lie strictly below
     * root's canonical path. Example: root /a/b with path ../c resolves to /a/c and throws, and a
     * path resolving to root itself fails too.
     */
    private static File resolveSafeFile(File root, String relativePath) throws IOException {
        if (TextUtils.isEmpty(relativePath) || new File(relativePath).isAbsolute()) {
            throw new IOException("Invalid H5 relative path");
        }
        File target = new File(root, relativePath);
        if (!target.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
            throw new IOException("Unsafe H5 path");
        }
        return target;
    }

    private static void logCoordination(String pid, String message) {
        // Messages are built only when DebugLog.anyLogEnabled is set.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("H5OfflinePkg", "【新旧包协调】 pid=" + pid + "，" + message);
        }
    }
}
