/*
 * Returns a random version 4 UUID string in its 36-character hyphenated form, with calls
 * serialized on a shared lock.
 */
package com.norratra.ad.storage2;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * 生成 唯一的 UUID
 */
public final class UuidGenerator {

    @NotNull
    public static final Object LOCK = new Object();

    /**
     * 获取UUID  "550e8400-e29b-41d4-a716-446655440000"
     */
    @NotNull
    public static String generateUuid() {
        synchronized (LOCK) {
            String uuid = UUID.randomUUID().toString();
            return uuid;
        }
    }

}
