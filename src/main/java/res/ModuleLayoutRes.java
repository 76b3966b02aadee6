package res;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ModuleLayoutRes {
    public static int EFFECT_DIALOG_LAYOUT = com.zaltatro.common.R.layout.effect_dialog_layout;
    public static int verbatim_text_view = com.zaltatro.common.R.layout.verbatim_text_view;
}
