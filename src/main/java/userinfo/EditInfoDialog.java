package userinfo;

import android.app.Dialog;
import android.content.Context;

/** Dialog in which the user edits one field of the profile (EditKanUserInfoDialog holds it). */
public class EditInfoDialog extends Dialog {
    public EditInfoDialog(Context context) {
        super(context);
    }
}
