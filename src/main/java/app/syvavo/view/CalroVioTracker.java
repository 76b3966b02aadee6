package app.syvavo.view;

import analytics.EventReporter;

/**
 * Statistics of the lyric share page: which poster, template, font and share form the user picks,
 * and the share and edit clicks. Each action is one event (the "dk_player_share_lyricposter_*"
 * family ShareChannelTracker uses for this page) whose params carry the song (krc id, hash, mix
 * id) and the choice. Used from Java as INSTANCE, as the Kotlin object it stands for.
 */
public final class CalroVioTracker {

    public static final CalroVioTracker INSTANCE = new CalroVioTracker();

    static final String EVENT_SHARE_FORM = "dk_player_share_lyricposter_form_click";
    static final String EVENT_POSTER = "dk_player_share_lyricposter_poster_click";
    static final String EVENT_SHARE = "dk_player_share_lyricposter_share_click";
    static final String EVENT_EDIT = "dk_player_share_lyricposter_edit_click";
    static final String EVENT_MODEL = "dk_player_share_lyricposter_model_click";
    static final String EVENT_FONT = "dk_player_share_lyricposter_font_click";

    private CalroVioTracker() {
    }

    private static EventReporter.EventParams songParams(String krcId, String hash, String mixId) {
        return EventReporter.EventParams.newInstance()
                .addParam("krcid", krcId)
                .addParam("hash", hash)
                .addParam("mixsongid", mixId);
    }

    /** The share form tab picked: "海报形式" (poster) or "纯文字信笺" (text letter). */
    public void trackShareForm(String krcId, String hash, String mixId, String form) {
        EventReporter.onEvent(EVENT_SHARE_FORM, songParams(krcId, hash, mixId).addParam("form", form));
    }

    public void trackPosterClick(String krcId, String hash, String mixId, String posterId, String moduleId) {
        EventReporter.onEvent(EVENT_POSTER, songParams(krcId, hash, mixId)
                .addParam("poster_id", posterId)
                .addParam("module_id", moduleId));
    }

    public void trackShareClick(String krcId, String hash, String mixId, String bgId, String fontId, String channel,
                                String form, String moduleId) {
        EventReporter.onEvent(EVENT_SHARE, songParams(krcId, hash, mixId)
                .addParam("bg_id", bgId)
                .addParam("font_id", fontId)
                .addParam("channel", channel)
                .addParam("form", form)
                .addParam("module_id", moduleId));
    }

    public void trackEditClick(String krcId, String hash, String mixId) {
        EventReporter.onEvent(EVENT_EDIT, songParams(krcId, hash, mixId));
    }

    public void trackModelSelect(String krcId, String hash, String mixId, String form, String moduleId) {
        EventReporter.onEvent(EVENT_MODEL, songParams(krcId, hash, mixId)
                .addParam("form", form)
                .addParam("module_id", moduleId));
    }

    /** The font picked in the font panel ("-1": back to the default font). */
    public void traceFontSelect(String category, String page, String module, String fontId) {
        EventReporter.onEvent(EVENT_FONT, EventReporter.EventParams.newInstance()
                .addParam("category", category)
                .addParam("page", page)
                .addParam("module", module)
                .addParam("font_id", fontId));
    }
}
