/*
 * Carries display data for one entry (names, image and banner addresses, jump targets and numeric
 * flags) and converts it to and from org.json objects. fromJson fills this instance from a fixed
 * set of keys through the setters and returns it. toJson writes the same eighteen keys back
 * through the getters. The two methods round-trip those fields and leave out level, childLevel,
 * extra and the two boolean flags. setRankId stores its value in both rankId and level, and getKey
 * builds its string from the rank id. setId and getId go straight to the field; every other
 * accessor and interface method first asks SwordProxy.
 */
package com.zaltatro.android.common.entity;

import com.zaltatro.android.welberex.entity.queue.IDetail;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

// While SwordSwitches.switches3 is set, SwordProxy may take over any call and supply its result.
public class RankDetail implements IDetail {
    private String banner7Url;
    private int customType;
    private int hasChildren;
    private int id;
    private String imgUrl;
    private int isVol;
    private String jumpTitle;
    private String jumpUrl;
    /**
     * setRankId also writes this field, so it holds the rank id unless setLevel runs after it.
     */
    private int level;
    /**
     * childLevel and extra are neither written by toJson nor read by fromJson, so a JSON round
     * trip loses them.
     */
    private int childLevel;
    private String rankName;
    private String img9;
    private String banner9;
    private String albumImg9;
    private String albumImg;
    private int classify;
    private int issue = 0;
    private String extra;
    private int rankType;
    /**
     * Starts at -1, but fromJson stores 0 when show_play_button is absent, because optInt returns
     * 0 for a missing key. After parsing, -1 remains only if the JSON holds it explicitly.
     */
    private int showPlayButton = -1;
    private boolean initialized = false;
    private boolean checked = false;
    /**
     * getKey builds its value from this field.
     */
    private int rankId;

