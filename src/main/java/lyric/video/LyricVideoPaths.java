/*
 * Fixed file locations for lyric video work, all under GlobalEnv.LYRIC_VIDEO_DIR, with
 * intermediate files in its tmp folder.
 */
package lyric.video;

import com.zaltatro.common.constant.GlobalEnv;

import java.util.regex.Pattern;

public class LyricVideoPaths {

    public final static String tmpDir = GlobalEnv.LYRIC_VIDEO_DIR + "tmp/";

    public final static String singerNameImagePath = tmpDir + "singername.png";

    public final static String albumImagePath = tmpDir + "album.png";

    public final static String lyricVideoSourcePath = GlobalEnv.LYRIC_VIDEO_DIR + "lyric_video_source.mp4";

    /**
     * Matches a time=HH:MM:SS.FF entry and captures the last digit of the seconds and the first
     * digit of the fraction; "time=00:01:23.45" gives groups "3" and "4".
     */
    public final static Pattern timePattern = Pattern.compile("time=\\d{2}:\\d{2}:\\d(\\d)\\.(\\d)\\d");

    public final static String lyricFilePrefix = tmpDir + "lyric_";
}
