/*
 * Builds the data for sharing a video ringtone: a cover, a randomly chosen title, fixed content
 * text and a share link whose data query parameter is a JSON description of the video. The
 * constructor does all the work in order: it copies fields from SvCommVRingToneData, picks the
 * title, then builds the JSON and passes it to setLinkData. The JSON layout depends on the video
 * source value, 1, 2 or 3. Every getter and setter first lets SwordProxy take the call when
 * SwordSwitches.switches3 is set and the proxy reports support.
 */
package com.zaltatro.shortvideo.videoringtone;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * 视频彩铃分享数据
 */
public class SvTorbeRioShareData {

    private String mTypeName; //列表类型名
    private String mTitle;//标题文案
    private String mCoverUrl;//封面图
    private String mLinkUrl;//链接
    private String mVideoId; //分享视频的唯一id
    private String mVideoLineId; //视频线id
    private long mMVid; //mv id
    private String mVideoHash; //视频hash
    private int mSubType; //小分类
    private int mType; //大分类
    /**
     * Taken from the ringtone data's resource type; 1, 2 and 3 select the JSON layout in the
     * constructor, and any other value gets no category.
     */
    private int mVideoSource;//视频归属分类
    /**
     * The link JSON is appended after data= as raw text with no URL encoding.
     */
    private final static String SHARE_LINK = "https://activity.example/page/share/index.html?data=";
    /**
     * 分享的多文案
     */
    public final static String[] SHARE_CONTENTS = {
            "%s这样玩，每次来电都快乐",
            "这个%s太赞了，一眼就爱上",
            "全网超火的%s，终于给我找到了！",
            "这里的%s，太香了！",
            "被问爆了的%s，快来康康",
            "被好看住了，这里的%s美到心巴上！",
            "家人们谁懂啊！这里的%s绝了！",
            "%s这样玩，真的泰酷辣！",
            "分享高质量%s，快来装扮你的手机",
            "有品位的人，都在这里设置高级感%s"
    };


    public SvTorbeRioShareData(SvCommVRingToneData torbeRioToneData, int scene, int type,
                                int subType, String typeName) {
        this.mTypeName = typeName;
        //封面图优先取网络封面，为空时取视频封面
        this.mCoverUrl = torbeRioToneData.getNetCover();
        if (TextUtils.isEmpty(mCoverUrl)) {
            mCoverUrl = torbeRioToneData.getVideoCover();
        }
        this.mVideoId = torbeRioToneData.getVideoId();
        this.mVideoLineId = torbeRioToneData.getVideoLineId();
        this.mMVid = torbeRioToneData.getMvId();
        this.mVideoHash = torbeRioToneData.getVideoHash();
        this.mSubType = subType;
        this.mType = type;
        this.mVideoSource = torbeRioToneData.getResourceType();
        // Runs before the JSON step; it sets mTitle only and does not touch the link.
        randomGenerationTitle(mTypeName);
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("cover", this.mCoverUrl);
            JSONObject data = new JSONObject();
            // Source 1 identifies the video by mv id and hash; forceAuth is 1 when the mv needs
            // payment, else 0.
            if (mVideoSource == 1) {
                jsonObj.put("category", 1);
                data.put("id", mMVid);
                data.put("hash", mVideoHash);
                data.put("mixid", torbeRioToneData.getSongMixId());
                data.put("forceAuth", torbeRioToneData.isMvNeedPay() ? 1 : 0);
            } else if (mVideoSource == 2) {
                jsonObj.put("category", 2);
                // Overwrites the cover put above with the network cover even when it is empty, so
                // for this source the video-cover fallback reaches mCoverUrl but not the link.
                jsonObj.put("cover", torbeRioToneData.getNetCover());
                data.put("mixid", torbeRioToneData.getSongMixId());
                data.put("singerId", torbeRioToneData.getSingerId());//歌手
            } else if (mVideoSource == 3) {
                jsonObj.put("category", 3);
                data.put("tagId", torbeRioToneData.getVideoLineId());
                // Only null switches to fullId; an empty video id is still sent as videoid.
                if (mVideoId == null) { //没有视频唯一id时传视频线id
                    data.put("fullId", torbeRioToneData.getVideoLineId());
                } else {
                    data.put("videoid", mVideoId);
                }
                data.put("mixid", torbeRioToneData.getSongMixId());
                data.put("videoStartOffset", torbeRioToneData.getVideoStart());
                data.put("videoEndOffset", torbeRioToneData.getVideoEnd());
                data.put("musicStartOffset", torbeRioToneData.getRingStartOffset());
                data.put("musicEndOffset", torbeRioToneData.getRingEndOffset());
            }
            // These three go into data for every source, so an unknown source still gives a link
            // with scene, type and subType but no category.
            data.put("scene", scene);
            data.put("type", type);
            data.put("subType", subType);
            jsonObj.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // jsonObj stays null only when the JSONObject constructor itself throws, and then mLinkUrl
        // keeps its default null.
        if (jsonObj != null) {
            this.setLinkData(jsonObj.toString());
        }
    }

    public String getContent() {
        // The proxy result is cast to the return type, here String, so it must match; getMVid and
        // the int getters unbox it as Long and Integer.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307025738657308L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        //分享文案全部写死
        return "来乐享装扮你的手机，一键设置来电充电壁纸";
    }

    public String getCover() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307030033624605L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mCoverUrl;
    }

    public String getLinkUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307060098396188L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mLinkUrl;
    }

    /**
     * This value is 0 or below when the ringtone has no mv, and the report utility then omits the
     * mv id.
     */
    public long getMVid() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307047213494297L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return this.mMVid;
    }

    public int getSubType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307051508461594L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.mSubType;
    }

    public String getTitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307034328591902L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mTitle;
    }

    public int getType() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307072983298079L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mType;
    }

    public String getTypeName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307068688330782L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mTypeName;
    }

    public String getVideoHash() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307064393363485L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mVideoHash;
    }

    public String getVideoId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307038623559199L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mVideoId;
    }

    public String getVideoLineId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307042918527000L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mVideoLineId;
    }

    public int getVideoSource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307055803428891L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.mVideoSource;
    }


    public void randomGenerationTitle(String pageName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pageName, this, 307008558788120L).isSupported) {
            return;
        }
        //生成随机分享文案
        SecureRandom xSecureRandom = new SecureRandom();
        // nextInt(10) gives an index from 0 to 9 with equal odds; for index 3 and page name "彩铃"
        // the title becomes "这里的彩铃，太香了！". A null page name is formatted as the text "null".
        int indexRandom = xSecureRandom.nextInt(SHARE_CONTENTS.length);
        this.mTitle = String.format(SHARE_CONTENTS[indexRandom], pageName);

    }

    /**
     * Changes only the returned cover; the link JSON built in the constructor keeps the old cover.
     */
    public void setCoverUrl(String str) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(str, this, 307021443690011L).isSupported) {
            return;
        }
        this.mCoverUrl = str;
    }

    /**
     * Replaces the whole link, so passing {"a":1} gives SHARE_LINK followed directly by {"a":1}.
     */
    public void setLinkData(String data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 307017148722714L).isSupported) {
            return;
        }
        //data是json字符串
        this.mLinkUrl = SHARE_LINK + data;
    }

    /**
     * Replaces the random title picked in the constructor; a later randomGenerationTitle call
     * would overwrite it again.
     */
    public void setTitle(String str) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(str, this, 307012853755417L).isSupported) {
            return;
        }
        this.mTitle = str;
    }
}
