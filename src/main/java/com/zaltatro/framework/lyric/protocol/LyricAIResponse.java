package com.zaltatro.framework.lyric.protocol;

import java.util.List;

/**
 * The AI lyric request's answer (LyricAiProtocol.requestAiCandidates): status 200 on success, the
 * theme flags (1 = set) and the AI lyric candidates.
 */
public class LyricAIResponse {
    public int status;
    public ShowTheme show_theme;
    public List<AICandidates> ai_candidates;

    public static class ShowTheme {
        public int commit_theme;
        public int is_ai_user;
    }
}
