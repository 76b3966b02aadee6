/*
 * Holds the server settings for one function card: its colours, texts, images, jump target, song
 * names, type and level data. Gson fills instances from JSON using each field's SerializedName
 * key, or the field name where there is none. Every getter and setter first checks
 * SwordSwitches.switches2; when that is non-null it calls SwordProxy with the object and an id
 * unique to that method, and uses the proxy's result if it reports isSupported. Otherwise the
 * getter returns the field and the setter stores the value. isActBtnValidate and isTogetherSing
 * derive flags from the fields, and localIconResId is kept only in memory.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.dto.sing.syvavel.SyvaVelLevelConfig;

import java.util.List;

/**
 * Only the implicit no-arg constructor exists, so an instance starts empty and Gson fills it. Keys
 * missing from the JSON leave strings, the list and levelInfo null, and the ints 0.
 */
public class KtvCenterFuncsCardConfig implements INoProguard {


    /**
     * This field and the next two hold the action button's background colour, text and text
     * colour. isActBtnValidate needs all three to be non-empty.
     */
    @SerializedName("button_color")
    private String actBtnBgColor;
    @SerializedName("button_face")
    private String actBtnTxt;
    @SerializedName("button_font_color")
    private String actBtnTxtColor;
    /**
     * The JSON keys start_color and end_color fill the two gradient colours. They are kept as raw
     * strings, and no colour format is checked here.
     */
    @SerializedName("end_color")
    private String bgGradientEndColor;
    @SerializedName("start_color")
    private String bgGradientStartColor;
    /**
     * The side image URL and the main background URL come from separate keys, and either may be
     * absent on its own.
     */
    @SerializedName("bg_side_url")
    private String bgSideUrl;
    @SerializedName("bg_url")
    private String bgUrl;
    @SerializedName("bottom_icon")
    private String bottomIcon;
    @SerializedName("icon")
    private String iconUrl;
    /**
     * The destination is stored as an unparsed string. Nothing in this class checks its scheme or
     * format.
     */
    @SerializedName("jump_url")
    private String jumpUrl;
    @SerializedName("sing_title_url")
    private String singTitleUrl;
    @SerializedName("subhead")
    private String subtitle;
    /**
     * The headline and subhead keys map to title and subtitle, each with its own colour field
     * below.
     */
    @SerializedName("headline")
    private String title;
    @SerializedName("headline_color")
    private String titleColor;
    @SerializedName("subhead_color")
    private String subTitleColor;
    /**
     * With no SerializedName, Gson reads this from the JSON key "type". isTogetherSing compares it
     * against 9.
     */
    private int type;
    @SerializedName("song_name")
    private String songName;
    /**
     * Unlike its snake_case neighbours this key is camelCase, "songNames", and it is a list
     * separate from the single song_name string.
     */
    @SerializedName("songNames")
    private List<String> songNames;
    /**
     * level and levelInfo have no annotation, so their JSON keys are the field names themselves.
     * levelInfo is a nested object that Gson builds from a JSON object.
     */
    private int level;
    private SyvaVelLevelConfig levelInfo;

    /**
     * transient keeps this out of Gson's default parsing and writing, so it stays 0 until
     * setLocalIconResId is called on this instance.
     */
    private transient int localIconResId;

