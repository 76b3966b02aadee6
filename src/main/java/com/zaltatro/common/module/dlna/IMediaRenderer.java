package com.zaltatro.common.module.dlna;

/**
 * The MediaRenderer service of a DLNA device, the target that plays the app's songs.
 */
public interface IMediaRenderer {
    IDLNADevice getDevice();

    String getUuid();

    String getFriendlyName();

    /** Whether the renderer can reach the file at this POSIX path. */
    boolean canAccessFile(String path);
}
