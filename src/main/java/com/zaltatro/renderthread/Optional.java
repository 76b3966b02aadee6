package com.zaltatro.renderthread;

/**
 * A value that may be absent; Present is the holder of a value. isPresent tells whether getValue
 * may be read.
 */
public abstract class Optional<T> {

    public abstract boolean isPresent();

    abstract T getValue();
}
