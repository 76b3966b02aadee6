package com.zaltatro.common.push.errors;

/** A push connection error of a given type (0: ping timeout). */
public class TypeException extends Exception {
    private final int type;

    public TypeException(int type, String message) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
