package com.zaltatro.android.priribex.notify.entity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

/**
 * Builds the group notice of a message by its msgtype. Only the types the notice classes name
 * themselves are mapped here; every other type is a notice this build cannot render
 * (EntityNotSupport).
 */
public class PriribexNotifyEntityFactory {

    /** Null for a null message. */
    public static PriribexNotifyEntityBase create(MsgEntity entity) {
        if (entity == null) {
            return null;
        }
        switch (entity.msgtype) {
            case 107: // join request accepted
            case 152: // join request rejected
                return new EntityApplyGroupResult(entity);
            case 109: // left the group
                return new EntityExitGroup(entity);
            case 113: // activated
            case 114: // level upgrade
            case 122: // released
                return new EntityActiveUpgrade(entity);
            case 119: // group closed after a report
                return new EntityReportNotify(entity);
            case 120: // banned
                return new EntityModifyNotify(entity);
            case 162: // reply to a join invitation
                return new EntityApplyInviteGroupResult(entity);
            default:
                return new EntityNotSupport(entity);
        }
    }
}
