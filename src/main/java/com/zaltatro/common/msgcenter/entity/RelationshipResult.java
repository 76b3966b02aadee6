/*
 * Holds a relationship result in public fields; error and infoList stay null until assigned.
 */
package com.zaltatro.common.msgcenter.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

import app.msgcenter4.RelationshipEntity;

public class RelationshipResult implements PtcBaseEntity {
    public int errcode;
    public String error;
    public List<RelationshipEntity> infoList;
    public int status;

    public RelationshipResult() {
    }
}
