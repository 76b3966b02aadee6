/*
 * Chainable setters that store three boolean flags, each false until set; every setter returns the
 * same builder so calls can be chained.
 */
package valbenia.flags;

public class ValbeNiaFlagsBuilder {

    private boolean flag1 = false;
    private boolean flag2 = false;
    private boolean flag3 = false;

    public ValbeNiaFlagsBuilder setFlagFirst(boolean flag) {
        flag3 = flag;
        return this;
    }

    public ValbeNiaFlagsBuilder setFlagSecond(boolean flag) {
        flag2 = flag;
        return this;
    }

    public ValbeNiaFlagsBuilder setFlagThird(boolean flag) {
        flag1 = flag;

        return this;
    }

}
