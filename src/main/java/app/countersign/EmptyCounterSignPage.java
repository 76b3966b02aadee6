/*
 * A dialog presenter whose hooks all do nothing; setExtras ignores the bundle and does not call
 * the superclass.
 */
package app.countersign;

import android.app.Dialog;
import android.os.Bundle;

import share.ui.DialogPresenter;

public class EmptyCounterSignPage extends DialogPresenter {

    public EmptyCounterSignPage(Dialog dialog) {
        super(dialog);
    }

    @Override public void initView() {
    }

    @Override public void initData() {
    }

    @Override public void setExtras(Bundle bundle) {
    }
}