    /**
     * If switches2 is null, the getter skips the proxy and returns the field. Otherwise proxy0Arg
     * gets this object and the method's id, and a result with isSupported set replaces the field
     * value after a cast to String.
     */
    public String getActBtnBgColor() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199157634947089L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return actBtnBgColor;
    }

    /**
     * When the proxy reports isSupported the setter returns early and leaves the field unchanged.
     * In every other case the argument is stored as given, null included.
     */
    public void setActBtnBgColor(String actBtnBgColor) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(actBtnBgColor, this, 199161929914386L).isSupported) {
                return;
            }
        }
        this.actBtnBgColor = actBtnBgColor;
    }

    /**
     * The proxy id differs from the one in setActBtnTxt; each getter and setter pair uses two
     * distinct ids.
     */
    public String getActBtnTxt() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199174814816277L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return actBtnTxt;
    }

    public void setActBtnTxt(String actBtnTxt) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(actBtnTxt, this, 199179109783574L).isSupported) {
                return;
            }
        }
        this.actBtnTxt = actBtnTxt;
    }

    /**
     * isActBtnValidate reads this field directly rather than through this getter, so a value the
     * proxy returns here does not affect that check.
     */
    public String getActBtnTxtColor() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199166224881683L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return actBtnTxtColor;
    }

    public void setActBtnTxtColor(String actBtnTxtColor) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(actBtnTxtColor, this, 199170519848980L).isSupported) {
                return;
            }
        }
        this.actBtnTxtColor = actBtnTxtColor;
    }

    /**
     * End colour of the background gradient. It returns null when the end_color key was missing.
     */
    public String getBgGradientEndColor() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199123275208209L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return bgGradientEndColor;
    }

    public void setBgGradientEndColor(String bgGradientEndColor) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(bgGradientEndColor, this, 199127570175506L).isSupported) {
                return;
            }
        }
        this.bgGradientEndColor = bgGradientEndColor;
    }

    /**
     * Start colour of the background gradient. Callers pairing it with the end colour must handle
     * either one being null on its own.
     */
    public String getBgGradientStartColor() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199114685273111L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return bgGradientStartColor;
    }

    public void setBgGradientStartColor(String bgGradientStartColor) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(bgGradientStartColor, this, 199118980240912L).isSupported) {
                return;
            }
        }
        this.bgGradientStartColor = bgGradientStartColor;
    }

    public String getBgSideUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199239239326740L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return bgSideUrl;
    }

    public void setBgSideUrl(String bgSideUrl) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(bgSideUrl, this, 199243534294037L).isSupported) {
                return;
            }
        }
        this.bgSideUrl = bgSideUrl;
    }

    /**
     * Returns the URL string from the bg_url key with no check on its format.
     */
    public String getBgUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199213469522454L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(bgUrl, this, 199217764489751L).isSupported) {
                return;
            }
        }
        this.bgUrl = bgUrl;
    }

    public String getBottomIcon() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199252124228631L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return bottomIcon;
    }

    public void setBottomIcon(String bottomIcon) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(bottomIcon, this, 199256419196432L).isSupported) {
                return;
            }
        }
        this.bottomIcon = bottomIcon;
    }

    /**
     * Icon URL from the key "icon". The separate localIconResId is the in-memory alternative, and
     * this class does not pick between the two.
     */
    public String getIconUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199149045011991L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(iconUrl, this, 199153339979792L).isSupported) {
                return;
            }
        }
        this.iconUrl = iconUrl;
    }

    /**
     * Returns the raw jump_url string, or null when the key was absent.
     */
    public String getJumpUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199183404750871L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(jumpUrl, this, 199187699718672L).isSupported) {
                return;
            }
        }
        this.jumpUrl = jumpUrl;
    }

    /**
     * A proxy result is cast to Integer and unboxed into the int return value.
     */
    public int getLevel() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199204879587860L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return level;
    }

    /**
     * IntRange(from = 0) is an annotation checked only by lint. At runtime a negative argument is
     * stored unchanged.
     */
    public void setLevel(@IntRange(from = 0) int level) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(level, this, 199209174555157L).isSupported) {
                return;
            }
        }
        this.level = level;
    }

    /**
     * Returns 0 for any instance that came from JSON and has not had setLocalIconResId called.
     */
    public int getLocalIconResId() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199191994685969L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return localIconResId;
    }

    /**
     * A range starting at Integer.MIN_VALUE with no upper bound admits every int, so the
     * annotation places no limit on the value.
     */
    public void setLocalIconResId(@IntRange(from = Integer.MIN_VALUE) int localIconResId) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(localIconResId, this, 199196289653266L).isSupported) {
                return;
            }
        }
        this.localIconResId = localIconResId;
    }

    public String getSingTitleUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199222059457552L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return singTitleUrl;
    }

    public void setSingTitleUrl(String singTitleUrl) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(singTitleUrl, this, 199226354424849L).isSupported) {
                return;
            }
        }
        this.singTitleUrl = singTitleUrl;
    }

    /**
     * The single song name from song_name. It is independent of the songNames list, and neither is
     * derived from the other.
     */
    public String getSongName() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199230649392146L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return songName;
    }

    public void setSongName(String songName) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(songName, this, 199234944359443L).isSupported) {
                return;
            }
        }
        this.songName = songName;
    }

    public String getSubtitle() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199140455077397L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(subtitle, this, 199144750044694L).isSupported) {
                return;
            }
        }
        this.subtitle = subtitle;
    }

    /**
     * Returns the stored list reference itself, so callers that change it also change this
     * object's list. It is null when the key was absent.
     */
    public List<String> getSongNames() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199286483967511L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return songNames;
    }

    /**
     * Keeps the caller's list reference without making a copy.
     */
    public void setSongNames(List<String> songNames) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(songNames, this, 199290778935312L).isSupported) {
                return;
            }
        }
        this.songNames = songNames;
    }

    /**
     * Returns the headline string, with its colour held separately in titleColor.
     */
    public String getTitle() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199131865142803L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return title;
    }

    public void setTitle(String title) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(title, this, 199136160110100L).isSupported) {
                return;
            }
        }
        this.title = title;
    }

    /**
     * Colour for the title, from headline_color. As with the other colours it is an unchecked
     * string.
     */
    public String getTitleColor() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199260714163729L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(titleColor, this, 199265009131026L).isSupported) {
                return;
            }
        }
        this.titleColor = titleColor;
    }

    /**
     * Colour for the subtitle, from subhead_color, separate from the title colour.
     */
    public String getSubTitleColor() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199269304098323L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return subTitleColor;
    }

    public void setSubTitleColor(String subTitleColor) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(subTitleColor, this, 199273599065620L).isSupported) {
                return;
            }
        }
        this.subTitleColor = subTitleColor;
    }

    /**
     * getType and isTogetherSing both read the type field, but only this method's own proxy call
     * can replace what the caller sees here.
     */
    public int getType() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199106095338517L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return type;
    }

    /**
     * Returns true only when all three button fields hold at least one character.
     * TextUtils.isEmpty treats null and "" alike. For example, colour "#FF3366", text colour
     * "#FFFFFF" and text "" give false, because the text is empty.
     */
    public boolean isActBtnValidate() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199200584620563L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // The fields are read directly rather than through their getters, so the getters' proxy
        // calls play no part in this result.
        return !TextUtils.isEmpty(actBtnBgColor) && !TextUtils.isEmpty(actBtnTxtColor) && !TextUtils.isEmpty(actBtnTxt);
    }

    /**
     * Annotated with no upper bound and a lower bound of Integer.MIN_VALUE, this setter accepts
     * any int and stores it as is.
     */
    public void setType(@IntRange(from = Integer.MIN_VALUE) int type) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(type, this, 199110390305814L).isSupported) {
                return;
            }
        }
        this.type = type;
    }

    /**
     * The check reads the field, not getType, so a type of 9 gives true and any other value, 0
     * included, gives false.
     */
    public boolean isTogetherSing() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199247829261334L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 9 = 一起唱
        return type == 9;
    }

    /**
     * Returns the nested level object, which is null when the JSON had no levelInfo key.
     */
    public SyvaVelLevelConfig getLevelInfo() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 199277894032917L);
            if (result.isSupported) {
                return (SyvaVelLevelConfig) result.result;
            }
        }
        return levelInfo;
    }

    /**
     * Stores the reference it is given, and null clears the value.
     */
    public void setLevelInfo(SyvaVelLevelConfig levelInfo) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(levelInfo, this, 199282189000214L).isSupported) {
                return;
            }
        }
        this.levelInfo = levelInfo;
    }

}
