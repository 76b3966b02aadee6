/*
 * Empty public class with no declared fields or methods.
 */
package com.zaltatro.framework.mymusic.cloudtool;

public class CloudToolStub {
}
