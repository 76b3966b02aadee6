/*
 * Wraps a chat message entity with the state a chat screen needs: whether the sender is the local
 * user, whether a timestamp header is shown above it, a sensitive-word flag read from the JSON
 * message body, a client-side temporary id and a list of tip strings. The copy constructor takes
 * the base message fields from a MsgEntity, and judgeShowTime computes the show-time flag from the
 * addtime of neighbouring messages. Every method first hands the call to SwordProxy when
 * SwordSwitches.switches6 is non-null; when the returned result has isSupported set, that result
 * is used (or the setter returns) and the local body is skipped.
 */
package com.zaltatro.common.msgcenter.commonui.bean;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类是把聊天消息中和界面有关的属性抽出来的基类。
 */
public class MsgEntityBaseForUI extends MsgEntity {

    /**
     * 消息时间前的间距小于“4分钟”，在聊天界面中就不单独再显示时间
     */
    private static final int OFFSET_SHOW_TIME = 4 * 60;
    /**
     * 消息中是否包含敏感词的标记，包含返回true，不包含返回false
     */
    private boolean isSensitiveWords = false;
    /**
     * 是否是第一条消息
     */
    private boolean isFirstMsg = false;
    /**
    * 是否显示时间
     */
    private boolean isShowTime = false;
    /**
     * 前端临时的msgid，默认为-1
     */
    private long fakeMsgId = -1;
    /**
     * 展示的话术集合
     */
    private ArrayList<String> meetTipData;
    /**
     * 是否跟随了话术
     */
    private boolean segueQuickReply;

    /**
     * Leaves every UI field at its default: fakeMsgId is -1, the boolean flags are false and
     * meetTipData is null.
     */
    public MsgEntityBaseForUI() {

    }

    /**
     * Assigns the sixteen listed base fields of entity directly into this object; any MsgEntity
     * field not listed here is not carried over, and UI-only state such as fakeMsgId (-1) and
     * isShowTime keeps its defaults. A null entity throws NullPointerException at the first read.
     */
    public MsgEntityBaseForUI(MsgEntity entity) {
        this.uid = entity.uid;
        this.tag = entity.tag;
        this.msgid = entity.msgid;
        this.message = entity.message;
        this.msgtype = entity.msgtype;
        this.source = entity.source;
        this.addtime = entity.addtime;
        this.myuid = entity.myuid;
        this.isLast = entity.isLast;
        this.type = entity.type;
        this.sendState = entity.sendState;
        this.isDelete = entity.isDelete;
        this.isMsgDone = entity.isMsgDone;
        this.mark = entity.mark;
        this.mode = entity.mode;
        this.groupId = entity.groupId;
    }

