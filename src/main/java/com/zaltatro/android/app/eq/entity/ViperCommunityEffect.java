/*
 * Wraps one CommunityAttachment as an effect entry. Names, ids and file locations are read from
 * the attachment, while the local bodies return fixed values for level, privilege, description and
 * source URL. fromJson builds an entry from JSON, and toJson writes the attachment's JSON plus
 * "viper_type" and "used_time". The Parcel form is the attachment followed by usedTime. The file
 * accessors split a URL by its suffix, so a ".vpf" URL fills the vpf side and a ".irs" URL the irs
 * side. save persists the JSON string to two preference stores and then publishes a
 * ViperCurrEntity.
 */
package com.zaltatro.android.app.eq.entity;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

import app.user.CommonEnvManager;

/**
 * 社区-音效
 *
 */

public class ViperCommunityEffect implements ViperCurrAttribute {

    /**
     * Source of every non-constant answer and the only input to equals and hashCode, so usedTime
     * does not affect equality.
     */
    public CommunityAttachment attachment;
    /**
     * Usage time read from "used_time" by fromJson and written back by toJson.
     */
    public long usedTime;

    public ViperCommunityEffect(CommunityAttachment attachment) {
        this.attachment = attachment;
    }

    /**
     * The attachment reads its own fields first and usedTime follows, the order writeToParcel
     * uses; changing the order on one side misaligns the long.
     */
    public ViperCommunityEffect(Parcel in) {
        attachment = new CommunityAttachment(in);
        usedTime = in.readLong();
    }

