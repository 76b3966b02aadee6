/*
 * Declares an empty final class; all warnings on it are suppressed.
 */
package com.zaltatro.common.filemanager;

@SuppressWarnings("all")
final public class FileManagerConstants {
}
