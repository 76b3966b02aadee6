/*
 * Converts between a headset model (ViperDevice$Model with its Brand and Effect) and the generic
 * PlaylistSoundEffectEntity record. toPlaylistEntity puts the effect's fields into the record's
 * sound slots and the model and brand identity into JSON in extraInfo via headsetModelToJson.
 * toHeadsetModel parses that JSON back with parseHeadsetModel and then rebuilds the Effect from
 * the sound slots. As with the car converter, a supported SwordProxy result replaces each method
 * body when SwordSwitches.switches3 is set.
 */
package com.zaltatro.android.app.eq.database;

import android.text.TextUtils;

import com.zaltatro.android.app.eq.entity.ViperDevice$Brand;
import com.zaltatro.android.app.eq.entity.ViperDevice$Effect;
import com.zaltatro.android.app.eq.entity.ViperDevice$Model;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistHeadsetSoundEffectEntity extends PlaylistSoundEffectEntity {
    /**
     * model, its effect and its brand must all be non-null, since each is dereferenced without a
     * check. Type 6 marks a headset record. eqId holds the model id and soundId holds the effect
     * id, unlike car records, where the two match.
     */
    public static PlaylistSoundEffectEntity toPlaylistEntity(ViperDevice$Model model) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(model, null, 248867585635359L);
            if (result.isSupported) {
                return (PlaylistSoundEffectEntity) result.result;
            }
        }
        PlaylistSoundEffectEntity playlistEntity = new PlaylistSoundEffectEntity();
        playlistEntity.setEqId(String.valueOf(model.getModelId()));
        playlistEntity.setEqType(6);
        playlistEntity.setSoundId(String.valueOf(model.getEffect().getId()));
        playlistEntity.setName(model.getModelName());
        playlistEntity.setSoundUrl(model.getEffect().getSound());
        playlistEntity.setSoundIcon(model.getEffect().getSoundBackup());
        playlistEntity.setSoundTitle(model.getEffect().getVpf());
        playlistEntity.setSoundSubtitle(model.getEffect().getBpfBackup());
        playlistEntity.setSoundCover(model.getEffect().getDesc());
        playlistEntity.setSoundBanner(model.getEffect().getTag());
        playlistEntity.setExtraInfo(PlaylistHeadsetSoundEffectEntity.headsetModelToJson(model));
        return playlistEntity;
    }

    /**
     * Returns null whenever extraInfo is empty: parseHeadsetModel then gives null, and setEffect
     * throws inside the catch-all. A non-numeric soundId also ends in null. soundUrl and soundIcon
     * are written into the effect's xml and xml-backup fields.
     */
    public static ViperDevice$Model toHeadsetModel(PlaylistSoundEffectEntity playlistEntity) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(playlistEntity, null, 248871880603160L);
            if (result.isSupported) {
                return (ViperDevice$Model) result.result;
            }
        }
        try {
            ViperDevice$Model detail = PlaylistHeadsetSoundEffectEntity.parseHeadsetModel(playlistEntity.getExtraInfo());
            ViperDevice$Effect effect = new ViperDevice$Effect();
            effect.setId(Integer.parseInt(playlistEntity.getSoundId()));
            effect.setXml(playlistEntity.getSoundUrl());
            effect.setXmlBackup(playlistEntity.getSoundIcon());
            effect.setVpf(playlistEntity.getSoundTitle());
            effect.setBpfBackup(playlistEntity.getSoundSubtitle());
            effect.setDesc(playlistEntity.getSoundCover());
            effect.setTag(playlistEntity.getSoundBanner());
            detail.setEffect(effect);
            return detail;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Fields absent from the JSON read as 0 or an empty string. The brand gets empty strings for
     * the two constructor arguments the JSON does not store. The model gets the fixed values "0"
     * and 1 for the fields the JSON does not carry.
     */
    public static ViperDevice$Model parseHeadsetModel(String json) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 248880470537754L);
            if (result.isSupported) {
                return (ViperDevice$Model) result.result;
            }
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(json);
            int brand_id = jo.optInt("brand_id");
            String brand_name = jo.optString("brand_name");
            ViperDevice$Brand brand = new ViperDevice$Brand(brand_id, "", brand_name, "");
            int model_id = jo.optInt("model_id");
            String model_name = jo.optString("model_name");
            String model_icon = jo.optString("model_icon");
            String commentId = jo.optString("comment_id");
            return new ViperDevice$Model(brand, model_id, model_name, commentId, "0", model_icon, 1);
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only identity data is stored here, because the effect travels in the record's sound slots
     * instead. A null string value omits its key, and parseHeadsetModel reads that key back as an
     * empty string. A JSONException is reported through DebugLog and yields null.
     */
    public static String headsetModelToJson(ViperDevice$Model model) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(model, null, 248876175570457L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("model_id", model.getModelId());
            jo.put("model_name", model.getModelName());
            jo.put("brand_id", model.getBrand().getBrandId());
            jo.put("brand_name", model.getBrand().getName());
            jo.put("model_icon", model.getIcon());
            jo.put("comment_id", model.getCommentId());
            String string = jo.toString();
            return string;
        }
        catch (JSONException e) {
            DebugLog.reportException(e);
            return null;
        }
    }
}
