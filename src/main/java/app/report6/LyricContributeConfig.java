package app.report6;

import com.zaltatro.framework.lyric.protocol.AICandidates;

import java.util.List;

/**
 * The lyric candidates offered for contribution on the current song. A new song's lyric load
 * pushes null, so the candidates of the previous song are dropped.
 */
public class LyricContributeConfig {

    public static final LyricContributeConfig instance = new LyricContributeConfig();

    private volatile List<AICandidates> candidates;

    private LyricContributeConfig() {
    }

    public void pushCandidates(List<AICandidates> candidates) {
        this.candidates = candidates;
    }
}
