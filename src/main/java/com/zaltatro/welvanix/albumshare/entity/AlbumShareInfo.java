/*
 * Holds the data for an album share, filled from one JSON object by parseJson and read back
 * through getters and setters. parseJson creates an empty instance, copies fifteen string values
 * by key through the setters, and collects the "lyricArr" array into a list of strings. Every
 * method first consults SwordSwitches.switches2 and SwordProxy. When the proxy reports the call as
 * supported, getters and parseJson return the proxy's result instead, and setters skip the
 * assignment.
 */
package com.zaltatro.welvanix.albumshare.entity;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumShareInfo implements INotObfuscateEntity {

    /**
     * Filled from the "video" key; after a successful parse, a missing key leaves an empty string
     * here rather than null.
     */
    private String videoUrl;
    private String videoCover;
    /**
     * Filled from the "singerImage" key, not from a key named after the field.
     */
    private String imgUrl;
    /**
     * Filled from the "userImage" key.
     */
    private String avatarUrl;
    /**
     * Filled from the "qrcodeSrc" key.
     */
    private String qrCodeUrl;
    /**
     * This field and the next two are read from JSON keys spelled exactly like the field names.
     */
    private String singerName;
    private String epName;
    private String userName;
    /**
     * Filled from the "num" key.
     */
    private String no;
    /**
     * This field and the five after it use JSON keys identical to their field names.
     */
    private String shareTitle;
    private String shareSubTitle;
    private String watermarkName;
    private String watermarkTitle;
    private String invitationStr1;
    private String invitationStr2;
    /**
     * Set by parseJson to a new list that is empty when "lyricArr" is missing or is not an array;
     * it stays null if parsing throws before that point.
     */
    private List<String> lyrics;

    /**
     * Returns a new instance in every non-proxied case, including malformed input, so callers get
     * an object rather than null but must expect unset fields.
     */
    public static AlbumShareInfo parseJson(String json) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 114130166120980L);
            if (result.isSupported) {
                return (AlbumShareInfo) result.result;
            }
        }
        // Created before the try block so that whatever was set before a failure is still
        // returned.
        AlbumShareInfo shareInfo = new AlbumShareInfo();
        try {
            // The JSONObject constructor throws JSONException when the text is not a JSON object;
            // in that case no setter runs, and every field, lyrics included, remains null.
            JSONObject params = new JSONObject(json);
            // optString yields "" for an absent key, so a field whose key is missing ends up empty
            // rather than null.
            shareInfo.setVideoUrl(params.optString("video"));
            shareInfo.setVideoCover(params.optString("videoCover"));
            shareInfo.setImgUrl(params.optString("singerImage"));
            shareInfo.setAvatarUrl(params.optString("userImage"));
            shareInfo.setQrCodeUrl(params.optString("qrcodeSrc"));
            shareInfo.setSingerName(params.optString("singerName"));
            shareInfo.setEpName(params.optString("epName"));
            shareInfo.setUserName(params.optString("userName"));
            shareInfo.setNo(params.optString("num"));
            shareInfo.setShareTitle(params.optString("shareTitle"));
            shareInfo.setShareSubTitle(params.optString("shareSubTitle"));
            shareInfo.setWatermarkName(params.optString("watermarkName"));
            shareInfo.setWatermarkTitle(params.optString("watermarkTitle"));
            shareInfo.setInvitationStr1(params.optString("invitationStr1"));
            shareInfo.setInvitationStr2(params.optString("invitationStr2"));

            // optJSONArray gives null both for a missing key and for a value that is not an array,
            // and the null check below treats both the same way.
            JSONArray lyricArr = params.optJSONArray("lyricArr");
            List<String> lyrics = new ArrayList<>();
            if (lyricArr != null) {
                for (int i = 0; i < lyricArr.length(); i++) {
                    // Each element is turned into text, so non-string values keep their JSON text
                    // form; for example, the number 3 becomes "3".
                    lyrics.add(lyricArr.get(i).toString());
                }
            }
            shareInfo.setLyrics(lyrics);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareInfo;
    }

    /**
     * With no supported proxy result, this returns the stored field unchanged; the remaining
     * getters follow the same pattern.
     */
    public String getVideoUrl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114112986251792L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return videoUrl;
    }

    /**
     * A supported proxy call makes the setter return without storing, so the field keeps its
     * previous value; the remaining setters behave the same way.
     */
    public void setVideoUrl(String videoUrl) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(videoUrl, this, 114117281219089L).isSupported) {
            return;
        }
        this.videoUrl = videoUrl;
    }

    public String getVideoCover() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 113992727165460L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(videoCover, this, 113997022132757L).isSupported) {
            return;
        }
        this.videoCover = videoCover;
    }

    /**
     * Holds the value read from "singerImage".
     */
    public String getImgUrl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114104396316694L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(imgUrl, this, 114108691283991L).isSupported) {
            return;
        }
        this.imgUrl = imgUrl;
    }

    /**
     * Holds the value read from "userImage".
     */
    public String getAvatarUrl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114061446643220L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(avatarUrl, this, 114065741610517L).isSupported) {
            return;
        }
        this.avatarUrl = avatarUrl;
    }

    /**
     * Holds the value read from "qrcodeSrc".
     */
    public String getQrCodeUrl() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114121576186386L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(qrCodeUrl, this, 114125871153683L).isSupported) {
            return;
        }
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getSingerName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114095806382100L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return singerName;
    }

    public void setSingerName(String singerName) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(singerName, this, 114100101349397L).isSupported) {
            return;
        }
        this.singerName = singerName;
    }

    public String getEpName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114087216447506L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return epName;
    }

    public void setEpName(String epName) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(epName, this, 114091511414803L).isSupported) {
            return;
        }
        this.epName = epName;
    }

    public String getUserName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114070036577814L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return userName;
    }

    public void setUserName(String userName) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(userName, this, 114074331545111L).isSupported) {
            return;
        }
        this.userName = userName;
    }

    /**
     * Holds the value read from "num", kept as text even if it looks numeric.
     */
    public String getNo() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114078626512912L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return no;
    }

    /**
     * Stores the value as given, with no check on format.
     */
    public void setNo(String no) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(no, this, 114082921480209L).isSupported) {
            return;
        }
        this.no = no;
    }

    public String getShareTitle() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114027086904340L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(shareTitle, this, 114031381871637L).isSupported) {
            return;
        }
        this.shareTitle = shareTitle;
    }

    public String getShareSubTitle() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114035676838934L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return shareSubTitle;
    }

    public void setShareSubTitle(String shareSubTitle) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(shareSubTitle, this, 114039971806231L).isSupported) {
            return;
        }
        this.shareSubTitle = shareSubTitle;
    }

    public String getWatermarkName() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114052856708626L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return watermarkName;
    }

    public void setWatermarkName(String watermarkName) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(watermarkName, this, 114057151675923L).isSupported) {
            return;
        }
        this.watermarkName = watermarkName;
    }

    public String getWatermarkTitle() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114044266774032L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return watermarkTitle;
    }

    public void setWatermarkTitle(String watermarkTitle) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(watermarkTitle, this, 114048561741329L).isSupported) {
            return;
        }
        this.watermarkTitle = watermarkTitle;
    }

    public String getInvitationStr1() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114001317100054L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return invitationStr1;
    }

    public void setInvitationStr1(String invitationStr1) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(invitationStr1, this, 114005612067351L).isSupported) {
            return;
        }
        this.invitationStr1 = invitationStr1;
    }

    public String getInvitationStr2() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114009907035152L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return invitationStr2;
    }

    public void setInvitationStr2(String invitationStr2) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(invitationStr2, this, 114014202002449L).isSupported) {
            return;
        }
        this.invitationStr2 = invitationStr2;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are visible
     * through this object.
     */
    public List<String> getLyrics() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 114018496969746L);
            if (result.isSupported) {
                return (List<String>) result.result;
            }
        }
        return lyrics;
    }

    /**
     * Stores the given reference without copying; null is accepted and is then what getLyrics
     * returns.
     */
    public void setLyrics(List<String> lyrics) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(lyrics, this, 114022791937043L).isSupported) {
            return;
        }
        this.lyrics = lyrics;
    }
}
