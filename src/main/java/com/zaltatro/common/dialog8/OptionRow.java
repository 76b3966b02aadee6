/*
 * A plain model for one row of a bottom dialog's option list, holding display text, a
 * caller-chosen int value and state flags such as enabled, checked and highlighted.
 * BottomDialog.addOptionRow reads the text and the enabled flag, stores the row's child position
 * through setIndex and keeps this object as the row view's tag, so click callbacks receive this
 * same instance. Except for the icon accessors, every accessor first offers the call to SwordProxy
 * and returns the proxy's result when the proxy reports support.
 */
package com.zaltatro.common.dialog8;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OptionRow {

    /**
     * Starts at Integer.MAX_VALUE, so any order set through setOrder is less than or equal to the
     * default.
     */
    private int order = Integer.MAX_VALUE;


    private int style;


    private CharSequence text;


    /**
     * Caller-chosen payload, 0 when the one-argument constructor is used; the row's position is
     * tracked separately in index.
     */
    private int value;

    /**
     * Child position of the row view in optionArea, written by BottomDialog.addOptionRow; 0 until
     * the row is added.
     */
    private int index;

    private int flags;


    /**
     * The row's own tag, separate from the view tag that holds this OptionRow.
     */
    private Object tag;

    /**
     * True by default; when false, addOptionRow greys the row out and disables its view.
     */
    private boolean enabled = true;

    private boolean highlighted;
    private boolean hidden;

    private boolean checked;
    /** The row's icon, 0 for none. */
    private int iconResId;

    /**
     * The text may be null, but addOptionRow skips rows whose text is null.
     */
    public OptionRow(CharSequence text) {
        this.text = text;
    }


    /**
     * Sets both text and value; the other fields keep their defaults, so the row starts enabled
     * with order Integer.MAX_VALUE.
     */
    public OptionRow(CharSequence text, int value) {
        this.text = text;
        this.value = value;
    }


    public int getOrder() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493440203911215L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return order;
    }


    public CharSequence getText() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493410139140136L);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
        }
        return text;
    }


    public int getValue() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493414434107433L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return value;
    }


    public int getStyle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493465973715501L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return style;
    }


    /**
     * Meaningful only after addOptionRow; before that it is 0 or whatever setIndex last stored.
     */
    public int getIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493405844172335L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return index;
    }


    public Object getTag() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493427319009324L);
            if (result.isSupported) {
                return result.result;
            }
        }
        return tag;
    }


    /**
     * Read once by addOptionRow; a later change does not re-enable or disable a row that has
     * already been added.
     */
    public boolean isEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493384369335850L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return enabled;
    }


    public boolean isHighlighted() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493448793846313L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return highlighted;
    }


    public boolean isHidden() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493457383780907L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return hidden;
    }


    public boolean isChecked() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 493431613976621L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return checked;
    }


    public void setOrder(int order) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(order, this, 493444498879016L).isSupported) {
            return;
        }
        this.order = order;
    }


    public void setHighlighted(boolean highlighted) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(highlighted, this, 493453088813610L).isSupported) {
            return;
        }
        this.highlighted = highlighted;
    }


    public void setChecked(boolean checked) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(checked, this, 493435908943918L).isSupported) {
            return;
        }
        this.checked = checked;
    }


    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    /**
     * addOptionRow calls this with the child position, so a value set by hand before adding is
     * overwritten.
     */
    public void setIndex(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int index) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(index, this, 493401549205038L).isSupported) {
            return;
        }
        this.index = index;
    }


    /**
     * Only stored; OptionRow has no getter for it.
     */
    public void setFlags(int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(flags, this, 493397254237741L).isSupported) {
            return;
        }
        this.flags = flags;
    }


    /**
     * Changing the text after the row has been added does not update its TextView, because
     * addOptionRow copies the text only once.
     */
    public void setText(CharSequence text) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(text, this, 493418729074730L).isSupported) {
            return;
        }
        this.text = text;
    }
}
