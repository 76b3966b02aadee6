package com.zaltatro.common.filemanager;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.storage2.SdcardManager;

/**
 * Storage statistics for the messages of download dir errors (DownloadDirManager adds them to a
 * failed download's extra message while statEnabled is on).
 */
public class DynamicListAdapter {

    /** Whether the storage cards' state is stated with dir errors; off unless turned on. */
    public static volatile boolean statEnabled = false;

    private static volatile DynamicListAdapter instance;

    public static DynamicListAdapter getInstance() {
        if (instance == null) {
            synchronized (DynamicListAdapter.class) {
                if (instance == null) {
                    instance = new DynamicListAdapter();
                }
            }
        }
        return instance;
    }

    /** The message with the current card root and each storage card's path, free and total bytes. */
    public JSONObject buildSdcardInfo(String msg) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("msg", msg);
        SdcardManager manager = SdcardManager.getInstance();
        json.put("root", manager.getCardRoot());
        JSONArray cards = new JSONArray();
        List<String> paths = manager.getCardPaths();
        if (paths != null) {
            for (String path : paths) {
                if (path == null) {
                    continue;
                }
                File dir = new File(path);
                JSONObject card = new JSONObject();
                card.put("path", path);
                card.put("free", dir.getFreeSpace());
                card.put("total", dir.getTotalSpace());
                cards.put(card);
            }
        }
        json.put("cards", cards);
        return json;
    }
}
