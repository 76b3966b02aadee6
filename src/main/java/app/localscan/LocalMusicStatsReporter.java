/*
 * Counts the scanned local songs per source folder and stores the folder breakdown, the total and
 * a derived count in CommonSettingPrefs. Songs found in ScanUtil's path-to-folder map count under
 * their folder; songs that isThirdPartyPath rejects fall into one shared catch-all bucket; the
 * rest are dropped. Every call overwrites the stored values, and stores empty values when there
 * are no songs.
 */
package app.localscan;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.R;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.scan.ScanUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.context2.AppState;
import localmusic.LocalMusicPathConfig;

public class LocalMusicStatsReporter {

    /**
     * Tests the path against two fixed folder prefixes and a "kugoumusic/" prefix under each root,
     * and against the channel prefix; with an empty root set it returns false.
     */
    private static boolean isThirdPartyPath(String path, HashSet<String> rootPaths,String channel) {
        Iterator<String> it = rootPaths.iterator();
        while (it.hasNext()) {
            String root = it.next();
            if (path.startsWith(root.concat("kgmusic"))) {
                return true;
            }
            if (path.startsWith(root.concat("kugou"))) {
                return true;
            }
            // This check ignores root and returns from inside the loop, so once the path starts
            // with the channel, later roots and the last prefix are never tried.
            if (path.startsWith(channel)) {
                int length = channel.length();
                // True only when the path equals the channel or continues with "/": channel
                // "/sdcard/abc" accepts "/sdcard/abc/x.mp3" but rejects "/sdcard/abcd.mp3".
                return path.length() <= length || "/".equals(path.substring(length, length + 1));
            }
            if (path.startsWith(root + "kugoumusic/")) {
                return true;
            }
        }
        return false;
    }

    public static void reportScanResult(boolean sendBi, boolean isAfterOneDay) {
        // Works on a copy of the song list; size counts every entry, including ones skipped below
        // for a null file or empty path.
        ArrayList<LocalMusic> musicList = new ArrayList<>(MyLocalMusicManager.localMusicList.getSongs());
        int size = musicList.size();
        int thirdCount = 0;
        if (size == 0) {
            // store empty
            CommonSettingPrefs.getInstance().setScanFolderStats(new JSONArray().toString());
            CommonSettingPrefs.getInstance().setLocalMusicCount(0);
            CommonSettingPrefs.getInstance().setThirdMusicCount(0);
            return;
        }

        // The returned instance is unused; this call comes before the static loadIgnoredFolder
        // read.
        ScanUtil.getInstance(AppState.getContext());
        Map<String, String> scanMusicPaths = ScanUtil.loadIgnoredFolder();
        Map folderCounts = new Hashtable();
        HashSet<String> root = null;
        try {
            // Any failure reading the second path set, such as a missing entry or wrong type,
            // yields an empty set, which makes isThirdPartyPath return false for every song.
            root = (HashSet) LocalMusicPathConfig.getPathSets().get(1);
        }catch (Exception e){
            root = new HashSet<>();
        }

        String channel = DefaultPrefs.getInstance().getChannelOrDefault();
        for (int index = 0; index < musicList.size(); index++) {
            LocalMusic localMusic = musicList.get(index);
            if (localMusic != null && localMusic.getKgFile() != null) {
                String path = localMusic.getKgFile().getFilePath();
                if (!TextUtils.isEmpty(path)) {
                    // A song whose path is a key in the scan map counts under its mapped folder;
                    // Hashtable throws on a null folder value.
                    if (scanMusicPaths != null && scanMusicPaths.keySet() != null && scanMusicPaths.keySet().contains(path)) {
                        String folder = scanMusicPaths.get(path);
                        if (folderCounts.keySet().contains(folder)) {
                            folderCounts.put(folder, ((Integer) folderCounts.get(folder)).intValue() + 1);
                        } else {
                            folderCounts.put(folder, 1);
                        }
                    } else if (!isThirdPartyPath(path, root, channel)) {
                        if (folderCounts.keySet().contains("其他文件夹")) {
                            folderCounts.put("其他文件夹", ((Integer) folderCounts.get("其他文件夹")).intValue() + 1);
                        } else {
                            folderCounts.put("其他文件夹", 1);
                        }
                    }
                }
            }
        }

        JSONArray jsonArray = new JSONArray();
        // Hashtable iteration order is unspecified, so the stored array's order can vary.
        Iterator it = folderCounts.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("file", entry.getKey());
                jsonObject.put("cnt", entry.getValue());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                DebugLog.logException(e);
            }
            System.out.println("Key = " + ((String) entry.getKey()) + ", Value = " + entry.getValue());
            // thirdCount sums every folder except the one named by the app_name string, the
            // catch-all bucket included: {A:3, app name:5, catch-all:2} gives 5. Entries whose
            // JSON failed still count.
            if (!AppState.getContext().getString(R.string.app_name).equals(entry.getKey())) {
                thirdCount += ((Integer) entry.getValue()).intValue();
            }
        }
        // sendBi and isAfterOneDay are only used in this log line.
        DebugLog.logErrorPair("wwhLog", "scan finish ,local music num :" + size + "-------- third music num :" + thirdCount + "-- send BI:" + sendBi + "----isAfterOneDay :" + isAfterOneDay);
        CommonSettingPrefs.getInstance().setScanFolderStats(jsonArray.toString());
        CommonSettingPrefs.getInstance().setLocalMusicCount(size);
        CommonSettingPrefs.getInstance().setThirdMusicCount(thirdCount);
    }
}
