/*
 * Shows a bottom dialog with no title and a single tappable row labelled player_menu_save_photo.
 * Tapping the row runs the caller's listener and then dismisses the dialog.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BottomDialog;

public class SavePhotoDialog extends BottomDialog {

    public SavePhotoDialog(Context context, final View.OnClickListener listener) {
        super(context);

        // Passing false inflates against getLayout() only for layout parameters without attaching
        // the view; addBodyView attaches it below.
        View bodyView = LayoutInflater.from(context).inflate(R.layout.kg_priribex_chat_dialog_item, this.getLayout(), false);

        TextView tipTextView = (TextView) bodyView.findViewById(com.zaltatro.android.R.ViewIdResources.textViewContent);
        tipTextView.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.dialog8_row_height);
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels, so no second
        // scaling is applied.
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dialog8_bottom_area_text_size));
        tipTextView.setText(R.string.player_menu_save_photo);

        this.setTitleVisible(false);

        bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first and dismiss second; a null listener throws here before
                // the dialog is dismissed.
                listener.onClick(v);
                SavePhotoDialog.this.dismiss();
            }
        });
        this.addBodyView(bodyView);
    }

}
