/*
 * Runs the message-center settings screen: it inflates a preference screen from XML, fills each
 * option from the locally stored setting status codes, and hides whole categories based on login
 * state, remote config, a fee-feature flag and the launching intent. In onCreate, intent extras
 * must be read before initViews, because the pruning depends on fromUserCenter and fromChatList.
 * While the page is alive it is registered on EventBus and records the value carried by each
 * settings event, reporting non-empty ones to tracing. A background query pulls all settings from
 * the server, merges and saves them, then refreshes the list. The clear-record dialogs delete
 * messages and report the outcome through a handler that shows a toast.
 */
package com.zaltatro.android.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.msgcenter.MessagePerChangingActivity;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.msgcenter.MsgSettingManager;
import com.zaltatro.common.msgcenter.entity.MsgSettingEntity;
import com.zaltatro.common.msgcenter.helper.MsgFontHelper;
import com.zaltatro.common.msgcenter.protocol.MsgSettingProtocol;
import com.zaltatro.common.msgcenter.utils.MsgDeleteHelper;
import com.zaltatro.common.msgcenter.utils.MsgLoadParams;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KG11SettingToastView;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.setting.preference.CommentSongPushHelper;
import com.zaltatro.framework.setting.preference.KGCheckBoxPreference;
import com.zaltatro.framework.setting.preference.KGCornerPreference;
import com.zaltatro.framework.setting.preference.KGListPreference;
import com.zaltatro.framework.setting.preference.KGPreference;
import com.zaltatro.framework.setting.preference.PreferenceScreen;
import com.zaltatro.framework.setting.preference.Preference;
import com.zaltatro.framework.setting.preference.PreferenceAdapter;
import com.zaltatro.framework.setting.preference.PreferenceCategory;
import com.zaltatro.framework.setting.preference.PreferenceFragment;
import com.zaltatro.framework.setting.preference.PreferenceManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.common.statistics.easytrace.task.BaseTraceTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;

import app.stats.EasyTraceReporter;
import app.dialog3.MessageDialog;
import contact.ConversationClearEvent;
import resids.ColorIds;
import net.PortConfig;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.msgcenter3.PermissionGuideHelper;
import app.chat.db.ChatCacheCleaner;
import app.chat.db.MsgSettingDao;
import lyricevent.FloatWindowEvent;
import msgevent.DisturbEvent;
import msgevent.LiveNoticeEvent;
import privacyevent.ChatTypeEvent;
import privacyevent.SwitchEvent;
import msgevent.RecommendEvent;
import qi0.PageRefreshEvent;
import privacy.WhisperEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * <pre>
 * 消息中心设置页面
 * </pre>
 *
 */