    /**
     * Returns -1 until setFakeMsgId stores a client-side id; getFakeMsgId2 reads the same field.
     */
    public long getFakeMsgId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 520361057787955L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return fakeMsgId;
    }

    public void setFakeMsgId(long msgId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msgId, this, 520365352755252L).isSupported) {
            return;
        }
        this.fakeMsgId = msgId;
    }

    /**
     * 设置消息的发送状态
     */
    public void setSendStatus(int sendStatus) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sendStatus, this, 520373942689846L).isSupported) {
            return;
        }
        // Writes the inherited sendState field, the same one the copy constructor fills from the
        // source entity.
        this.sendState = sendStatus;
    }

    /**
     * 获取消息的发送状态
     */
    public int getSendStatus() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 520369647722549L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sendState;
    }

    /**
     * 空实现，始终返回false
     */
    public boolean updateReadStatus(boolean isRead) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isRead, this, 520459842037298L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * 判断是否是自己发送的消息
     */
    public boolean isMySend() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 520404007461429L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A message counts as the user's own when its sender uid equals myuid on the same message;
        // isLeftView is the negation, so the two always change together.
        return this.myuid == this.uid;
    }

    /**
     * 不是自己发送的消息显示在左侧
     */
    public boolean isLeftView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 520408302428726L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Calls isMySend rather than comparing ids itself, so a proxied isMySend also decides
        // which side the message is drawn on.
        return !isMySend();
    }

    /**
     * 是否有敏感词
     */
    public boolean hasSensitiveWords() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 520399712494132L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Stays false until parseSensitiveWords finds _bw equal to 1 in the message JSON.
        return isSensitiveWords;
    }
    /**
     * 获取展示的话术
     */
    public ArrayList<String> getMeetTipData(){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 520412597396023L);
            if (result.isSupported) {
                return (ArrayList<String>) result.result;
            }
        }
        // Returns the stored list reference itself, which is null until setMeetTipData is called.
        return meetTipData;
    }

    /**
     * 设置展示的话术
     */
    public void setMeetTipData(ArrayList<String> meetTipData){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(meetTipData, this, 520416892363824L).isSupported) {
            return;
        }
        this.meetTipData = meetTipData;
    }

    /**
     * 是否是第一条消息
     */
    public boolean isFirstMsg() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 520429777265715L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isFirstMsg;
    }

    /**
     * 设置是否是第一条消息
     */
    public void setFirstMsg(boolean firstMsg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(firstMsg, this, 520434072233012L).isSupported) {
            return;
        }
        isFirstMsg = firstMsg;
    }

    /**
     * 设置是否跟随了话术发送消息
     */
    public void setSegueQuickReply(boolean segueQuickReply) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(segueQuickReply, this, 520425482298418L).isSupported) {
            return;
        }
        this.segueQuickReply = segueQuickReply;
    }

    /**
     * 获取是否跟随了话术
     */
    public boolean isSegueQuickReply() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 520421187331121L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return segueQuickReply;
    }

    /**
     * 空实现
     */
    public void updateMessage(String msg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msg, this, 520451252102704L).isSupported) {
            return;
        }
    }

    /**
     * 空实现
     */
    public void setErrorCode(@IntRange(from = 0, to = Integer.MAX_VALUE) int iErrCode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(iErrCode, this, 520468431971892L).isSupported) {
            return;
        }
    }

    /**
     * 空实现
     */
    public void setRequestId(String requestId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(requestId, this, 520438367200309L).isSupported) {
            return;
        }
    }
    /**
     * 空实现
     */
    public void setErrorMsg(String errmsg) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(errmsg, this, 520464137004595L).isSupported) {
            return;
        }
    }

    /**
     * 空实现
     */
    public void setFakeMsgId2(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long msgid) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(msgid, this, 520446957134903L).isSupported) {
            return;
        }
    }

    /**
     * 返回fakeMsgId
     */
    public long getFakeMsgId2() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 520442662167606L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return fakeMsgId;
    }

    /**
     * 空实现
     */
    public void setSendTips2(String sendTips) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sendTips, this, 520455547070001L).isSupported) {
            return;
        }
    }

    /**
     * 解析敏感词字段
     */
    public void parseSensitiveWords() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 520395417526835L).isSupported) {
            return;
        }
        // An empty or null message returns early and leaves isSensitiveWords unchanged instead of
        // resetting it.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            // optInt returns 0 when _bw is missing, so only a value of 1 sets the flag; for
            // example {"_bw":2} gives false. A message that is not a JSON object throws
            // JSONException, which is printed and leaves the previous flag value in place.
            int bw = jsonObject.optInt("_bw", 0);
            isSensitiveWords = bw == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否显示时间
     */
    public void setShowTime(boolean isShowTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isShowTime, this, 520391122559538L).isSupported) {
            return;
        }
        this.isShowTime = isShowTime;
    }

    /**
     * 获得是否显示时间
     */
    public boolean isShowTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 520386827592241L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isShowTime;
    }

    /**
     * 根据上一条消息，判断是否显示消息时间
     *
     * @param preMsg 上一条消息
     * @return boolean
     */
    public boolean judgeShowTime(MsgEntityBaseForUI preMsg) {
        // Stores the decision in isShowTime as well as returning it, so isShowTime afterwards
        // reports this judgement.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(preMsg, this, 520382532624944L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With no previous message the time is shown, so the first message of a list carries a
        // header. Otherwise the gap is taken with Math.abs, so either ordering works: addtime 1000
        // against 1200 gives 200, below 240, so the time is hidden; 1000 against 1240 gives
        // exactly 240, not below the limit, so it is shown.
        if (preMsg == null) {
            this.isShowTime = true;
        } else if (Math.abs(this.addtime - preMsg.addtime) < OFFSET_SHOW_TIME) {
            this.isShowTime = false;
        } else {
            this.isShowTime = true;
        }
        return isShowTime;
    }

    /**
     * 根据上一条和下一条消息，判断是否显示消息时间
     */
    public boolean judgeShowTime(MsgEntityBaseForUI preMsg, MsgEntityBaseForUI nextMsg) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(preMsg, nextMsg, this, 520378237657143L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Branch order matters: a null preMsg shows the time first, then a next message with
        // msgtype 299 forces it on before the gap test is reached. For example, with a gap of 100
        // and a next message of type 299 the time is still shown; with the same gap and any other
        // next type it is hidden.
        if (preMsg == null) {
            this.isShowTime = true;
        }else if (nextMsg!=null && nextMsg.msgtype==299){
            //下一条消息类型为299时，需要显示时间
            this.isShowTime = true;
        } else if (Math.abs(this.addtime - preMsg.addtime) < OFFSET_SHOW_TIME) {
            this.isShowTime = false;
        } else {
            this.isShowTime = true;
        }
        return isShowTime;
    }
}
