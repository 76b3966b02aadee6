/*
 * Builds the row set for one of three privacy pages (content recommendations, clipboard, or ads),
 * chosen by enterType, and reacts when a row's switch is toggled. getSettingItemMap keys each row
 * by its item id in insertion order and takes the initial switch state from DefaultPrefs,
 * CommonSettingPrefs or remote config. getPageTitle follows the same enterType branches, so the
 * title matches the rows. onItemSwitch flips a row between style 3 (on) and 4 (off), persists the
 * choice where a pref exists, redraws the switch and reports a trace event. The
 * personalized-display row also controls whether the friend-recommendation row (id 50) can be
 * used.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.dialog3.MessageDialog;
import app.stats.EasyTraceReporter;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@PageInfoAnnotation(id = 578005581)
public class ContentAdClipboardPrivacySettingFragment extends BasePrivacySettingFragment {

    @Override
    public String getEnterType(Bundle bundle) {
        // Reads "enter_type" from the fragment's arguments; the bundle passed in is not consulted.
        return this.getArguments().getString("enter_type");
    }

    @Override
    public List<PrivacySettingItem> getSettingItems() {
        // Returns no list; this fragment defines its rows in getSettingItemMap instead.
        return null;
    }

    // Item styles: 3 = switch on, 4 = switch off
    @Override
    public LinkedHashMap<Integer, PrivacySettingItem> getSettingItemMap() {
        LinkedHashMap<Integer, PrivacySettingItem> map = new LinkedHashMap<>();
        // Row 100 has empty texts and style 101 and is added first on every page, so LinkedHashMap
        // insertion order keeps it at the top.
        map.put(100, new PrivacySettingItem(
                        "", "", "",
                        "", "", 100,
                        101
                )
        );
        // TextUtils.equals tolerates null, so a null or unknown enterType falls through to the ad
        // branch below.
        if (TextUtils.equals(enterType, "privacy_setting_content")) {
            map.put(7, new PrivacySettingItem(
                            getResources().getString(R.string.personalized_display_title),
                            getResources().getString(R.string.personalized_display_content),
                            "", "", "",
                            7,
                            DefaultPrefs.getInstance().isPersonFmEnabled() ?
                                    3 :
                                    4
                    )
            );

            // The remote flag defaults to true when it is absent, so row 50 is shown unless config
            // turns it off.
            if (ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.vipSongRecFriend, true)) {
                //显示开关
                map.put(50, new PrivacySettingItem(
                                getResources().getString(R.string.more_recommend_people_songs_title),
                                getResources().getString(R.string.more_recommend_people_songs_content),
                                "", "", "",
                                50,
                                DefaultPrefs.getInstance().isVipFriendRecSwitchOpen() ?
                                        3 : 4))
                ;

                // Row 50 is usable only while personalized display is off: if isPersonFmEnabled()
                // is true, enabled becomes false. onItemSwitch keeps this relation when row 7
                // changes.
                PrivacySettingItem settingItem = map.get(50);
                if (settingItem != null) {
                    settingItem.enabled = !DefaultPrefs.getInstance().isPersonFmEnabled();
                }

            }
        } else if (TextUtils.equals(enterType, "privacy_setting_board")) {
            // The clipboard row reads isRandomHitEnabled, the same setting that case 42 writes
            // through setAccuracyRandomHit.
            map.put(42, new PrivacySettingItem(
                            getResources().getString(R.string.clipboard_permission_title),
                            getResources().getString(R.string.clipboard_permission_content), "", "", "",
                            42, CommonSettingPrefs.getInstance().isRandomHitEnabled() ?
                            3 :
                            4)
            );
        } else {
            map.put(8, new PrivacySettingItem(
                            getResources().getString(R.string.ad_push_title),
                            getResources().getString(R.string.ad_push_content), "", "", "",
                            8, DefaultPrefs.getInstance().isSplashSwitcherOn() ?
                            3 :
                            4)
            );

            // The interactive-ad row always starts on (style 3) because its initial state is not
            // read from any pref.
            map.put(96, new PrivacySettingItem(
                            getResources().getString(R.string.interactive_ad_title),
                            getResources().getString(R.string.ad_shake_content), "", "", "",
                            96, 3)
            );

            long lastModify = System.currentTimeMillis();
            // The config value is JSON whose "switch" field decides whether row 94 is added.
            String adJson = ConfigManager2.getInstance().getString(KGConfigKeysBase.settingAdList);
            int switchStatus = 1;
            try {
                JSONObject jsonObject = new JSONObject(adJson);
                // A missing "switch" field gives 1, and a JSONException leaves the 1 set above.
                // Row 94 is therefore hidden only when the field holds another value, e.g.
                // {"switch":0}.
                switchStatus = jsonObject.optInt("switch", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (switchStatus == 1) {
                // Row 94 uses style 8 and has no texts; onItemSwitch has no case for it.
                map.put(94, new PrivacySettingItem(
                                "", "", "", "", "",
                                94,
                                8)
                );
            }
        }
        return map;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Swipe-back is switched off again on every resume, not just on first display.
        this.getDelegate().setSwipeBackEnabled(false);
    }

    /**
     * Row clicks do nothing here; all state changes go through onItemSwitch.
     */
    @Override
    public void onItemClick(PrivacySettingAdapter adapter, final PrivacySettingItem item, View v) {

    }

    @Override
    public String getPageTitle(Bundle savedInstanceState) {
        // Same three-way choice as getSettingItemMap, so the title and the rows stay paired.
        if (TextUtils.equals(enterType, "privacy_setting_content")) {
            return getResources().getString(com.zaltatro.common.R.string.st_privacy_content_setting);
        } else if (TextUtils.equals(enterType, "privacy_setting_board")) {
            return getResources().getString(com.zaltatro.common.R.string.st_privacy_clipboard_setting);
        } else {
            return getResources().getString(com.zaltatro.common.R.string.st_privacy_ad_setting);
        }
    }

    @Override
    public void onItemSwitch(PrivacySettingAdapter adapter, final PrivacyItemViewHolder holder,
                               final PrivacySettingItem item, View v) {
        // Dispatches on item id. In each branch style 3 means on and 4 means off, and any other
        // style is ignored. A branch writes the pref (if any), updates the holder's switch, then
        // sets the item style, so the next toggle reads the new state.
        switch (item.getItemId()) {
            // ad push
            case 8: {
                if (item.getStyle() == 3) {
                    // Turning ad push off stores false in the splash switcher pref, which
                    // getSettingItemMap reads the next time the page is built.
                    DefaultPrefs.getInstance().setSplashSwitcher(false);
                    setSwitchOff(holder);
                    item.setStyle(4);
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(getActivity(),
                             EasyTraceKeys.SETTING_SWITCH_CLICK).
                            setFt(getString(R.string.ad_push_title)).
                            setIvar1(offValue));
                } else if (item.getStyle() == 4) {
                    DefaultPrefs.getInstance().setSplashSwitcher(true);
                    setSwitchOn(holder);
                    item.setStyle(3);
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(getActivity(),
                             EasyTraceKeys.SETTING_SWITCH_CLICK).
                            setFt(getString(R.string.ad_push_title)).
                            setIvar1(onValue));
                }
                break;
            }

            // personalized display
            case 7: {
                if (item.getStyle() == 3) {
                    // Switching personalized display off needs confirmation. Nothing changes until
                    // the dialog's negative button is pressed.
                    final MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.setTitleVisible(false);
                    dialog.setMessage(getResources().getString(com.zaltatro.common.R.string.kg_privacy_setting_dialog_recommend));
                    dialog.setButtonMode(2);
                    // The positive button is labelled cancel and the negative one confirm, so the
                    // callbacks below are swapped relative to their names.
                    dialog.setPositiveHint("取消");
                    dialog.setNegativeHint("确认");
                    dialog.askShow();
                    dialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                        @Override
                        public void onOptionClick(OptionRow optionRow) {

                        }

                        @Override
                        public void onPositiveClick() {
                            // Cancel only reports the event; the second trace value (off) records
                            // that the user backed out, and the switch stays on.
                            EasyTraceReporter.reportDefault(new FunctionTraceTask(
                                    AppState.getContext(),
                                     EasyTraceKeys.PERSONALIZED_RECOMMEND_CLICK).
                                    setIvar1(offValue).
                                    setIvarr2(offValue));
                            return;
                        }

                        @Override
                        public void onNegativeClick() {
                            // Confirm reports the event with on as the second value, then persists
                            // the change, redraws the switch and updates the item.
                            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(),
                                     EasyTraceKeys.PERSONALIZED_RECOMMEND_CLICK).
                                    setIvar1(offValue).
                                    setIvarr2(onValue));
                            DefaultPrefs.getInstance().setPersonFmEnabled(false);
                            setSwitchOff(holder);
                            item.setStyle(4);
                            EasyTraceReporter.reportDefault(new WidgetTraceTask(getActivity(),
                                    EasyTraceKeys.SETTING_SWITCH_CLICK).
                                    setFt(getString(R.string.personalized_display_title)).
                                    setIvar1(offValue));
                            // Broadcasts the change as PrivacyTag(7) so EventBus subscribers
                            // elsewhere can react to personalized display changes.
                            EventBus.getDefault().post(new PrivacyTag(7));

                            // Personalized display is now off, so row 50 is enabled.
                            // notifyDataSetChanged redraws the list so the row shows as usable.
                            if (itemMap != null) {
                                PrivacySettingItem settingItem = itemMap.get(50);
                                if (settingItem != null) {
                                    settingItem.enabled = true;
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }
                    });
                } else if (item.getStyle() == 4) {
                    // Turning personalized display on needs no dialog; both trace values are on.
                    EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(),
                             EasyTraceKeys.PERSONALIZED_RECOMMEND_CLICK).
                            setIvar1(onValue).
                            setIvarr2(onValue));
                    DefaultPrefs.getInstance().setPersonFmEnabled(true);
                    setSwitchOn(holder);
                    item.setStyle(3);
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(getActivity(),
                             EasyTraceKeys.SETTING_SWITCH_CLICK).
                            setFt(getString(R.string.personalized_display_title)).
                            setIvar1(onValue));
                    EventBus.getDefault().post(new PrivacyTag(7));
                    // The reverse of the confirm path: row 50 is disabled while personalized
                    // display is on.
                    if (itemMap != null) {
                        PrivacySettingItem settingItem = itemMap.get(50);
                        if (settingItem != null) {
                            settingItem.enabled = false;
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            }
            break;
            // recommend songs to more people
            case 50: {
                // The friend-recommendation row only shows a progress dialog, and only when the
                // network is available; offline the toggle has no effect here.
                if (NetworkUtils.isNetworkAvailable()) {
                    showProgressDialog();
                    item.getStyle();
                }
            }
            break;
            // interactive ad
            case 96: {
                // The interactive-ad switch writes no pref; only the row's style, the switch view
                // and the trace event change, so getSettingItemMap rebuilds it as on.
                if (item.getStyle() == 3) {
                    long lastModify = System.currentTimeMillis();
                    setSwitchOff(holder);
                    item.setStyle(4);
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(getActivity(),
                             EasyTraceKeys.SETTING_SWITCH_CLICK).
                            setFt(getString(R.string.interactive_ad_title)).
                            setIvar1(offValue));
                } else if (item.getStyle() == 4) {
                    long lastModify = System.currentTimeMillis();
                    setSwitchOn(holder);
                    item.setStyle(3);
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(getActivity(),
                             EasyTraceKeys.SETTING_SWITCH_CLICK).
                            setFt(getString(R.string.interactive_ad_title)).
                            setIvar1(onValue));
                }
            }
            break;
            // clipboard permission
            case 42: {
                // The clipboard switch stores its state but sends no trace event, unlike the other
                // switches.
                if (item.getStyle() == 3) {
                    CommonSettingPrefs.getInstance().setAccuracyRandomHit(false);
                    setSwitchOff(holder);
                    item.setStyle(4);
                } else if (item.getStyle() == 4) {
                    CommonSettingPrefs.getInstance().setAccuracyRandomHit(true);
                    setSwitchOn(holder);
                    item.setStyle(3);
                }
            }
            break;
            // Rows 100 and 94, and any other id, are ignored.
            default:
                break;
        }
    }
}
