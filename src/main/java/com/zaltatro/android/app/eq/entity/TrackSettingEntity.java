/*
 * Holds one track's mix settings: a mute flag, a volume, an instrument location code, and a 3D
 * position kept twice, once as an origin and once as a current x/y/z that the setters can move
 * away from the origin. Instances come from explicit values, a copy, JSON or a Parcel, and the
 * value and JSON constructors start the current position equal to the origin. toJson writes the
 * origin rather than the current position, while the Parcel form carries both. Moved coordinates
 * therefore survive parceling but go back to the origin after a JSON round trip.
 */
package com.zaltatro.android.app.eq.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import app.audio2.MultiTrackUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轨道设置
 */
public class TrackSettingEntity implements Parcelable {

    /**
     * 是否静音
     */
    private boolean mute;
    /**
     * 声音音量
     */
    private int volume = 100;
    /**
     * 声音名称
     */
    private String name;
    /**
     * Instrument location code. When the JSON has a name key, the JSON constructor derives this
     * code from it through MultiTrackUtils.getInstrumentType.
     */
    private int location;

    /**
     * 位置
     */
    private float originX, originY, originZ, x, y, z;

    private boolean valid = true;

    /**
     * Starts with the current position equal to the origin; name stays null.
     */
    public TrackSettingEntity(int volume,
                              boolean mute, int location, float originX, float originY, float originZ) {
        this.volume = volume;
        this.mute = mute;
        this.location = location;
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
        this.x = originX;
        this.y = originY;
        this.z = originZ;
    }

    /**
     * Copies volume, mute, location, the origin and the current position; name is not copied and
     * stays null.
     */
    public TrackSettingEntity(TrackSettingEntity settingEntity) {
        this.volume = settingEntity.volume;
        this.mute = settingEntity.mute;
        this.location = settingEntity.location;
        this.originX = settingEntity.originX;
        this.originY = settingEntity.originY;
        this.originZ = settingEntity.originZ;
        this.x = settingEntity.x;
        this.y = settingEntity.y;
        this.z = settingEntity.z;
    }

    /**
     * isMute, x, y and z are required, while volume and name are optional; when name is present it
     * decides location and any location key is ignored. A JSONException stops reading at the
     * failing key, so fields read before it keep their values and the rest keep their defaults
     * (volume 100, location 0, coordinates 0). The exception is printed, not rethrown.
     */
    public TrackSettingEntity(JSONObject object) {
        try {
            this.mute = object.getBoolean("isMute");
            if (object.has("volume")) {
                this.volume = object.getInt("volume");
            }
            if (object.has("name")) {
                int location = MultiTrackUtils.getInstrumentType(object.getString("name"));
                this.location = location;
            } else {
                this.location = object.getInt("location");
            }
            this.x = (float) object.getDouble("x");
            this.y = (float) object.getDouble("y");
            this.z = (float) object.getDouble("z");

            // The origin is taken from the parsed position because toJson writes only the origin
            // under x, y and z.
            this.originX = x;
            this.originY = y;
            this.originZ = z;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in the same order that writeToParcel writes: volume, the mute byte, name, location,
     * origin x/y/z, then current x/y/z. The two methods must change together.
     */
    public TrackSettingEntity(Parcel in) {
        volume = in.readInt();
        // Any non-zero byte reads as muted; writeToParcel writes only 1 or 0.
        mute = in.readByte() != 0;
        name = in.readString();
        location = in.readInt();
        originX = in.readFloat();
        originY = in.readFloat();
        originZ = in.readFloat();
        x = in.readFloat();
        y = in.readFloat();
        z = in.readFloat();
    }

    public static final Creator<TrackSettingEntity> CREATOR = new Creator<TrackSettingEntity>() {
        @Override
        public TrackSettingEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 240969140660760L);
                if (result.isSupported) {
                    return (TrackSettingEntity) result.result;
                }
            }
            return new TrackSettingEntity(in);
        }

        @Override
        public TrackSettingEntity[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 240973435628057L);
                if (result.isSupported) {
                    return (TrackSettingEntity[]) result.result;
                }
            }
            return new TrackSettingEntity[size];
        }
    };

    public int getLocation() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240891831247902L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return location;
    }

    public int getVolume() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240878946346011L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return volume;
    }

    public float getX() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240921896019485L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return x;
    }

    public float getY() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240926190986782L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return y;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240956255758365L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    public float getZ() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240930485954079L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return z;
    }

    public boolean isSilent() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240874651378714L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A track counts as silent when it is muted or its volume is exactly 0, so an unmuted
        // track at volume 0 is still silent. A negative volume, which setVolume accepts, does not
        // count as silent.
        return mute || volume == 0;
    }

    public void setMute(boolean mute) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mute, this, 240934780921880L).isSupported) {
            return;
        }
        this.mute = mute;
    }

    /**
     * Moves only the origin, which is the value toJson writes; the current x is left unchanged.
     */
    public void setOriginX(float originX) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(originX, this, 240900421183000L).isSupported) {
            return;
        }
        this.originX = originX;
    }

    public void setOriginY(float originY) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(originY, this, 240909011117594L).isSupported) {
            return;
        }
        this.originY = originY;
    }

    /**
     * The value is not range-checked, so negative values and values above the default of 100 are
     * both stored as given.
     */
    public void setVolume(@IntRange(from = Integer.MIN_VALUE) int volume) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(volume, this, 240939075889177L).isSupported) {
            return;
        }
        this.volume = volume;
    }

    /**
     * Changes only the current position, which toJson does not write; the origin stays as it was.
     */
    public void setX(float x) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(x, this, 240943370856474L).isSupported) {
            return;
        }
        this.x = x;
    }

    public void setY(float y) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(y, this, 240947665823771L).isSupported) {
            return;
        }
        this.y = y;
    }

    /**
     * Writes location rather than name, so reading the object back takes the location branch of
     * the JSON constructor. On a JSONException the error is printed and the partly filled object
     * is still returned.
     */
    public JSONObject toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240964845692959L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("volume", volume);
            json.put("isMute", mute);
            json.put("location", location);

            json.put("x", originX);
            json.put("y", originY);
            json.put("z", originZ);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 240960550725662L).isSupported) {
            return;
        }
        dest.writeInt(volume);
        dest.writeByte((byte) (mute ? 1 : 0));
        dest.writeString(name);
        dest.writeInt(location);
        dest.writeFloat(originX);
        dest.writeFloat(originY);
        dest.writeFloat(originZ);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(z);
    }
}
