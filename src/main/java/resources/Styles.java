package resources;

import com.zaltatro.common.R;

/** Styles of the landscape video panels. */
public final class Styles {
    public static final int Theme_Dialog_CustomTranslucent = R.style.Theme_Dialog_CustomTranslucent;

    private Styles() {
    }
}
