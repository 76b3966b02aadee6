package com.zaltatro.android.cache.mapper;

/**
 * Turns a cached object into the bytes the caches store, and back (serial.* mappers implement it).
 */
public interface IByteMapper<T> {

    byte[] encode(T value);

    T decode(byte[] stores);
}
