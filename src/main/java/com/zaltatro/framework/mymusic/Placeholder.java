/*
 * Empty final class with no members; it cannot be subclassed.
 */
package com.zaltatro.framework.mymusic;

public final class Placeholder {
}
