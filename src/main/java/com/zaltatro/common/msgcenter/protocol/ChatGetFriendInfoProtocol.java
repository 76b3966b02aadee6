package com.zaltatro.common.msgcenter.protocol;

import com.zaltatro.common.msgcenter.entity.RelationshipResult;

import java.util.Collections;

import app.msgcenter4.RelationshipEntity;

/**
 * One chat user's info (user id, nickname, avatar url) from the relation server: the batch info
 * query (ChatBatchGetFriendInfoV2Protocol) asked for that one user.
 */
public class ChatGetFriendInfoProtocol {

    /**
     * Never null: the user's entry (status 1, isSuccess) when the server answered with it, else an
     * entry of the asked uid with status 0 (not successful, no nickname). Both callers pass
     * withRelation false; the batch query has no relation part, so it is not asked for.
     */
    public static RelationshipEntity getRelationshipInfo(long uid, boolean withRelation) {
        RelationshipResult result = ChatBatchGetFriendInfoV2Protocol.fetchRelationshipByIds(Collections.singletonList(uid));
        if (result != null && result.status == 1 && result.infoList != null) {
            for (RelationshipEntity entity : result.infoList) {
                if (entity != null && entity.userId == uid) {
                    return entity;
                }
            }
        }
        RelationshipEntity failed = new RelationshipEntity();
        failed.userId = uid;
        if (result != null) {
            failed.errcode = result.errcode;
            failed.error = result.error;
        }
        return failed;
    }
}
