/*
 * Plain holder for an album's tag data, such as ids, name, tag strings, counts and image URL.
 * Every getter and nearly every setter first offers the call to SwordProxy. When the proxy reports
 * support, the getter returns the proxied value and the setter skips its write. setTotal, toString
 * and the constructors touch the fields directly.
 */
package app.lbook.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RadioAlbumTag {
    private long sourceId;
    private long albumId;
    /**
     * Starts as an empty string, not null, so getAllTags returns "" until it is set.
     */
    private String allTags = "";
    /**
     * Defaults to true until setAssignThirdTags changes it.
     */
    private boolean assignThirdTags = true;
    /**
     * Defaults to false and has no setter, so getThirdTagsFlag returns false unless the proxy
     * answers.
     */
    private boolean thirdTagsFlag = false;
    private String albumName;
    private int tagId;
    private int total;
    private String threeTagsId;
    private String threeTagsName;
    private int specialTag;
    private String txtBookId;
    private String imgUrl;

    /**
     * Leaves the numeric fields at 0 and the strings other than allTags at null, and keeps the
     * flag defaults.
     */
    public RadioAlbumTag() {

    }

    /**
     * Only albumId is set; every other field keeps its default.
     */
    public RadioAlbumTag(long albumId) {
        this.albumId = albumId;
    }

    /**
     * The proxied result is cast and unboxed to long, so the proxy must return a Long, and a null
     * there throws NullPointerException. The same holds for the other primitive getters with
     * Integer and Boolean.
     */
    public long getAlbumId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393603689164322L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return albumId;
    }

    /**
     * Null until setAlbumName is called.
     */
    public String getAlbumName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393612279098916L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return albumName;
    }

    public String getAllTags() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393698178446368L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return allTags;
    }

    public String getImgUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393638048903202L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return imgUrl;
    }

    public int getSpecialTag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393629458968608L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return specialTag;
    }

    /**
     * Zero until set.
     */
    public int getTagId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393620869033510L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return tagId;
    }

    public String getThreeTagsId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393672408642082L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return threeTagsId;
    }

    public String getThreeTagsName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393680998576676L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return threeTagsName;
    }

    /**
     * Zero until setTotal is called.
     */
    public int getTotal() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393646638837796L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return total;
    }

    public String getTxtBookId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393650933805093L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return txtBookId;
    }

    public boolean getThirdTagsFlag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393689588511270L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return thirdTagsFlag;
    }

    public boolean getAssignThirdTags() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 393659523739687L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return assignThirdTags;
    }

    /**
     * When the proxy reports support, the field is left unchanged; every proxied setter below
     * follows the same early return.
     */
    public void setAlbumId(long albumId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(albumId, this, 393607984131619L).isSupported) {
            return;
        }
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(albumName, this, 393616574066213L).isSupported) {
            return;
        }
        this.albumName = albumName;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setAllTags(String allTags) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(allTags, this, 393702473413665L).isSupported) {
            return;
        }
        this.allTags = allTags;
    }

    public void setAssignThirdTags(boolean assignThirdTags) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(assignThirdTags, this, 393663818707488L).isSupported) {
            return;
        }
        this.assignThirdTags = assignThirdTags;
    }

    public void setSourceId(long sourceId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sourceId, this, 393599394197025L).isSupported) {
            return;
        }
        this.sourceId = sourceId;
    }

    public void setImgUrl(String imgUrl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(imgUrl, this, 393642343870499L).isSupported) {
            return;
        }
        this.imgUrl = imgUrl;
    }

    public void setSpecialTag(int specialTag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(specialTag, this, 393633753935905L).isSupported) {
            return;
        }
        this.specialTag = specialTag;
    }

    public void setTagId(int tagId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(tagId, this, 393625164000807L).isSupported) {
            return;
        }
        this.tagId = tagId;
    }

    /**
     * Lists every field except sourceId and thirdTagsFlag. Some values are wrapped in single
     * quotes, including the boolean assignThirdTags, while allTags and threeTagsId are not; a null
     * string prints as null.
     */
    @Override
    public String toString() {
        return "RadioAlbumTag{" +
                "albumId=" + albumId +
                ", allTags=" + allTags +
                ", assignThirdTags=\'" + assignThirdTags + '\'' +
                ", albumName=\'" + albumName + '\'' +
                ", tagId=" + tagId +
                ", total=" + total +
                ", threeTagsId=" + threeTagsId +
                ", threeTagsName=\'" + threeTagsName + '\'' +
                ", specialTag=" + specialTag +
                ", txtBookId=\'" + txtBookId + '\'' +
                ", imgUrl=\'" + imgUrl + '\'' +
                '}';
    }

    public void setThreeTagsId(String threeTagsId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(threeTagsId, this, 393676703609379L).isSupported) {
            return;
        }
        this.threeTagsId = threeTagsId;
    }

    public void setThreeTagsName(String threeTagsName) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(threeTagsName, this, 393685293543973L).isSupported) {
            return;
        }
        this.threeTagsName = threeTagsName;
    }

    /**
     * Unlike the other setters it has no proxy check, so the write always happens.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public void setTxtBookId(String txtBookId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(txtBookId, this, 393655228772390L).isSupported) {
            return;
        }
        this.txtBookId = txtBookId;
    }
}
