/*
 * Shows a full-screen dialog that lists the accounts tied to one phone number and lets the user
 * pick one for a login, registration or password-change flow, chosen by the integer mode. The
 * constructor stores its arguments, sizes the window and inflates the layout. onCreate then builds
 * the title bar and the list, so setPresenter must be called before the dialog is first created.
 * Between onStart and onStop the dialog is registered with the default EventBus, and KugouIdHolder
 * events clear an account's visible flag. Back presses and accepted item taps report trace events,
 * call sendStatistic and dismiss the dialog.
 */
package com.zaltatro.common.useraccount.widget;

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
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.DetailInfo;
import account.NameplateData;
import account.unbind.AccountAdapter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.stats.EasyTraceReporter;
import app.userinfo.KugouIdHolder;
import typeface.TypefaceManager;
import login.presenter.FeatureGate;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 账号选择页面，手机号+验证码/手机号+密码 登录等需要选择账号时候调用
 */
public class AccountSelectedDialog extends ControlDialog implements View.OnClickListener {
    /**
     * Context the dialog was built with. canShow inspects it to refuse show and dismiss while an
     * owning Activity is finishing.
     */
    private Context context;
    /**
     * Passed to the adapter and also read by position in the click handler. The event handler
     * changes each item's visible flag in place.
     */
    private List<NameplateData> accounts;
    private AccSelectedListener listener;
    private DetailInfo presenter;
    /**
     * Flow selector: 1 and 4 count as combination login and share one subtitle, while 2 and 3 each
     * get their own. Any other value leaves the subtitle unset and gives an empty trace label.
     */
    private int mode;
    protected AccountAdapter adapter;
    protected String phone, extra;

    /**
     * Callback for the caller: onClose fires on the back button before dismissal, and onSelect
     * fires on an accepted list tap.
     */
    public interface AccSelectedListener{
        void onClose();
        void onSelect(NameplateData mSubTitle);
    }

