/*
 * Declares a final class with no members in this package.
 */
package com.zaltatro.common.filemanager.downloadengine;

public final class Tp2pEngineHelper {}
