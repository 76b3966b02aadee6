/*
 * Singleton that holds the avatar map built by AvatarLoader and decides which avatar image path to
 * show. initAuthors fills the map for a download task; selectAuthor and updateAuthorAvatar adjust
 * its entries. getAvatarPath returns a cached path and recomputes it only when forced or when
 * PlayerCachePool's delay has passed since the last refresh. Recomputation steps between authors
 * through each list's tail, picks a random node and reloads files from disk if that node's file is
 * gone. Map changes and recomputation share one lock object.
 */
package pelnono;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.collection.ChainNode;
import app.collection.CircularNodeList;
import app.exception.PushException;
import avatar.util.AvatarPathHelper;
import avatar3.AvatarDownTask;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.FileUtil;

import java.util.ArrayList;

public class AvatarManager {
    /**
     * Guards the map, the selected and current author, the cached path and the retry counter.
     */
    private final Object lock = new Object();
    private ArrayMap<String, CircularNodeList> authorMap = null;
    private String avatarPath;
    private CircularNodeList selectedAuthor;
    private CircularNodeList currentAuthor;
    /**
     * Authors tried in the current search. It is reset to 0 before each search and caps the
     * recursion in findNextAvatarPath at map size plus one calls.
     */
    private int retryCount = 0;
    private long lastRefreshTime = 0L;
    private AvatarLoader fileLoader;

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does once, on the first
         * getInstance call.
         */
        private static final AvatarManager instance = new AvatarManager();

