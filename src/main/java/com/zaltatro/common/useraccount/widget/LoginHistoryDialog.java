/*
 * Shows a bottom sheet of previously used accounts, where the user can pick one to log in with,
 * delete entries in edit mode, or go on to add another account. The constructor builds everything
 * through init3, which sets the title and wires an edit toggle that flips the adapter's edit mode.
 * init3 also inflates the list body and routes the adapter's callbacks to the caller's listener.
 * Picking an account or the add entry dismisses the sheet, and removeAccount drops an entry and
 * closes the sheet once no users remain. The overrides supply a rounded background bitmap and a
 * title view that gets a corner radius on fold screens and tablets.
 */
package com.zaltatro.common.useraccount.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.OnDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.useraccount.adapter.LoginHistoryUserAdapterV3;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import account.UserAccountInfo;
import app.context2.AppState;
import app.dialog2.SizeBottomDialog;
import app.stats.EasyTraceReporter;

import java.util.List;

public class LoginHistoryDialog extends SizeBottomDialog {


    private LoginHistoryUserAdapterV3 adapter;
    private TextView titleView5;
    private TextView editButton;
    /**
     * Flipped by the edit button; it starts false, so the list opens in selection mode.
     */
    private boolean editMode;
    private KGRecyclerView recyclerView;

    public LoginHistoryDialog(Context context, List<UserAccountInfo> data, LoginHistoryUserViewV3.OnClickListener listener) {
        super(context);
        init3(context, data, listener);
    }

    /**
     * A null account is ignored. The adapter is refreshed in full, and the sheet dismisses once
     * the user count falls below one, for example after removing the only remaining account.
     */
    public void removeAccount(UserAccountInfo accountInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(accountInfo, this, 38989713693709L).isSupported) {
            return;
        }
        if (accountInfo == null) {
            return;
        }
        adapter.removeItem(accountInfo);
        adapter.notifyDataSetChanged();
        if (adapter.getUserCount() < 1) {
            dismiss();
        }
    }

    /**
     * Called from the constructor. listener must be non-null, because every adapter callback
     * invokes it.
     */
    public void init3(Context context, List<UserAccountInfo> data, LoginHistoryUserViewV3.OnClickListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(context, data, listener, this, 38985418726412L).isSupported) {
            return;
        }
        titleView5 = (TextView) findViewById(R.id.common_botton_dialog_titleview);
        editButton = (TextView) findViewById(R.id.common_botton_dialog_restore_txt);
        titleView5.setText("选择需要登录的账号");
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode, swaps the button label between done and edit, pushes
                // the mode to the adapter and redraws all rows, then reports a trace event.
                editMode = !editMode;
                editButton.setText(editMode ? "完成" : "编辑");
                adapter.setEditMode(editMode);
                adapter.notifyDataSetChanged();
                EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceCodes.LOGIN_HISTORY_EDIT).setFt("账号管理-编辑"));
            }
        });

        View view = getLayoutInflater().inflate(R.layout.kg_login_history_list_dialog_layout, null);
        addBodyViews(view);
        recyclerView = view.findViewById(R.id.rv_login_multi);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setClickable(true);

        adapter = new LoginHistoryUserAdapterV3(context);
        adapter.setData(data);
        adapter.setOnItemClickListener3(new LoginHistoryUserAdapterV3.OnItemClickListener() {
            @Override
            public void onUserSelected(@NonNull UserAccountInfo info) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(info, this, 39088497943052L).isSupported) {
                    return;
                }
                listener.onLogin(info);
                dismiss();
            }

            @Override
            public void onUserDeleted(@NonNull UserAccountInfo info) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(info, this, 39092792910349L).isSupported) {
                    return;
                }
                listener.onUserSelected(info);
            }

            @Override
            public void onAddAccountClicked() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39101382844943L).isSupported) {
                    return;
                }
                listener.onMigrateClick();
                dismiss();
            }
        });

        recyclerView.setAdapter(adapter);
        // The list height is 80dp per entry plus 50dp, based on getDataCount. Three entries give 3
        // × 80 + 50 = 290dp, which is then converted to pixels.
        recyclerView.getLayoutParams().height = DeviceInfoUtils.dpToPx(AppState.getContext(),  adapter.getDataCount() * 80f + 50f);
        setDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy1Arg(optionRow, this, 39006893563401L);
                }
            }

            @Override
            public void onNegativeClick() {
                // The sheet is dismissed only if it is showing, and dismiss-after-click is then
                // set back to true.
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39011188530698L).isSupported) {
                    return;
                }
                if (isShowing()) {
                    dismiss();
                }
                LoginHistoryDialog.this.setDismissAfterClick(true);
            }
        });
        setCanceledOnTouchOutside(true);
        hideNegativeBtn();
        setTitleAreaDividerVisible(false);
    }

    @Override
    public void show() {
        super.show();
        // Dismiss-after-click is reset to false on every show, and the negative-click handler sets
        // it back to true.
        setDismissAfterClick(false);
    }

    @Override
    public Bitmap getBitmapInNeeded(Bitmap inputBitmap) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(inputBitmap, this, 38998303628303L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        // The radius comes from BaseDialog2.getRoundPx applied to 50dp in pixels. Only the first
        // four of the eight radius values are non-zero.
        float roundPx = BaseDialog2.getRoundPx(SystemUtils.dipToPx(50));
        return BitmapCropUtils.getRoundedCornerBitmap(inputBitmap, new float[]{roundPx, roundPx, roundPx, roundPx, 0, 0, 0, 0});
    }

    @Override
    public View getDefaultTitleView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 38994008661006L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        View view = this.getLayoutInflater().inflate(R.layout.comm_bottom_dialog_title_layout_v3, null);
        // Fold screens and tablets get the corner radius set on the title view; on other devices
        // the inflated view is returned as it is.
        if (SystemUtils.isFoldScreen() || ScreenLayoutHelper.isTabletDevice()) {
            ControlDialog.setCornerRadius(view, "D-LoginHistoryDialog");
        }
        return view;
    }
}
