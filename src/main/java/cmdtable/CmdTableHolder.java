package cmdtable;

/**
 * The table of web cmd ids outside 500..603 that KugouLogicWebLogicProxy hands to the k-song logic
 * (category 2). The k-song web logic is not part of this source, so no cmd outside the range is
 * known to belong to it: the table is empty and such cmds go on to the other categories.
 */
public final class CmdTableHolder {

    public static final int[] cmds = {};

    private CmdTableHolder() {
    }
}
