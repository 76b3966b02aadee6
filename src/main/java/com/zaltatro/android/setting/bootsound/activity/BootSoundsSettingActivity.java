/*
 * Shows the boot greeting sound settings: a switch stored in DefaultPrefs and, when it is on, a
 * list of system, user and recorded sounds with a record button whose finished recordings go to
 * BootSoundsSaveActivity. A list refresh goes from the caller to WorkHandler on a work looper.
 * WorkHandler forwards a code to UiHandler on the main thread, which calls updateList to push the
 * lists into the adapter and pick the loading, content or empty page. Tapping an item sets it as
 * the boot sound and plays it, and deleting goes through a confirm dialog that is built on first
 * use. Switch changes and sound choices are broadcast as BootSoundSetEvent, and the activity also
 * listens for that event to decide whether to show the list footer.
 */
package com.zaltatro.android.setting.bootsound.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;
import com.zaltatro.android.setting.bootsound.adapter.BootSoundsAdapter;
import com.zaltatro.android.setting.bootsound.entity.BootSound;
import com.zaltatro.android.setting.bootsound.event.BootSoundSetEvent;
import com.zaltatro.android.setting.bootsound.util.BootSoundPlayUtil;
import com.zaltatro.android.setting.bootsound.util.BootSoundRecordDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.ByteConvertUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.dialog3.MessageDialog;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.context2.AppState;
import resids.ColorIds;
import resids.StringIds;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import nightmode.NightModeUtils;
import com.zaltatro.common.utils.ToastUtil;

/**
 * 开机问候音设置界面（开关 + 列表）
 */
