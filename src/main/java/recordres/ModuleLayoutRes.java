package recordres;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ModuleLayoutRes {
    public static int ktv_video_record_preview = com.zaltatro.common.R.layout.ktv_video_record_preview;
    public static int record_beauti_filter_item = com.zaltatro.common.R.layout.record_beauti_filter_item;
    public static int record_effect_filter_item = com.zaltatro.common.R.layout.record_effect_filter_item;
}
