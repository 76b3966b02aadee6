/*
 * A bottom dialog that lists the accounts tied to one phone number and lets the user log in with
 * one, bind a different phone, or close. The caller stores the list and number with setData2 and a
 * listener with setAccSelectedListener before showing. onCreate builds the list and buttons from
 * those fields. Each show then calls refreshData to reapply the adapter data, the selection, the
 * login label and the masked number. onClick routes the three buttons to the listener, trace
 * reports and dismiss, and both show and dismiss do nothing while the context is null or a
 * finishing Activity.
 */
package com.zaltatro.common.userinfo.thirdreg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import account.NameplateData;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.android.skin.KGLinearLayoutManager;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.shortvideorecord.base.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.uilib.widget.recyclerview.KGUIRecyclerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 用于展示选账号的浮层
 */
public class KGThirdRegBindMultiAccountDialog extends BottomDialog implements View.OnClickListener {

    /**
     * Accounts shown in the list; on login the adapter's selected position is used as an index
     * into this list.
     */
    private List<NameplateData> accountList;
    private String phoneNumber;
    private ThirdRegMultiAccountAdapter accountAdapter;
    /**
     * Kept from the constructor so isContextValid can check whether an Activity host is finishing.
     */
    private Context context;

    private KGUIRecyclerView accountListView;
    private TextView loginButton;
    private TextView phoneNumberView;

    private AccSelectedListener selectedListener;

    public KGThirdRegBindMultiAccountDialog(Context context) {
        // Inflates the body layout and hides the negative button, title and both dividers, so the
        // layout's own login, other-phone and close views are the only controls.
        super(context, R.style.PopDialogTheme, new DialogInfoBean("D-1313"));
        this.context = context;
        addBodyView(LayoutInflater.from(context).inflate(R.layout.kg_third_reg_multi_account_selected_dailog, null, false));
        this.hideNegativeBtn();
        this.setTitleVisible(false);
        this.hideDivider();
        this.hideBoldDivider();
        addNavigationBarHeight();
    }

    public interface AccSelectedListener{
        void onAccountSelected(NameplateData selectedAcc);

        void onOtherPhoneClick();
    }


