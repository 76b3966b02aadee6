/*
 * Keeps a lazily created singleton with a static list of singer names, plus per-instance author
 * name and id lists. getInstance builds both the instance and the static list under a class lock
 * with a second null check. clear drops both, so the next getInstance starts over.
 */
package com.zaltatro.android.syvavo;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.framework.avatar.entity.AuthorBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class SingerInfoCache {
    private static volatile SingerInfoCache instance = null;
    private static ArrayList<String> singerInfos = null;
    List<String> name = new ArrayList<>();
    List<Integer> ids = new ArrayList<>();

    public static SingerInfoCache getInstance() {
        if (instance == null) {
            synchronized (SingerInfoCache.class) {
                if (instance == null) {
                    instance = new SingerInfoCache();
                    singerInfos = new ArrayList<>();
                }
            }
        }
        return instance;
    }

    public synchronized void addName(String singerName) {
        // The newest name goes first, e.g. adding "A" then "B" leaves ["B", "A"].
        singerInfos.add(0, singerName);
    }

    public synchronized void clear() {
        if (instance != null) {
            instance = null;
        }
        if (singerInfos != null) {
            singerInfos.clear();
            singerInfos = null;
        }
    }

    public ArrayList<String> collectAuthors(String primaryAuthorName, @NonNull ArrayList<AuthorBaseInfo> authors, @IntRange(from = 0) long imageId, String hashSong) {
        ArrayList<String> noImageAuthorNameList = new ArrayList<>();
        if (authors != null) {
            try {
                if (authors.size() > 0) {
                    for (AuthorBaseInfo authorBaseInfo : authors) {
                        String authorName = authorBaseInfo.authorName;
                        int authorId = authorBaseInfo.authorId;
                        this.name.add(authorName);
                        this.ids.add(Integer.valueOf(authorId));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each call appends every author's name and id, so repeated calls add duplicates. The
        // primary name is added only when not already present, e.g. authors [X] with primary X
        // leaves name as [X].
        if (noImageAuthorNameList.size() == 0 && !this.name.contains(primaryAuthorName)) {
            this.name.add(primaryAuthorName);
        }
        return noImageAuthorNameList;
    }
}
