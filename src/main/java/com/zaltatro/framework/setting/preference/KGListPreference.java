/*
 * A single-choice setting that shows its options in a bottom dialog and applies each pick
 * according to the preference key. The constructor builds a styled dialog title for the keys it
 * knows. showDialog finds the index of the stored value, snapshots the entry arrays, and shows a
 * ListView backed by OptionAdapter. A tap runs the branch for the key (saving prefs, syncing,
 * posting EventBus events, trace reports, playback changes), then persists the index, notifies
 * once and dismisses. selectedIndex is shared by setValue, the click handler, the adapter and
 * getSelectedEntry, so all of them agree on which row is chosen.
 */
package com.zaltatro.framework.setting.preference;

import app.stats.EasyTraceReporter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.setting.activity.SettingSubActivity;
import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.msgcenter.MsgSettingManager;
import com.zaltatro.common.msgcenter.utils.MsgLoadParams;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.skinpro.widget.SkinCommonTransBtn;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout;
import com.zaltatro.uilib.widget.layout.relativelayout.KGUIRelativeLayout;

import app.chat.db.MsgSettingDao;
import app.dynamic.event.StringEvent;
import app.msgcenter3.StarDynamicSubscriber;
import app.upload.ColorFilterHelper;
import app.util8.CommonPrefsUtil;
import resids.ColorRes2;
import skin.custom.SkinManager;

import de.greenrobot.event.EventBus;

import skincolor.SkinColorKey;

import privacy.FollowsVisibilityEvent;
import privacy.UserInfoVisibilityEvent;
import privacy.WhisperEvent;

public class KGListPreference extends ListPreference {
    /**
     * Kept for inflating views, reading resources and starting activities; the rest of the class
     * uses it in place of getContext().
     */
    private Context context;
    /**
     * Inflated again on every showDialog, so each dialog gets its own list and click listener.
     */
    protected ListView listView = null;
    protected OptionAdapter adapter;

    private BottomDialog dialog;

    /**
     * These three snapshots are null until the first showDialog fills them. The adapter and the
     * click handler read them instead of calling the getters again.
     */
    private CharSequence[] entryValues = null;
    private CharSequence [] entrySummaries = null;
    private CharSequence[] entryTitles = null;
    /**
     * Index into the entry arrays of the chosen option. setValue, showDialog and each tap write
     * it; the adapter reads it to highlight a row, and getSelectedEntry reads it to pick a value.
     */
    private int selectedIndex = 0;

    /**
     * Stays null for any key the constructor does not match, so the dialog header then gets null
     * text.
     */
    private SpannableString title;

    private String placeholder = "";

    /** While false, notifyChanged() does not rebind the row: set around persisting a pick, which notifies once after. */
    private boolean updating = true;

    /**
     * Message 0 dismisses whatever dialog the field holds at that moment; any other what value is
     * ignored. The click handler removes pending 0 messages before it sends one, so at most one
     * dismiss is queued.
     */
    private Handler dismissHandler = new SafeHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public KGListPreference(Context context) {
        // Delegates with null attributes, so the key and entries must be supplied some other way
        // before getKey() is used below.
        this(context, null);
    }

    public KGListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The shared widget layout; onBindView later hides its frame for some keys.
        setWidgetLayoutResource(R.layout.preference_widget_common);

