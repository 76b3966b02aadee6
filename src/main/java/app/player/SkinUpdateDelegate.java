/*
 * Shows two skin dialogs. One says no update is available and links to the user center. The other
 * offers a skin update and then switches into a progress view. Each dialog is built on its first
 * show and kept in a field, so later shows reuse the same instance with whatever text it last had.
 * Both show methods post the skin update switch event. The update dialog tracks its state through
 * its positive button text and page state 4 in SkinUpdateManager.
 */
package app.player;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.skin.utils.SkinUpdateManager;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SwitchEventDispatcher;
import com.zaltatro.common.utils.VipJsonHelper;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.framework.unifydialog.OverlayFrameInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.dialog3.MessageDialog;
import app.skin2.SkinFileManager;
import dialog.common.MessageViewDialog;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;
import skin.custom.SkinManager2;

public class SkinUpdateDelegate extends BasePlayerController {

    /**
     * Built once by buildUpdateDialog; the text changes made by its positive button stay on this
     * instance.
     */
    private MessageViewDialog updateDialog;
    /**
     * Built once by buildNoUpdateDialog on the first showNoUpdateDialog call.
     */
    private MessageDialog noUpdateDialog;

    public SkinUpdateDelegate(@NonNull MediaActivity mediaActivity) {
        super(mediaActivity);
    }

    private void buildNoUpdateDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81801948338189L).isSupported) {
            return;
        }
        noUpdateDialog = new MessageDialog(getActivity(), new DialogInfoBean("D-6").setDialogType(1));
        noUpdateDialog.setButtonMode(2);
        noUpdateDialog.setTitle(R.string.skin_vip_no_update_dialog_title);
        noUpdateDialog.setPositiveHint(getActivity().getString(R.string.skin_vip_no_update_dialog_positive));
        noUpdateDialog.setNegativeHint(getActivity().getString(R.string.skin_vip_no_update_dialog_negative));
        noUpdateDialog.setMessageResId(R.string.skin_vip_no_update_dialog_message);
        // The positive button opens the user center from the current fragment and reports a trace
        // event; the negative button only reports one; option clicks do nothing.
        noUpdateDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onPositiveClick() {
                NavigationUtils.openUserCenterDefault(getActivity().getDelegate().getCurrentFragment());
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SKIN_VIP_NO_UPDATE_DIALOG_POSITIVE));
            }

            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81638739578383L).isSupported) {
                    return;
                }
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SKIN_VIP_NO_UPDATE_DIALOG_NEGATIVE));
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(optionRow, this, 81634444611086L).isSupported) {
                    return;
                }
            }
        });
    }

    private void buildUpdateDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81797653370892L).isSupported) {
            return;
        }
        // Attached to the main container of the activity's delegate, not to the activity window.
        updateDialog = new MessageViewDialog(getActivity().getDelegate().getMainContainer(), new DialogInfoBean("D-5"));
        updateDialog.setButtonMode(2);
        updateDialog.setPositiveText(getActivity().getString(R.string.skin_vip_update_dialog_positive));
        updateDialog.setNegativeText(getActivity().getString(R.string.skin_vip_update_dialog_negative));
        updateDialog.setTitleVisible(false);
        updateDialog.setBodyTextRes(R.string.skin_vip_update_dialog_message);
        // Outside touches are disabled and setDismissable is turned off, so the dismiss calls in
        // the button handlers close it.
        updateDialog.setTouchOutsideCancelable(false);
        updateDialog.setDismissable(false);
        updateDialog.setOnDismissListener(new OverlayFrameInterface.OnDismissListener() {
            @Override
            public void onDismiss(OverlayFrameInterface ofi) {
                if(SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(ofi, this, 81814833240584L).isSupported) {
                    return;
                }
                // Every dismissal clears page state 4, which the progress branch adds, so closing
                // during or after progress removes it.
                SkinUpdateManager.getInstance().clearPageState(4);
            }
        });

        updateDialog.setClickListener(new OnPopDialogClickListener() {
            @Override
            public void onPositiveClick() {
                // The positive button text tells which state the dialog is in.
                if ("我知道了".equals(updateDialog.getPositiveText().toString())) {
                    updateDialog.dismiss();
                } else if ("取消".equals(updateDialog.getPositiveText().toString())) {
                    SkinFileManager.logSkinMessage("皮肤升级弹窗点击去掉升级。", "皮肤更新", true);
                    SkinUpdateManager.getInstance().notifyPreUpdate();
                    updateDialog.dismiss();
                } else {
                    // Prompt state: when the update is already ready, the views are bound once and
                    // the dialog closes at once.
                    if (SkinUpdateManager.getInstance().isUpdateReady()) {
                        SkinUpdateManager.getInstance().bindView(updateDialog, updateDialog.getTitleView());
                        updateDialog.dismiss();
                        return;
                    }
                    // Otherwise it switches to progress mode: state 4 is added, the title shows
                    // 0%, the positive button becomes the cancel label matched above, and the
                    // button mode drops to 1. Example: the first click while not ready shows 0%
                    // with the cancel label; the next positive click notifies pre-update and
                    // dismisses, and the dismiss listener clears state 4.
                    SkinUpdateManager.getInstance().addPageState(4);
                    updateDialog.getTitleView().setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
                    updateDialog.setTitle("0%");
                    updateDialog.setBodyText("正在为你更新个性皮肤...");
                    updateDialog.setPositiveText("取消");
                    updateDialog.setButtonMode(1);

                    // Bound after the texts are set, so SkinUpdateManager takes over a dialog
                    // already in progress mode.
                    SkinUpdateManager.getInstance().bindView(updateDialog, updateDialog.getTitleView());
                }
            }

            @Override
            public void onNegativeClick() {
                if(SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81892142652938L).isSupported) {
                    return;
                }
                // Declining marks the update ignored in SkinManager2 before closing.
                SkinManager2.getInstance().setUpdateIgnored(true);
                updateDialog.dismiss();
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(optionRow, this, 81887847685641L).isSupported) {
                    return;
                }
            }
        });
    }

    public void showNoUpdateDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81806243305486L).isSupported) {
            return;
        }
        // The tip preference is cleared on every call, before the dialog is built or shown.
        CommonSettingPrefs.getInstance().setSkinVipNoUpdateTip(false);
        SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.SKIN_UPDATE_SWITCH, true);
        if (noUpdateDialog == null) {
            buildNoUpdateDialog();
        }
        // The show event is reported before the show request is made.
        BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SKIN_VIP_NO_UPDATE_DIALOG_SHOW));
        noUpdateDialog.askShowWillBeBlock();
    }

    public void showUpdateDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81810538272783L).isSupported) {
            return;
        }
        SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.SKIN_UPDATE_SWITCH, true);
        if (updateDialog == null) {
            buildUpdateDialog();
        }
        // Shows the kept instance; after a progress run it still carries the progress texts set by
        // the positive button.
        updateDialog.show();
    }
}
