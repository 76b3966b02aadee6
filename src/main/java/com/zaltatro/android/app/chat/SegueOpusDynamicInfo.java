/*
 * Holds the data for one opus entry: base info, lyrics, album image, counts for comments,
 * follow-singing, gifts, listens and praise, a praise flag, image and avatar URL lists, and song
 * info. It is a PtcBaseEntity with one getter and one setter per field. Every accessor first
 * checks SwordSwitches.switches3. When that is non-null, the call goes to SwordProxy with this
 * instance, the setter's argument if any, and a constant. If the result reports isSupported, the
 * getter returns the proxied value, or the setter returns without storing. Otherwise the field is
 * read or written directly, and the String and list getters give empty values in place of null.
 */
package com.zaltatro.android.app.chat;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import lyric.OpusLyrics;

import java.util.ArrayList;

/**
 * The no-argument constructor leaves every count at 0, hasPraise false and every reference null
 * until the setters fill them in.
 */
public class SegueOpusDynamicInfo implements PtcBaseEntity {

    private OpusBaseInfo opusBaseInfo; // 作品信息
    private String phoneContactNickname; // 通讯录联系人昵称
    /**
     * Lyrics of the opus, stored and returned as given, so it may be null.
     */
    private OpusLyrics opusLrc;

    private String albumURL; // 专辑图
    private int commentNum; // 评论数
    private int followNum; // 跟唱数
    private int giftNum; // 礼物数
    private int listenNum; // 收听数
    private int praiseNum; // 点赞数
    private boolean hasPraise; // 是否点赞
    private ArrayList<String> opusImgs; // 作品图片列表
    private ArrayList<String> HeadImgUrls; // 头像列表
    private SongInfo songInfo; // 歌曲信息

    public SegueOpusDynamicInfo() {
    }

    public OpusBaseInfo getOpusBaseInfo() {
        if (SwordSwitches.switches3 != null) {
            // proxy0Arg gets only this instance and the constant; the cast expects the proxied
            // result to hold an OpusBaseInfo.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266567146126360L);
            if (result.isSupported) {
                return (OpusBaseInfo) result.result;
            }
        }
        // May return null, because unlike the String and list getters there is no default here.
        return opusBaseInfo;
    }

    public void setOpusBaseInfo(OpusBaseInfo opusBaseInfo) {
        // The && short-circuits, so the proxy is only consulted when switches3 is non-null; a
        // supported result skips the assignment entirely.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(opusBaseInfo, this, 266571441093657L).isSupported) {
            return;
        }
        this.opusBaseInfo = opusBaseInfo;
    }

    public String getAlbumURL() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266549966256668L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null is reported as "" so callers can use the value without a null check, while the
        // field itself stays null.
        return albumURL == null ? "" : albumURL;
    }

    public void setAlbumURL(String albumURL) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumURL, this, 266554261223965L).isSupported) {
            return;
        }
        this.albumURL = albumURL;
    }

    public int getCommentNum() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266618685734428L);
            if (result.isSupported) {
                // The proxied result is unboxed to a primitive int before returning.
                return ((Integer) result.result).intValue();
            }
        }
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        // The int argument is boxed to pass through proxy1Arg.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(commentNum, this, 266622980701725L).isSupported) {
            return;
        }
        this.commentNum = commentNum;
    }

    public int getFollowNum() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266558556191262L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return followNum;
    }

    public void setFollowNum(int followNum) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(followNum, this, 266562851158559L).isSupported) {
            return;
        }
        this.followNum = followNum;
    }

    public int getGiftNum() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266610095799834L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(giftNum, this, 266614390767131L).isSupported) {
            return;
        }
        this.giftNum = giftNum;
    }

    public ArrayList<String> getHeadImgUrls() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266584325995548L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // On null, a fresh empty list is returned each call and not stored, so adding to it does
        // not change this object. Once a list is set, callers get that same instance and their
        // changes are shared.
        return HeadImgUrls == null ? new ArrayList<String>() : HeadImgUrls;
    }

    public void setHeadImgUrls(ArrayList<String> headImgUrls) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(headImgUrls, this, 266588620962845L).isSupported) {
            return;
        }
        // The field name starts with a capital letter, so no this qualifier is needed to tell it
        // apart from the parameter headImgUrls.
        HeadImgUrls = headImgUrls;
    }

    public int getListenNum() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266601505865240L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(listenNum, this, 266605800832537L).isSupported) {
            return;
        }
        this.listenNum = listenNum;
    }

    public int getPraiseNum() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266627275669022L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(praiseNum, this, 266631570636319L).isSupported) {
            return;
        }
        this.praiseNum = praiseNum;
    }

    public boolean isHasPraise() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266635865604120L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return hasPraise;
    }

    public void setHasPraise(boolean hasPraise) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hasPraise, this, 266640160571417L).isSupported) {
            return;
        }
        this.hasPraise = hasPraise;
    }

    public OpusLyrics getOpusLrc() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266532786387480L);
            if (result.isSupported) {
                return (OpusLyrics) result.result;
            }
        }
        return opusLrc;
    }

    public void setOpusLrc(OpusLyrics opusLrc) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(opusLrc, this, 266537081354777L).isSupported) {
            return;
        }
        this.opusLrc = opusLrc;
    }

    public String getPhoneContactNickname() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266541376322074L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Like getAlbumURL, null is turned into "" without touching the field.
        return phoneContactNickname == null ? "" : phoneContactNickname;
    }

    public void setPhoneContactNickname(String phoneContactNickname) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(phoneContactNickname, this, 266545671289371L).isSupported) {
            return;
        }
        this.phoneContactNickname = phoneContactNickname;
    }

    public ArrayList<String> getOpusImgs() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266575736060954L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // As with getHeadImgUrls, the empty list given on null is never stored back, so changes to
        // it are lost.
        return opusImgs == null ? new ArrayList<String>() : opusImgs;
    }

    public void setOpusImgs(ArrayList<String> opusImgs) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(opusImgs, this, 266580031028251L).isSupported) {
            return;
        }
        this.opusImgs = opusImgs;
    }

    public SongInfo getSongInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 266592915930142L);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }
        // Returns null when no song info has been set.
        return songInfo;
    }

    public void setSongInfo(SongInfo songInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(songInfo, this, 266597210897439L).isSupported) {
            return;
        }
        this.songInfo = songInfo;
    }
}
