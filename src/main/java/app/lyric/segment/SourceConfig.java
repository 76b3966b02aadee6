/*
 * Plain data holder pairing a SourceInfo with path, name and extra strings.
 */
package app.lyric.segment;

import com.zaltatro.svplayer.media.common.SourceInfo;

public class SourceConfig {
    public SourceInfo sourceInfo;
    public String path;
    public String name;
    public String extra;

}
