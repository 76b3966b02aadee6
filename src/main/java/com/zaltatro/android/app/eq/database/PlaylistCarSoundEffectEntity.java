/*
 * Converts between a car sound-effect model (ViperCarEntity.Model with its Brand) and the generic
 * PlaylistSoundEffectEntity record. toPlaylistEntity copies the model's fields into the record's
 * sound slots and stores the brand as JSON in extraInfo through carBrandToJson; toCarModel
 * reverses this, rebuilding the brand with parseCarBrand. Each static method first offers its call
 * to SwordProxy, and when SwordSwitches.switches3 is set and the proxy reports isSupported, the
 * proxy's result is returned instead of running the body.
 */
package com.zaltatro.android.app.eq.database;

import android.text.TextUtils;

import com.zaltatro.android.app.eq.entity.ViperCarEntity;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistCarSoundEffectEntity extends PlaylistSoundEffectEntity {
    /**
     * Fields go into slots named for other things: vpf to soundTitle, bpfBk to soundSubtitle,
     * description to soundCover and tag to soundBanner. toCarModel reads them back from the same
     * slots, so both methods must change together.
     */
    public static PlaylistSoundEffectEntity toPlaylistEntity(ViperCarEntity.Model model) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(model, null, 248889060472348L);
            if (result.isSupported) {
                return (PlaylistSoundEffectEntity) result.result;
            }
        }
        PlaylistSoundEffectEntity playlistEntity = new PlaylistSoundEffectEntity();
        playlistEntity.setEqId(String.valueOf(model.getId()));
        // Type 3 marks a car record, and soundId simply repeats eqId, so the numeric model id is
        // stored twice.
        playlistEntity.setEqType(3);
        playlistEntity.setSoundId(playlistEntity.getEqId());
        playlistEntity.setName(model.getName());
        playlistEntity.setSoundTitle(model.getVpf());
        playlistEntity.setSoundSubtitle(model.getBpfBk());
        playlistEntity.setSoundCover(model.getDescription());
        playlistEntity.setSoundBanner(model.getTag());
        playlistEntity.setExtraInfo(PlaylistCarSoundEffectEntity.carBrandToJson(model.getBrand()));
        return playlistEntity;
    }

    /**
     * Returns null when eqId is not a decimal integer or on any other exception; for example eqId
     * "42" gives id 42, but eqId "" makes parseInt throw and the result is null. An empty
     * extraInfo does not fail: it gives a model whose brand is null.
     */
    public static ViperCarEntity.Model toCarModel(PlaylistSoundEffectEntity playlistEntity) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(playlistEntity, null, 248893355439645L);
            if (result.isSupported) {
                return (ViperCarEntity.Model) result.result;
            }
        }
        try {
            ViperCarEntity.Brand brand = PlaylistCarSoundEffectEntity.parseCarBrand(playlistEntity.getExtraInfo());
            ViperCarEntity.Model detail = new ViperCarEntity.Model();
            detail.setBrand(brand);
            detail.setId(Integer.parseInt(playlistEntity.getEqId()));
            detail.setName(playlistEntity.getName());
            detail.setVpf(playlistEntity.getSoundTitle());
            detail.setBpfBk(playlistEntity.getSoundSubtitle());
            detail.setDescription(playlistEntity.getSoundCover());
            detail.setTag(playlistEntity.getSoundBanner());
            // The comment count is not kept in the record, so -1 is set in its place.
            detail.setCommentCount(-1L);
            return detail;
        }
        catch (Exception e) {
            return null;
        }
    }

    public static ViperCarEntity.Brand parseCarBrand(String json) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 248901945374239L);
            if (result.isSupported) {
                return (ViperCarEntity.Brand) result.result;
            }
        }
        // Null or empty input returns null before parsing, and malformed JSON is printed and also
        // gives null. Missing keys do not fail: {"car_brand_id":7} yields id 7 with an empty name
        // and logo.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(json);
            ViperCarEntity.Brand brand = new ViperCarEntity.Brand();
            brand.setId(jo.optInt("car_brand_id"));
            brand.setName(jo.optString("car_brand_name"));
            brand.setLogo(jo.optString("car_brand_logo"));
            return brand;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * brand must not be null, because the NullPointerException from brand.getId() is not caught
     * here. A null name or logo drops its key, since org.json's put removes the mapping for a null
     * value, and parseCarBrand then reads that key back as an empty string.
     */
    public static String carBrandToJson(ViperCarEntity.Brand brand) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(brand, null, 248897650406942L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("car_brand_id", brand.getId());
            jo.put("car_brand_name", brand.getName());
            jo.put("car_brand_logo", brand.getLogo());
            String string = jo.toString();
            return string;
        }
        catch (JSONException e) {
            DebugLog.reportException(e);
            return null;
        }
    }
}
