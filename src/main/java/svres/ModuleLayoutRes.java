package svres;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ModuleLayoutRes {
    public static int basicPage = com.zaltatro.common.R.layout.basic_page;
    public static int contribute_privacy_dialog = com.zaltatro.common.R.layout.contribute_privacy_dialog;
    public static int filmPage = com.zaltatro.common.R.layout.film_page;
    public static int fragment_ucenter_clip = com.zaltatro.common.R.layout.fragment_ucenter_clip;
    public static int fragment_upload_cover_edit = com.zaltatro.common.R.layout.fragment_upload_cover_edit;
    public static int func_item = com.zaltatro.common.R.layout.func_item;
    public static int upload_statement_dialog = com.zaltatro.common.R.layout.upload_statement_dialog;
    public static int videoPage = com.zaltatro.common.R.layout.video_page;
}
