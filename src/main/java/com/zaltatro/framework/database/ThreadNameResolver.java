package com.zaltatro.framework.database;

/**
 * Names the thread a statement ran on, for the SQL monitor's reports: the thread's name with its
 * id, so two threads of the same name stay apart.
 */
public class ThreadNameResolver {

    public String resolve(Thread thread) {
        if (thread == null) {
            return "";
        }
        return thread.getName() + "(" + thread.getId() + ")";
    }
}
