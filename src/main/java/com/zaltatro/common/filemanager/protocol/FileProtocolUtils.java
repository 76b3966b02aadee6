/*
 * Declares an empty final class with no fields or methods, which cannot be subclassed.
 */
package com.zaltatro.common.filemanager.protocol;

public final class FileProtocolUtils {}
