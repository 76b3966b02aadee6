/*
 * Static helpers for preparing music uploads: they filter uploadable entries, fill in missing file
 * hashes, and convert music and tag lists to and from JSON arrays. Text fields such as names and
 * tag names pass through UrlUtils.encodeUrl, both when tags are parsed and when lists are
 * serialized.
 */
package com.zaltatro.android.ugc;

import android.text.TextUtils;

import com.zaltatro.android.ugc.enity.UgcMusic;
import com.zaltatro.android.ugc.tag.event.TagBean;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UgcMusicUtils extends PlaybackServiceUtil{

    /**
     * Builds a new list of the entries whose isUploadable is true and leaves src untouched; an
     * empty src gives an empty list.
     */
    public static List<UgcMusic> filterValidMusic(List<UgcMusic> src) {
        List<UgcMusic> dest = new ArrayList<UgcMusic>();
        for (UgcMusic o : src) {
            if (o.isUploadable()) {
                dest.add(o);
            }
        }
        return dest;
    }

    /**
     * Mutates entries in place. Only entries with a null or empty hash get one computed from the
     * file at their path, so existing hashes are never recomputed.
     */
    public static void fillMusicHashes(List<UgcMusic> music) {
        for (UgcMusic mc : music) {
            if (TextUtils.isEmpty(mc.getHash())) {
                File file = new File(mc.getPath());
                String hash = FixMusicManager.calcHashOfFile(file);
                mc.setHash(hash);
            }
        }
    }

    /**
     * A null array yields an empty list, and elements that are not JSON objects are skipped. A
     * missing tag_id becomes 0 through optInt, and a missing tag_name becomes an empty string
     * before encoding.
     */
    public static ArrayList<TagBean> parseTagList(JSONArray tagsJson){
        ArrayList<TagBean> aTmpTemp = new ArrayList<TagBean>();
        if (tagsJson != null ) {
            int size = tagsJson.length();
            for (int index = 0; index < size; index++) {
                JSONObject json = tagsJson.optJSONObject(index);
                if (json == null)
                    continue;
                TagBean tag = new TagBean();
                tag.setTagId(json.optInt("tag_id"));
                tag.setTagName(UrlUtils.encodeUrl(json.optString("tag_name")));
                aTmpTemp.add(tag);
            }
        }
        return aTmpTemp;
    }

    /**
     * Returns true only for .mp3 or .flac, compared case-insensitively, so "Song.FLAC" passes; the
     * comparison expects getExtension to include the leading dot.
     */
    public static boolean isAudioFile(String filePath) {
        String extName = StringUtils2.getExtension(new File(filePath).getName());
        if (".mp3".equalsIgnoreCase(extName) || ".flac".equalsIgnoreCase(extName))
            return true;
        else
            return false;

    }

    /**
     * Produces one object per track with the URL-encoded author and name, is_lib as a string, the
     * hash, and extname only when it is non-empty; null input gives "[]". Any exception stops the
     * loop and is reported, and the array built so far is still returned.
     */
    public static String toJsonMusicList(List<UgcMusic> audios) {
        JSONArray json = new JSONArray();
        if (audios != null) {
            try {
                int size = audios.size();
                for (int i = 0; i < size; i++) {
                    JSONObject tmpObj = new JSONObject();
                    UgcMusic audio = audios.get(i);
                    tmpObj.put("author_name", UrlUtils.encodeUrl(audio.getAuthorName()));
                    tmpObj.put("audio_name", UrlUtils.encodeUrl(audio.getName()));
                    tmpObj.put("is_lib", audio.getIsLib() + "");
                    tmpObj.put("hash", audio.getHash());
                    if (!TextUtils.isEmpty(audio.getExtname())) {
                        tmpObj.put("extname", audio.getExtname());
                    }
                    json.put(tmpObj);
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return json.toString();
    }

    /**
     * Each tag becomes an object with id and the encoded name. A null or empty list gives "[]"; if
     * an exception occurs, the objects added before it are kept in the output.
     */
    public static String toJsonTagList(List<TagBean> tags) {
        JSONArray json = new JSONArray();
        if (tags != null) {
            try {
                if (tags.size() > 0) {
                    JSONObject tmpObj = null;
                    int size = tags.size();
                    for (int i = 0; i < size; i++) {
                        tmpObj = new JSONObject();
                        TagBean tag = tags.get(i);
                        tmpObj.put("id", tag.getTagId());
                        tmpObj.put("name", UrlUtils.encodeUrl(tag.getTagName()));
                        json.put(tmpObj);
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return json.toString();
    }
}
