package com.zaltatro.common.dynamic.classloader;

/**
 * Gets a look at a class name DynamicClassLoader is about to find (or failed to load), e.g. to
 * make the class available before the load goes on.
 */
public interface ClassMapper {
    /** Returns true when this mapper handled the name; later mappers are then skipped. */
    boolean map(String className);
}
