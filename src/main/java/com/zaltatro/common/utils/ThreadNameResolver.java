package com.zaltatro.common.utils;

import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * Builds the play record's extra string: the name (with id) of the thread the record is built on,
 * so records made on different threads stay apart.
 */
public class ThreadNameResolver {

    public static String buildExtraStr(KGTalleRel music) {
        Thread thread = Thread.currentThread();
        return thread.getName() + "(" + thread.getId() + ")";
    }
}
