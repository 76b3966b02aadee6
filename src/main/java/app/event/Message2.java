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

    public Message2(int kind) {
        this.kind = kind;
    }
}
