/*
 * Fallback entry for message types the client cannot render: it parses nothing, carries no user,
 * group or image, and always shows one fixed text asking the user to upgrade to view the message.
 */
package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

public class EntityNotSupport extends PriribexNotifyEntityBase {

    public EntityNotSupport(MsgEntity rawData) {
        super(rawData);
    }

    @Override
    protected void parse(String content) {

    }

    @Override
    public boolean isPairEntity() {
        return false;
    }

    @Override
    public long getUserId() {
        return 0;
    }

    @Override
    public int getGroupId() {
        return 0;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public Operation[] getOperations() {
        // An empty array rather than null: this entry offers no operations.
        return new Operation[0];
    }

    @Override
    public String[] getTexts() {
        return new String[]{"当前版本暂不支持此消息，请升级后查看。"};
    }
}
