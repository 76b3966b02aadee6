// Stand-in for the short-video media engine (native transcoder, not rebuilt here): joins the sources into the target file with the effect parameters. No engine here: start() reports failure to the callback, and nothing is written.
package com.zaltatro.shortvideo.media.process.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.effectfilter.filter.param.EffectFilterParam;
import com.zaltatro.svplayer.media.common.SourceInfo;

import java.util.List;

public class MediaProcessApi {
    private final List<SourceInfo> sourceList;
    private final String targetPath;
    private String business;
    private TranscodingEffectParam effectParam;
    private EffectFilterParam filterParam;
    private VideoProcessParam processParam;
    private IProcessCallback callback;
    private volatile boolean cancelled;

    /** The third argument (null at every caller) is not known. */
    public MediaProcessApi(List<SourceInfo> sourceList, String targetPath, Object unknown) {
        this.sourceList = sourceList;
        this.targetPath = targetPath;
    }

    public MediaProcessApi(List<SourceInfo> sourceList, String targetPath) {
        this(sourceList, targetPath, null);
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    /** The third argument (null at every caller) is not known. */
    public void init(TranscodingEffectParam effectParam, VideoProcessParam processParam, Object unknown) {
        this.effectParam = effectParam;
        this.processParam = processParam;
    }

    /** Filter parameters instead of transcoding effects; the third argument (null) is not known. */
    public void init(EffectFilterParam filterParam, VideoProcessParam processParam, Object unknown) {
        this.filterParam = filterParam;
        this.processParam = processParam;
    }

    public void setCallback(IProcessCallback callback) {
        this.callback = callback;
    }

    /** No transcoder: the task fails at once (unless it was cancelled). */
    public void start() {
        IProcessCallback cb = callback;
        if (cb != null && !cancelled) {
            cb.onFail();
        }
    }

    public void cancel() {
        cancelled = true;
        IProcessCallback cb = callback;
        if (cb != null) {
            cb.onCancel();
        }
    }
}