    public void setAccSelectedListener(AccSelectedListener listener){
        // When the switch is set and the proxy reports the call supported, the method returns
        // without storing the listener; every guarded method below follows this pattern, and those
        // returning a value hand back the proxy's result instead.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 39848707165709L).isSupported) {
            return;
        }
        selectedListener = listener;
    }

    /**
     * Returns false for a null context or for an Activity that is finishing, so show and dismiss
     * skip their window calls; a non-Activity context counts as valid.
     */
    private boolean isContextValid() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 39874476969995L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (context == null) {
            return false;
        } else if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only stores the values; they reach the views in initViews when the dialog is created and
     * again in refreshData on every show.
     */
    public void setData2(List<NameplateData> datas, String phoneNumber) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(datas, phoneNumber, this, 39844412198412L).isSupported) {
            return;
        }
        this.accountList = datas;
        this.phoneNumber = phoneNumber;
    }

    private void initViews() {
        // Check boxes appear only when there are two or more accounts; with one account there is
        // nothing to choose.
        boolean isMultiAcc = ListUtil.sizeOf(accountList) > 1;
        accountListView = (KGUIRecyclerView) findViewById(R.id.kg_account_listview);
        // With no item animator, selection changes redraw rows without change animations.
        accountListView.setItemAnimator(null);
        accountListView.setLayoutManager(new KGLinearLayoutManager(getContext(), 1, false));
        accountAdapter = new ThirdRegMultiAccountAdapter();
        accountAdapter.setData(accountList);
        accountListView.setAdapter(accountAdapter);
        accountAdapter.setShowCheckBox(isMultiAcc);
        // The first account starts selected, so pressing login without tapping a row uses index 0.
        accountAdapter.setSelectedPosition(0);
        accountAdapter.setItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            public void onItemClick(View v, int position) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(v, position, this, 39779987687949L).isSupported) {
                    return;
                }
                // A row tap only moves the selection and reports trace "2"; logging in waits for
                // the login button.
                accountAdapter.setSelectedPosition(position);
                ThirdRegUtils.reportThirdRegTrace("2");
            }
        });
        loginButton = (TextView) findViewById(R.id.kg_login_acc_btn);
        loginButton.setOnClickListener(this);
        View bindPhoneButton = findViewById(R.id.kg_bind_other_phone_btn);
        bindPhoneButton.setOnClickListener(this);
        View closeBtn = findViewById(R.id.kg_dialog_close);
        closeBtn.setOnClickListener(this);
        phoneNumberView = (TextView) findViewById(R.id.kg_phonenumber_tv);
        // The number is set unmasked here; refreshData, which show runs after the super call,
        // replaces it with the encodePhoneNum form.
        phoneNumberView.setText(phoneNumber);
    }

    /**
     * Skipped while the adapter is still null before creation; otherwise resets the selection to
     * the first account on every show, even after an earlier tap.
     */
    private void refreshData() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39857297100303L).isSupported) {
            return;
        }
        if (accountAdapter != null) {
            accountAdapter.setData(accountList);
            accountAdapter.setSelectedPosition(0);
            boolean isMultiAcc = ListUtil.sizeOf(accountList) > 1;
            this.accountAdapter.setShowCheckBox(isMultiAcc);
            updateLoginButtonText(isMultiAcc);
        }
        if (phoneNumberView != null) {
            String formatPhoneNumber = ThirdRegUtils.encodePhoneNum(phoneNumber);
            phoneNumberView.setText(formatPhoneNumber);
        }
    }

    /**
     * Two or more accounts get the label for logging in the selected account ("登录选定账号"), fewer get
     * the label for logging in this account ("登录该账号").
     */
    private void updateLoginButtonText(boolean isMultiAcc) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isMultiAcc, this, 39861592068104L).isSupported) {
            return;
        }
        String loginAccStr;
        if (isMultiAcc) {
            loginAccStr = "登录选定账号";
        } else {
            loginAccStr = "登录该账号";
        }
        loginButton.setText(loginAccStr);
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39865887035401L).isSupported) {
            return;
        }
        if (!isContextValid()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public Bitmap getBitmapInNeeded(Bitmap bmp) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bmp, this, 39835822263818L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        return ImageUtil.getRoundedCornerBitmap(bmp, DeviceInfoUtils.dpToPx(getContext(), 15.0f));
    }

    @Override
    public void onClick(View v) {
        // Other-phone button: the listener is told first, then trace "4" is reported, the dialog
        // dismissed and statistic 2 sent.
        if (v.getId() == R.id.kg_bind_other_phone_btn) {
            if (selectedListener != null){
                selectedListener.onOtherPhoneClick();
            }
            ThirdRegUtils.reportThirdRegTrace("4");
            dismiss();
            sendStatistic(2);
        } else if (v.getId() == R.id.kg_login_acc_btn) {
            if (selectedListener != null) {
                // The account is looked up by the selected position; when the lookup yields null
                // the listener is not called, yet trace "3" is still reported while a listener is
                // set.
                NameplateData selectedAcc = ListUtil.getListItem(accountList, accountAdapter.getSelectedPosition());
                if (selectedAcc != null) {
                    selectedListener.onAccountSelected(selectedAcc);
                }
                ThirdRegUtils.reportThirdRegTrace("3");
            }
            dismiss();
            sendStatistic(1);
        } else if (v.getId() == R.id.kg_dialog_close){
            ThirdRegUtils.reportThirdRegTrace("1");
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 39840117231115L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        try {
            // Registration on the default EventBus is paired with unregistering in onStop.
            EventBus.getDefault().register(this);
        } catch (Throwable th) {
        }
        initViews();
    }

    @Override
    public void onStart() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39853002133006L).isSupported) {
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39870182002698L).isSupported) {
            return;
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable th) {
        }
        super.onStop();
    }

    @Override
    public void show() {
        // Shows only for a valid context. refreshData runs after super.show, which creates the
        // dialog on first show, so the views from initViews already exist when it is called.
        if (!isContextValid()) {
            return;
        }
        super.show();
        refreshData();
    }
}
