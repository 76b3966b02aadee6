/*
 * Shows a finished boot sound recording, lets the user play it back, and saves a copy under a
 * chosen name. Duration, path and default name arrive as intent extras. Playback goes through the
 * shared BootSoundPlayUtil instance, whose callbacks drive the playing and auditioning flags and
 * the icon animation. Saving copies the recording into the boot sound directory and returns the
 * new path with RESUALT_CODE_SUCCESSED; the back button and save both end in finish, which deletes
 * the recording and releases the player.
 */
package com.zaltatro.android.setting.bootsound.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.setting.bootsound.util.BootSoundPlayUtil;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;

import app.dialog6.InputDialog;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class BootSoundsSaveActivity extends DelegateActivity implements View.OnClickListener, View.OnTouchListener {
    private View rootView;

    /**
     * Only records the view as the lookup root and does not hand it to the window. The layout-id
     * overload is not overridden here, so onCreate inflates through it first, then passes the
     * decor view here.
     */
    @Override
    public void setContentView(View view) {
        this.rootView = view;
    }

    /**
     * Typed findViewById on rootView; returns null until setContentView(View) has run, so views
     * must be bound after that call.
     */
    protected <T extends View> T $(int id) {
        return rootView != null ? (T) rootView.findViewById(id) : null;
    }

    private InputDialog saveDialog;  //保存问候音对话框

    private TextView timeText; //录制时长文字
    private Button saveBtn;   //保存按钮
    private Button auditionBtn; //试听按钮
    private ImageView iconView; //试听图标
    private AnimationDrawable auditionAnim;  //试听动画
    private View auditionLayout; //试听区域

    private long recordTime; //音频时长
    private String recordPath; //录音文件路径
    private String saveName; //默认保存名称

    /**
     * Request code for opening this screen and result code for a successful copy; the result
     * intent carries the new file under the key savePath.
     */
    public final static int REQUEST_CODE = 112;
    public final static int RESUALT_CODE_SUCCESSED = 113;
    public final static String EXTRAS_KEY_TIME = "record_time";
    public final static String EXTRAS_KEY_SAVE_NAME = "record_save_name";
    public final static String EXTRAS_KEY_PATH = "record_path";

    /**
     * onPrepared3 starts the icon animation and onPlayEnded stops it and restores the first frame;
     * view changes are posted with runOnUiThread so they run on the UI thread.
     */
    private BootSoundPlayUtil.BootSoundPlayerListener playerListener = new BootSoundPlayUtil.BootSoundPlayerListener() {
        @Override
        public void onPrepared3(String url) {

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("BootSound", "url@" + url);
            }

            //播放器准备好了之后开动画
            playing = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iconView.setImageDrawable(auditionAnim);
                    auditionAnim.start();
                }
            });
        }

        @Override
        public void onPlayEnded(String url) {

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("BootSound", "url@" + url);
            }

            //播放器播放结束停动画
            playing = false;
            auditioning = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    auditionAnim.stop();
                    iconView.setImageResource(R.drawable.kg_boot_sound_audition_anim_0);
                }
            });
        }
    };
    /**
     * playing is true from prepare until end. auditioning is true from the click until end, which
     * also covers the wait before the player is prepared.
     */
    private boolean playing = false;
    private boolean auditioning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_setting_boot_sounds_save_activity);
        setContentView(getWindow().getDecorView());
        readIntentExtras();
        initTitleBar();
        initViews();
    }

    /**
     * 读取参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras must not be null, so this screen has to be started with extras; a missing time
        // reads as 0 and shows 0''.
        recordTime = bundle.getLong(EXTRAS_KEY_TIME);
        recordPath = bundle.getString(EXTRAS_KEY_PATH);
        saveName = bundle.getString(EXTRAS_KEY_SAVE_NAME);
    }

    private void initTitleBar() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setPlaceholderVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setTitle("自定义问候音");
        getTitleDelegate().setBackClickCallback(new TitleDelegate.OnBackClickCallback() {
            @Override
            public void onBackClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        //绑定View
        timeText = $(R.ViewIdResources.boot_sounds_save_time_text);
        saveBtn = $(R.ViewIdResources.boot_sounds_save_btn);
        auditionBtn = $(R.ViewIdResources.boot_sounds_save_audition_btn);
        iconView = $(R.ViewIdResources.boot_sounds_save_icon);
        auditionLayout = $(R.ViewIdResources.boot_sounds_save_audition_layout);

        applyThemeColor();//换肤

        // One animation instance is reused for every playback; the static first frame stays until
        // the player reports it is prepared.
        auditionAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.kg_boot_sounds_record_audition_anim);
        iconView.setImageResource(R.drawable.kg_boot_sound_audition_anim_0);
        //设置点击监听
        saveBtn.setOnClickListener(this);
        auditionBtn.setOnClickListener(this);
        auditionBtn.setOnTouchListener(this);
        //设置录制时间
        int duration = Math.round(recordTime / 1000f);
        timeText.setText(duration + "''");
        auditionLayout.setContentDescription("点击试听"+" "+duration+"秒");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIdResources.boot_sounds_save_btn) {
            //点击保存 弹出保存对话框
            showSaveDialog();
        } else if (id == R.ViewIdResources.boot_sounds_save_audition_btn) {
            //点击试听 播放录制的音频
            auditioning = true;
            if (!playing) {
                BootSoundPlayUtil.getInstance().setListener(playerListener);
                BootSoundPlayUtil.getInstance().play(recordPath);
            }
        }
    }

    /**
     * 创建保存对话框
     */
    private void createSaveDialog() {
        saveDialog = new InputDialog(this);
        saveDialog.setPositiveInputHint("保存");
        saveDialog.setNegativeInputHint("取消");
        saveDialog.setTitle("问候音名称");
        saveDialog.setInputText(saveName);
        saveDialog.getInputField().setHint("请输入问候音名称");
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.setMaxLength(20);
        saveDialog.applyMaxLengthFilter();

        saveDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onPositiveClick() {
                String name = saveDialog.getInputText();
                String saveDir = GlobalEnv.BOOT_SOUND_DIR;
                // The path is the boot sound directory plus the typed name, a dot and the
                // recording's extension; with the name morning and an extension of amr, it ends in
                // morning.amr.
                String savePath = saveDir + saveDialog.getInputText() + "."
                        + FileUtil.getExtension(recordPath);

                if (TextUtils.isEmpty(name)) {
                    //请输入名称
                    showToast("保存失败，问候音名称不能为空");
                    return;
                }
                //名字已经存在或是默认问候音名称
                if (FileUtil.fileExists(savePath) || isReservedName(saveDialog.getInputText())) {
                    showToast("保存失败，该名称已存在");
                    return;
                }

                //文件保存
                if (FileUtil.copyFile(recordPath, savePath) == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("savePath", savePath);
                    setResult(RESUALT_CODE_SUCCESSED, intent);
                }

                //关闭对话框,结束页面
                saveDialog.dismiss();
                finish();
            }

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onOptionClick(OptionRow row) {
            }
        });
    }

    /**
     * 判断是否是问候音文件默认名称
     */
    private boolean isReservedName(String name) {
        // Exact, case-sensitive comparison against the extension-less file names of the two
        // default boot sound paths.
        return name.equals(FileUtil.getFileNameWithoutExtension(GlobalEnv.DEFAULT_BOOT_SOUND_PATH_FIRST))
                || name.equals(FileUtil.getFileNameWithoutExtension(GlobalEnv.DEFAULT_BOOT_SOUND_PATH_SECOND));
    }

    /**
     * 显示保存对话框
     */
    private void showSaveDialog() {
        // The dialog is built once; later opens reset the text to the default name, discarding
        // anything typed before.
        if (saveDialog == null) {
            createSaveDialog();
        } else {
            saveDialog.setInputText(saveName);
        }
        saveDialog.show();
    }

    /**
     * 皮肤
     */
    private void applyThemeColor() {
        // Only a GradientDrawable background is tinted; any other background keeps its colour.
        if (auditionLayout.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) auditionLayout.getBackground()).setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
            auditionLayout.invalidate();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The recording at recordPath is deleted on every finish; a saved copy lives at its own
        // path and is kept.
        FileUtil.deleteFile(recordPath);
        BootSoundPlayUtil.getInstance().release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.ViewIdResources.boot_sounds_save_audition_btn) {
            // Returning true consumes the touch, so the button's click does not fire while
            // playback is pending or running; other views get false and handle touches normally.
            return playing || auditioning;
        }
        return false;
    }
}