public class SettingMsgFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
  /**
   * Set false at the end of onCreate and true in onDestroy; refreshListView's UI-thread runnable
   * checks it so a refresh that arrives late does not touch a torn-down list.
   */
  private boolean destroyed;//保存view destroyed状态

  //小红点
  private KGCheckBoxPreference redDotPref;
  /**
   * Row showing whether the system lets the app post notifications; its summary is rewritten on
   * every refreshPermissionState call, including each onResume.
   */
  private KGPreference notifyPermissionPref;
  /**
   * Holds "开启" or "关闭" from the last permission check and is sent as the ivar1 of the change trace
   * when the permission row is clicked.
   */
  private String permissionStatus;
  private KGCheckBoxPreference songCommentPref;
  //消息免打扰
  private KGCheckBoxPreference disturbPref;
  private KGCheckBoxPreference followPref;
  private KGCheckBoxPreference friendChatPref;
  private KGCheckBoxPreference aikMsgPref;
  private KGCheckBoxPreference ktvOpusPref;
  private KGCheckBoxPreference voiceLivePref;
  private KGPreference subscribePref;
  private KGPreference interactionPref;

  //谁可以私信我
  private KGListPreference whisperPref;
  //星动开关
  private KGListPreference starDynamicPref;
  private KGPreference screenLockerPref;
  private KGCornerPreference blacklistPref;
  private KGCornerPreference unsubscribePref;
  private KGCornerPreference clearRecordPref;
  /**
   * Groups looked up by key in initViews; later code adds or removes whole groups on the root
   * screen instead of hiding single rows.
   */
  private PreferenceCategory category1, category2, category3, category4, category5, category15, category6, category7, category8, category9, category10, category11, unfollowCategory;
  private PreferenceScreen screen;
  public final static String RESULT_STAR_DYNAMIC_SINGERS = "star_dynamic_singers";
  public static final String FROM_USER_CENTER = "from_user_center";
  public static final String FROM_CHAT_LIST = "from_chat_list";
  public final static String sReWeekSwitch = "reweekswitch";
  /**
   * Read from boolean extras with default false. fromUserCenter empties the screen and shows the
   * privacy title; fromChatList keeps the floating-window group off, retitles the clear row and
   * switches clearing to chat-only.
   */
  private boolean fromUserCenter, fromChatList;

  private boolean enabledFlag = true;
  private boolean tempFlag = false;
  /**
   * Overwritten in readIntentExtras only when the intent has a bundle and was not opened from the
   * user center; a missing key still yields true.
   */
  private boolean reWeekSwitch = true;//默认开启
  private boolean pendingFlag = false;
  /**
   * Login state captured once in onCreate; other methods call CommonEnvManager.isLoggedIn again
   * instead of reading this field.
   */
  private boolean loggedIn = false;
  /**
   * Each field holds the last value delivered by its matching onEvent handler; they are only
   * stored here, not written back to preferences.
   */
  private String switchValue = null,//标示打开或关闭
          chatTypeValue = null,//聊天设置
          groupValue = null,//群聊设置
          disturbValue,//消息免打扰
          whisperValue,//谁可以私信我
          liveNoticeValue,//开播通知
          recommendValue;//内容推荐消息

  /**
   * Read in handleOpenWhisperIntent as a boolean extra; when true, the "who can message me"
   * chooser opens as soon as the page is created.
   */
  public static final String ACTION_OPEN_WHISPER = "action_open_whisper";//打开私信设置弹窗

  /**
   * Request code that goes with RESULT_STAR_DYNAMIC_SINGERS, kept public for callers that start
   * the star-dynamic picker for a result.
   */
  public static final int ACTIVITY_REQUEST_CODE_STAR_DYNAMIC = 1;

  public static final String EXTRA_KEY_BLACK_SPLASH_KEY="extra_key_black_splash_key";


  /**
   * Any value other than "0" counts as opened, so a null value from the event is treated as on.
   */
  public void onEvent(SwitchEvent event) {
    switchValue = event.value;

    boolean isOpened = !"0".equals(switchValue);
    refreshSwitchState(isOpened);
    if (isOpened) {
      // Posting to the list view delays the scroll until after the current layout pass, so the
      // 2-position offset applies to the list as it is after the switch change.
      getListView().post(new Runnable() {

        @Override
        public void run() {
          getListView().smoothScrollByOffset(2);
        }
      });
    }
  }

  private void refreshSwitchState(boolean isOpen) {

  }

  //消息免打扰
  public void onEvent(DisturbEvent event) {
    // Keeps the do-not-disturb value and reports a settings-change trace labelled with the
    // option's Chinese title; an empty or null value is stored but not reported. The three
    // handlers below follow the same pattern.
    disturbValue = event.getValue();
    if (!TextUtils.isEmpty(disturbValue)) {
      EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.MSG_SETTING_CHANGE).setSvar1("消息免打扰设置").setIvar1(disturbValue));
    }
  }

  //谁可以私信我
  public void onEvent(WhisperEvent event) {
    whisperValue = event.getValue();
    if (!TextUtils.isEmpty(whisperValue)) {
      EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.MSG_SETTING_CHANGE).setSvar1("谁可以私信我").setIvar1(whisperValue));
    }
  }

  //内容推荐消息
  public void onEvent(RecommendEvent event) {
    recommendValue = event.getValue();
    if (!TextUtils.isEmpty(recommendValue)) {
      EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.MSG_SETTING_CHANGE).setSvar1("内容推荐消息").setIvar1(recommendValue));
    }
  }

  //关注主播的开播通知
  public void onEvent(LiveNoticeEvent event) {
    liveNoticeValue = event.getValue();
    if (!TextUtils.isEmpty(liveNoticeValue)) {
      EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.MSG_SETTING_CHANGE).setSvar1("关注主播的开播通知").setIvar1(liveNoticeValue));
    }
  }

  //聊天状态设置
  public void onEvent(ChatTypeEvent event) {
    // A null event or an unknown type is ignored; one-to-one chat and group chat values go to
    // separate fields.
    if (event != null) {
      if (event.type == ChatTypeEvent.TYPE_CHAT) {
        chatTypeValue = event.value;
      } else if (event.type == ChatTypeEvent.TYPE_GROUP) {
        groupValue = event.value;
      }
    }
  }

  public void onEvent(PageRefreshEvent event) {
  }

  /**
   * Besides the base class's skin change, the title bar and this page's own skinned views must be
   * redrawn, because they are set up outside the preference adapter.
   */
  @Override
  public void onSkinAllChanged() {
    super.onSkinAllChanged();
    getTitleDelegate().updateSkin();
    if (notifyPermissionPref != null) {
      applySkin();
    }
    applySkin();
  }

  private void readSplashKeyExtra(){
    if(getIntent().hasExtra(EXTRA_KEY_BLACK_SPLASH_KEY)) {
      int blackSplashKey = getIntent().getIntExtra(EXTRA_KEY_BLACK_SPLASH_KEY, 0);
    }
  }

  /**
   * With true (opened from the chat list), the root screen is rebuilt from scratch with a fixed
   * set: the permission row, the unfollow group and categories 2, 3, 4, 6 and 7. Any group removed
   * earlier in initViews but listed here is added back. With false, only the unfollow group is
   * dropped.
   */
  private void updateGroupVisibility(boolean b) {
    if (b) {
      screen.removeAll();
      screen.addPreference(notifyPermissionPref);
      screen.addPreference(unfollowCategory);
      screen.addPreference(category2);
      screen.addPreference(category3);
      screen.addPreference(category4);
      // The unsubscribe row stays hidden in the chat-list layout even though its category is
      // shown.
      category4.removePreference(unsubscribePref);
      screen.addPreference(category6);
      screen.addPreference(category7);
    } else {
      screen.removePreference(unfollowCategory);
    }
  }

  /**
   * Returns early if initViews has not yet found the permission row. Otherwise it re-queries the
   * system permission, so returning from system settings via onResume updates the summary and the
   * floating-window group.
   */
  private void refreshPermissionState(){
    if(notifyPermissionPref == null){
      return;
    }
    if(SystemUtils.canPostNotification(mApplicationContext)){
      notifyPermissionPref.setSummaryText("已开启  ");
      // Both branches set permissionStatus so the click trace always carries the state shown on
      // screen.
      permissionStatus = "开启";
    }else{
      notifyPermissionPref.setSummaryText("未开启  ");
      permissionStatus = "关闭";
    }
    applySkin();
    // Runs after the summary update because the floating-window group depends on the same
    // permission check.
    updateFloatWindowPref();
  }

  /**
   * Offers the lock-screen notification guide only on ROM types the helper reports as supported.
   * For those, a click opens MessagePerChangingActivity with the ROM type; on other ROMs the row
   * is removed from category 1.
   */
  private void setupScreenLockerNotification(){
    screenLockerPref = (KGPreference) findPreference(getString(R.string.st_message_topfloat_screenlocker_notification_key));
    if (screenLockerPref != null) {
      int systemType = PermissionGuideHelper.getRomType();
      if(!PermissionGuideHelper.isPositiveRomType(systemType)){
        category1.removePreference(screenLockerPref);
      }else{
        Intent intent = new Intent(getActivity(),MessagePerChangingActivity.class);
        intent.putExtra(MessagePerChangingActivity.SYSTEM_TYPE, systemType);
        screenLockerPref.setIntent(intent);
      }
    }
  }

  /**
   * The floating-window group needs both a login and notification permission. When both hold, the
   * group is added, except in the chat-list layout, and a FloatWindowEvent with true as its second
   * argument is posted. Otherwise the do-not-disturb row is removed from category 1 and the event
   * carries false.
   */
  private void updateFloatWindowPref() {
    if (CommonEnvManager.isLoggedIn() && SystemUtils.canPostNotification(mApplicationContext)) {
      if(!fromChatList)  {
        screen.addPreference(category1);
      }
      EventBus.getDefault().post(new FloatWindowEvent(3, true, false, false));
    } else {
      category1.removePreference(disturbPref);
      EventBus.getDefault().post(new FloatWindowEvent(3, false, false, false));
    }

  }

  /**
   * The message codes are handled by the handler below, which dismisses the progress dialog and
   * shows a custom toast for either result.
   */
  private final int clearFailedWhat = 13;//清空所有聊天记录失败

  private final int clearSuccessWhat = 1;//清空所有聊天记录成功
  /**
   * Receives results from background clearing and from the chat-only dialog, so dialog and toast
   * work happens on the handler's thread.
   */
  private Handler handler = new SafeHandler() {

    public void handleMessage(@NonNull Message msg) {
      switch (msg.what) {
        case clearSuccessWhat:
          dismissProgressDialog();
          KG11SettingToastView toastView3 = new KG11SettingToastView(SettingMsgFragment.this);
          toastView3.setMessage("已清空所有聊天记录");
          ToastUtil.showCustomToast(getApplicationContext(), toastView3, 0);
          break;
        case clearFailedWhat:
          dismissProgressDialog();
          KG11SettingToastView toastView = new KG11SettingToastView(SettingMsgFragment.this);
          toastView.setMessage("清空所有聊天记录失败");
          ToastUtil.showCustomToast(getApplicationContext(), toastView, 0);
          break;

      }
    }
  };

  private CountDownTimer countDownTimer;

  /**
   * Runs the full clear on the shared executor. When logged in, the server-backed delete must
   * succeed; on failure only the failure toast is sent and no clear events go out. When logged
   * out, local messages, sessions and two kinds of setting rows are wiped with no success check.
   */
  private void clearAllMessages() {
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        if (CommonEnvManager.isLoggedIn()) {
          if (!MsgDeleteHelper.getInstance().deleteAllMsgs(mContext)) {
            handler.removeMessages(clearFailedWhat);
            handler.sendEmptyMessage(clearFailedWhat);
            return;
          }
        } else {
          // The logged-out path clears only local stores through ChatCacheCleaner and
          // MsgSettingDao.
          ChatCacheCleaner.clearMessages();
          ChatCacheCleaner.clearSessions();
          MsgSettingDao.clearUserZeroRows();
          MsgSettingDao.clearMyUidZeroRows();
        }
        // Reached only after a clear has gone through, so the trace and the three events below
        // never follow a failed server delete.
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.MSG_SETTING_CHANGE).setSvar1("清空消息记录").setIvar1("已清"));
        EventBus.getDefault().post(new MsgLoadParams(false));
        EventBus.getDefault().post(new PortConfig(PortConfig.defaultPort));
        EventBus.getDefault().post(new ConversationClearEvent());
        // Removing before sending leaves at most one pending success toast when clears run back to
        // back; the 600 ms delay keeps the progress dialog visible briefly before it is dismissed.
        handler.removeMessages(clearSuccessWhat);
        handler.sendEmptyMessageDelayed(clearSuccessWhat, 600);
      }
    });
  }

  /**
   * Called after initViews, because whisperPref must already be looked up before showDialog runs.
   */
  private void handleOpenWhisperIntent() {
    final Intent intent = getIntent();
    if (getIntent() != null && intent.getBooleanExtra(ACTION_OPEN_WHISPER, false)) {
      whisperPref.showDialog(null);//弹出私信设置项
    }
  }

  private void handleMissingExtras() {
  }

  /**
   * Can be called from the server-settings callback on a worker thread; it switches to the UI
   * thread and returns when there is no hosting activity.
   */
  private void refreshListView() {
    final Activity activity = this.getActivity();
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {

        @Override
        public void run() {
          final ListView listView = getListView();
          // Skips the refresh if the page was destroyed between posting and running the runnable.
          if (listView == null || destroyed) {
            return;
          }
          ListAdapter adapter = listView.getAdapter();
          if (adapter != null) {
            // A ListView with header or footer views wraps its adapter, so the PreferenceAdapter
            // has to be unwrapped before it can be notified.
            if (adapter instanceof HeaderViewListAdapter) {
              adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter instanceof PreferenceAdapter) {
              ((PreferenceAdapter) adapter).notifyDataSetChanged();
            }
          }
        }
      });
    }
  }

  /**
   * The extras read here must be set before initViews, which reads fromChatList and
   * fromUserCenter.
   */
  private void readIntentExtras() {
    final Intent intent = getIntent();
    if (getIntent() != null) {
      fromUserCenter = intent.getBooleanExtra(FROM_USER_CENTER, false);
      fromChatList = intent.getBooleanExtra(FROM_CHAT_LIST, false);
      final Bundle bundle = intent.getExtras();
      // A user-center launch skips the bundle, so reWeekSwitch keeps its default of true in that
      // case.
      if (bundle == null || fromUserCenter) {
        handleMissingExtras();
      } else {
        reWeekSwitch = bundle.getBoolean(sReWeekSwitch, true);
      }
    } else {
      handleMissingExtras();
    }
  }

  private MessageDialog clearDialog;

  /**
   * Full clear for both the chat list and the message center. Confirming shows the progress dialog
   * and starts the background clear; cancelling dismisses the dialog and drops the stored
   * reference.
   */
  private void showClearAllRecordsDialog() {
    clearDialog = new MessageDialog(this);
    clearDialog.setTitle("清空消息记录");
    clearDialog.setMessage(PriribexUtilsCommon.replacePriribexName("确定清空酷群和消息中心所有消息记录？"));
    clearDialog.setOnDialogClickListener(new OnPopDialogClickListener() {

      @Override
      public void onPositiveClick() {
        // The progress dialog is dismissed only when the handler receives a success or failure
        // message.
        showProgressDialog();
        clearAllMessages();
      }

      @Override
      public void onOptionClick(OptionRow row) {
      }

      @Override
      public void onNegativeClick() {
        if (clearDialog != null && clearDialog.isShowing()) {
          clearDialog.dismiss();
          clearDialog = null;
        }
      }
    });
    clearDialog.show();
  }

  /**
   * Used when opened from the chat list; it clears chat messages only, through deleteMsgs with
   * true, instead of the full clear.
   */
  private void showClearChatMessagesDialog() {
    final MessageDialog dialog = new MessageDialog(this);
    dialog.setTitle("清空消息记录");
    // The dialog closes on any button click, so no listener has to dismiss it.
    dialog.setDismissOnClickView(true);
    dialog.setMessage(PriribexUtilsCommon.replacePriribexName("确定清除所有聊天消息？"));
    dialog.setOnDialogClickListener(new OnPopDialogClickListener() {
      @Override
      public void onPositiveClick() {
        showProgressDialog();
        // Deletion and the success or failure message happen only for a logged-in user; the delete
        // call runs directly inside the click callback, not on the executor.
        if (CommonEnvManager.isLoggedIn()) {
          if (!MsgDeleteHelper.getInstance().deleteMsgs(mContext, true)) {
            handler.removeMessages(clearFailedWhat);
            handler.sendEmptyMessage(clearFailedWhat);
            return;
          }
          EventBus.getDefault().post(new MsgLoadParams(false));
          handler.removeMessages(clearSuccessWhat);
          handler.sendEmptyMessageDelayed(clearSuccessWhat, 600);
        }
      }

      @Override
      public void onOptionClick(OptionRow kgItem) {
      }

      @Override
      public void onNegativeClick() {
      }
    });
    dialog.show();
  }

  /**
   * Looks up every category and row by key from the inflated XML, fills values from MsgSettingDao
   * status codes, then prunes groups in order: logged-out rows, the star-dynamic group, the fee
   * group, the user-center wipe, the lock-screen row, and finally the chat-list layout. Later
   * steps can undo earlier ones, since updateGroupVisibility(true) re-adds categories 3, 4, 6 and
   * 7.
   */
  private void initViews() {
    screen = (PreferenceScreen) findPreference("PREFERENCE_SCREEN");
    category1 = (PreferenceCategory) findPreference("CATEGORY_KEY_1");
    category2 = (PreferenceCategory) findPreference("CATEGORY_KEY_2");
    category3 = (PreferenceCategory) findPreference("CATEGORY_KEY_3");
    category4 = (PreferenceCategory) findPreference("CATEGORY_KEY_4");
    category5 = (PreferenceCategory) findPreference("CATEGORY_KEY_5");
    category6 = (PreferenceCategory) findPreference("CATEGORY_KEY_6");
    category7 = (PreferenceCategory) findPreference("CATEGORY_KEY_7");
    category8 = (PreferenceCategory) findPreference("CATEGORY_KEY_8");
    category9 = (PreferenceCategory) findPreference("CATEGORY_KEY_9");
    category10 = (PreferenceCategory) findPreference("CATEGORY_KEY_10");
    category11 = (PreferenceCategory) findPreference("CATEGORY_KEY_11");
    category15 = (PreferenceCategory) findPreference("CATEGORY_KEY_15");
    unfollowCategory = (PreferenceCategory) findPreference("CATEGORY_KEY_UNFOLLOW_1");
    // notification
    if (!DefaultPrefs.getInstance().isNotificationEnabled()) {
        DefaultPrefs.getInstance().setNotificationEnabled(true);
    }
    notifyPermissionPref = (KGPreference) findPreference(getString(R.string.st_message_notification_permission_open_key));
    notifyPermissionPref.setOnPreferenceClickListener(this);
    notifyPermissionPref.setWidgetLayoutResource(com.zaltatro.android.R.layout.preference_setting_widget_common);
    redDotPref = (KGCheckBoxPreference) findPreference("REDDOT_NOTIFY_KEY");
    disturbPref = (KGCheckBoxPreference) findPreference("DISTURB_KEY");
    // Must come after category1 and disturbPref are looked up, because updateFloatWindowPref may
    // remove disturbPref from category1.
    refreshPermissionState();
    songCommentPref = (KGCheckBoxPreference) findPreference("DISTURB_SONG_COMMENT_KEY");
    aikMsgPref = (KGCheckBoxPreference) findPreference("AIK_MSG_KEY");
    followPref = (KGCheckBoxPreference) findPreference("FXFOLLOW_KEY");
    friendChatPref = (KGCheckBoxPreference) findPreference("FRIEND_CHAT_MSG_KEY");
    ktvOpusPref = (KGCheckBoxPreference) findPreference("KTV_OPUS_KEY");
    voiceLivePref = (KGCheckBoxPreference) findPreference("VOICE_LIVE_MSG_KEY");
    interactionPref = (KGPreference) findPreference(getString(R.string.st_message_title_interaction_key));
    subscribePref = (KGPreference) findPreference(getString(R.string.st_message_title_subscribe_content_key));
    whisperPref = (KGListPreference) findPreference("WHISPER_KEY");
    whisperPref.setWidgetLayoutResource(com.zaltatro.android.R.layout.preference_setting_widget_common);
    // When the no-chat option is hidden, the same array supplies both the labels and the stored
    // values, so the chosen text is itself the stored value.
    if (CommonSettingPrefs.getInstance().isNoChatOptionHidden()) {
      whisperPref.setEntries(R.array.who_whisper_without_nochat);
      whisperPref.setEntryValues(R.array.who_whisper_without_nochat);
    }
    int status = MsgSettingDao.getStatus("__CHAT:SETTING:TYPE__");
    switch (status) {
      case 1:
        DefaultPrefs.getInstance().setWhisper("所有人");
        whisperPref.setValue("所有人");
        break;
      case 3:
        DefaultPrefs.getInstance().setWhisper("我关注的人");
        whisperPref.setValue("我关注的人");
        break;
      // Status 2 is rewritten to 3 through MsgSettingManager.syncSetting and then shown like 3.
      case 2:
        MsgSettingManager.getInstance().syncSetting("__CHAT:SETTING:TYPE__", 3);
        DefaultPrefs.getInstance().setWhisper("我关注的人");
        whisperPref.setValue("我关注的人");
        break;
      case 4:
        DefaultPrefs.getInstance().setWhisper("不接收所有聊天");
        whisperPref.setValue("不接收所有聊天");
        break;
      default:
        if (SettingPrefs.getInstance().isUserStar()) {
          DefaultPrefs.getInstance().setWhisper("我关注的人");
          whisperPref.setValue("我关注的人");
        } else {
          DefaultPrefs.getInstance().setWhisper("所有人");
          whisperPref.setValue("所有人");
        }
    }
    starDynamicPref = (KGListPreference) findPreference("STAR_DYNAMIC_KEY");
    starDynamicPref.setWidgetLayoutResource(com.zaltatro.android.R.layout.preference_setting_widget_common);
    starDynamicPref.setEntries(R.array.star_dynamic);
    starDynamicPref.setEntryValues(R.array.star_dynamic_value);
    // The raw status is stored in DefaultPrefs before mapping: 0 is all followed, 1 is some
    // followed, 2 is all reminders off. Any other code stores the number but leaves the chooser's
    // value unchanged.
    int starDynamicStatus = MsgSettingDao.getStatus("__ARTIST:DYNAMIC__");//星动开关状态
    DefaultPrefs.getInstance().setStarDynamic(starDynamicStatus);
    switch (starDynamicStatus) {
      case 0:
        starDynamicPref.setValue("全部关注");
        break;
      case 1://部分关注
        starDynamicPref.setValue("部分关注");
        break;
      case 2://关闭全部提醒
        starDynamicPref.setValue("关闭所有提醒");
        break;
    }
    // Only a stored status of exactly 1 turns do-not-disturb on; any other code, for example 0,
    // stores false.
    int swicth = MsgSettingDao.getStatus("__SYSPUSH:SWITCH__");
    boolean isOpen = swicth == 1;//消息免打扰开关
    DefaultPrefs.getInstance().setDisturbEnabled(isOpen);
    blacklistPref = (KGCornerPreference) findPreference(getString(R.string.st_message_blacklist_key));
    blacklistPref.setOnPreferenceClickListener(this);
    unsubscribePref = (KGCornerPreference) findPreference(getString(R.string.st_message_unsubscribe_key));
    unsubscribePref.setOnPreferenceClickListener(this);
    clearRecordPref = (KGCornerPreference) findPreference(getString(R.string.st_clear_chat_record_key));
    if (clearRecordPref != null) {
      clearRecordPref.setOnPreferenceClickListener(this);
      // The chat-list launch renames the row to match the chat-only clear that onPreferenceClick
      // picks for it.
      if(fromChatList) {
        clearRecordPref.setTitle("清空聊天消息");
      }
    }
    // A logged-out user keeps only rows that need no account: the friend, follow, KTV and
    // voice-live switches and the account-based categories are removed. The login-show trace is
    // reported only for logged-in users.
    if (!CommonEnvManager.isLoggedIn()) {
      category2.removePreference(friendChatPref);
      category2.removePreference(followPref);
      category2.removePreference(ktvOpusPref);
      category2.removePreference(voiceLivePref);
      screen.removePreference(category3);
      screen.removePreference(category4);
      screen.removePreference(category5);
      screen.removePreference(category8);
      screen.removePreference(category9);
      screen.removePreference(category10);
      screen.removePreference(category11);
      screen.removePreference(category15);
      screen.removePreference(interactionPref);
      screen.removePreference(subscribePref);
    } else {
      EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys.MSG_SETTING_LOGIN_SHOW));
    }

    // The config default of 1 hides the star-dynamic group unless remote config supplies another
    // value.
    if (ConfigManager2.getInstance().getInt(KGConfigKeysBase.hideStarDynamicSetting,1) ==1){
      screen.removePreference(category9);
    }

    if (!FeeFunctionConfigUtils.isFeatureEnabled()) {
      screen.removePreference(category15);
    }

    // The user-center entry removes every row and shows the privacy title instead.
    if (fromUserCenter) {
      screen.removeAll();
      getTitleDelegate().setTitle(R.string.st_message_privacy_value);
    }

    setupScreenLockerNotification();
    ViewCompat.setOverScrollMode(findViewById(android.R.id.list), View.OVER_SCROLL_NEVER);
    setupListView();
    // Runs last, so in the chat-list layout it overrides the earlier pruning with its fixed set of
    // groups.
    updateGroupVisibility(fromChatList);
  }

  /**
   * 打开应用通知设置页
   */
  public static void startNotifyEnableActivity(Context mContext) {

    // A null context is rejected at once. The intent opens the system notification settings for
    // this app's package; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. Systems
    // without that screen make startActivity throw, which the caller catches.
    if (mContext == null) {
      throw new NullPointerException("mContext is null");
    }
    Intent localIntent = new Intent();
    //直接跳转到应用通知设置
    localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
    localIntent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(localIntent);

  }

  /**
   * With a translucent navigation bar, the flag is added once the window exists; the window is
   * null-checked first.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (NavigationBarCompat.isTranslucentNavigationBar()) {
      Window window = getWindow();
      if (window != null) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      }
    }
  }

  /**
   * Order matters: extras are read before initViews, the XML is inflated before any
   * findPreference, and EventBus registration comes after the rows exist so handlers never see
   * null rows. The server query starts last and updates the list on its own.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loggedIn = CommonEnvManager.isLoggedIn();
    readIntentExtras();
    setContentView(com.zaltatro.android.R.layout.setting_msg);
    setupContentView(findViewById(com.zaltatro.android.R.ViewIdResources.contentview));
    addPreferencesFromResource(com.zaltatro.android.R.xml.st_message);
    applySkin();
    enableTitleDelegate();
    initDelegates();
    getTitleDelegate().setBackgroundResource(ColorIds.titleBarColor);
    getTitleDelegate().setTitle(R.string.st_message_setting_value);
    getTitleDelegate().setMenuVisible(false);
    getTitleDelegate().setSearchVisible(false);
    getTitleDelegate().setBackVisible(true);
    setupListView();
    initViews();
    EventBus.getDefault().register(this);
    EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys.MSG_SETTING_PAGE_SHOW));
    handleOpenWhisperIntent();
    readSplashKeyExtra();
    //同步消息中心设置
    TaskExecutor.runAsync(new Runnable() {

      @Override
      public void run() {
        // The callback's work is moved to another async task, so saving and event posting do not
        // run on the callback's thread.
        MsgSettingProtocol.queryAllSettings(new MsgSettingProtocol.IQueryAllSettingCallback() {

          @Override
          public void onResult(final MsgSettingProtocol.QueryAllResult result) {
            TaskExecutor.runAsync(new Runnable() {
              @Override
              public void run() {
                // A result is used only with status 1 and a non-null disturb list; anything else
                // is dropped with no refresh.
                if ((result != null) && (result.status == 1) && (result.disturbList != null)) {
                  // The copy goes to mergeDefaults, so the server list is not passed to it
                  // directly.
                  ArrayList<MsgSettingEntity> kgSet = new ArrayList(result.disturbList);
                  ArrayList<MsgSettingEntity> mList = MsgSettingManager.getInstance().mergeDefaults(kgSet);
                  // An empty server list skips saving and events but still reaches the list
                  // refresh below.
                  if (result.disturbList.size() > 0) {
                    if ((mList != null) && (mList.size() > 0)) {
                      MsgSettingDao.saveSettingsAndSync(mList, "1", true);
                    }
                    EventBus.getDefault().post(new MsgLoadParams(true));
                    // The unsubscribed list is serialized to JSON with Gson and handed to the
                    // playback service as a string.
                    PlaybackServiceUtil.setRemoteString(new Gson().toJson(result.unsubList));
                    MsgFontHelper.INSTANCE.postFontAdapterEvent(result.disturbList);
                  }
                  // Runs for every accepted result, including an empty disturb list.
                  refreshListView();
                }
              }
            });
          }
        });
      }
    });
    // Set at the end, after registration and the async query have started.
    destroyed = false;
  }

  /**
   * Cancels the countdown timer if one was created, unregisters from EventBus so no events reach a
   * dead page, and clears the comment-push listener.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    EventBus.getDefault().unregister(this);
    CommentSongPushHelper.getInstance().clearListener();
    // Makes any pending refreshListView runnable return without touching the list.
    destroyed = true;
  }

  @Override
  protected void onNewIntent(final Intent paramIntent) {
    super.onNewIntent(paramIntent);
    handleNewIntent(paramIntent);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * The permission row opens the system notification screen and reports two traces; if the jump
   * throws, the exception is logged and a toast explains the system version does not support it.
   */
  @Override
  public boolean onPreferenceClick(Preference preference) {
    if (getString(R.string.st_message_notification_permission_open_key).equals(preference.getKey())) {
      try {
        startNotifyEnableActivity(getActivity());
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys.MSG_NOTIFY_PERMISSION_CLICK));
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.MSG_SETTING_CHANGE)
                .setSvar1(String.valueOf(notifyPermissionPref.getTitle()))
                .setIvar1(permissionStatus));

      } catch (Exception e) {
        // Catches the failure from startNotifyEnableActivity, including its NullPointerException
        // when there is no hosting activity.
        DebugLog.reportException(e);
        ToastUtil.showToast(mContext, "抱歉！该系统版本不支持直接跳转到接收新消息通知页面");
      }
    } else if(getString(R.string.st_clear_chat_record_key).equals(preference.getKey())){
      EasyTraceReporter.reportDefault(new FunctionTraceTask(Function2Part1.CLEAR_CHAT_RECORD_CLICK));
      // The chat-list layout clears chat messages only; every other entry clears all records.
      if(fromChatList) {
        showClearChatMessagesDialog();
      } else {
        showClearAllRecordsDialog();
      }
    }
    // Returns false for every key, including the blacklist and unsubscribe rows, which have no
    // branch here.
    return false;
  }

    /**
     * Returning from the system settings screen lands here, so the permission summary and the
     * floating-window group reflect any change the user made there.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshPermissionState();
    }
}
