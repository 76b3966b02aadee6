package app.resource.ids;

/**
 * Public, non-final fields: their values can be reassigned at runtime and cannot be used as switch
 * case labels. Each value equals the hex digits in its field name, so editing one breaks that
 * match.
 */
public final class ViewIds {
    public static int view7f0a3709 = 0x7f0a3709;
    public static int view7f0a370a = 0x7f0a370a;
    public static int view7f0a370b = 0x7f0a370b;
    public static int view7f0a370d = 0x7f0a370d;
    public static int view7f0a370e = 0x7f0a370e;
    public static int view7f0a370f = 0x7f0a370f;
    public static int view7f0a3712 = 0x7f0a3712;
    public static int view7f0a3714 = 0x7f0a3714;
    public static int view7f0a3715 = 0x7f0a3715;
    public static int view7f0a3716 = 0x7f0a3716;
    public static int view7f0a3717 = 0x7f0a3717;
    public static int view7f0a3719 = 0x7f0a3719;
    public static int view7f0a371a = 0x7f0a371a;

    /**
     * Declaration order has no effect on lookup by name, so this group need not stay apart from
     * the run above.
     */
    public static int view7f0a06e7 = 0x7f0a06e7;
    public static int view7f0a071b = 0x7f0a071b;
    public static int view7f0a0821 = 0x7f0a0821;
    public static int view7f0a0b23 = 0x7f0a0b23;
    public static int view7f0a0f28 = 0x7f0a0f28;
    public static int view7f0a13cd = 0x7f0a13cd;
    public static int view7f0a142d = 0x7f0a142d;
    public static int view7f0a142e = 0x7f0a142e;
    public static int view7f0a142f = 0x7f0a142f;
    public static int view7f0a1430 = 0x7f0a1430;
    public static int view7f0a1493 = 0x7f0a1493;
    public static int view7f0a14d1 = 0x7f0a14d1;
    public static int view7f0a1650 = 0x7f0a1650;
    public static int view7f0a1652 = 0x7f0a1652;
    public static int view7f0a166e = 0x7f0a166e;
    public static int view7f0a166f = 0x7f0a166f;
    public static int view7f0a17f3 = 0x7f0a17f3;
    public static int view7f0a190b = 0x7f0a190b;
    public static int view7f0a1f4e = 0x7f0a1f4e;
    public static int view7f0a1ff3 = 0x7f0a1ff3;
    public static int view7f0a22e3 = 0x7f0a22e3;
    public static int view7f0a2863 = 0x7f0a2863;
    public static int view7f0a2c82 = 0x7f0a2c82;
    public static int view7f0a3150 = 0x7f0a3150;
    public static int view7f0a36a2 = 0x7f0a36a2;
    public static int view7f0a3707 = 0x7f0a3707;
}
