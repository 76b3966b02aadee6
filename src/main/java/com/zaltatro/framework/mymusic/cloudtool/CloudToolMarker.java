package com.zaltatro.framework.mymusic.cloudtool;

/**
 * Empty class with no fields or methods; referencing it has no side effects.
 */
public class CloudToolMarker {
    // just a marker, won't do anything
}
