package com.zaltatro.welvanix.svcommon.syvenor.edit;

import java.io.File;

import app.context2.AppState;

/**
 * Working directories of the short-video editor, under the app's files directory. Directory
 * paths that callers append names to end with a separator; FILTER_DIR is joined with "/".
 */
public class SvConstantConfig {
    public static final String ROOT_PATH = AppState.getContext().getFilesDir().getAbsolutePath() + File.separator + "svedit" + File.separator;
    public static final String DRAFT_DIR = ROOT_PATH + "draft" + File.separator;
    public static final String COVER_DIR = ROOT_PATH + "cover" + File.separator;
    public static final String FILTER_DIR = ROOT_PATH + "filter";
    public static final String FRAME_CACHE_DIR = ROOT_PATH + "frame_cache" + File.separator;
    public static final String TEMP_DIR = ROOT_PATH + "temp" + File.separator;
}
