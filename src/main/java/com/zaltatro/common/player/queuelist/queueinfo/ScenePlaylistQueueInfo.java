/*
 * Holds queue info that carries a ScenePlaylist alongside the base fields. toJsonObject adds the
 * playlist under KEY_SCENE_ENITY and parseJson reads it back from that same key, so the two
 * spellings must stay matched. fillFromWrapper takes only the cover image from the wrapper's
 * ExtraInfo playlist and does not store the playlist itself. equals and hashCode extend the base
 * versions with the playlist.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import com.zaltatro.android.recommend.scene.enity.ScenePlaylist;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenePlaylistQueueInfo extends QueueInfoEntity {

    public ScenePlaylist scenePlaylist;

    @Override
    public void parseJson(String jsonStringFromCustomData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jsonStringFromCustomData, this, 459376817779244L).isSupported) {
            return;
        }
        super.parseJson(jsonStringFromCustomData);
        try {
            JSONObject jsonObject = new JSONObject(jsonStringFromCustomData);
            // If the key is absent, scenePlaylist keeps whatever it held; if the value under it is
            // not an object, optJSONObject passes null to ScenePlaylist.fromJSONObject.
            if (jsonObject.has("KEY_SCENE_ENITY")) {
                scenePlaylist = ScenePlaylist.fromJSONObject(jsonObject.optJSONObject("KEY_SCENE_ENITY"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean equals(Object obj) {
        // Entries that the base class finds equal are also compared by playlist id, but only when
        // both have a playlist; if either is null, the base result stands.
        boolean result = super.equals(obj);
        if (result) {
            ScenePlaylist playlist = ((ScenePlaylistQueueInfo) obj).scenePlaylist;
            ScenePlaylist playlist2 = this.scenePlaylist;
            if (playlist != null && playlist2 != null) {
                result = playlist.id == playlist2.id;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // When a playlist is present, its own hashCode is folded in with the factor 31.
        int hashCode = super.hashCode();
        if (scenePlaylist != null) {
            return hashCode * 31 + scenePlaylist.hashCode();
        } else {
            return hashCode;
        }
    }

    @Override
    public void fillFromWrapper(KGTalleRel talleRel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(talleRel, this, 459381112746541L).isSupported) {
            return;
        }
        // Only the cover URL is taken here, and scenePlaylist stays as it was, so it is set only
        // through parseJson or by direct assignment to the public field.
        super.fillFromWrapper(talleRel);
        if (talleRel.getExtraInfo() != null
                && talleRel.getExtraInfo().scenePlaylist != null) {
            imgUrl = talleRel.getExtraInfo().scenePlaylist.coverUrl;
        }
    }

    @Override
    public JSONObject toJsonObject() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 459372522811947L);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
        }
        // Starts from the base JSON and adds the playlist only when one is present; a failed put
        // is printed, and the base JSON is still returned.
        JSONObject jsonObject = super.toJsonObject();
        try {
            if (scenePlaylist != null) {
                jsonObject.put("KEY_SCENE_ENITY", scenePlaylist.toJSONObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
