/*
 * No-op click listener; subclasses override only the option, positive or negative clicks they
 * need.
 */
package dialog3;

import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;

public class EmptyDialogClickListener implements OnPopDialogClickListener {

    @Override
    public void onOptionClick(OptionRow data) {

    }

    @Override
    public void onPositiveClick() {

    }

    @Override
    public void onNegativeClick() {

    }
}
