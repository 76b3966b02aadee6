/*
 * Ties a wrapped sound effect to a global playlist id so it can be switched on and off per
 * playlist. open and close first update PlaylistEffectCache, then broadcast the new state together
 * with getSoundEffectArgs. Equality and hashing use only the playlist id. Instances can be rebuilt
 * from JSON or from a Parcel.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.common.constant.KGIntent;

import app.eq.chain.PlaylistEffectCache;

import app.broadcast.BroadcastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 歌单类型音效
 */
public class PlaylistSoundEffect extends WrapSoundEffect implements Parcelable {

    /**
     * Intent extra key holding the boolean open state sent by notifyState.
     */
    public static final String KEY_OPEN_STATE = "key_open_state";
    /**
     * Intent extra key holding the getSoundEffectArgs value sent by notifyState.
     */
    public static final String KEY_SOUND_EFFECT_ARGS = "key_sound_effect_args";

    private String globalCollectionId;
    /**
     * Starts false, is carried through parcels and has no effect on equals or hashCode.
     */
    private boolean isClearTelreNor = false;

    public PlaylistSoundEffect(String globalCollectionId, SoundEffect soundEffect) {
        super(soundEffect);
        this.globalCollectionId = globalCollectionId;
    }

    /**
     * Wraps no effect at all, so only the playlist id is set.
     */
    public PlaylistSoundEffect(String globalCollectionId) {
        super((SoundEffect) null);
        this.globalCollectionId = globalCollectionId;
    }

    /**
     * If "globalCollectionId" is absent, the error is printed and the id stays null.
     */
    public PlaylistSoundEffect(JSONObject json) {
        super(json);
        try {
            this.globalCollectionId = json.getString("globalCollectionId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads fields after the superclass, in the same order writeToParcel writes them: id first,
     * then the flag stored as 1 or 0.
     */
    public PlaylistSoundEffect(Parcel in) {
        super(in);
        this.globalCollectionId = in.readString();
        this.isClearTelreNor = in.readInt() == 1;
    }

    @Override
    public boolean isVIP() {
        return false;
    }

    /**
     * The broadcast carries both the open flag and the current effect args, so receivers get the
     * state and the settings in one intent.
     */
    private void notifyState(boolean open) {
        Intent intent = new KGIntent("com.zaltatro.android.action.eq.sound.effect.playlist.state");
        intent.putExtra(KEY_OPEN_STATE, open);
        intent.putExtra(KEY_SOUND_EFFECT_ARGS, getSoundEffectArgs());
        BroadcastUtils.sendBroadcast(intent);
    }

    @Override
    public void open() {
        // The cache is updated before the broadcast is sent; close follows the same order.
        PlaylistEffectCache.getInstance().openEffect(this);
        this.notifyState(true);
    }

    @Override
    public void close() {
        PlaylistEffectCache.getInstance().closeEffect(this);
        this.notifyState(false);
    }

    /**
     * @return 全站歌单id
     */
    public String getGlobalCollectionId() {
        return globalCollectionId;
    }

    public boolean isClearTelreNor() {
        return isClearTelreNor;
    }

    public void setClearTelreNor(boolean clearTelreNor) {
        isClearTelreNor = clearTelreNor;
    }

    @Override
    public JSONObject toJSON() {
        // isClearTelreNor is not written here, so it survives parcels but not JSON.
        final JSONObject json = super.toJSON();
        try {
            json.put("globalCollectionId", globalCollectionId);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating two null ids as equal.
        return globalCollectionId != null ? globalCollectionId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        PlaylistSoundEffect that = (PlaylistSoundEffect) obj;

        // Only the id is compared, so two effects for the same playlist are equal even when their
        // wrapped effects or flags differ.
        return globalCollectionId != null ? globalCollectionId.equals(that.globalCollectionId) : that.globalCollectionId == null;
    }

    public static final Parcelable.Creator<PlaylistSoundEffect> CREATOR = new Parcelable.Creator<PlaylistSoundEffect>() {
        public PlaylistSoundEffect createFromParcel(Parcel in) {
            return new PlaylistSoundEffect(in);
        }

        public PlaylistSoundEffect[] newArray(int size) {
            return new PlaylistSoundEffect[size];
        }
    };

    /**
     * Superclass data comes first, then the id, then the flag as 1 or 0; the Parcel constructor
     * must read them in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = -2147483648L, to = 2147483647L) int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.globalCollectionId);
        dest.writeInt(this.isClearTelreNor ? 1 : 0);
    }
}
