/*
 * Declares an empty interface with no members and no supertypes.
 */
package com.zaltatro.gdx.shortvideo.download;

public interface FxSVGdxDownloaderImpl$DownloadListener {
}
