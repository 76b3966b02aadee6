package com.zaltatro.common.entity;

/**
 * Marks an entity that stands for a file in the download queue (KGFile, PendingFile).
 */
public interface DownloadingFile {
}
