/*
 * Declares an empty final class with no members.
 */
package com.zaltatro.framework.mymusic.cloudtool;

public final class CloudToolConstants {
}
