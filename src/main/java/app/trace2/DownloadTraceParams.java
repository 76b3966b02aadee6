/*
 * Groups a KGMusic, its DownloadTraceModel and a short source type, all set once in the
 * constructor and kept in private fields.
 */
package app.trace2;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.download.stat.DownloadTraceModel;

public class DownloadTraceParams {

    private KGMusic music;
    private DownloadTraceModel traceModel;
    private short sourceType;

    public DownloadTraceParams(KGMusic music, DownloadTraceModel traceModel, short sourceType) {
        this.music = music;
        this.traceModel = traceModel;
        this.sourceType = sourceType;
    }
}
