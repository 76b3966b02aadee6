package dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The plain alert dialog (title, message, buttons) pages show for a web page's alert(): built
 * through its Builder, which is the platform AlertDialog builder.
 */
public final class CommonAlertDialog {

    private CommonAlertDialog() {
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
