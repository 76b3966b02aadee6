package com.zaltatro.shortvideo;

/**
 * The record plugin's video uploader, handed out by ISvRecord.getVideoUploader(). No code of the
 * tree calls a member of it, so it declares none.
 */
public interface IVideoUploader {
}
