package app.event;

/**
 * The kind is fixed at construction. The other fields start at their defaults.
 */
public class Message2 {

    public int kind;

    public Object payload;
    public Object extra;
    public int position;
    public int index;


    public static int type100 = 100;
    public static int type107 = 107;
    public static int type108 = 108;
    public static int type109 = 109;
    public static int type110 = 110;

    /** Kinds the KTV center page handles (AbsKTVCenterFragment), in the order of the values above. */
    public static final int TYPE_ENTER_ROOM = 100;
    public static final int TYPE_GET_FREE_TICKET = 107;
    public static final int TYPE_SELECT_SECOND_TAB = 108;
    /** Refresh of the tab at position; payload true = auto refresh, index 1 = after a short delay. */
    public static final int TYPE_REFRESH_TAB = 109;
    public static final int TYPE_RESET_AUTO_REFRESH = 110;
    /** The auto refresh delegate's refresh request: the same tab refresh. */
    public static final int TYPE_REFRESH = TYPE_REFRESH_TAB;

    public Message2(int kind) {
        this.kind = kind;
    }
}
