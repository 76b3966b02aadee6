package com.zaltatro.common.permission;

/**
 * The app's file provider (authority "com.norratra.venus.file.path.share"): shares files such as
 * photos with other apps through content URIs (getUriForFile).
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
