package app.unicom2;

import com.zaltatro.common.business.chinaunicom.UnicomMsgEntity;

/**
 * 说明 : 联通消息事件，由 UnicomMsgDelegate 通过 EventBus 发送
 */
public class UnicomMsgEvent {

    /**
     * Stored exactly as passed, so it can be null.
     */
    private UnicomMsgEntity entity;

    public UnicomMsgEvent(UnicomMsgEntity entity){
        this.entity = entity;
    }
}
