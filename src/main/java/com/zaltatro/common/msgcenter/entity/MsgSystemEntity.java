package com.zaltatro.common.msgcenter.entity;

import org.json.JSONObject;

/**
 * A system message of the message centre: the message (MsgEntity) with what its JSON body gives,
 * the jump type, title, logo, content, sender, the button (where the message leads) and extras.
 * MsgNotifyUtils.parseSpecialMsgEntity fills it.
 */
public class MsgSystemEntity extends MsgEntity {
    public String title;
    public String logourl;
    public String imgurl;
    public String content;
    public String sessionTag;
    public String nickname;
    public String userName;
    public String userIcon;
    public long userId;
    public ButtonInfo button;
    public ExtrasInfo extrasObj;

    public MsgSystemEntity() {
        super();
    }

    /** Where the message's button leads: the target's ids and values by jump type. */
    public static class ButtonInfo {
        /** The button's label (the button JSON's "title"). */
        public String text;
        public long albumAudioId;
        public int autoPlay;
        public int autoplay;
        public String bid;
        public String brandId;
        public String cardGlobalId;
        public String cardId;
        public String cardTitle;
        public int cid;
        public String code;
        public int dt;
        public String eqId;
        public int eqOpen;
        public int eqType;
        public String fid;
        public String filename;
        public String globalId;
        public String hash;
        public String keyword;
        public int listId;
        public long listUserId;
        public String modelId;
        public String moduleName;
        public String mvHash;
        public long mvId;
        public String mvName;
        public String name;
        public JSONObject newSongInfo;
        public String opusHash;
        public long opusId;
        public String opusName;
        public String planId;
        public long playerId;
        public int rankCid;
        public int rankId;
        public int rankType;
        public String recSource;
        public String sValue;
        public String scheme;
        public long singerId;
        public String singerName;
        public int specialId;
        public int tab;
        public long time;
        public long uid;
        public String url;
        public int volId;
        public String vstrId;
        public String zone;
    }

    /** The message's extras. */
    public static class ExtrasInfo {
        public int entranceId;
    }
}
