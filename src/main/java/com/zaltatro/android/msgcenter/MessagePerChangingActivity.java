/*
 * Shows a permission-changing guide for the system type passed as the SYSTEM_TYPE int extra, with
 * 0 when the extra is absent. onCreate sets the layout and reads the type before initViews,
 * because both the container setup and the button's click handler use systemType. If
 * PermissionGuideHelper does not accept the type as positive, the activity logs the type and calls
 * finish. Otherwise it puts a generated guide view at the top of the main container. The button
 * opens the settings screen that PermissionGuideHelper picks for that type.
 */
package com.zaltatro.android.msgcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;

import app.msgcenter3.PermissionGuideHelper;

public class MessagePerChangingActivity extends KGSwipeBackActivity {

    /**
     * Key of the intent extra that carries the system type.
     */
    public static String SYSTEM_TYPE = "system_type";

    private int systemType = 0;

    private Button changeButton = null;

    private void readSystemType() {
        systemType = getIntent().getIntExtra(SYSTEM_TYPE, 0);
    }

    private void bindClickListener() {
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads systemType when clicked, which is the value set in onCreate.
                PermissionGuideHelper.openSettingsByRomType(MessagePerChangingActivity.this, systemType);
            }
        });
    }

    private void initViews() {
        setupContainer();

        enableTitleDelegate();
        initDelegates();
        TitleDelegate td = getTitleDelegate();

        td.setTitleText(R.string.kg_msg_per_changing_activity_title);
        td.setSearchVisible(false);
        td.setPlaceholderVisible(false);

        changeButton = (Button) findViewById(com.zaltatro.android.R.ViewIdResources.btn_change_per_rightnow);
        changeButton.setText(R.string.kg_msg_per_changing_do_it_rightnow);

        bindClickListener();
    }

    private void setupContainer() {
        if (PermissionGuideHelper.isPositiveRomType(systemType)) {
            LinearLayout container = (LinearLayout) findViewById(com.zaltatro.android.R.ViewIdResources.ll_main_container);
            // The guide is added only when the container already has children; index 0 places it
            // above them.
            if (container.getChildCount() > 0) {
                View permissionChangingView = PermissionGuideHelper.createPermissionChangingView(
                        this,
                        PermissionGuideHelper.buildPermissionChangingInfo(false, systemType)
                );
                container.addView(permissionChangingView, 0);
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logError("Message Per Changing Found Unavailable System Type. type=" + systemType);
            }
            // finish does not return from initViews, so the title and button setup after
            // setupContainer still run.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zaltatro.android.R.layout.kg_msg_permission_changing_activity);

        readSystemType();

        initViews();
    }
}
