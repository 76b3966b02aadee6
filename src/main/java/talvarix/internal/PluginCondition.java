/*
 * A serializable message that names a plugin and its list of key-value conditions, written under
 * tags 0 and 1 and read back the same way. It also supports cloning, text display and
 * field-by-field equality. defaultItems holds one empty pair that is passed to readList as the
 * sample for tag 1.
 */
package talvarix.internal;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class PluginCondition extends ProtoMessage implements Cloneable {

    public String plugin;
    public ArrayList<KeyValuePair> conditions;
    static ArrayList<KeyValuePair> defaultItems = null;

    static {
        SdkLoadIndicator_58.trigger();
        PluginCondition.defaultItems = new ArrayList<>();
        KeyValuePair item = new KeyValuePair();
        PluginCondition.defaultItems.add(item);
    }

    public PluginCondition() {
        super();
        this.plugin = "";
        // conditions starts null and writeTo skips it, so a fresh instance serializes only the
        // plugin name.
        this.conditions = null;
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            if (!PluginCondition.assertionsDisabled) {
                throw new AssertionError();
            }
        }

        return o;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        DisplayWriter dw = new DisplayWriter(sb, level);
        dw.displayString(plugin, "plugin");
        dw.displayList(conditions, "vCodition");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        DisplayWriter dw = new DisplayWriter(sb, level);
        dw.displaySimpleString(plugin, true);
        dw.displaySimpleList(conditions, false);
    }

    @Override
    public final boolean equals(Object o) {
        // A null argument gives false. Any argument that is not a PluginCondition throws
        // ClassCastException at the cast. Both fields are compared through objectEquals.
        boolean b = false;
        if (o == null) {
            return b;
        }

        PluginCondition other = (PluginCondition) o;
        if (EqualityUtil.objectEquals(plugin, other.plugin)
                && EqualityUtil.objectEquals(conditions, other.conditions)) {
            b = true;
        }
        return b;
    }

    @Override
    public final int hashCode() {
        // Prints a stack trace and returns 0 for every instance, so equal objects still share a
        // hash code.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void readFrom(ProtoReader input) {
        // Both tags are read with the flag false, matching writeTo, which skips null fields.
        plugin = input.readString(0, false);
        conditions = (ArrayList) input.readList(defaultItems, 1, false);
    }

    @Override
    public final void writeTo(ProtoWriter output) {
        if (plugin != null) {
            output.writeString(plugin, 0);
        }
        if (conditions != null) {
            output.writeList(conditions, 1);
        }
    }

    private static final boolean assertionsDisabled = true;
}
