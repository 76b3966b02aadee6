/*
 * Declares an empty final class that has no fields or methods.
 */
package com.zaltatro.shortvideo.share.dao;

public final class ShareDao {
}