    public void setAlbumImg9(String albumImg9) {
        // Like the other proxied setters, a supported proxy call returns early and leaves the
        // field unchanged.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumImg9, this, 284339721061914L).isSupported) {
            return;
        }
        this.albumImg9 = albumImg9;
    }

    public void setAlbumImg(String albumImg) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumImg, this, 284494339886622L).isSupported) {
            return;
        }
        this.albumImg = albumImg;
    }

    public void setBanner9(String banner9) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(banner9, this, 284331131127320L).isSupported) {
            return;
        }
        this.banner9 = banner9;
    }

    public void setClassify(int classify) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(classify, this, 284305361323034L).isSupported) {
            return;
        }
        this.classify = classify;
    }

    public void setCustomType(int customType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(customType, this, 284477160017434L).isSupported) {
            return;
        }
        this.customType = customType;
    }

    public void setLevel(int level) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(level, this, 284434210343960L).isSupported) {
            return;
        }
        this.level = level;
    }

    public void setChildLevel(int childLevel) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(childLevel, this, 284442800278554L).isSupported) {
            return;
        }
        this.childLevel = childLevel;
    }

    public void setExtra(String extra) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(extra, this, 284417030474268L).isSupported) {
            return;
        }
        this.extra = extra;
    }

    public void setBanner7Url(String banner7url) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(banner7url, this, 284451390213148L).isSupported) {
            return;
        }
        this.banner7Url = banner7url;
    }

    public void setHasChildren(int haschildren) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(haschildren, this, 284464275115039L).isSupported) {
            return;
        }
        this.hasChildren = haschildren;
    }

    /**
     * setId and getId skip SwordProxy and always write or read the field directly.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setImg9(String img9) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(img9, this, 284322541192222L).isSupported) {
            return;
        }
        this.img9 = img9;
    }

    public void setIsVol(int isvol) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isvol, this, 284459980147742L).isSupported) {
            return;
        }
        this.isVol = isvol;
    }

    public void setIssue(int issue) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(issue, this, 284288181453342L).isSupported) {
            return;
        }
        this.issue = issue;
    }

    public void setJumpTitle(String jumpTitle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(jumpTitle, this, 284361195898399L).isSupported) {
            return;
        }
        this.jumpTitle = jumpTitle;
    }

    public void setJumpUrl(String jumpUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(jumpUrl, this, 284369785833497L).isSupported) {
            return;
        }
        this.jumpUrl = jumpUrl;
    }

    public void setImgUrl(String imgurl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(imgurl, this, 284425620408862L).isSupported) {
            return;
        }
        this.imgUrl = imgurl;
    }

    public void setRankId(int rankId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rankId, this, 284382670735388L).isSupported) {
            return;
        }
        // Writing level here ties the two fields together. For example, setRankId(7) leaves both
        // level and rankId at 7, replacing any level set earlier.
        this.level = rankId;
        this.rankId = rankId;
    }

    public void setRankName(String rankname) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rankname, this, 284399850605080L).isSupported) {
            return;
        }
        this.rankName = rankname;
    }

    public void setRankType(int ranktype) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ranktype, this, 284408440539674L).isSupported) {
            return;
        }
        this.rankType = ranktype;
    }

    public void setShowPlayButton(int showPlayButton) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(showPlayButton, this, 284502929821720L).isSupported) {
            return;
        }
        this.showPlayButton = showPlayButton;
    }

    @Override
    public void bindSong(KGSong song) {
        // Beyond the proxy check, the call does nothing with the song.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(song, this, 284528699625502L).isSupported) {
            return;
        }
    }

    @Override
    public String getDetailText(JSONObject value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, 284515814723611L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns the JSON text of the given object, or null for null input, without using this
        // instance's fields.
        return value != null ? value.toString() : null;
    }

    @Override
    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284524404658205L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Returns a fixed 0 unless SwordProxy supplies another value.
        return 0;
    }

    @Override
    public JSONObject toJson() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284507224789017L);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
        }
        // The object is created inside the try block, so on a failure the catch path returns
        // whatever keys were added before the error.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Values come through the getters, so supported proxy results are written instead of
            // the stored fields. A null string value removes its key, so unset strings are absent
            // from the output.
            jsonObject.put("banner7url", this.getBanner7Url());
            jsonObject.put("custom_type", this.getCustomType());
            jsonObject.put("haschildren", this.getHasChildren());
            jsonObject.put("id", this.getId());
            jsonObject.put("imgurl", this.getImgUrl());
            jsonObject.put("isvol", this.getIsVol());
            jsonObject.put("jump_title", this.getJumpTitle());
            jsonObject.put("jump_url", this.getJumpUrl());
            // Only rankid is written; level is not, though fromJson rebuilds it from this key
            // through setRankId.
            jsonObject.put("rankid", this.getRankId());
            jsonObject.put("rankname", this.getRankName());
            jsonObject.put("ranktype", this.getRankType());
            jsonObject.put("album_img", this.getAlbumImg());
            jsonObject.put("album_img_9", this.getAlbumImg9());
            jsonObject.put("img_9", this.getImg9());
            jsonObject.put("banner_9", this.getBanner9());
            jsonObject.put("classify", this.getClassify());
            jsonObject.put("issue", this.getIssue());
            jsonObject.put("show_play_button", this.getShowPlayButton());
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logException(e);
        }
        return jsonObject;
    }

    @Override
    public JSONObject fillJson(JSONObject jsonObject) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonObject, this, 284532994592799L);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
        }
        JSONObject object = null;
        // Wraps the argument, not this entry's own fields, under the single key rank. For example,
        // {"rankid":5} becomes {"rank":{"rankid":5}}. A null argument or a failed put gives null.
        if (jsonObject != null && (object = new JSONObject()) != null) {
            try {
                object.put("rank", jsonObject);
                return object;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public IDetail fromJson(JSONObject jsonObject) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonObject, this, 284511519756314L);
            if (proxyResult.isSupported) {
                return (IDetail) proxyResult.result;
            }
        }
        // A null object returns null and leaves every field as it was.
        if (jsonObject == null) {
            return null;
        }
        // Each value goes through its setter, so a supported proxy setter can leave a field
        // unchanged. Because optString and optInt return an empty string and 0 for missing keys,
        // an absent key overwrites any earlier value instead of keeping it.
        setBanner7Url(jsonObject.optString("banner7url"));
        setCustomType(jsonObject.optInt("custom_type"));
        setHasChildren(jsonObject.optInt("haschildren"));
        setId(jsonObject.optInt("id"));
        setImgUrl(jsonObject.optString("imgurl"));
        setIsVol(jsonObject.optInt("isvol"));
        setJumpTitle(jsonObject.optString("jump_title"));
        setJumpUrl(jsonObject.optString("jump_url"));
        // setRankId also copies the rank id into level, so after parsing level equals rankid.
        setRankId(jsonObject.optInt("rankid"));
        setRankName(jsonObject.optString("rankname"));
        setRankType(jsonObject.optInt("ranktype"));
        setAlbumImg(jsonObject.optString("album_img"));
        setAlbumImg9(jsonObject.optString("album_img_9"));
        setImg9(jsonObject.optString("img_9"));
        setBanner9(jsonObject.optString("banner_9"));
        setClassify(jsonObject.optInt("classify"));
        setIssue(jsonObject.optInt("issue"));
        setShowPlayButton(jsonObject.optInt("show_play_button"));

        // Parses into this instance and returns it rather than a new object, so the caller's
        // reference and the result are the same mutated entry.
        return this;
    }

    public String getAlbumImg9() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284335426094617L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return albumImg9;
    }

    @Override
    public String getKey() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284520109690908L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Reads through getRankId, so a supported proxy result changes the key too. For example,
        // rank id 42 gives "42", and an entry whose rank id was never set gives "0".
        return String.valueOf(getRankId());
    }

    public String getAlbumImg() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284490044919325L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return albumImg;
    }

    public String getBanner9() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284326836159519L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return banner9;
    }

    /**
     * As in every proxied int getter, a supported result must be a non-null Integer or the cast or
     * unboxing throws.
     */
    public int getClassify() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284301066355737L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return classify;
    }

    public int getCustomType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284472865050137L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return customType;
    }

    public int getLevel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284429915376159L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return level;
    }

    public int getChildLevel() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284438505311257L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return childLevel;
    }

    public String getBanner7Url() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284447095245851L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return banner7Url;
    }

    public int getHasChildren() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284468570082840L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return hasChildren;
    }

    public int getId() {
        return id;
    }

    public String getImg9() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284318246224925L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return img9;
    }

    public int getIsVol() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284455685180445L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return isVol;
    }

    public int getIssue() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284283886486045L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return issue;
    }

    public String getJumpTitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284365490866200L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return jumpTitle;
    }

    public String getJumpUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284374080800794L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return jumpUrl;
    }

    public String getImgUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284421325441565L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return imgUrl;
    }

    public int getRankId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284378375768091L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // toJson and getKey both read the rank id through this getter, so a proxy result here
        // affects both the rankid key and the entry key.
        return rankId;
    }

    public String getRankName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284395555637279L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return rankName;
    }

    public int getRankType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284404145572377L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return rankType;
    }

    public int getShowPlayButton() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 284498634853919L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Returns -1 only when the field was never set and not filled by fromJson from a JSON
        // object lacking the key.
        return showPlayButton;
    }

}
