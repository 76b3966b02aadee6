package com.zaltatro.ktv.record;

/**
 * Posted on the EventBus when the record template state changes: a type code and an optional
 * argument (e.g. the model type or sticker id).
 */
public class RecordModelEvent {
    public int type;
    public Object obj;

    public RecordModelEvent(int type) {
        this.type = type;
    }

    public RecordModelEvent(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }
}