        // getKey() must be non-null here, because every branch calls equals on it. A key that
        // matches no branch leaves title null.
        if (getKey().equals("SWING_ACCURACY")) {
            title = new SpannableString("摇一摇切歌");
            title.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)), 0,
                    title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (getKey().equals("SHAKE_ABILITY")) {
            title = new SpannableString("选择摇一摇功能");
            title.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (getKey().equals(context.getResources().getString(com.zaltatro.common.R.string.st_offlineplay_net_type_key))) {
        	
        	// The heading is 10 characters plus the newline, so characters 0 to 11 take the theme
        	// colour. From 11 to the end, the hint line is drawn at 0.8 size in grey.
        	title = new SpannableString("选择歌单离线网络条件"+"\n"+"提示：所有网络下离线可能会产生流量费用");
            title.setSpan(new ForegroundColorSpan(ColorFilterHelper.getColor()), 0, 11,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setSpan(new RelativeSizeSpan(0.8f), 11, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setSpan(new ForegroundColorSpan(Color.parseColor("#848484")), 11, title.length(),
            		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (getKey().equals("WHISPER_KEY")) {
            title = new SpannableString("谁可以私信我");
            title.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if (getKey().equals("KUQUNCHAT_KEY")) {
            title = new SpannableString("群消息提醒设置");
            title.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (getKey().equals("USERINFO_WHICH_LOOK_KEY")) {
            title = new SpannableString("谁可以看到我的个人主页");
            title.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (getKey().equals("MUSIC_ZONE_WHICH_LOOK_KEY")) {
            title = new SpannableString("谁可以看到我的音乐圈动态");
            title.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (getKey().equals("FOLLOWS_AND_FANS_KEY")) {
            title = new SpannableString("谁可以看到我的关注、粉丝列表");
            title.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (getKey().equals("KTV_AUTO_PLAY")) {
            title = new SpannableString("唱玩好友广场自动播放");
            title.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if (getKey().equals("CONTINUE_PLAY_NEW")) {
            title = new SpannableString("选择允许同时播放音乐的场景");
            title.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if (getKey().equals("STAR_DYNAMIC_KEY")) {
            
        	// The heading is 4 characters plus the newline, so the span 0 to 5 uses the primary
        	// text colour. The subtitle from 5 onward is shrunk to 0.8 and uses the secondary text
        	// colour.
        	title = new SpannableString("艺人动态"+"\n"+"在发布新歌与新动态时提醒你");
            title.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)), 0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setSpan(new RelativeSizeSpan(0.8f), 5, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT)), 5, title.length(),
            		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if (getKey().equals("DSD_OUTPUT_MODE")) {
            title = new SpannableString("DSD输出模式");
            title.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if (getKey().equals("DSD_OUTPUT_FIXED_SAMPLE_RATE")) {
            title = new SpannableString("固定采样率输出");
            title.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT)),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Inflates the shared bottom-dialog title layout and puts the prepared spannable into its
     * TextView.
     */
    private View buildTitleView(SpannableString ss) {
        View mView = LayoutInflater.from(context).inflate(com.zaltatro.common.R.layout.comm_share_bottom_title, null);
        TextView tv = (TextView) mView.findViewById(com.zaltatro.common.R.id.common_share_bottom_tv_title);
        tv.setText(ss);
        // The two-line STAR_DYNAMIC_KEY title needs a fixed 65dp height. Gravity 19 is LEFT (3) |
        // CENTER_VERTICAL (16), and the 15dp left inset goes with it.
        if (getKey().equals("STAR_DYNAMIC_KEY")) {
            ((TextView) tv).getLayoutParams().height = DeviceInfoUtils.dpToPx(context, 65.0f);
            ((TextView) tv).setGravity(19);
            ((TextView) tv).setPadding(DeviceInfoUtils.dpToPx(getContext(), 15.0f), 0, 0, 0);
        }
        return mView;
    }

    @Override
    public void showDialog(Bundle state) {
        //避免快速点击打开多个弹窗
        if(CommonUtil.isThrottled()){
            return;
        }
        // Both DSD keys are refused with a toast while DSD output is not allowed, and no dialog
        // opens.
        if (!DefaultPrefs.getInstance().isDsdOutputAllowed() &&
                ("DSD_OUTPUT_MODE".equals(getKey()) || "DSD_OUTPUT_FIXED_SAMPLE_RATE".equals(getKey()))){
            ToastUtil.showToast(context,"请先开启独占USB输出");
            return;
        }
    	// Scans the entry values for the stored value; the last match wins. Null or unmatched
    	// values leave index 0. Example: values {"0","1","2"} with value "2" give idx 2.
    	int idx = 0;
        for (int i = 0; i < getEntryValues().length; i++) {
        	if(getValue() != null && getValue().equals(getEntryValues()[i])){
        		idx = i;
        	}
        }
        // Reports that the dialog was opened, tagged with the preference title text, so getTitle()
        // must be non-null.
        FunctionTraceTask task = new WidgetTraceTask(Function2Part1.SETTING_LIST_OPTION);
    	task.setFt(getTitle().toString());
    	EasyTraceReporter.reportDefault(task);
    	
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView = (ListView) inflater.inflate(R.layout.common_listview2, null);

        // Snapshot taken before the adapter is created, because getCount and getView index
        // straight into these fields.
        entryTitles = getEntryTitles();
        entryValues = getEntryValues();
        entrySummaries = getEntrySummaries();
        adapter = new OptionAdapter();

        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // Set before show(), so the first rows drawn by the adapter already mark the current
        // choice.
        selectedIndex = idx;

        // A new dialog each time replaces the field that dismissHandler reads.
        dialog = new BottomDialog(context);
        dialog.setTitleContent(buildTitleView(title));
        dialog.addBodyView(listView);
        dialog.setNegativeHint("取消");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Written first, so every branch below and getSelectedEntry see the tapped row.
            	selectedIndex = position;
            	if (getKey().equals(context.getResources().getString(com.zaltatro.common.R.string.st_offlineplay_net_type_key))) {
            		
					// Row 0 reports the default offline network event; any other row reports the
					// other event.
					if (selectedIndex == 0) {
						BackgroundServiceUtil
								.reportTask(new WidgetTraceTask(context, EasyTraceEvent.OFFLINE_NET_TYPE_DEFAULT));
					} else {
						BackgroundServiceUtil
								.reportTask(new WidgetTraceTask(context, EasyTraceEvent.OFFLINE_NET_TYPE_OTHER));
					}
					
				}
            	
            	if(getKey().equals("WHISPER_KEY")){ 

            		// 第一项对应类型1，其余项跳过类型2
            		int type = selectedIndex>0?selectedIndex+2:selectedIndex+1;
            		// Syncs the chosen type, then stamps the time of this chat setting change.
            		MsgSettingManager.getInstance().syncSetting("__CHAT:SETTING:TYPE__", type);
            		CommonSettingPrefs.getInstance().setLastChatSettingTime(System.currentTimeMillis());
            		
            		// The same guard recurs in later branches: snapshot present, index in range
            		// and entry non-null. It is required before indexing entryValues.
            		if(entryValues != null && entryValues.length > 0 && selectedIndex >= 0
                            && selectedIndex<entryValues.length && entryValues[selectedIndex] != null) {
            			// The trace and the WhisperEvent both carry the entry value, not the
            			// visible title.
            			EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.WHISPER_SETTING)
            					.setSvar1(entryValues[selectedIndex].toString()));
            			EventBus.getDefault().post(new WhisperEvent(entryValues[selectedIndex].toString()));
            		}
            	}else if(getKey().equals("KUQUNCHAT_KEY")){
            		/**
            		 * 设置消息是否提醒
            		 */
            		DefaultPrefs.getInstance().setPriribexChat(selectedIndex+"");
                    // The row index itself is written to every group's flag and, as a string, to
                    // the prefs. Posting MsgLoadParams(true) then asks listeners to reload group
                    // messages.
                    MsgSettingDao.updateAllGroupFlags(selectedIndex);
                    //重新加载群消息
                    EventBus.getDefault().post(new MsgLoadParams(true));
            	}else if("SWING_ACCURACY".equals(getKey())){
            		//摇一摇
            		FunctionTraceTask task = new WidgetTraceTask(Function2Part1.SETTING_LIST_OPTION);
                	task.setFt(getTitle().toString());
                	EasyTraceReporter.reportDefault(task);
        			EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.SWING_ACCURACY_SETTING)
        			.setSvar1((String.valueOf(getEntryTitles()[selectedIndex]))));
        			if(entryValues != null && entryValues.length > 0 && selectedIndex >= 0 
		        			&& selectedIndex<entryValues.length && entryValues[selectedIndex] != null)
        				DefaultPrefs.getInstance().setSwingAccuracy(entryValues[selectedIndex].toString());
        			
        		} else if ("SHAKE_ABILITY".equals(getKey())) {
        			// Same flow as the swing branch, but without the extra swing trace.
        			FunctionTraceTask task = new WidgetTraceTask(Function2Part1.SETTING_LIST_OPTION);
                	task.setFt(getTitle().toString());
                	EasyTraceReporter.reportDefault(task);
        			
        			if(entryValues != null && entryValues.length > 0 && selectedIndex >= 0 
        					&& selectedIndex<entryValues.length && entryValues[selectedIndex] != null)
        				DefaultPrefs.getInstance().setShakeAbility(entryValues[selectedIndex].toString());
        			
				}else if("USERINFO_WHICH_LOOK_KEY".equals(getKey())){
					// When offline, this returns before persistIndex and the dismiss message, so
					// the dialog stays open and the stored value is unchanged.
					if(!NetworkUtils.isNetworkAvailable(context)){
						return;
					}
					// getSelectedEntry yields the entry value at the tapped row, not its title,
					// and that value goes into the event.
					CharSequence selectedText = getSelectedEntry();
					EventBus.getDefault().post(new UserInfoVisibilityEvent(selectedText));
					
            	}else if("FOLLOWS_AND_FANS_KEY".equals(getKey())){
            		// Offline taps return here as in the branch above; otherwise the event is
            		// posted with TYPE_FOLLOWS_AND_FANS.
            		if(!NetworkUtils.isNetworkAvailable(context)){
						return;
					}
            		CharSequence selectedText = getSelectedEntry();
					EventBus.getDefault().post(new FollowsVisibilityEvent(selectedText,FollowsVisibilityEvent.TYPE_FOLLOWS_AND_FANS));
					
            	}else if("MUSIC_ZONE_WHICH_LOOK_KEY".equals(getKey())){
            		getSelectedEntry();
					
				}else if("KTV_AUTO_PLAY".equals(getKey())){
        			//唱玩好友广场自动播放
        			if(entryValues != null && entryValues.length > 0 && selectedIndex >= 0 
        					&& selectedIndex<entryValues.length && entryValues[selectedIndex] != null){
        				// Saves the value and broadcasts it as a StringEvent; the trace below
        				// separately reports the title.
        				DefaultPrefs.getInstance().setKtvAutoPlay(entryValues[selectedIndex].toString());
        				EventBus.getDefault().post(new StringEvent(entryValues[selectedIndex].toString()));
        			}
        			if(entryTitles != null && entryTitles.length > 0 && selectedIndex >= 0 
        					&& selectedIndex<entryTitles.length && entryTitles[selectedIndex] != null){
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.KTV_AUTO_PLAY_SETTING).setFo(entryTitles[selectedIndex].toString()));
                    }
        		} else if ("CONTINUE_PLAY_NEW".equals(getKey())) {
        			if(entryValues != null && entryValues.length > 0 && selectedIndex >= 0
		        			&& selectedIndex<entryValues.length && entryValues[selectedIndex] != null){
        				// Saves the value. If the tapped title is the "not allowed" text, playback
        				// is paused only when PlayControlHelper reports state 0, and the trace
        				// reports a different label in its place.
        				DefaultPrefs.getInstance().setAllowContinuePlayWhenInterrupt(entryValues[selectedIndex].toString());
        				if (DebugLog.anyLogEnabled) {
        					DebugLog.logDebugPair("listPrefDebug","mListItemTitles= "+ entryTitles[selectedIndex]);
        				}
        				FunctionTraceTask task = new WidgetTraceTask(Function2Part1.SETTING_LIST_OPTION);
        				task.setFt(getTitle().toString());
        				String reportContent = entryTitles[selectedIndex].toString();
        				if (TextUtils.equals(reportContent, "不允许")) {
        					int state = PlayControlHelper.getState();
        					if (state == 0) {
        						PlaybackServiceUtil.pausePlayback3();
        					}
        					reportContent = "关闭";
        				}
        				task.setSvar1(reportContent);
        				EasyTraceReporter.reportDefault(task);
        			}
        		} else if(getKey().equals("STAR_DYNAMIC_KEY")) {
        			// Row 2 clears the dynamic-page notification-close flag, then falls into the
        			// subscribe branch with index 2.
        			if (selectedIndex == 2) {
        				CommonPrefsUtil.putBoolean("KEY_DYNAMIC_PAGE_NOTIFICATION_CLOSE", false);
        			}
        			// Row 1 opens SettingSubActivity with fragment_flag 6 instead of subscribing.
        			// When offline it dismisses and returns before persisting anything.
        			if (selectedIndex == 1) {
        				if (!NetworkUtils.isNetworkAvailable(getContext())) {
                            dialog.dismiss();
                            return;
                        }
        				Intent intent=new Intent(context,SettingSubActivity.class);
        				intent.putExtra("fragment_flag",6);
        				context.startActivity(intent);
        			} else {
        				// Rows other than 1 subscribe with the row index and report the entry
        				// value as the trace's integer field.
        				StarDynamicSubscriber.subscribeStarDynamic(0,null,selectedIndex);
						if(entryValues != null && entryValues.length > 0 && selectedIndex >= 0
								&& selectedIndex<entryValues.length && entryValues[selectedIndex] != null) {
							EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.STAR_DYNAMIC_SETTING)
									.setSvar1("艺人动态")
									.setIvar1((entryValues[selectedIndex].toString())));
						}
        			}
        		}else if (getKey().equals("DSD_OUTPUT_MODE")) {
        			if(entryValues != null && entryValues.length > 0 && selectedIndex >= 0
		        			&& selectedIndex<entryValues.length && entryValues[selectedIndex] != null){

        				// DSD entry values must be numeric Strings; otherwise the cast or parseInt
        				// throws out of onItemClick before anything is persisted.
        				int dsdOutputMode = Integer.parseInt((String) entryValues[selectedIndex]);
        				DefaultPrefs.getInstance().setDsdOutputMode(dsdOutputMode);
                        // Reapplies the play flags, keeping the playing state and position, only
                        // when the current track is a DSD file.
                        if (SystemUtils.isDsdFile(PlaybackServiceUtil.getCurrentFilePath(), PlaybackServiceUtil.getRemoteString())){
                            PlaybackServiceUtil.setPlayFlags(PlaybackServiceUtil.isPlayingNow(), false, PlaybackServiceUtil.getPlayPosition());
                        }

        				FunctionTraceTask task = new WidgetTraceTask(Function2Part1.SETTING_LIST_OPTION);
        				task.setFt(getTitle().toString());
        				task.setSvar1((String)entryTitles[selectedIndex]);
                        task.setSvar4("独占USB输出");
        				EasyTraceReporter.reportDefault(task);
        			}
        		}else if (getKey().equals("DSD_OUTPUT_FIXED_SAMPLE_RATE")){

        			if(entryValues != null && entryValues.length > 0 && selectedIndex >= 0
		        			&& selectedIndex<entryValues.length && entryValues[selectedIndex] != null){

						if (DebugLog.anyLogEnabled) {
        					DebugLog.logDebugPair("listPrefDebug","mListItemTitles= "+ entryTitles[selectedIndex]);
        				}

						// A DSD track is reapplied only when the DSD output mode is 1; for a
						// non-DSD track the flags are always reapplied.
						DefaultPrefs.getInstance().setDsdSampleRate(Integer.parseInt((String)entryValues[selectedIndex]));
						if (SystemUtils.isDsdFile(PlaybackServiceUtil.getCurrentFilePath(), PlaybackServiceUtil.getRemoteString())){
							if(DefaultPrefs.getInstance().getDsdOutputMode() == 1)
								PlaybackServiceUtil.setPlayFlags(PlaybackServiceUtil.isPlayingNow(), false, PlaybackServiceUtil.getPlayPosition());
						}else {
							PlaybackServiceUtil.setPlayFlags(PlaybackServiceUtil.isPlayingNow(), false, PlaybackServiceUtil.getPlayPosition());
						}
						FunctionTraceTask task = new WidgetTraceTask(Function2Part1.SETTING_LIST_OPTION);
        				task.setFt(getTitle().toString());
        				task.setSvar1((String)entryTitles[selectedIndex]);
                        task.setSvar4("独占USB输出");
        				EasyTraceReporter.reportDefault(task);
        			}
        		}
            	// Notification is suppressed while the index is persisted, then notifyChanged runs
            	// once with updating back on, so the row rebinds a single time.
            	setUpdating(false);
            	persistIndex(selectedIndex);
            	setUpdating(true);
        		notifyChanged();
                // Dropping any queued dismiss before sending keeps one dismiss per tap.
                dismissHandler.removeMessages(0);
                dismissHandler.sendEmptyMessage(0);
            }
        });

        // The listener is attached before show(), so no tap can arrive unhandled.
        dialog.show();
    }

    /**
     * Package-private, so other classes in this package can also suppress rebinding.
     */
    void setUpdating(boolean updating) {
        this.updating = updating;
    }

    @Override
    protected void notifyChanged() {
        if (updating) {
            super.notifyChanged();
        }
    }

    /**
     * Presents the snapshot arrays as rows. The row count comes from entryTitles, so summaries may
     * be shorter or null.
     */
    private class OptionAdapter extends BaseAdapter {

        OptionAdapter() {
        }

        @Override
        public int getCount() {
            // entryTitles must be non-null; it is only set in showDialog, just before this adapter
            // is created.
            return entryTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return entryTitles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the tag holder, so every field below is set again on each
            // bind to clear state left by a previous position.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_dialog_item, null);
                holder.title = (TextView) convertView.findViewById(R.ViewIdResources.item_title);
                holder.hint = (TextView) convertView.findViewById(R.ViewIdResources.item_hint);
                holder.radioButton = (SkinCommonTransBtn) convertView.findViewById(R.ViewIdResources.item_rb);
                holder.divider = convertView.findViewById(R.ViewIdResources.kg_list_dialog_divider);
                holder.selectIcon = (KGUIImageView) convertView.findViewById(R.ViewIdResources.item_to_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(entryTitles[position]);
            final ViewHolder finalHolder = holder;
            // Only these three keys colour the chosen title with the headline colour; all other
            // keys use the primary colour for every row.
            if (getKey().equals("STAR_DYNAMIC_KEY") || getKey().equals("DSD_OUTPUT_MODE") ||
                    getKey().equals("DSD_OUTPUT_FIXED_SAMPLE_RATE")) {
            	holder.title.setTextColor(selectedIndex == position ? SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT) : SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
            }else{
                holder.title.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
            }
            // The hint shows only when a non-empty summary exists for this position. Otherwise it
            // is set GONE, so a recycled row does not keep an old hint.
            if (entrySummaries != null
	        			&& position >= 0 && position < entrySummaries.length 
	        			&& !TextUtils.isEmpty(entrySummaries[position])){
         
            holder.hint.setVisibility(View.VISIBLE);
            holder.hint.setText(entrySummaries[position]);

            } else {
            	holder.hint.setVisibility(View.GONE);
            }
            
            holder.radioButton.setTag(new Integer(position));
            boolean showDownArrow = true;
            holder.divider.setVisibility(View.VISIBLE);
            // STAR_DYNAMIC_KEY row 1 opens a sub page, so it shows a forward icon tinted by
            // selection instead of the radio mark.
            if (getKey().equals("STAR_DYNAMIC_KEY") && position == 1) {
				if (holder.selectIcon != null) {
            	holder.selectIcon.setVisibility(View.VISIBLE);
            	if (position == selectedIndex) {            		
            		holder.selectIcon.getDrawable().setColorFilter(SkinManager.getColorFilter(SkinColorKey.COMMON_WIDGET));
            	}else{
            		holder.selectIcon.getDrawable().setColorFilter(SkinManager.getColorFilter(SkinColorKey.BASIC_ALPHA_WIDGET));
            	}
				}
            	showDownArrow = false;
			} else if(holder.selectIcon != null){
				holder.selectIcon.setVisibility(View.GONE);
			}
            // The radio mark appears only on the selected row, and never on the row that shows the
            // forward icon.
            if (selectedIndex == position && showDownArrow) {
                holder.radioButton.setVisibility(View.VISIBLE);
            } else {
            	holder.radioButton.setVisibility(View.GONE);
            }
            // Overrides the VISIBLE set above: the last row hides its divider. Example: with 3
            // titles, position 2 has none.
            if(position == getCount() - 1){//最后一个不显示下划线
            	holder.divider.setVisibility(View.GONE);
            }else{
            	holder.divider.setVisibility(View.VISIBLE);
            }
            // Accessibility selection mirrors the radio mark's visibility, so the row with the
            // forward icon is never announced as selected.
            convertView.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            	@Override
            	public void onInitializeAccessibilityNodeInfo(View host,
            			AccessibilityNodeInfo info) {
            		super.onInitializeAccessibilityNodeInfo(host, info);
            		CheckBox cb = (CheckBox)host.findViewById(R.ViewIdResources.cb_selector);
            		info.setSelected(finalHolder.radioButton.getVisibility()==View.VISIBLE?true:false);
            	}
            });
            return convertView;
        }
    }

    /**
     * Caches the row's child views; selectIcon may be null if the layout lacks it, and getView
     * checks for that.
     */
    static class ViewHolder {
        TextView title, hint;
        SkinCommonTransBtn radioButton;
        View divider;
		KGUIImageView selectIcon;
    }

    @Override
    protected void onBindView(View view) {
    	super.onBindView(view);
		// The content container may be either a relative or a linear KGUI layout; both get the
		// inherited corner radius and type.
		if(cornerEnabled){//这里需要兼容，因为有些view tag是relative 有些是linear
			View tagView = view.findViewById(R.ViewIdResources.preference_content_container);
    		if(tagView instanceof KGUIRelativeLayout){
    			KGUIRelativeLayout item = (KGUIRelativeLayout) tagView;
    			item.setCorner(0.0f);
    			item.setCornerRadius(cornerRadius, cornerType);
    		}else if(tagView instanceof KGUILinearLayout){
    			KGUILinearLayout item = (KGUILinearLayout) tagView;
    			item.setCorner(0.0f);
    			item.setCornerRadius(cornerRadius,cornerType);
    		}
    	}
        
        // For these keys the widget frame is hidden and the sub summary is pinned to the right
        // edge. Its width is read before hiding, and it is assumed to be a LinearLayout whose
        // first child has a background.
        if (getKey().equals("SHAKE_ABILITY") || getKey().equals("USERINFO_WHICH_LOOK_KEY") || getKey().equals("MUSIC_ZONE_WHICH_LOOK_KEY")
        		|| getKey().equals("KUQUNCHAT_KEY") || getKey().equals("FOLLOWS_AND_FANS_KEY") || getKey().equals(context.getResources().getString(com.zaltatro.common.R.string.st_offlineplay_net_type_key))) {
            int w = ((LinearLayout) view.findViewById(android.R.id.widget_frame)).getChildAt(0).getBackground().getIntrinsicWidth();
            view.findViewById(android.R.id.widget_frame).setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.findViewById(R.ViewIdResources.sub_summary).getLayoutParams();
            // Right margin is the dimension plus a third of the widget's intrinsic width. Example:
            // a 30px widget adds 10px.
            params.setMargins(0, 0, context.getResources().getDimensionPixelSize(
					com.zaltatro.common.R.dimen.preference_childitem_marginright)
					+ w / 3, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.findViewById(R.ViewIdResources.sub_summary).setLayoutParams(params);
        }
		TextView tv_sub_summary = (TextView) view.findViewById(R.ViewIdResources.sub_summary);
		if (tv_sub_summary != null) {
			if (getKey().equals("USERINFO_WHICH_LOOK_KEY")||getKey().equals("FOLLOWS_AND_FANS_KEY")) {
				// These two privacy keys use the smaller secondary text size.
				tv_sub_summary.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.kg_secondary_text_size));
			}
			// This list matches the whisper key through a string resource, while other checks use
			// the literal key.
			if(getKey().equals(context.getString(com.zaltatro.common.R.string.st_message_whisper_key)) || getKey().equals("STAR_DYNAMIC_KEY") || getKey().equals("KTV_AUTO_PLAY")) {
				tv_sub_summary.setPadding(0, 0, DeviceInfoUtils.dpToPx(context, 5.0f), 0);
			}
			
			if (getKey().equals("SWING_ACCURACY") || getKey().equals("SHAKE_ABILITY") || getKey().equals("CONTINUE_PLAY_NEW") 
					|| getKey().equals("WHISPER_KEY") || getKey().equals("USERINFO_WHICH_LOOK_KEY") 
					|| getKey().equals("MUSIC_ZONE_WHICH_LOOK_KEY") || getKey().equals("KUQUNCHAT_KEY") 
					|| getKey().equals("FOLLOWS_AND_FANS_KEY") || getKey().equals("KTV_AUTO_PLAY")
					|| getKey().equals(context.getResources().getString(com.zaltatro.common.R.string.st_offlineplay_quality_key))
					|| getKey().equals("STAR_DYNAMIC_KEY") || getKey().equals("DSD_OUTPUT_MODE")
                    || getKey().equals("DSD_OUTPUT_FIXED_SAMPLE_RATE")
					|| getKey().equals(context.getResources().getString(com.zaltatro.common.R.string.st_offlineplay_net_type_key))) {
				// Listed keys show the current summary in the secondary colour; every other key
				// keeps its text and gets colorRes08.
				tv_sub_summary.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
				CharSequence summaryText = getSummary();
				tv_sub_summary.setText(summaryText);
				// For the whisper row, the title's content description also carries the summary,
				// joined by a comma.
				if (!TextUtils.isEmpty(summaryText) && getKey().equals("WHISPER_KEY")) {
					View titleV = view.findViewById(android.R.id.title);
					if(titleV!=null && titleV instanceof TextView){
						TextView tvTitle = (TextView) titleV;
						titleV.setContentDescription(tvTitle.getText() + "," +summaryText);
					}
				}
			} else {
				tv_sub_summary.setTextColor(context.getResources().getColor(ColorRes2.colorRes08));
			}
			
		}
		// Shown when showTopDivider is set, but hidden for KTV_AUTO_PLAY. Corner type 4, or type 6
		// with a positive radius, hides it too; these later hides override the earlier show.
		View dividerTop = view.findViewById(R.ViewIdResources.divider_top);
		if(showTopDivider==true){
			PlayerUtils.showViews(dividerTop);
		}
		if ("KTV_AUTO_PLAY".equals(getKey())) {
			View dividerTop2 = view.findViewById(R.ViewIdResources.divider_top);
			dividerTop2.setVisibility(View.GONE);
		}
		int type = cornerType;
		if(type == 4 || (type == 6 && cornerRadius > 0.0f)){
			PlayerUtils.hideViews(dividerTop);
		}
    }
    
    @Override
    public void setValue(String value) {
    	// The value is stored first, so the scan below compares against the new value.
    	super.setValue(value);
    	int index = 0;
    	// CONTINUE_PLAY_NEW falls back to index 1 when no entry matches; other keys fall back to
    	// 0. TextUtils.equals treats two nulls as equal.
    	if("CONTINUE_PLAY_NEW".equals(getKey()))
    		index = 1;
    	//应该把索引值和相对应的value赋值
    	for (int i = 0; i < getEntryValues().length; i++) {
    	    if (TextUtils.equals(getValue(), getEntryValues()[i])) {
    	        index = i;
            }
        }
        // Keeps the adapter's highlight and getSelectedEntry in step with the stored value.
        selectedIndex = index;
    }

    /**
     * Returns the entry value, not the title. There is no bounds check, so selectedIndex must be
     * within getEntryValues().
     */
    public CharSequence getSelectedEntry() {
    	return getEntryValues()[selectedIndex];
    }

}
