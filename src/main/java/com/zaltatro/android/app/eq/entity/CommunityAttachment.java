/*
 * Holds one forum attachment that describes a downloadable viper sound effect for a brand and
 * model, and moves it between JSON, a Parcel and a local file path. fromJson and toJson map the
 * same thirteen fields to snake_case keys. The Parcel form also carries downloadState and
 * readyDownload, so those two survive parceling but not a JSON round trip. Equality rests on brand
 * id, model id and viper id.
 */
package com.zaltatro.android.app.eq.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛附件
 *
 */
public class CommunityAttachment implements Parcelable {

    /*论坛uid*/
    private long uid;
    /*品牌id*/
    private int brandId;
    /*型号id*/
    private int modelId;
    /*评论id*/
    private String commentId;
    /*帖子id*/
    private String tid;
    /*文件名*/
    private String fileName;
    /*品牌名*/
    private String brandName;
    /*品牌logo*/
    private String brandImgUrl;
    /*型号名*/
    private String modelName;
    /*音效文件名称*/
    private String bssFileName;
    /*下载链接*/
    private String downloadUrl;
    /*viper音效 id*/
    private long viperId;

    /**
     * downloadState and readyDownload have no JSON key: fromJson leaves them at 0, and only the
     * Parcel form preserves them.
     */
    private int downloadState;

    private int readyDownload;

    private long replyCount;

    /**
     * Used by fromJson, which then assigns the fields directly.
     */
    public CommunityAttachment(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added or moved in
     * one method without the same change in the other shifts every later value and gives wrong
     * data without any error.
     */
    public CommunityAttachment(Parcel in) {
        uid = in.readLong();
        brandId = in.readInt();
        modelId = in.readInt();
        commentId = in.readString();
        tid = in.readString();
        fileName = in.readString();
        brandName = in.readString();
        brandImgUrl = in.readString();
        modelName = in.readString();
        bssFileName = in.readString();
        downloadUrl = in.readString();
        viperId = in.readLong();
        downloadState=in.readInt();
        readyDownload=in.readInt();
        replyCount=in.readLong();
    }

    /**
     * Rebuilds attachments received through a Parcel by delegating to the Parcel constructor,
     * unless the proxy check supplies the object.
     */
    public static final Creator<CommunityAttachment> CREATOR = new Creator<CommunityAttachment>() {
        @Override
        public CommunityAttachment createFromParcel(Parcel in) {
            // When the proxy reports support, its object is returned and the Parcel is not read
            // here.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 239418657443359L);
                if (result.isSupported) {
                    return (CommunityAttachment) result.result;
                }
            }
            return new CommunityAttachment(in);
        }

        @Override
        public CommunityAttachment[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 239422952411160L);
                if (result.isSupported) {
                    return (CommunityAttachment[]) result.result;
                }
            }
            return new CommunityAttachment[size];
        }
    };

    public String getCommentId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 238482354559005L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return commentId;
    }

    public String getFileName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 238499534428697L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fileName;
    }

    public String getBrandName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 238508124363291L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return brandName;
    }

    public String getModelName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 238516714297885L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return modelName;
    }

    public String getBssFileName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 238525304232479L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return bssFileName;
    }

    public String getDownloadUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 238533894167577L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return downloadUrl;
    }

    public long getViperId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 238551074036765L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return viperId;
    }

    /** The attachment's id as text (its viper id): ViperCacheManager keys the attachment cache map by it. */
    public String getId() {
        // Unlike the other accessors, this reads viperId with no proxy check. A viperId of 0,
        // which fromJson leaves when viper_id is missing, gives "0".
        return String.valueOf(viperId);
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 238447994820125L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(dest, flags, this, 238443699852828L).isSupported) {
            return;
        }
        dest.writeLong(uid);
        dest.writeInt(brandId);
        dest.writeInt(modelId);
        dest.writeString(commentId);
        dest.writeString(tid);
        dest.writeString(fileName);
        dest.writeString(brandName);
        dest.writeString(brandImgUrl);
        dest.writeString(modelName);
        dest.writeString(bssFileName);
        dest.writeString(downloadUrl);
        dest.writeLong(viperId);
        dest.writeInt(downloadState);
        dest.writeInt(readyDownload);
        dest.writeLong(replyCount);
    }

    /**
     * Returns null for a null json. Otherwise every key is read with an opt method, so a missing
     * key gives 0 for numbers and an empty string for text instead of throwing.
     */
    public static CommunityAttachment fromJson(JSONObject json) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 238602613645337L);
            if (result.isSupported) {
                return (CommunityAttachment) result.result;
            }
         }
        if (json == null) {
            return null;
        }

        CommunityAttachment attachment = new CommunityAttachment();
        attachment.uid = json.optLong("uid");
        attachment.brandId = json.optInt("brand_id");
        attachment.modelId = json.optInt("model_id");
        attachment.commentId =json.optString("comment_id");
        attachment.tid = json.optString("tid");
        attachment.fileName = json.optString("file_name");
        attachment.brandName = json.optString("brand_name");
        attachment.brandImgUrl = json.optString("brand_imgurl");
        attachment.modelName = json.optString("model_name");
        attachment.bssFileName = json.optString("bss_file_name");
        attachment.downloadUrl = json.optString("download_url");
        attachment.viperId = json.optLong("viper_id");
        attachment.replyCount = json.optLong("reply_count");

        return attachment;
    }

    public JSONObject toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 238606908612634L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        // Android's JSONObject.put drops the key when the value is null, so a null text field is
        // left out here and fromJson later reads it back as an empty string. On a JSONException
        // the error is reported and an empty object is returned instead of the partly filled one.
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("brand_id", brandId);
            json.put("model_id", modelId);
            json.put("comment_id", commentId);
            json.put("tid", tid);
            json.put("file_name", fileName);
            json.put("brand_name", brandName);
            json.put("brand_imgurl", brandImgUrl);
            json.put("model_name", modelName);
            json.put("bss_file_name", bssFileName);
            json.put("download_url", downloadUrl);
            json.put("viper_id", viperId);
            json.put("reply_count", replyCount);

            return json;
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return new JSONObject();
        }
    }

    /**
     * Returns null when no sound effect file name is set. Otherwise the name is appended directly
     * to EqManager.viperDir, so a viperDir of "/x/viper/" and the name "a.bss" give
     * "/x/viper/a.bss"; the path is right only if viperDir ends with a separator.
     */
    public String getBssFileUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 238598318678040L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(bssFileName)) {
            return null;
        }
        return EqManager.viperDir + bssFileName;
    }

    /**
     * Two attachments match when brand id, model id and viper id all match; uid, the text fields
     * and the download counters are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommunityAttachment that = (CommunityAttachment) o;
        if (brandId != that.brandId) return false;
        if (modelId != that.modelId) return false;
        return viperId == that.viperId;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{uid, brandId, modelId, viperId});
    }

    @Override
    public String toString() {
        return "CommunityAttachment{" +
                "uid=" + uid +
                ", brandId=" + brandId +
                ", modelId=" + modelId +
                ", commentId='" + commentId + '\'' +
                ", tid='" + tid + '\'' +
                ", fileName='" + fileName + '\'' +
                ", brandName='" + brandName + '\'' +
                ", brandImgUrl='" + brandImgUrl + '\'' +
                ", modelName='" + modelName + '\'' +
                ", bssFileName='" + bssFileName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", viperId=" + viperId +
                ", downloadState=" + downloadState +
                "', readyDownload=" + readyDownload +
                "', replyCount=" + replyCount +
                '\'' +
                '}';
    }
}
