/*
 * Carries a plugin name and a close flag as a tagged message. readFrom and writeTo map the name to
 * tag 0 and the flag to tag 1, display renders labeled fields, and equals compares both fields
 * through EqualityUtil. The static block runs SdkLoadIndicator_58.trigger() the first time the
 * class is initialized.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 业务配置类
 */
@SdkMark(code = 58)
public final class PluginConfig extends ProtoMessage implements Cloneable {
    /**
     * Defaults to empty, and readFrom overwrites it with readString's result for tag 0.
     */
    public String pluginName = "";
    public boolean closePlugin = false;

    private static final boolean assertionsOff = true;

    @Override
    public final Object clone() {
        Object o = null;
        try {
            // Object.clone makes a shallow copy; a String field and a boolean need nothing deeper.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            if (!assertionsOff)
                throw new AssertionError();
        }
        return o;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        DisplayWriter ds = new DisplayWriter(sb, level);
        // The label printed for this field is "plugin", not the field name.
        ds.displayString(this.pluginName, "plugin");
        ds.displayBoolean(this.closePlugin, "closePlugin");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        DisplayWriter ds = new DisplayWriter(sb, level);
        ds.displaySimpleString(this.pluginName, true);
        ds.displaySimpleBoolean(this.closePlugin, false);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        PluginConfig other = (PluginConfig) o;
        return (EqualityUtil.objectEquals(this.pluginName, other.pluginName)
                && EqualityUtil.booleanEquals(this.closePlugin, other.closePlugin));
    }

    @Override
    public final int hashCode() {
        int ret = 0;
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public final void readFrom(ProtoReader _os) {
        // Both tags are read as optional (false).
        this.pluginName = _os.readString(0, false);
        this.closePlugin = _os.readBoolean(1, false);
    }

    @Override
    public final void writeTo(ProtoWriter _os) {
        // A null name is left out of the output, so a reader finds tag 0 absent.
        if (this.pluginName != null) {
            _os.writeString(this.pluginName, 0);
        }
        // The flag is always written, even when it is false.
        _os.writeBoolean(this.closePlugin, 1);
    }

    static {
        SdkLoadIndicator_58.trigger();
    }
}