    /**
     * Returns null for a null object or when CommunityAttachment.fromJson gives null; otherwise
     * usedTime comes from "used_time", and optLong makes it 0 when the key is absent.
     */
    public static ViperCommunityEffect fromJson(JSONObject json) {
        // While SwordSwitches.switches3 is non-null, SwordProxy is asked first with a numeric id,
        // and a supported result replaces the local body. Every method but the constructors,
        // equals and hashCode opens with this guard.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy1Arg(json, null, 238121577301017L);
            if (switchResult.isSupported) {
                return (ViperCommunityEffect) switchResult.result;
            }
        }
        if (json == null) {
            return null;
        }
        CommunityAttachment attachment = CommunityAttachment.fromJson(json);
        if (attachment == null) {
            return null;
        }
        ViperCommunityEffect item = new ViperCommunityEffect(attachment);
        item.usedTime = json.optLong("used_time");
        return item;
    }

    /**
     * The local body returns the constant 0.
     */
    @Override
    public int getLevel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238104397431325L);
            if (switchResult.isSupported) {
                return (int) switchResult.result;
            }
        }
        return 0;
    }

    /**
     * Brand name, a hyphen, then the model name; for example, "B" and "M" give "B-M".
     */
    @Override
    public String getDisplayName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 237992728280091L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        return attachment.getBrandName() + "-" + attachment.getModelName();
    }

    /**
     * The local body returns null.
     */
    @Override
    public String getDescription() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238078627627039L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        return null;
    }

    /**
     * The file name with everything from its last dot removed. For example, "warm.bass.vpf" gives
     * "warm.bass", "preset" stays unchanged, and ".vpf" becomes an empty string.
     */
    @Override
    public String getBaseName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 237988433312794L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        String fileName = attachment.getFileName();
        int endIndex = fileName.lastIndexOf(".");
        if (endIndex != -1) {
            fileName = fileName.substring(0, endIndex);
        }
        return fileName;
    }

    /**
     * The attachment's viper id as a decimal string.
     */
    @NonNull
    @Override
    public String getEffectName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238160232007194L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        return String.valueOf(attachment.getViperId());
    }

    /**
     * Comment id of the attachment.
     */
    @Override
    public String getKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238001318214685L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        return attachment.getCommentId();
    }

    /**
     * Returns the download URL itself when it ends with ".vpf" and null otherwise, including for
     * an empty URL. getIrsPath applies the same test for ".irs", so at most one of the two is
     * non-null for a given URL.
     */
    @Override
    public String getVpfPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238074332659742L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        String url = attachment.getDownloadUrl();
        if (!TextUtils.isEmpty(url) && url.endsWith(".vpf")) {
            return url;
        }
        return null;
    }

    @Override
    public long getUsedTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238057152790554L);
            if (switchResult.isSupported) {
                return (long) switchResult.result;
            }
        }
        return usedTime;
    }

    /**
     * Joins the irs and vpf paths. String concatenation writes a null part as the text "null", so
     * a download URL "u.vpf" gives "nullu.vpf".
     */
    @Override
    public String getCacheKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238108692398622L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        return getIrsPath() + getVpfPath();
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238134462202908L);
            if (switchResult.isSupported) {
                return (int) switchResult.result;
            }
        }
        return 0;
    }

    /**
     * Equal only to another instance of exactly this class whose attachment is equal, or where
     * both attachments are null; this matches hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViperCommunityEffect that = (ViperCommunityEffect) o;

        return !(attachment != null ? !attachment.equals(that.attachment) : that.attachment != null);
    }

    /**
     * The local body returns the constant 0.
     */
    @Override
    public int getPrivilege() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238044267888159L);
            if (switchResult.isSupported) {
                return (int) switchResult.result;
            }
        }
        return 0;
    }

    /**
     * Writes one JSON string to DefaultPrefs and to ViperSharedPreference, then sets a new
     * ViperCurrEntity for this instance in CommonEnvManager, so both stores are written before the
     * in-memory current entity changes.
     */
    @Override
    public void save() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238035677953565L);
            if (switchResult.isSupported) {
                return;
            }
        }
        String json = toJson().toString();
        DefaultPrefs.getInstance()
                .setViperCurrInfo(json);
        ViperSharedPreference.getInstance().setLastUsedHeadset(json);
        CommonEnvManager.setViperCurrEntity(new ViperCurrEntity(this));
    }

    /**
     * Derived from the attachment alone, with 0 for no attachment, so it agrees with equals.
     */
    @Override
    public int hashCode() {
        return attachment != null ? attachment.hashCode() : 0;
    }

    /**
     * Tests the download URL for the ".irs" suffix and returns null when the test fails.
     */
    @Override
    public String getIrsPath() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238065742725148L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        String url = attachment.getDownloadUrl();
        if (!TextUtils.isEmpty(url) && url.endsWith(".irs")) {
            return url;
        }
        return null;
    }

    /**
     * Checks getBssFileUrl rather than the download URL for the ".irs" suffix, and returns ""
     * rather than null when the check fails.
     */
    @Override
    public String getIrsUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238112987365919L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        String url = attachment.getBssFileUrl();
        if (!TextUtils.isEmpty(url) && url.endsWith(".irs")) {
            return url;
        }
        return "";
    }

    /**
     * Returns the attachment's viper id.
     */
    @Override
    public long getFileSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 237984138345497L);
            if (switchResult.isSupported) {
                return (long) switchResult.result;
            }
        }
        return attachment.getViperId();
    }

    /**
     * Same test as getIrsUrl on getBssFileUrl, but for the ".vpf" suffix; returns "" when the
     * check fails.
     */
    @Override
    public String getVpfUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238117282333720L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        String url = attachment.getBssFileUrl();
        if (!TextUtils.isEmpty(url) && url.endsWith(".vpf")) {
            return url;
        }
        return "";
    }

    /**
     * The local body returns null.
     */
    @Override
    public String getSourceUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238070037692445L);
            if (switchResult.isSupported) {
                return (String) switchResult.result;
            }
        }
        return null;
    }

    /**
     * The local body returns the constant 2, which toJson writes under "viper_type".
     */
    @Override
    public int getViperType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 237997023247388L);
            if (switchResult.isSupported) {
                return (int) switchResult.result;
            }
        }
        return 2;
    }

    /**
     * Plain assignment; the range annotation is not checked at run time.
     */
    @Override
    public void setUsedTime(@IntRange(from = -2147483648L, to = 2147483647L) long time) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy1Arg(time, this, 238061447757851L);
            if (switchResult.isSupported) {
                return;
            }
        }
        this.usedTime = time;
    }

    /**
     * Adds "viper_type" and "used_time" to the attachment's JSON. On JSONException the error goes
     * to DebugLog.reportException and an empty object replaces the whole result.
     */
    @Override
    public JSONObject toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy0Arg(this, 238125872268314L);
            if (switchResult.isSupported) {
                return (JSONObject) switchResult.result;
            }
        }
        JSONObject json = attachment.toJson();
        try {
            json.put("viper_type", getViperType());
            json.put("used_time", usedTime);
        } catch (JSONException e) {
            DebugLog.reportException(e);
            json = new JSONObject();
        }
        return json;
    }

    /**
     * The attachment writes its own fields first, then usedTime follows as a long, matching the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult switchResult =
                    SwordProxy.proxy2Arg(dest, flags, this, 238138757170205L);
            if (switchResult.isSupported) {
                return;
            }
        }
        attachment.writeToParcel(dest, flags);
        dest.writeLong(usedTime);
    }

    /**
     * Parcelable factory whose createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<ViperCommunityEffect> CREATOR = new Creator<ViperCommunityEffect>() {

        @Override
        public ViperCommunityEffect createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult switchResult =
                        SwordProxy.proxy1Arg(in, this, 239427247378457L);
                if (switchResult.isSupported) {
                    return (ViperCommunityEffect) switchResult.result;
                }
            }
            return new ViperCommunityEffect(in);
        }

        @Override
        public ViperCommunityEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult switchResult =
                        SwordProxy.proxy1Arg(size, this, 239431542345754L);
                if (switchResult.isSupported) {
                    return (ViperCommunityEffect[]) switchResult.result;
                }
            }
            return new ViperCommunityEffect[0];
        }
    };
}
