/*
 * Declares two native methods that take destination and source file names, cover-image bytes and
 * tag strings; the static block loads their library through ReLinker when the class initializes.
 */
package com.zaltatro.common.id3;

import com.zaltatro.common.relinker.ReLinker;

import app.context2.AppState;
import app.solvavo.NativeLibNames;

public class ID3Formatter {
    public native int formatID3(String destFileName, String srcFileName, String suffix, byte[] albumCover, String[] tagContents);

    public native int pureWavFormatID3(String destFileName, String srcFilename, byte[] AlbumCover, String[] TagContents);

    static {
        ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_ID3FORMATTER);
    }
}
