package editres;

/**
 * Resource ids of the record and publish pages, read at runtime by the pages that use them.
 * Not final, so they are not compile-time constants. Each reads the resource named after the field.
 */
public final class ResIds {
    public static int sv_edit_recycler_func = com.zaltatro.common.R.id.sv_edit_recycler_func;
    public static int sv_edit_recycler_material = com.zaltatro.common.R.id.sv_edit_recycler_material;
    public static int sv_edit_tip_text = com.zaltatro.common.R.id.sv_edit_tip_text;
    public static int sv_video_edit_play = com.zaltatro.common.R.id.sv_video_edit_play;
    public static int sv_video_time = com.zaltatro.common.R.id.sv_video_time;
}
