// Stand-in for the short-video media engine's AE effect library (aeeffectlib, vendor native library, no registry serves it): lyric (KRC) rendering parameters, plain fields.
package aeeffectlib.State;

import com.zaltatro.framework.lyric.LyricData;

public class SVAEKrcParam {
    public LyricData _lyricData;
    public SVAEFontParam _fontParam;
    public SVAEKrcBreakLineMode _breakMode;
    public SVAETextParam _headline;
    public SVAETextParam _singer;
    public long _preludePoint;
    public long _endPoint;
    public boolean _isRemovePrelude;
    public boolean _isRemoveEnd;
    public int _krcTimestampOffset;
    /** The lyric is line-timed (LRC) rather than word-timed (KRC). */
    public boolean _isLrc;
}
