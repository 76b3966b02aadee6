/*
 * App update prompt built from server update data. dialogType 2 is a forced update: every
 * non-install dismissal exits the app. Type 1 is optional and remembers when it was dismissed. The
 * positive button hands the download parameters to UpdateAppNotiManager, records install details
 * in the "install" preferences, and sets installStarted before dismissing. That flag routes
 * dismiss() away from the exit and date-stamp paths.
 */
package app.delete.dialog;

import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.DialogAuthorityAnnotation;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import app.context2.AppState;
import app.user.CommonEnvManager;

import java.io.File;
import java.util.regex.Pattern;

@DialogAuthorityAnnotation(authority = 101.0f)
public class UpdateDialog extends AlertDialogView {
    private String apkHash;
    private String apkPath;
    private String downloadUrl;
    private int dialogType;
    private TextView contentText;
    private boolean isPatch;
    private String patchHash;
    private String patchPath;
    private String updateContent;
    private String versionTitle;
    private int versionNumber;
    private boolean installStarted = false;

    public UpdateDialog(Context context, String hash, String url, String apkPath, String content, int dialogType, boolean isPatch, String patchHash, String patchPath, int versionNumber) {
        super(context);
        this.apkHash = hash;
        this.downloadUrl = url;
        this.apkPath = apkPath;
        this.updateContent = content;
        this.dialogType = dialogType;
        this.isPatch = isPatch;
        this.patchHash = patchHash;
        this.patchPath = patchPath;
        // Keeps only the text before the first CRLF. onPositiveBtnClick later turns it into the
        // stored version string.
        this.versionTitle = content.split("\r\n")[0];
        this.versionNumber = versionNumber;
        setDismissOnClickView(false);
        setTitleOrBtnSize(16.0f);
        setTitleOrBtnAlpha(0.9f);
        setTitle(R.string.update_tips);
        setupViews();
        // type 2 is a forced update and may not be dismissed by touching outside
        setCanceledOnTouchOutside(this.dialogType != 2);
    }

    /**
     * Fixed path under external storage. It is used only to decide whether to show the
     * "downloading new version" toast.
     */
    private File getApkFile() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Environment.getExternalStorageDirectory());
        stringBuilder.append("/cylevel/market/");
        stringBuilder.append("Cylevel.apk");
        return new File(stringBuilder.toString());
    }

    private void setupViews() {
        this.contentText.setText(this.updateContent);
        if (this.isPatch) {
            setPositiveHint(R.string.patch_update);
        } else {
            setPositiveHint(R.string.force_update);
        }
        // A forced update offers exit instead of "later" as its negative choice.
        if (this.dialogType == 2) {
            setNegativeHint(R.string.pop_menu_exit);
        } else {
            setNegativeHint(R.string.update_later);
        }
    }

    @Override
    public void dismiss() {
        CommonEnvManager.setDialogShowing(false);
        CommonEnvManager.setMainActivityTipDialogName(getClass().getName() + "dismiss");
        // After an install has started, dismissing only clears dialogs behind this one. Otherwise
        // a type 2 dialog resets the pop date to 0 and exits the app, a type 1 dialog stamps the
        // current time, and any other type records nothing.
        if (this.installStarted) {
            clearBehinds();
        } else {
            int i = this.dialogType;
            if (i == 2) {
                SettingPrefs.getInstance().setDialogUpdatePopDate(0);
                AppState.exitApp();
            } else if (i == 1) {
                SettingPrefs.getInstance().setDialogUpdatePopDate(System.currentTimeMillis());
            }
        }
        super.dismiss();
    }

    @Override
    protected View makeBodyView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.setting_confirm_dialog_content_layout, null);
        this.contentText = (TextView) inflate.findViewById(R.id.content_txt);
        this.contentText.setAlpha(0.76f);
        this.contentText.setTextSize(1, 14.0f);
        this.contentText.setLineSpacing((float) SystemUtils.dipToPx(11.0f), 1.0f);
        return inflate;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK, so back goes through dismiss() and a forced update exits the
        // app.
        if (i == 4) {
            dismiss();
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onNegativeBtnClick() {
        super.onNegativeBtnClick();
        // Routes the negative button through dismiss() so the per-type exit or date logic runs.
        dismiss();
    }

    @Override
    protected void onPositiveBtnClick() {
        super.onPositiveBtnClick();
        UpdateAppNotiManager instance = UpdateAppNotiManager.getInstance();
        instance.setApkPath(this.apkPath);
        instance.setApkHash(this.apkHash);
        instance.setApkUrl(this.downloadUrl);
        instance.setPatchUpdateFlag(this.isPatch);
        instance.setPatchHash(this.patchPath);
        instance.setPatchUrl(this.patchHash);
        instance.setVersionNum(this.versionNumber);
        instance.startDownload();
        // Stamped whether or not the APK file already exists.
        SettingPrefs.getInstance().setDialogUpdatePopDate(System.currentTimeMillis());
        if (!getApkFile().exists()) {
            ToastUtil.showToast(this.mContext, getContext().getString(R.string.download_new_ver));
        }
        SpUtils installPrefs = SpUtils.getInstance("install");
        Pattern compile = Pattern.compile("[一-龥]");
        String str = this.versionTitle;
        // Drops the last two characters of titles longer than 2, then removes every character in
        // the Han range 一-龥. For example, "V10.2" followed by two Han characters becomes "V10.2".
        // Titles of length 2 or less are kept whole before the removal.
        if (str.length() > 2) {
            str = str.substring(0, str.length() - 2);
        } else {
            str = this.versionTitle;
        }
        installPrefs.putString("version", compile.matcher(str).replaceAll(""));
        SpUtils.getInstance("install").putString("path", this.apkPath);
        SpUtils.getInstance("install").putInt("installed", 0);
        SpUtils.getInstance("install").putString("apk_hash", this.apkHash);
        SpUtils.getInstance("install").putInt("version_number", this.versionNumber);
        // Must be set before dismiss() so the install path is taken rather than the exit path.
        this.installStarted = true;
        dismiss();
    }
}