        static AvatarManager getInstance() {
            return instance;
        }
    }

    private AvatarManager() {
        fileLoader = new AvatarLoader();
    }

    /**
     * Requires currentAuthor to be set. An existing file is returned as is. Otherwise the author's
     * nodes are reloaded: by singer directory when count is above 0, or else by a hashed cache key
     * built from the author index. A random node is then picked from the new list. If the reload
     * finds nothing, the original missing path is returned unchanged.
     */
    private String  resolveAvatarPath(String nextPath){
        if (FileUtil.isFileExist(nextPath)){
            return nextPath;
        }
        int count = currentAuthor.getCount();
        ArrayList<ChainNode> allCircularNodes;
        if (count > 0) {
            String dir = AvatarPathHelper.getSingerImageDir(count);
            allCircularNodes = fileLoader.loadCircularFiles(dir);
        } else {
            int currentAuthorId = currentAuthor.getIndex();
            String avatarNameKey = AvatarPathHelper.buildCacheKeyByHash(GlobalEnv.avatarCacheDir, currentAuthorId);
            allCircularNodes = fileLoader.loadFiles(avatarNameKey);
        }
        currentAuthor.setNodes(allCircularNodes);
        if (allCircularNodes.size() > 0){
            currentAuthor.setCurrent(null);
            ChainNode randomNode = currentAuthor.pickRandom();
            nextPath = randomNode.getName();
        }
        return nextPath;
    }

    public static AvatarManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 获取当前应该显示的头像路径,强制更新或超过刷新间隔时切换到下一张头像
     *
     * @param force 是否强制更新标志位
     * @return 应该显示的头像
     */
    private String refreshAvatarPath(boolean force) {
        // The time check runs outside the lock. For example, with a 5000 ms delay and a refresh
        // 3000 ms ago, the cached path is returned unless force is set. Because lastRefreshTime
        // starts at 0, the first call refreshes.
        if (force || System.currentTimeMillis() - lastRefreshTime >= PlayerCachePool.getDelayMillis()) {
            synchronized (lock) {
                lastRefreshTime = System.currentTimeMillis();
                retryCount = 0;
                try {
                    avatarPath =  findNextAvatarPath();
                } catch (PushException e) {
                    if (DebugLog.getReportLogEnabled()){
                        DebugLog.logInfoWithStack("FullAvatarDisplay", e.getMessage());
                    }
                }
            }
            if (DebugLog.getReportLogEnabled()){
                DebugLog.logInfoWithStack("FullAvatarDisplay", "nextAvatarPath--->" + avatarPath + "");
            }
        }
        return avatarPath;
    }

    // 依次轮询下一个歌手的头像,直到所有歌手都尝试过为止
    private String findNextAvatarPath() throws PushException {
        if (authorMap == null || authorMap.size() == 0) {
            throw new PushException("singerAvatarsMap no data here.");
        }
        retryCount += 1;
        // The first search starts at index 0; later searches move to the current list's tail. For
        // lists from buildAuthorMap the tail is the list itself, so the same author is picked
        // again.
        if (currentAuthor == null) {
            currentAuthor = authorMap.valueAt(0);
        } else {
            currentAuthor = currentAuthor.getTail();
        }
        ChainNode nextNode = currentAuthor.pickRandom();
        String nextPath = null;
        // A list with no node moves on to another author while retries remain; otherwise nextPath
        // stays null.
        if (nextNode == null) {
            if (retryCount <= authorMap.size()) {
                nextPath = findNextAvatarPath();
            }
        } else {
            nextPath = nextNode.getName();
            nextPath = resolveAvatarPath(nextPath);
        }
        // An empty result, including one returned by a recursive call, triggers another attempt.
        // Because retryCount is shared across calls, the total number of attempts stays bounded.
        if (TextUtils.isEmpty(nextPath)) {
            if (retryCount <= authorMap.size()) {
                nextPath = findNextAvatarPath();
            } else {
                nextPath = null;
            }
        }
        return nextPath;
    }

    /**
     * 按歌手 id 或名称选中歌手
     *
     * @param authorId    整形
     * @param authorIdStr 字符串
     */
    public void selectAuthor(int authorId, String authorIdStr) {
        synchronized (lock) {
            // The numeric id as text is tried before the string id. If neither matches, the
            // previous selection is kept.
            String aKey = String.valueOf(authorId);
            if (authorMap != null && authorMap.size() > 0) {
                if (authorMap.containsKey(aKey)) {
                    selectedAuthor = authorMap.get(aKey);
                } else if (authorMap.containsKey(authorIdStr)) {
                    selectedAuthor = authorMap.get(authorIdStr);
                }
            }
        }
    }

    /**
     * 向歌手的头像列表中添加头像路径
     *
     * @param aKey     歌手键
     * @param aNameKey 歌手名称键
     * @param nPath    头像路径
     */
    public void updateAuthorAvatar(String aKey, String aNameKey, String nPath) {
        synchronized (lock) {
            if (authorMap != null && authorMap.size() > 0) {
                if (authorMap.containsKey(aKey)) {
                    CircularNodeList node = authorMap.get(aKey);
                    // Only the first matching key receives the path. If neither key is present,
                    // the path is not stored anywhere.
                    node.addNode(nPath);
                } else if (authorMap.containsKey(aNameKey)) {
                    CircularNodeList node = authorMap.get(aNameKey);
                    node.addNode(nPath);
                }
            }
        }
    }

    /**
     * 获取最近一次构建的头像个数
     *
     * @return int 如果fileLoader 对象为null 则返回0
     */
    public int getCachedCount() {
        // Reflects only the last buildAuthorMap result; paths added through updateAuthorAvatar are
        // not counted.
        return fileLoader == null ? 0 : fileLoader.getCount();
    }

    public String getAvatarPath() {
        return refreshAvatarPath(false);
    }

    public String forceRefreshAvatarPath() {
        return refreshAvatarPath(true);
    }

    public void initAuthors(AvatarDownTask downTask) {
        long startTime = System.currentTimeMillis();
        synchronized (lock) {
            // Unlike clearAuthors, this keeps selectedAuthor.
            if (authorMap != null) {
                authorMap.clear();
            }
            currentAuthor = null;
            avatarPath = null;
            // Every listed type builds the map from the avatar info in the same way. Any other
            // type is reported and leaves authorMap as the cleared map, or null if none existed
            // yet.
            switch (downTask.getAvatarType()) {
                case Album:
                case MAGIC:
                    authorMap = fileLoader.buildAuthorMap(downTask.getAvatarInfo());
                    break;
                case DJ:
                case DIALECT:
                case SKIN:
                case CD_DYNAMIC:
                case DIY:
                case Album_SQUARE_BIG:
                case IMMERSE:
                case AI_PIC:
                case Album_SQUARE_SMALL:
                case CITY_MEETING:
                case POD_CLASSIC:
                case STUDY:
                case SIMPLE:
                case Album_CD:
                case FullScreen:
                case SV:
                case Melody:
                case SoClip:
                    authorMap = fileLoader.buildAuthorMap(downTask.getAvatarInfo());
                    break;
                default:
                    //其他类型暂不处理
                    ErrorReporter.report("not support now");
                    break;
            }
        }
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logInfoWithStack("FullAvatarDisplay", "init authors avatar cost time@" + (System.currentTimeMillis() - startTime));
        }
    }

    public void clearAuthors() {
        synchronized (lock) {
            if (authorMap != null) {
                authorMap.clear();
            }
            selectedAuthor = null;
            currentAuthor = null;
            avatarPath = null;
        }
    }

    public boolean isCurrentAuthor(int authorId) {
        // With no selection, every id counts as current; otherwise the id is compared with the
        // selected entry's index. This read does not take the lock.
        return selectedAuthor == null || authorId == selectedAuthor.getIndex();
    }
}
