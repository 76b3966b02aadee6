package com.zaltatro.ktv.record;

/**
 * Payload of a model update telling which template type's data changed.
 */
public class UpdateModelInfo {
    public int type;

    public UpdateModelInfo(int type) {
        this.type = type;
    }
}
