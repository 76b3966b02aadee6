package com.zaltatro.common.base;

/**
 * Marker for classes whose names and members are read by name (JSON fields, module registries,
 * reflection), so that they keep them intact. It declares nothing.
 */
public interface INoProguard {
}
