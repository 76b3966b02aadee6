/*
 * Generic response wrapper with status and error-code fields next to a typed data payload.
 */
package com.zaltatro.android.treasurevideo.entity;

import com.zaltatro.ktv.android.oblerex.basics.BaseEntity;

public class DataResponse2<T> implements BaseEntity {
    public int status;
    public int errcode;
    public T data;

}
