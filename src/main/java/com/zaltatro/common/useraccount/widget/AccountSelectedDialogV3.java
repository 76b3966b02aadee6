/*
 * Shows a full-screen dialog that lists the accounts tied to one phone number so the user can pick
 * the account to rebind, with the number shown after a +86 prefix. The constructor sizes the
 * window and inflates the same layout as AccountSelectedDialog, and onCreate fills the header and
 * the list. A tap on an account hands it to the adapter's onUnbindClick and reports a click event,
 * leaving the dialog open. Only the back button notifies the listener and dismisses. EventBus
 * registration spans onStart to onStop, and KugouIdHolder events clear a matching account's
 * visible flag.
 */
package com.zaltatro.common.useraccount.widget;

import app.stats.EasyTraceReporter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.statusbar.StatusBarUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.DetailInfo;
import account.NameplateData;
import account.unbind.AccountListAdapter;
import app.userinfo.KugouIdHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AccountSelectedDialogV3 extends ControlDialog implements View.OnClickListener {
    /**
     * Checked by canShow, which blocks show and dismiss while an owning Activity is finishing.
     */
    private Context context;
    /**
     * Passed to the adapter and also read by position in the click handler. The event handler
     * changes each item's visible flag in place.
     */
    private List<NameplateData> accounts;
    private AccountListAdapter adapter;
    /**
     * Typed as AccountSelectedDialog's listener. This dialog calls only its onClose, never
     * onSelect.
     */
    private AccountSelectedDialog.AccSelectedListener listener;
    private DetailInfo presenter;
    /**
     * Only tested for 1 or 4, to set the adapter's combination-login flag. No text in this dialog
     * depends on it.
     */
    private int mode;
    private String phone, extra;


    public interface AccSelectedListener {
    }

    /**
     * setupWindow runs before setContentView, as in AccountSelectedDialog, and list setup waits
     * for onCreate.
     */
    public AccountSelectedDialogV3(Context context, List<NameplateData> accounts,
                                   AccountSelectedDialog.AccSelectedListener listener,
                                   int mode, String phone, String extra) {
        super(context, R.style.PopDialogTheme);
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
        this.mode = mode;
        this.phone = phone;
        this.extra = extra;
        setupWindow();
        setContentView(R.layout.kg_account_selected_dailog);
    }

    /**
     * The proxy result wins when the switch is set and the proxy reports support. Otherwise a null
     * context or a finishing Activity gives false, and any other context gives true.
     */
    private boolean canShow() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 39170102322703L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike AccountSelectedDialog, the title bar text is left as the layout has it, and the phone
     * line stays visible, filled with the stored phone.
     */
    private void initHeader() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg
                (this, 39148627486218L).isSupported) {
            return;
        }
        SystemUtils.adjustStatusBarView(findViewById(R.id.common_title_bar), context);

        TextView selectTitle = findViewById(R.id.kg_account_selected_title);
        TextView phoneTitle = findViewById(R.id.kg_account_selected_phone);
        phoneTitle.setText("+86 " + phone);
        selectTitle.setText("存在多个账号请选择需要操作换绑的账号");
    }


    private void initListView() {

        initHeader();

        ListView accountLv = findViewById(R.id.kg_account_listview);
        // Same rule as the login dialog: modes 1 and 4 are combination login, and every other mode
        // passes false.
        boolean isCombinationLogin = mode == 1 || mode == 4;
        adapter = new AccountListAdapter(context, accounts, 2, phone, extra, isCombinationLogin);
        // The presenter field is forwarded as the adapter's unbind info once, when the adapter is
        // created.
        adapter.setUnbindInfo(presenter);
        accountLv.setAdapter(adapter);
        accountLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg
                        (parent, view, position, id, this, 39019778465292L).isSupported) {
                    return;
                }
                // Items with the visible flag set ignore taps until a KugouIdHolder event for
                // their id clears the flag.
                if (accounts.get(position).isVisible()) {
                    return;
                }
                // Selection is delegated to the adapter with the item, its position and its view.
                // The dialog stays open and no sendStatistic call is made, unlike with the back
                // button.
                adapter.onUnbindClick(accounts.get(position), position, view);
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceCodes.ACCOUNT_SELECT_CLICK)
                        .setFt("点击选择账号"));
            }
        });
        findViewById(R.id.common_title_bar_btn_back).setOnClickListener(this);
    }

    private void makeStatusBarTransparent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg
                (this, 39144332518921L).isSupported) {
            return;
        }

        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0x00000000);
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg
                (this, 39161512388109L).isSupported) {
            return;
        }
        if (!canShow()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Back notifies onClose, dismisses (a no-op if canShow is false) and sends statistic code
        // 2. No trace event is reported here.
        if (v.getId() == R.id.common_title_bar_btn_back) {
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
            sendStatistic(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg
                (savedInstanceState, this, 39131447616526L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout set in the constructor is already in place, so initListView can find the
        // header and list views.
        initListView();
    }

    /**
     * EventBus delivers this on the main thread because of its name. The first visible account
     * whose subtitle equals the holder's id is hidden and the list refreshed, then the search
     * stops.
     */
    public void onEventMainThread(KugouIdHolder holder) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg
                (holder, this, 39152922453515L).isSupported) {
            return;
        }
        if (accounts != null) {
            for (NameplateData account : accounts) {
                if (account.isVisible() && account.getSubtitle().equals(holder.getKugouId())) {
                    account.setVisible(false);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onStart() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg
                (this, 39135742583823L).isSupported) {
            return;
        }
        super.onStart();
        // Paired with the unregister call in onStop, so events arrive only while the dialog is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg
                (this, 39165807355406L).isSupported) {
            return;
        }
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void setupWindow() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg
                (this, 39140037551624L).isSupported) {
            return;
        }
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height of -1 mean MATCH_PARENT, so with the decor padding zeroed the dialog
        // fills the screen. The extra call applies only from API 28.
        lp.width = -1;
        lp.height = -1;
        if (Build.VERSION.SDK_INT >= 28) {
            com.huawei.hms.activity.a_2.a(lp, 1);
        }
        window.setAttributes(lp);
        makeStatusBarTransparent();
        StatusBarUtil.setStatusBarLightMode(window, true);
    }

    @Override
    public void show() {
        // Same guard as dismiss. Unlike AccountSelectedDialog, no show event is reported.
        if (!canShow()) {
            return;
        }
        super.show();
    }
}
