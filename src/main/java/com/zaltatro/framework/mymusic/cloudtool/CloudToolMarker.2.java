package com.zaltatro.framework.mymusic.cloudtool;

/**
 * Empty class: no fields, methods or constructors beyond the default.
 */
public class CloudToolMarker {
}
