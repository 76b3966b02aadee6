/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.framework.mymusic.cloudtool;

public final class CloudToolConstants2 {
}
