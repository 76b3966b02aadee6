/*
 * Declares SinaShareModule as an empty class with no members.
 */
package com.zaltatro.shortvideo.share.biz;

public class SinaShareModule {}
