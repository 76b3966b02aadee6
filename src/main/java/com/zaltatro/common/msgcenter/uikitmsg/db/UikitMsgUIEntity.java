package com.zaltatro.common.msgcenter.uikitmsg.db;

/**
 * One message as the chat window shows it: the stored message, its sender's user info, whether a
 * time line goes above it, and the message content a plugin parsed for display.
 */
public class UikitMsgUIEntity {
    private final UikitMsgEntity entity;
    private final UserEntity userEntity;
    private final boolean needShowTime;
    private Object uiData;
    private boolean listData;

    public UikitMsgUIEntity(UikitMsgEntity entity, UserEntity userEntity, boolean needShowTime) {
        this.entity = entity;
        this.userEntity = userEntity;
        this.needShowTime = needShowTime;
    }

    public UikitMsgEntity getEntity() {
        return entity;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public boolean isNeedShowTime() {
        return needShowTime;
    }

    /** Keeps the content a plugin parsed from the message for the view holders. */
    public void setParseUiData(Object uiData) {
        this.uiData = uiData;
    }

    /** The parsed content when it is of that class, else null. */
    public <T> T getUiData(Class<T> type) {
        return type.isInstance(uiData) ? type.cast(uiData) : null;
    }

    /** Whether a plugin has made this message ready for the list. */
    public void setListData(boolean listData) {
        this.listData = listData;
    }

    public boolean isListData() {
        return listData;
    }
}
