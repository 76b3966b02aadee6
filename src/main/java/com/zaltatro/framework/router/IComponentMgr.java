package com.zaltatro.framework.router;

/**
 * Keeps the plugin modules and their page tables (registerModule).
 */
public interface IComponentMgr {
}
