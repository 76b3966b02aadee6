package app.mix;

/**
 * Posted when a bottom tab setting was switched: the label names the tab ("audio", "fun",
 * "songroom", "make_money "), flag is whether it is now shown. The bottom tab bar rebuilds on it.
 */
public class LabeledFlag {
    public final String label;
    public final boolean flag;

    public LabeledFlag(String label, boolean flag) {
        this.label = label;
        this.flag = flag;
    }

}
