/*
 * Response describing one comment: its message text, the sender's uin, nick, avatar and avatar
 * frame, and a status code. All of these are copied between fields and HippyMap entries of the
 * same names.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class NotifyCommentMsgEventRsp extends BaseResponse {
    /**
     * Declaring message here hides the inherited field of that name, so every message access in
     * both methods of this class uses this field.
     */
    public String message;
    public String uin;
    public String nick;
    public String avatar;
    public String avatarFrame;

    @Override
    public NotifyCommentMsgEventRsp fromMap(HippyMap dataObject) {
        NotifyCommentMsgEventRsp realObject = new NotifyCommentMsgEventRsp();
        realObject.message = dataObject.getString("message");
        // The sender fields are all plain strings, and uin is kept as text rather than as a
        // number.
        realObject.uin = dataObject.getString("uin");
        realObject.nick = dataObject.getString("nick");
        realObject.avatar = dataObject.getString("avatar");
        realObject.avatarFrame = dataObject.getString("avatarFrame");
        // code is the only non-string value. It is still set on the inherited field, because this
        // class does not redeclare it.
        realObject.code = dataObject.getLong("code");
        realObject.message = dataObject.getString("message");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushString("message", this.message);
        dataObject.pushString("uin", this.uin);
        dataObject.pushString("nick", this.nick);
        dataObject.pushString("avatar", this.avatar);
        dataObject.pushString("avatarFrame", this.avatarFrame);
        dataObject.pushLong("code", this.code);
        dataObject.pushString("message", this.message);
        return dataObject;
    }
}
