/*
 * Account picker for a phone login, built on AccountSelectedDialog, that shows the masked number
 * above a compact list without unbind actions. Selecting an account whose isVisible is true opens
 * an account-recovery dialog instead of the normal selection. The back key is traced before the
 * base key handling runs.
 */
package com.zaltatro.common.useraccount.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.app.AccountRecoverDialog;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import account.NameplateData;
import app.stats.EasyTraceReporter;

import java.util.List;

public class PhoneSelectDialog extends AccountSelectedDialog {

    public PhoneSelectDialog(Context context, List<NameplateData> accounts, AccSelectedListener listener, int unbindAcctCount, String singleAccountId, String phone) {
        super(context, accounts, listener, unbindAcctCount, singleAccountId, phone);
    }

    /**
     * Masks the characters at indexes 3 to 6, so 13812345678 becomes 138****5678 and the
     * five-character 12345 becomes 123**. A null, empty or shorter-than-four input returns ****.
     */
    public static String maskPhone(String phone) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(phone, null, 39105677812744L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(phone)) return "****";
        int length = phone.length();
        if (length < 4) return "****";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (i >= 3 && i < 7) {
                builder.append("*");
            } else {
                builder.append(phone.charAt(i));
            }
        }
        return builder.toString();
    }

    @Override
    public boolean interceptSelect(NameplateData acc, View v) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(acc, v, this, 39109972780041L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (acc.isVisible()) {
            AccountRecoverDialog recoverDialog = new AccountRecoverDialog(v.getContext());
            recoverDialog.setAccountType("mobile");
            recoverDialog.askShow();
            return true;
        }
        return super.interceptSelect(acc, v);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only the back key is reported, but every key still goes on to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceCodes.ACCOUNT_SELECT_BACK).setFt("右滑"));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initListView() {
        // The base list setup runs first. The unbind and compact flags are set only if an adapter
        // exists, and then the masked phone is shown with a +86 prefix in bold 28dip while the
        // title shrinks to 13dip.
        super.initListView();
        if (adapter != null) {
            adapter.setShowUnbind(false);
            adapter.setCompact(true);
        }
        TextView phoneView = findViewById(R.id.kg_account_selected_phone);
        phoneView.setText("+86 " + maskPhone(phone));
        phoneView.setTypeface(Typeface.DEFAULT_BOLD);
        phoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        ViewUtils.setVisible(phoneView);
        ((TextView)findViewById(R.id.kg_account_selected_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        ((TextView)findViewById(R.id.kg_account_selected_title)).setText("请选择登录的账号");
    }
}