    /**
     * setupWindow runs before setContentView, so the window size and status bar flags are applied
     * before the layout is attached. The list itself is built later, in onCreate.
     */
    public AccountSelectedDialog(Context context, List<NameplateData>  accounts, AccSelectedListener listener, int mode, String phone, String extra) {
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
     * Lets content draw under the status bar. The layout is stable and fullscreen, the window
     * paints system bar backgrounds itself, and the color 0x00000000 has zero alpha, so the bar is
     * fully transparent.
     */
    private void makeStatusBarTransparent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg
                (this, 39054138204172L).isSupported) {
            return;
        }
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0x00000000);
    }

    /**
     * When the switch is set and the proxy reports support, its result replaces the checks below.
     * Otherwise a null context blocks showing, an Activity context blocks it only while finishing,
     * and any other non-null context allows it.
     */
    private boolean canShow() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 39079908008458L);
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
     * Label sent as svar1 with the legacy trace events. For example, mode 1 yields the
     * account-plus-password label, and an unknown mode yields an empty string.
     */
    private String getModeText() {
        if (mode == 4) {
            return "短信登录";
        } else if (mode == 1) {
            return "账号+密码登录";
        } else if (mode == 3) {
            return "修改密码";
        } else if (mode == 2) {
            return "注册";
        }
        return "";
    }

    private void initTitleBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg
                (this, 39058433171469L).isSupported) {
            return;
        }
        TextView tv = findViewById(R.id.common_title_bar_text);
        tv.setText("手机号登录");
        tv.setTypeface(TypefaceManager.getInstance().getTypeface());
        SystemUtils.adjustStatusBarView(findViewById(R.id.common_title_bar), context);

        TextView selectTitle = findViewById(R.id.kg_account_selected_title);
        // Modes 1 and 4 share the login prompt, and mode 2 uses a two-line text saying the number
        // is already registered. Any other mode keeps the layout's own text.
        if(mode == 1 || mode == 4){
            selectTitle.setText("请选择您要登录的账号");
        } else if(mode == 3){
            selectTitle.setText("请选择您要修改密码的账号");
        } else if(mode == 2) {
            selectTitle.setText("手机已被注册\n您可以选择需要登录的账号");

        }
    }

    /**
     * Checked first on every item tap. Returning true stops the tap before the visibility check,
     * the listener, the statistic and dismissal. Here it returns false unless the proxy supplies a
     * result, and a subclass may override it.
     */
    public boolean interceptSelect(NameplateData data, View itemView) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(data, itemView, this, 39049843236875L);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        return false;
    }

    /**
     * The presenter is read only in initListView, which runs from onCreate. Call this before the
     * dialog is first shown, or the adapter will not receive it.
     */
    public void setPresenter(DetailInfo presenter) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg
                (presenter, this, 39032663367183L).isSupported) {
            return;
        }
        this.presenter = presenter;
    }

    /**
     * Dismissal is skipped entirely when canShow is false, for example when the owning Activity is
     * already finishing.
     */
    @Override
    public void dismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg
                (this, 39071318073864L).isSupported) {
            return;
        }
        if (!canShow()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar back button is handled, and the listener hears onClose before the
        // dialog is dismissed.
        if (v.getId() == R.id.common_title_bar_btn_back) {
            if(listener != null){
                listener.onClose();
            }
            dismiss();
            // With the feature gate on, two events are reported, a channel event and a widget
            // click. With it off, one legacy event carries the mode label.
            if(FeatureGate.INSTANCE.isEnabled()){
                EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceCodes.ACCOUNT_SELECT_CHANNEL_BACK)
                        .setFt("点击返回"));

                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceCodes.ACCOUNT_SELECT_CLICK)
                        .setFt("点击返回"));
            }else{
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceEvent.ACCOUNT_SELECT_BACK_CLICK).setSvar1(getModeText()));
            }
            // Code 2 marks leaving by back, while an item selection sends 1.
            sendStatistic(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg
                (savedInstanceState, this, 39036958334984L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        initListView();
    }

    /**
     * EventBus delivers this on the main thread because of its onEventMainThread name. It finds
     * the first account whose visible flag is set and whose subtitle equals the holder's id,
     * clears the flag and refreshes the list. Later duplicates are left unchanged.
     */
    public void onEventMainThread(KugouIdHolder holder) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg
                (holder, this, 39062728138766L).isSupported) {
            return;
        }
        if(accounts != null){
            for(NameplateData account : accounts){
                if(account.isVisible() && account.getSubtitle().equals(holder.getKugouId())){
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
                (this, 39041253302281L).isSupported) {
            return;
        }
        super.onStart();
        // Registering here and unregistering in onStop means events arrive only while the dialog
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg
                (this, 39075613041161L).isSupported) {
            return;
        }
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Public, but invoked from the constructor before setContentView.
     */
    public void setupWindow() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg
                (this, 39045548269578L).isSupported) {
            return;
        }
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is MATCH_PARENT, so with the decor padding zeroed the dialog covers the whole screen.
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
        if (!canShow()) {
            return;
        }
        // The legacy show event is sent only when the feature gate is off, and only after
        // super.show, so a refused show reports nothing.
        super.show();
        if(!FeatureGate.INSTANCE.isEnabled()){
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceEvent.ACCOUNT_SELECT_SHOW).setSvar1(getModeText()));
        }
    }

    public void initListView() {

        initTitleBar();

        ListView accountLv = findViewById(R.id.kg_account_listview);
        boolean isCombinationLogin = mode == 1 || mode == 4;
        adapter = new AccountAdapter(context, accounts, 5, phone, extra, isCombinationLogin);
        // Uses whatever setPresenter stored before onCreate. Later changes to the field do not
        // reach this adapter.
        adapter.setUnbindParams(presenter);
        accountLv.setAdapter(adapter);
        accountLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg
                        (parent, view, position, id, this, 38968238857224L).isSupported) {
                    return;
                }
                // The interceptor sees every tap, including taps on items whose visible flag is
                // set, and can block everything that follows.
                if (interceptSelect(accounts.get(position), view)) {
                    //拦截
                    return;
                }
                // Items with the visible flag set ignore taps. Once a KugouIdHolder event for a
                // matching id clears the flag, a tap on that item goes through.
                if(accounts.get(position).isVisible()){
                    return;
                }
                // The callback and its trace event depend on a listener being present, but
                // statistic code 1 and dismissal below happen either way.
                if(listener != null){
                    listener.onSelect(accounts.get(position));
                    if(FeatureGate.INSTANCE.isEnabled()){
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceCodes.ACCOUNT_SELECT_CLICK)
                                .setFt("点击选择账号"));
                    } else{
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceEvent.ACCOUNT_SELECT_ITEM_CLICK)
                                .setSvar1(getModeText()));
                    }
                }
                sendStatistic(1);
                dismiss();
            }
        });
        findViewById(R.id.common_title_bar_btn_back).setOnClickListener(this);
        // The phone line from the shared layout is passed to ViewUtils.setGone here, whereas the
        // V3 dialog fills it with the number.
        ViewUtils.setGone(findViewById(R.id.kg_account_selected_phone));
    }
}
