/*
 * Holds string resource ids as public static ints: eleven fixed literals under one-letter
 * suffixes, and six copied from com.zaltatro.common.R.string at class initialization.
 */
package app.resources;

public final class StringIds {
    /**
     * Values rise strictly from a to k, so each literal maps back to one name.
     */
    public static int stringIda = 2131755121;
    public static int stringIdb = 2131755122;
    public static int stringIdc = 2131755123;
    public static int stringIdd = 2131755124;
    public static int stringIde = 2131755125;
    public static int stringIdf = 2131755128;
    public static int stringIdg = 2131755129;
    public static int stringIdh = 2131755132;
    public static int stringIdi = 2131755134;
    public static int stringIdj = 2131755135;
    public static int stringIdk = 2131755141;

    /** read by the pages that use them; the resources are named after the fields */
    public static int accountJalteTiaTitle = com.zaltatro.common.R.string.account_jalte_tia_title;
    /**
     * The ai make song and ai sing messages each come in a plain and a not-imported-only variant,
     * four separate strings.
     */
    public static int aiMakeSongEmptyMessage = com.zaltatro.common.R.string.ai_make_song_empty_message;
    public static int aiMakeSongNotImportedOnlyEmptyMessage = com.zaltatro.common.R.string.ai_make_song_not_imported_only_empty_message;
    public static int aiSingEmptyMessage = com.zaltatro.common.R.string.ai_sing_empty_message;
    public static int aiSingNotImportedOnlyEmptyMessage = com.zaltatro.common.R.string.ai_sing_not_imported_only_empty_message;
    public static int voiceEmptyMessage = com.zaltatro.common.R.string.voice_empty_message;
}
