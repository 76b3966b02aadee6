/*
 * Shows a title and message, passed as intent extras, in an activity laid out as a dialog; go
 * starts it, onCreate fills or hides the two text views, and either button finishes it.
 */
package com.zaltatro.common.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

@PageInfoAnnotation(id = 887745612)
public class CommonActivityDialog extends Activity implements View.OnClickListener {

    private int dialogType;

    /**
     * NEW_TASK, CLEAR_TOP and SINGLE_TOP together clear activities above an existing instance and
     * reuse one already on top, which then gets the intent through onNewIntent rather than a fresh
     * onCreate.
     */
    public static void go(Activity activity, int type, String title, String content) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy4Arg(activity, type, title, content, null, 480920374057004L).isSupported) {
                return;
            }
        }
        Intent intent = new Intent(activity, CommonActivityDialog.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // OK and cancel behave alike: each only finishes the activity; clicks on other views do
        // nothing.
        if (view.getId() == R.id.common_dialog_btn_ok) {
            finish();
        } else if (view.getId() == R.id.common_dialog_btn_cancel) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(savedInstanceState, this, 480924669024301L).isSupported) {
            super.onCreate(savedInstanceState);
            // Without a "type" extra, dialogType is -1.
            dialogType = getIntent().getIntExtra("type", -1);
            String title = getIntent().getStringExtra("title");
            String content = getIntent().getStringExtra("content");
            setContentView(R.layout.common_activity_dialog_layout);
            TextView titleTV = findViewById(R.id.common_dialog_content_title);
            // An empty or missing title or message hides its view rather than leaving a blank
            // line.
            if (TextUtils.isEmpty(title)) {
                titleTV.setVisibility(View.GONE);
            } else {
                titleTV.setText(title);
            }
            TextView tipsTV = findViewById(R.id.common_dialog_content_text);
            if (TextUtils.isEmpty(content)) {
                tipsTV.setVisibility(View.GONE);
            } else {
                tipsTV.setText(content);
            }
            findViewById(R.id.common_dialog_btn_cancel).setOnClickListener(this);
            findViewById(R.id.common_dialog_btn_ok).setOnClickListener(this);
        }
    }
}