public class BootSoundsSettingActivity extends KGSwipeBackActivity implements
        View.OnClickListener {

    /**
     * Set from outside through setNeedRefreshRecordData and read in onResume; volatile so a write
     * made on another thread is seen by the main thread. While it is true, every resume asks for a
     * refresh.
     */
    private volatile boolean needRefreshRecordData;
    /**
     * Main-thread handler, created in initHandlers; it receives REFRESH_LIST messages from
     * workHandler.
     */
    private UiHandler uiHandler;
    /**
     * Bound to getWorkLooper(); releaseHandlers quits this looper in onDestroy, so messages sent
     * after that are not delivered.
     */
    private WorkHandler workHandler;

    // 总开关
    private KGSlideMenuSkinLayout switcher;
    // 开关布局
    private View switchLayout;
    // 列表布局
    private View listLayout;
    // 列表页
    private ListView list;
    // 加载进度条
    private View loadingBar;
    // 列表页
    private View listContent;
    private View fillView;
    // 录制按钮布局
    private View recordButtonLayout;
    // 标题
    private View titleLayout;
    // 设置界面高度
    private View contentLayout;
    // 录制相关代理类
    private BootSoundRecordDelegate recordDelegate;
    // 删除对话框
    private MessageDialog dialog;
    // contentView
    private View contentRootView;

    /**
     * Passed to adapter.setOnlineSounds on a full refresh; the delete dialog falls back to its
     * first element when the configured sound is deleted.
     */
    private ArrayList<BootSound> systemSounds = new ArrayList<>();
    /**
     * Passed to setLocalSounds on both full and partial refreshes.
     */
    private ArrayList<BootSound> userSounds = new ArrayList<>();
    /**
     * Passed to setBuiltinSounds only when updateList gets code 0 or 2.
     */
    private ArrayList<BootSound> recordedSounds = new ArrayList<>();
    // 已录制问候音名称列表
    private ArrayList<String> nameList = new ArrayList<>();


    /**
     * Holds the rows, the highlighted position and the path of the sound prepared for playback;
     * the item listener reads rows back by position.
     */
    private BootSoundsAdapter adapter;
    /**
     * Remembered when a tapped local sound has no file on disk and the network check passes.
     */
    private BootSound selectedSound;
    private View footerView;
    /**
     * 50dp in pixels; onEventMainThread divides the content height by it to estimate how many rows
     * fit on one screen.
     */
    private int itemHeight;

    /**
     * 最大录制数量
     */
    private final int maxCount = 50;

    /**
     * Order matters: the layout is set and the decor view stored before initViews looks views up
     * through $(). The handlers exist before applySwitchState may post to workHandler, and
     * initViews sets the switcher from prefs before applySwitchState reads it. Sounds load only
     * when the switch is on; a permission grant later triggers a partial refresh.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout through the int overload, which this class does not override.
        this.setContentView(com.zaltatro.android.R.layout.kg_setting_boot_sounds_activity);
        // Goes to the override below, which only stores the decor view so $() can search the whole
        // window; it does not replace the layout.
        setContentView(getWindow().getDecorView());
        registerEventBus();
        initTitleBar();
        initHandlers();
        initExtras();
        initViews();
        initRecordDelegate();
        applySwitchState();
        requestStoragePermission();
    }

    /**
     * Reports the APM duration entry each time the screen resumes, then reloads the user sounds if
     * the external flag asks for it.
     */
    @Override
    public void onResume() {
        super.onResume();
        ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.BOOT_SOUND_SETTING, -2L);
        if (needRefreshRecordData) {
            sendRefreshMessage();
        }
    }

    /**
     * Tears down in order: queued handler work and the work looper first, so no refresh reaches a
     * dying activity, then playback and recording resources, then the EventBus registration.
     * Finally it reports the exit with the file name of the path stored in prefs, so the trace
     * records whichever sound is configured at exit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseHandlers();
        // 停止播放
        BootSoundPlayUtil.getInstance().release();
        // 停止并Release录制相关资源
        recordDelegate.release();
        releaseResources();
        // 解绑EventBus注册事件
        unregisterEventBus();
        String bootSoundPath = DefaultPrefs.getInstance().getBootSoundPath();
        FunctionTraceTask retainDialogTraceTask = new WidgetTraceTask(Function2Part1.BOOT_SOUND_EXIT);
        retainDialogTraceTask.setSvar1(FileUtil.getFileName(bootSoundPath));
        EasyTraceReporter.reportDefault(retainDialogTraceTask);
    }

    /**
     * Looks a view up under the stored root, with the type taken from the assignment. It returns
     * null until setContentView(View) has stored a root, and a wrong target type fails with
     * ClassCastException at the assignment.
     */
    protected <T extends View> T $(int viewId) {
        if (contentRootView != null) {
            return contentRootView.findViewById(viewId);
        }
        return null;
    }

    /**
     * Exposes the main-thread handler; it is null until onCreate runs initHandlers.
     */
    public Handler getUIHandler() {
        return uiHandler;
    }

    /**
     * Only records the root for $(); it does not call the superclass, so a view passed here does
     * not change what is displayed.
     */
    @Override
    public void setContentView(View view) {
        contentRootView = view;
    }


    /**
     * Uses the activity's own findViewById rather than $(). Simple or light skins get the simple
     * colour; the dark check runs afterwards, so a dark skin ends with the dark colour even if the
     * first check also matched. A skin matching neither keeps the layout's background.
     */
    protected void applyRootBackground() {
        View rootView = findViewById(com.zaltatro.android.R.ViewIdResources.root_container);
        if (rootView != null && (NightModeUtils.isSimpleSkin() || NightModeUtils.isLightSkin())) {
            rootView.setBackgroundResource(R.color.kg11_main_bg_color_simple);
        }
        if (rootView != null && (NightModeUtils.isDarkSkin())) {
            rootView.setBackgroundResource(R.color.kg11_main_bg_color_dark);
        }
    }

    /**
     * Safe to call again, because each handler is created only while its field is null. Both
     * handlers hold the activity through a weak reference, so queued messages do not keep it
     * alive.
     */
    private void initHandlers() {
        if (workHandler == null) {
            workHandler = new WorkHandler(getWorkLooper(), this);
        }
        if (uiHandler == null) {
            uiHandler = new UiHandler(this);
        }
    }


    /**
     * Enables and initialises the inherited title delegate before getTitleDelegate() is used, then
     * hides menu and search.
     */
    private void initTitleBar() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setBackgroundResource(ColorIds.titleBarColor);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setTitle(R.string.st_auto_hello_kugou_title);
    }

    private void initExtras() {

    }


    /**
     * Looks up every view through $(), so it depends on onCreate having stored the decor view.
     * listLayout and listContent both resolve boot_sounds_list_layout, so they are the same view.
     */
    private void initViews() {
        switchLayout = $(com.zaltatro.android.R.ViewIdResources.boot_sounds_switch_layout);
        listLayout = $(com.zaltatro.android.R.ViewIdResources.boot_sounds_list_layout);
        // Backgrounds follow the skin at creation only; nothing shown here reapplies them later.
        applyListBackground(switchLayout);
        applyListBackground(listLayout);
        applyRootBackground();
        switcher = $(com.zaltatro.android.R.ViewIdResources.boot_sounds_switcher);
        list = $(com.zaltatro.android.R.ViewIdResources.boot_sounds_list);
        loadingBar = $(com.zaltatro.android.R.ViewIdResources.boot_sounds_loading_bar);
        listContent = $(com.zaltatro.android.R.ViewIdResources.boot_sounds_list_layout);
        fillView = $(com.zaltatro.android.R.ViewIdResources.boot_sound_fill_view);
        recordButtonLayout = $(com.zaltatro.android.R.ViewIdResources.boot_sounds_record_button_layout);
        titleLayout = $(com.zaltatro.android.R.ViewIdResources.list_title_layout);
        contentLayout = $(com.zaltatro.android.R.ViewIdResources.boot_sounds_content_layout);
        adapter = new BootSoundsAdapter(this);
        adapter.setListItemListener(itemListener);
        itemHeight = ByteConvertUtils.dpToPx(getActivity(), 50);
        // Inflated with the list as parent only for layout params, since attach is false. The
        // inner footer view is what gets hidden and later shown, while the whole inflated view
        // becomes the list footer.
        View v = LayoutInflater.from(getActivity()).inflate(com.zaltatro.android.R.layout.kg_setting_boot_sounds_footer_view, list, false);
        footerView = v.findViewById(com.zaltatro.android.R.ViewIdResources.kg_setting_boot_sounds_footer_view);
        //默认关闭foot view
        footerView.setVisibility(View.GONE);
        // Added before setAdapter, which older ListView versions require for footers.
        list.addFooterView(v);
        list.setAdapter(adapter);
        switcher.setSpecialPagePaletteEnable(true);
        // The first checked state comes from the stored auto-hello flag; afterwards
        // applySwitchState reads the switcher, not the prefs.
        switcher.setChecked(DefaultPrefs.getInstance().isAutoHelloOn());
        switcher.refresh();
        // Switch taps go to the activity's onClick, which matches the switcher's id.
        switcher.setOnClickListener(this);
        getSwipeBackLayout().addIgnoredView($(com.zaltatro.android.R.ViewIdResources.boot_sounds_record_button));
    }

    /**
     * Receives the decor view and recordListener; a finished recording comes back through
     * onRecordFinished to openSaveActivity.
     */
    private void initRecordDelegate() {
        recordDelegate = new BootSoundRecordDelegate(this, getWindow().getDecorView(), recordListener);
    }

    /**
     * Built on the first delete request and reused after that; showDeleteConfirm only updates the
     * message.
     */
    private void initDeleteDialog() {
        dialog = new MessageDialog(this);
        dialog.setPositiveHint("删除");
        dialog.setNegativeHint("取消");
        dialog.setTitle("删除问候音");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // 删除对话框消失的时候，删除选中状态
                adapter.setSelectedPosition(-1);
            }
        });
        dialog.setOnDialogClickListener(new OnPopDialogClickListener() {

            @Override
            public void onNegativeClick() {

            }

            // Removes the row through adapter.deleteSound with the fixed argument 1 and uses the
            // path it returns. Taking that file name off nameList frees a slot under the
            // 50-recording cap and lets nextDefaultName reuse the name. If the deleted file was
            // the configured boot sound, the first system sound becomes the new one; that call
            // also saves it and posts the change event.
            @Override
            public void onPositiveClick() {
                // 1.删除问候音中的数据
                String path = adapter.deleteSound(1);
                // 2.删除nameList中的数据
                nameList.remove(FileUtil.getFileName(path));
                // 3.删除的是当前设置的问候音时，改设为第一个问候音
                if (path.equals(DefaultPrefs.getInstance().getBootSoundPath())) {
                    setAsBootSound(systemSounds.get(0));
                }
            }

            @Override
            public void onOptionClick(OptionRow row) {

            }
        });
    }


    private void showContentView() {
        showPage(1);
    }

    private void showEmptyView() {
        showPage(2);
    }

    private void showLoadingView() {
        showPage(0);
    }

    /**
     * Page codes are 0 loading, 1 content and 2 empty. Because listLayout and listContent are one
     * view, the listLayout line runs last and decides: the list area shows for 0 and 1 and hides
     * for 2. Traced: 0 shows title, spinner and list area; 1 shows title, list area and record
     * button; 2 hides title, spinner, list area and record button.
     */
    private void showPage(int page) {
        // 空页面不显示标题
        titleLayout.setVisibility((page == 2) ? View.GONE : View.VISIBLE);

        loadingBar.setVisibility((page == 0) ? View.VISIBLE : View.GONE);

        listContent.setVisibility((page == 1) ? View.VISIBLE : View.GONE);

        listLayout.setVisibility((page == 2) ? View.GONE : View.VISIBLE);

        recordButtonLayout.setVisibility((page == 1) ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for the storage permissions with a rationale dialog. The cancel-request callback shows
     * a toast, denial does nothing, and only a grant triggers sendRefreshMessage. It is called
     * last in onCreate, after the handlers exist.
     */
    private void requestStoragePermission() {
        KGPermission.with(getActivity()).runtime().permission(TakingUserImageUtil.STORAGE_PERMISSIONS)
                .rationale(new KGCommonRational.Builder(getActivity())
                        .setTitleResId(StringIds.storagePermissionTitle)
                        .setContentResId(StringIds.storagePermissionContent)
                        .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                        .setBusinessCodeAndCallback(false, "840fcc35-ce7e-11eb-802d-000ec657bcd1",
                                new KGCommonRational.OnPermissionListener() {
                                    @Override
                                    public void callback() {
                                    }
                                })
                        .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                            @Override
                            public void callback() {
                                ToastUtil.show(getActivity(), getResources().getString(R.string.kg_request_sd_fail_notice));
                            }
                        })
                        .build())
                .onDenied(BootSoundsSettingActivity::onPermissionDenied)
                .onGranted(this::onPermissionGranted).start();
    }

    private static void onPermissionDenied(List<String> permissions) {

    }

    /**
     * Each grant posts a partial refresh that reloads the user sounds.
     */
    private void onPermissionGranted(String permission, List<String> permissions) {
        sendRefreshMessage();
    }

    /**
     * Sends code 2 to the work handler, which the UI handler turns into updateList(1): only user
     * sounds are reloaded, and the loading page is not shown.
     */
    private void sendRefreshMessage() {
        workHandler.obtainMessage(WorkHandler.REFRESH_LIST_NEED_PERMISSION).sendToTarget();
    }

    /**
     * Shows the loading page, then sends code 1, which arrives as updateList(0) and reloads all
     * three lists.
     */
    private void loadSounds() {
        showLoadingView();
        workHandler.obtainMessage(WorkHandler.REFRESH_LIST_NO_PERMISSION).sendToTarget();
    }

    /**
     * Codes: 0 refreshes all three lists, 1 only the user list, 2 only the recorded list. The page
     * then depends on the switch, not on the list contents, so an on switch shows the content page
     * even with no rows. Example, code 1 with the switch on: setLocalSounds, notifyDataSetChanged,
     * then showPage(1).
     */
    private void updateList(int what) {
        if (what == 0) {
            adapter.setOnlineSounds(systemSounds);
        }

        if (what == 0 || what == 1) {
            adapter.setLocalSounds(userSounds);
        }

        if (what == 0 || what == 2) {
            adapter.setBuiltinSounds(recordedSounds);
        }
        adapter.notifyDataSetChanged();

        if (switcher.isChecked()) {
            showContentView();
        } else {
            showEmptyView();
        }
    }

    /**
     * Refuses once nameList holds 50 names (maxCount), so a 51st recording only gets a toast.
     * Otherwise it starts the save screen with request code 112. It passes the recording time
     * capped at 5000 ms (7300 becomes 5000, 3200 stays 3200), the file path and a suggested name.
     */
    private void openSaveActivity(long recordTime, String recordPath) {

        if (nameList.size() >= maxCount) {
            showToast("你录制的问候音已超出上限值" + maxCount + "个!");
            return;
        }

        Intent intent = new Intent(this, BootSoundsSaveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("record_time", Math.min(recordTime, 5000L));
        bundle.putString("record_path", recordPath);
        bundle.putString("record_save_name", nextDefaultName());
        intent.putExtras(bundle);
        startActivityForResult(intent, 112);
    }

    /**
     * Returns the lowest-numbered default name from 1 to 50 that is not in nameList. With numbers
     * 1 and 2 taken it returns number 3, and a deleted 1 would be reused first. If all 50 are
     * taken it falls back to the base name with no number.
     */
    private String nextDefaultName() {
        for (int i = 1; i <= maxCount; i++) {
            if (!nameList.contains("我的问候音" + i)) {
                return "我的问候音" + i;
            }
        }
        return "我的问候音";
    }

    /**
     * Reads the switcher, which must already show the new state. On starts a full load with the
     * loading page; off shows the empty page and leaves the lists alone.
     */
    private void applySwitchState() {
        boolean on = switcher.isChecked();
        if (on) {
            loadSounds();
        } else {
            showEmptyView();
        }
    }

    /**
     * Only request 112 with result 113 and a non-empty savePath counts as a saved recording. It
     * posts the same code-2 message as sendRefreshMessage, so the user list reloads. Other
     * results, or a null intent, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 112:
                if (113 == resultCode) {
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("savePath"))) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("BootSound", "save path@" + data.getStringExtra("savePath"));
                        }
                        workHandler.obtainMessage(WorkHandler.REFRESH_LIST_NEED_PERMISSION).sendToTarget();
                    }
                }
                break;
        }
    }

    /**
     * Paired with unregisterEventBus in onDestroy; in between, onEventMainThread receives every
     * BootSoundSetEvent, including the ones this activity posts itself.
     */
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passing null removes all queued messages and runnables on both handlers. Then the work
     * looper is quit; uiHandler only has its queue cleared.
     */
    private void releaseHandlers() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            if (workHandler.getLooper() != null) {
                workHandler.getLooper().quit();
            }
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    private void releaseResources() {

    }

    /**
     * The second check overrides the first. A light skin that is not dark keeps the lc selector,
     * while any non-light skin (a simple one included) and any dark skin end with the bl selector.
     * Null targets are skipped.
     */
    private void applyListBackground(View target) {
        if (target != null) {
            if (NightModeUtils.isSimpleSkin() || NightModeUtils.isLightSkin()) {
                target.setBackgroundResource(R.drawable.skin_list_selector_lc);
            }
            if (NightModeUtils.isDarkSkin() || !NightModeUtils.isLightSkin()) {
                target.setBackgroundResource(R.drawable.skin_list_selector_bl);
            }
        }
    }

    /**
     * Flips the switch and redraws it, reports the new state as 开 or 关, saves it to prefs, then
     * loads or hides the list. The event is posted last, so it reads the flipped switch and the
     * path stored in prefs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.zaltatro.android.R.ViewIdResources.boot_sounds_switcher) {
            switcher.setChecked(!switcher.isChecked());
            switcher.refresh();
            FunctionTraceTask retainDialogTraceTask = new WidgetTraceTask(this, EasyTraceKeys2.BOOT_SOUND_SWITCH);
            retainDialogTraceTask.setSvar1(switcher.isChecked() ? "开" : "关");
            EasyTraceReporter.reportDefault(retainDialogTraceTask);
            DefaultPrefs.getInstance().setAutoHello(switcher.isChecked());
            applySwitchState();
            postSetEvent();
        }
    }

    /**
     * Asks for a user-sound refresh on later resumes while set to true.
     */
    public void setNeedRefreshRecordData(boolean needRefreshRecordData) {
        this.needRefreshRecordData = needRefreshRecordData;
    }

    /**
     * Saves the file path first, so loadPreferredPath and later postSetEvent calls see the new
     * choice. Then it redraws the rows and posts the file name.
     */
    private void setAsBootSound(BootSound sound) {
        String filePath = sound.getFilePath();
        DefaultPrefs.getInstance().setBootSoundPath(filePath);
        adapter.loadPreferredPath();
        adapter.notifyDataSetChanged();
        postSetEvent(sound);
    }

    /**
     * With the switch on, it posts the file name of the stored path; with it off, it posts an
     * event built from an empty string instead of a name.
     */
    private void postSetEvent() {
        if (switcher.isChecked()) {
            postSetEvent(DefaultPrefs.getInstance().getBootSoundPath());
        } else {
            EventBus.getDefault().post(new BootSoundSetEvent(""));
        }
    }

    private void postSetEvent(BootSound curSound) {
        postSetEvent(curSound.getFilePath());
    }

    /**
     * Listeners receive only the file name from FileUtil.getFileName, not the full path.
     */
    private void postSetEvent(String path) {
        EventBus.getDefault().post(new BootSoundSetEvent(FileUtil.getFileName(path)));
    }

    /**
     * Does no loading itself: it turns code 1 into a REFRESH_LIST message with argument 0, and
     * code 2 into one with argument 1, for the UI handler. It holds the activity through a weak
     * reference and drops messages once the activity is collected.
     */
    private static class WorkHandler extends SafeHandler {
        public static final int REFRESH_LIST_NO_PERMISSION = 1;
        public static final int REFRESH_LIST_NEED_PERMISSION = 2;

        private WeakReference<Activity> activityRef = null;

        public WorkHandler(Looper looper, Activity context) {
            super(looper);
            activityRef = new WeakReference(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BootSoundsSettingActivity activity = (BootSoundsSettingActivity) activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case REFRESH_LIST_NO_PERMISSION:
                    // Reads uiHandler from the work thread; obtainMessage stores the Integer in
                    // obj, which UiHandler unboxes for updateList.
                    activity.uiHandler.obtainMessage(UiHandler.REFRESH_LIST, Integer.valueOf(0)).sendToTarget();
                    break;
                case REFRESH_LIST_NEED_PERMISSION:
                    activity.uiHandler.obtainMessage(UiHandler.REFRESH_LIST, Integer.valueOf(1)).sendToTarget();
                    break;
            }
        }
    }

    /**
     * Row callbacks from the adapter; positions are turned back into sounds through
     * adapter.getSoundAt.
     */
    private BootSoundsAdapter.ListItemListener itemListener = new BootSoundsAdapter.ListItemListener() {
        @Override
        public void onPlayClick(int position) {
            final BootSound sound = adapter.getSoundAt(position);

            final String url = sound.getPlayablePath();
            if (!TextUtils.isEmpty(adapter.getCurrentPath()) && adapter.getCurrentPath().equals(url)) {
                return;
            }

            KGPermission.with(getActivity()).runtime().permission(TakingUserImageUtil.STORAGE_PERMISSIONS)
                    .rationale(new KGCommonRational.Builder(getActivity())
                            .setTitleResId(StringIds.storagePermissionTitle)
                            .setContentResId(StringIds.storagePermissionContent)
                            .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                            .setBusinessCodeAndCallback(true, "840fcc35-ce7e-11eb-802d-000ec657bcd1",
                                    new KGCommonRational.OnPermissionListener() {
                                        @Override
                                        public void callback() {
                                        }
                                    })
                            .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                                @Override
                                public void callback() {
                                    ToastUtil.show(getActivity(), getResources().getString(R.string.kg_request_sd_fail_notice));
                                }
                            })
                            .build())
                    .onDenied(BootSoundsSettingActivity::onPermissionDenied)
                    .onGranted((permission, permissions) -> {
                        if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
                            if (!SystemUtils.isLegacySpecialDevice(AppState.getContext())) {
                                showToast(R.string.no_network);
                                return;
                            }
                            if (!CommonEnvManager.checkNetMode()) {
                                SystemUtils.showDefaultDialog(getActivity());
                                return;
                            }
                        }
                        // A file on disk is set as the boot sound and played from its playable
                        // path; the listener is set before play so the prepared and ended
                        // callbacks reach this screen. A missing local file only marks the sound
                        // selected, after the network check. Any other sound changes nothing but
                        // still reports the trace.
                        if (FileUtil.fileExists(sound.getFilePath())) {
                            setAsBootSound(sound);
                            BootSoundPlayUtil.getInstance().setListener(playerListener);
                            BootSoundPlayUtil.getInstance().play(sound.getPlayablePath());
                        } else if (sound.isLocal()) {
                            if (!CommonEnvManager.checkNetMode()) {
                                SystemUtils.showDefaultDialog(getActivity());
                                return;
                            }
                            selectedSound = sound;
                            adapter.notifyDataSetChanged();
                        }

                        EasyTraceReporter.reportDefault(new WidgetTraceTask(BootSoundsSettingActivity.this, EasyTraceKeys2.BOOT_SOUND_ITEM_CLICK).setSvar1(sound.getName()));
                    })
                    .start();
        }

        @Override
        public void onDeleteClick(int position) {
            final BootSound sound = adapter.getSoundAt(position);
            showDeleteConfirm(sound.getName(), position);
        }
    };

    /**
     * Highlights the row before showing the dialog, and the dismiss listener resets the highlight
     * to -1. The message quotes the sound's name.
     */
    private void showDeleteConfirm(String name, int position) {
        if (dialog == null) {
            initDeleteDialog();
        }
        adapter.setSelectedPosition(position);
        dialog.setMessage("确定删除" + "\"" + name + "\"?");
        dialog.show();
    }

    /**
     * Both callbacks move to the UI thread before touching the adapter, as ListView adapters must
     * change there. Prepared stores the path that onPlayClick compares against; ended resets it to
     * an empty string so the same sound can be played again.
     */
    private BootSoundPlayUtil.BootSoundPlayerListener playerListener = new BootSoundPlayUtil.BootSoundPlayerListener() {
        @Override
        public void onPrepared3(final String path) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("BootSound", "url@" +path);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setCurrentPath(path);
                    adapter.notifyDataSetChanged();
                }
            });

        }

        @Override
        public void onPlayEnded(String url) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("BootSound", "url@" +url);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setCurrentPath("");
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Only a finished recording is acted on; its duration and file path go to openSaveActivity,
     * which may refuse at the cap.
     */
    private BootSoundRecordDelegate.BootSoundRecordListener recordListener = new BootSoundRecordDelegate.BootSoundRecordListener() {
        @Override
        public void onRecordStarted() {

        }

        @Override
        public void onRecordStateChanged(int recordState) {

        }

        @Override
        public void onRecordFinished(long recordTime, String recordPath) {
            openSaveActivity(recordTime, recordPath);
        }
    };

    /**
     * Runs on the main thread for every BootSoundSetEvent, but only what 297 is handled. It
     * estimates rows per screen as measured content height divided by itemHeight, so 600 px over
     * 150 px gives 4, and shows the footer when the adapter has more rows, say 6. A count of 0, as
     * before layout is measured, leaves the footer hidden.
     */
    public void onEventMainThread(BootSoundSetEvent event) {
        if (event.what == 297) {
            int count = (int) (contentLayout.getMeasuredHeight() / itemHeight);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfo("dev bootSound 当前adapter有多少item " + adapter.getCount());
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfo("dev bootSound 一页有多少可显示item " + count);
            }
            if (count != 0 && adapter.getCount() > count) {
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Created in onCreate on the main thread. REFRESH_LIST unboxes obj as the updateList code, so
     * any sender must put an Integer there; REFRESH_PROGRESS only redraws rows. It holds the
     * activity through a weak reference and ignores messages once the activity is collected.
     */
    private static class UiHandler extends SafeHandler {
        public static final int REFRESH_LIST = 1;
        public static final int REFRESH_PROGRESS = 2;

        private WeakReference<Activity> activityRef = null;

        public UiHandler(Activity context) {
            activityRef = new WeakReference(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BootSoundsSettingActivity activity = (BootSoundsSettingActivity) activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case REFRESH_LIST:
                    // 刷新列表
                    activity.updateList((Integer) msg.obj);
                    break;

                case REFRESH_PROGRESS:
                    activity.adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

}
