package switchaccount;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;

import account.UserAccountInfo;
import app.dialog3.MessageDialog;

/**
 * Shown when switching to a saved account cannot log in by itself (no usable token, or the quick
 * login failed): names the account and lets the user sign in to it again on the login page.
 */
public class SwitchAccountDialog extends MessageDialog {

    public SwitchAccountDialog(AbsFrameworkFragment fragment, UserAccountInfo user, String source) {
        super(fragment.getContext());
        setTitle("切换账号");
        setMessage("账号“" + user.getNickname() + "”的登录已失效，请重新登录");
        setPositiveHint("重新登录");
        setNegativeHint("取消");
        setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
                KGSystemUtil.startPostcardLoginFragment(fragment.getContext(), false, source, "SWITCH_ACCOUNT_CLICK_SOURCE");
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
            }
        });
    }
}
