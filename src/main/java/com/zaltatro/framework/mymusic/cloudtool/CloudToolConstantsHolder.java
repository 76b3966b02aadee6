/*
 * Empty final class that declares no members at all.
 */
package com.zaltatro.framework.mymusic.cloudtool;

public final class CloudToolConstantsHolder {
}
