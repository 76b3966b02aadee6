package app.report6;

import app.stats.EasyTraceReporter;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

/**
 * Song-level trace of the lyric download: one WidgetTraceTask on the lyric download event, its
 * fields filled in the order the caller passes them, handed to EasyTraceReporter.
 */
public class TraceReporter {

    public static void reportSongEvent(String ft, String svar1, String sh, String scid, String fs,
                                       String svar2, String fo, String source) {
        WidgetTraceTask task = new WidgetTraceTask(EasyTraceEvent.lyricDownloadEvent);
        task.setFt(ft);
        task.setSvar1(svar1);
        task.setSh(sh);
        task.setScidAlbumid(scid);
        task.setFs(fs);
        task.setSvar2(svar2);
        task.setFo(fo);
        task.setSource(source);
        EasyTraceReporter.reportDefault(task);
    }
}
