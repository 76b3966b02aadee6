/*
 * Queue info for an author-based queue, adding authorId to the base QueueInfoEntity. parseExtInfo
 * and getExtInfoOrEmpty round-trip that id through a JSON object under the key AUTHOR_ID.
 * fillFromWrapper copies album, artist and image fields from a KGTalleRel's music entry.
 * parseExtInfo and fillFromWrapper run the base class version first, unless SwordProxy handles the
 * call.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import android.text.TextUtils;

import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorQueueInfo extends QueueInfoEntity {

    public int authorId;



    @Override
    public void parseExtInfo(String info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(info, this, 459518551702061L).isSupported) {
            return;
        }
        super.parseExtInfo(info);
        try {
            JSONObject jsonObject = new JSONObject(info);
            // optInt yields 0 when AUTHOR_ID is missing. Malformed JSON is only logged and leaves
            // authorId unchanged.
            this.authorId = jsonObject.optInt("AUTHOR_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getExtInfoOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459522846669358L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // authorId 42 gives {"AUTHOR_ID":42}. The empty string is returned only if building the
        // JSON fails.
        String jsonStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AUTHOR_ID", authorId);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    public void fillFromWrapper(KGTalleRel talleRel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(talleRel, this, 459509961767467L).isSupported) {
            return;
        }
        super.fillFromWrapper(talleRel);
        // The album id takes priority. The fee album id string is parsed only when the album id is
        // 0, and id stays 0 if both are absent. A non-numeric fee album id makes Long.valueOf
        // throw NumberFormatException.
        long id = 0;
        if (0L != talleRel.getMusic().getAlbumID()) {
            id = talleRel.getMusic().getAlbumID();
        } else if (!TextUtils.isEmpty(talleRel.getMusic().getFeeAlbumId())) {
            id = Long.valueOf(talleRel.getMusic().getFeeAlbumId());
        }
        // The long id is narrowed to int, so values beyond the int range wrap. The same narrowing
        // applies to the artist id below.
        this.songId = (int) id;
        this.title = talleRel.getMusic().getmSpecialOrAlbumName();
        this.author = talleRel.getMusic().getArtistName();
        this.authorId = (int) talleRel.getMusic().getArtistID();
        this.imgUrl = talleRel.getMusic().getmPlayListPicPath();
        this.fromEvbeVikRec = talleRel.isKgFileMode();
    }
}
