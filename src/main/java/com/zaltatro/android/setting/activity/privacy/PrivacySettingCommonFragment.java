/*
 * Shows an aggregated privacy-settings menu whose rows and title are chosen by the "enter_type"
 * argument, and routes each row tap to a web page, a nested copy of this same fragment, another
 * settings fragment, a login-gated page or a withdraw-consent dialog. Nested menus are opened
 * through openSettingsPage, which passes a new enter_type that getSettingItems and getPageTitle
 * switch on. On every resume it fetches a privacy-policy list on an IO thread and, back on the
 * main thread, compares the matching entry's update time with the one saved in SharedPreferences;
 * a newer remote time lights a red dot on the privacy-policy row. Opening that row saves the time
 * and clears the dot, using the inherited items and adapter plus the policyUpdateTime field.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.dialog3.MessageDialog;
import app.restart.PhoenixLauncher;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.about.ContractUsFragment;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.setting.protocol.PrivacyPolicyProtocol;
import com.zaltatro.android.useraccount.ModifyUserInfoActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 聚合隐私设置列表页面。
 */
@PageInfoAnnotation(id = 828781656)
public class PrivacySettingCommonFragment extends BasePrivacySettingFragment {

    /**
     * A missing or empty "enter_type" falls back to "setting_center", the main menu;
     * getArguments() is dereferenced directly, so the fragment must be started with an arguments
     * Bundle.
     */
    @Override
    public String getEnterType(Bundle bundle) {
        return TextUtils.isEmpty(getArguments().getString("enter_type")) ? "setting_center" : getArguments().getString("enter_type");
    }

    @Override
    public LinkedHashMap<Integer, PrivacySettingItem> getSettingItemMap() {
        return null;
    }

    /**
     * Each value that openSettingsPage passes has its own case; any other value, such as
     * "privacy_setting_content", falls through to the main menu, the same as "setting_center".
     */
    @Override
    public List<PrivacySettingItem> getSettingItems() {
        switch (enterType) {
            case "setting_center":
                return PrivacyMenuBuilder.getMainItems();
            case "setting_personal_manager":
                return PrivacyMenuBuilder.getAccountItems();
            case "setting_post_content":
                return PrivacyMenuBuilder.getSpaceItems();
            case "setting_interaction_record":
                return PrivacyMenuBuilder.getCommentItems();
            case "setting_manager":
                return PrivacyMenuBuilder.getPermissionItems();
            default:
                return PrivacyMenuBuilder.getMainItems();
        }
    }

    @Override
    public void onSkinAllChanged() {
        // The base class reskins the page first, then the title bar is refreshed; the title
        // delegate can be absent, hence the null check.
        super.onSkinAllChanged();
        if (getTitleDelegate() != null) {
            getTitleDelegate().updateSkin();
        }
    }

    /**
     * One preferences file holds "updateTime", the policy update time the user last opened; both
     * the read and the write go through here so they use the same file name and mode.
     */
    private SharedPreferences getPrivacyPolicyPrefs() {
        return AppState.getContext().getSharedPreferences(
                "PrivacyPolicyInfo", Context.MODE_PRIVATE);
    }

    private void checkPolicyUpdate(long updateTime) {
        // The default of 0 means a fresh install treats any positive remote time, for example
        // 1700, as newer and shows the dot, while equal times leave it off.
        long savedTime = getPrivacyPolicyPrefs().getLong("updateTime", 0);
        if (savedTime < updateTime) {
            showPrivacyPolicyBadge();
        }
    }

    private void markPrivacyPolicyRead() {
        // commit() writes synchronously; the stored value is whatever the last fetch put in
        // policyUpdateTime, so 0 is saved if no response has arrived yet.
        getPrivacyPolicyPrefs().edit().putLong("updateTime", policyUpdateTime).commit();
        // 清除红点
        for (PrivacySettingItem item : items) {
            // Rows are found by comparing their displayed title with the string resource; only the
            // first match is changed, and its position in items is used as the adapter position to
            // refresh.
            if (item.getTitle().equals(AppState.getContext().getResources().getString(R.string.kg_about_privacy_policy))) {
                int index = items.indexOf(item);
                item.setShowRedDot(false);
                adapter.notifyItemChanged(index);
                break;
            }
        }
    }

    /**
     * Mirror of the clearing loop; when no row carries the privacy-policy title, as in the
     * sub-menus, nothing changes.
     */
    private void showPrivacyPolicyBadge() {
        for (PrivacySettingItem item : items) {
            if (item.getTitle().equals(AppState.getContext().getResources().getString(R.string.kg_about_privacy_policy))) {
                int index = items.indexOf(item);
                item.setShowRedDot(true);
                adapter.notifyItemChanged(index);
                break;
            }
        }
    }

    /**
     * Asks the user to confirm withdrawing consent; only the positive button acts, restarting the
     * app through PhoenixLauncher, while the negative and option callbacks do nothing.
     */
    private void showWithdrawDialog() {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.mDialogInfoBean = new DialogInfoBean("D-2572");
        dialog.setTitle(R.string.kg_about_withdraw_privacy_policy);
        dialog.setMessage("撤回同意后，您将无法体验Melodia音悦的全部功能，但不会影响我们此前基于您的同意已开展的个人信息处理活动的效力。您需要再次同意隐私政策后方可使用Melodia音悦的全部功能。");
        dialog.setPositiveHint("确定撤回");
        dialog.setMessageGravity(Gravity.START);
        dialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onPositiveClick() {
                PhoenixLauncher.startPhoenix(AppState.getContext());
            }

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
            }
        });
        dialog.askShow();
    }

    /**
     * Written on the main thread by the fetch subscriber and read by markPrivacyPolicyRead; it
     * stays 0 until a response with a list entry is parsed.
     */
    private long policyUpdateTime = 0;

    /**
     * Request, parse and badge check run as one Rx chain, so each call issues a fresh request and
     * its result only affects the badge, never the menu contents.
     */
    private void fetchPrivacyPolicyList() {
        String[] param = {"https://activity.vendor.example/privacy/v-3c0bb0bc/index.html"};
        // Observable.just emits on the calling thread; the following observeOn moves the blocking
        // network call onto an IO thread before map runs.
        Observable.just(param)
                .observeOn(Schedulers.io())
                .map(new Func1<String[], Response<ResponseBody>>() {
                    @Override
                    public Response<ResponseBody> call(String[] param) {
                        PrivacyPolicyProtocol protocol = new PrivacyPolicyProtocol();
                        try {
                            // execute() is the synchronous call, which is why this map must stay
                            // off the main thread.
                            return protocol.getPrivacyPolicy(param).execute();
                        } catch (IOException e) {
                            // A network IOException becomes a null response, which the subscriber
                            // treats as "no update" instead of sending it to the error callback.
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<ResponseBody>>() {
                    @Override
                    public void call(Response<ResponseBody> result) {
                        // The subscriber runs on the main thread because it may touch the adapter;
                        // failed, non-successful or bodiless responses leave the badge as it is.
                        if (result == null || !result.isSuccessful() || result.body() == null) {
                            return;
                        }
                        try {
                            String json = result.body().string();
                            // Expected shape is an object with "data" holding a "list" array of
                            // entries with "url" and "updatetime"; a missing level just ends the
                            // check without an error.
                            JSONObject dataObject = new JSONObject(json).optJSONObject("data");
                            if (dataObject != null) {
                                JSONArray array = dataObject.optJSONArray("list");
                                if (array != null) {
                                    String targetUrl = "https://activity.vendor.example/privacy/v-3c0bb0bc/index.html";
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject item = array.getJSONObject(i);
                                        String url = item.optString("url");
                                        // optLong yields 0 when "updatetime" is absent, and since
                                        // the saved value is never below 0, such an entry cannot
                                        // show the dot.
                                        long updateTime = item.optLong("updatetime");
                                        policyUpdateTime = updateTime;
                                        // Only the entry whose url equals the policy page opened
                                        // from the menu is compared with the saved time.
                                        if (url.equals(targetUrl)) {
                                            checkPolicyUpdate(updateTime);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Malformed JSON, a non-object array element or a failed body read
                            // lands here; the trace is printed and the remaining entries are
                            // skipped.
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors reaching this callback, other than the IOExceptions already
                        // turned into null, are logged only when debug logging is on and otherwise
                        // dropped.
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("PrivacyPolicyCheck", " call: :" + throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Remote config wins; a null or empty config value falls back to the built-in default page.
     */
    private String getConfigUrl(ConfigKey configKey, String defaultUrl) {
        String url = ConfigManager2.getInstance().getConfig(configKey);
        return TextUtils.isEmpty(url) ? defaultUrl : url;
    }

    /**
     * Rows are dispatched by comparing their title with string resources in order, so the first
     * matching branch wins; rows that match no title fall through to their own URL at the end.
     */
    @Override
    public void onItemValueClick(PrivacySettingAdapter adapter, PrivacySettingItem item, View clickView) {
        super.onItemValueClick(adapter, item, clickView);
        Resources resources = getResources();

        // Opens a nested instance of this fragment whose enter_type selects the
        // permission-management menu and title.
        if (item.getTitle().equals(resources.getString(R.string.st_privacy_setting_manager))) {
            openSettingsPage("setting_manager");
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_setting_personal_manager))) {
            openSettingsPage("setting_personal_manager");
        } else if (item.getTitle().equals(resources.getString(R.string.st_about_title_personal_notice))) {
            // For example, when the config value for the personal notice is empty, getConfigUrl
            // returns the default page and that page is opened.
            openWebUrl(getConfigUrl(CommonConfigKeys.PERSONAL_NOTICE_URL, "https://activity.vendor.example/story/v-b257cbc0/index.html"));
        } else if (item.getTitle().equals(resources.getString(R.string.kg_about_user_agreement))) {
            // 《用户协议》
            openWebUrl(getConfigUrl(CommonConfigKeys.USER_AGREEMENT_URL, "https://activity.vendor.example/privacy/v-742e8ae5/index.html"));
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_children_policy))) {
            openWebUrl(getConfigUrl(CommonConfigKeys.privacyPersonalChildrenCylevelUrl, "https://activity.vendor.example/privacy/v-d6ae2a91/index.html"));
        } else if (item.getTitle().equals(resources.getString(R.string.kg_about_privacy_policy))) {
            // 《隐私政策》
            openWebUrl("https://activity.vendor.example/privacy/v-3c0bb0bc/index.html");
            // Called right after opening the policy page, so the saved time is updated and the red
            // dot is cleared in the same tap.
            markPrivacyPolicyRead();
        } else if (item.getTitle().equals(resources.getString(R.string.kg_about_withdraw_privacy_policy))) {
            // Nothing changes until the user confirms in the dialog.
            showWithdrawDialog();
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_qa))) {
            // The help page receives the app version code and a UTF-8 URL-encoded source path as
            // query parameters.
            openWebUrl("https://h5.vendor.example/apps/newAppFeedback/FeedbackHome/build/index.html?plat=0&version=" + SystemUtils.getVersionCode(getActivity()) + "&fo=" + UrlUtils.encodeUrlWithCharset("侧边栏/隐私中心/常见问题", "utf-8"));
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_contact_us))) {
            startActivity(new Intent(getContext(), ContractUsFragment.class));
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_permission_setting))) {
            // Opens a separate permission-settings fragment with no arguments, unlike the content,
            // ad and clipboard rows below.
            TopFragmentProvider.openFragment(PrivacySettingsFragment.class, null);
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_content_setting))) {
            Bundle bundle = new Bundle();
            bundle.putString("enter_type", "privacy_setting_content");
            // The content, ad and clipboard rows pass distinct enter_type values so the opened
            // fragment can tell which one the user picked.
            TopFragmentProvider.openFragment(ContentAdClipboardPrivacySettingFragment.class, bundle);
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_ad_setting))) {
            Bundle bundle = new Bundle();
            bundle.putString("enter_type", "privacy_setting_ad");
            TopFragmentProvider.openFragment(ContentAdClipboardPrivacySettingFragment.class, bundle);
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_clipboard_setting))) {
            Bundle bundle = new Bundle();
            bundle.putString("enter_type", "privacy_setting_board");
            TopFragmentProvider.openFragment(ClipboardPrivacySettingFragment.class, bundle);
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_other_setting))) {
            // Login-gated rows send logged-out users to the page named "其他" through
            // NavigationUtils instead of their target; the same check repeats in the branches
            // below.
            if (!CommonEnvManager.isLoggedIn()) {
                NavigationUtils.openPageByName(this, "其他");
            } else {
                TopFragmentProvider.openFragment(OtherPrivacySettingFragment.class, null);
            }
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_account_data))) {
            if (!CommonEnvManager.isLoggedIn()) {
                NavigationUtils.openPageByName(this, "其他");
            } else {
                // Logged-in users edit their account data in a separate activity rather than a
                // fragment.
                startActivity(new Intent(getContext(), ModifyUserInfoActivity.class));
            }
        } else if (item.getTitle().equals(resources.getString(R.string.recent_play))) {
            // 此项无跳转
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_post_content))) {
            if (!CommonEnvManager.isLoggedIn()) {
                NavigationUtils.openPageByName(this, "其他");
            } else {
                // Opens a nested menu of this fragment listing the user's posted-content items.
                openSettingsPage("setting_post_content");
            }
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_interaction_record))) {
            if (!CommonEnvManager.isLoggedIn()) {
                NavigationUtils.openPageByName(this, "其他");
            } else {
                // Opens a nested menu of this fragment listing the user's interaction-record
                // items.
                openSettingsPage("setting_interaction_record");
            }
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_order))) {
            // 此项无跳转
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_trading_record))) {
            if (!CommonEnvManager.isLoggedIn()) {
                NavigationUtils.openPageByName(this, "其他");
            } else {
                // This URL has no default; when the config is empty, openWebUrl returns early and
                // the tap does nothing.
                openWebUrl(ConfigManager2.getInstance().getConfig(CommonConfigKeys.privacySettingTradingUrl));
            }
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_personal_export))) {
            if (!CommonEnvManager.isLoggedIn()) {
                NavigationUtils.openPageByName(this, "其他");
            } else {
                String url = ConfigManager2.getInstance().getConfig(CommonConfigKeys.privacyPersonalExportCylevelUrl);
                // The export page uses the config value when present and the built-in default
                // otherwise.
                openWebUrl(TextUtils.isEmpty(url) ? "https://h5.vendor.example/export/v-565215d6/index.html" : url);
            }
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_my_k_song))) {
            // 此项无跳转
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_my_video))) {
            // 此项无跳转
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_my_mv))) {
            // 此项无跳转
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_comment))) {
            // 此项无跳转
        } else if (item.getTitle().equals(resources.getString(R.string.st_privacy_item_my_friend))) {
            // 此项无跳转
        } else if (item.getTitle().equals(resources.getString(R.string.kg_about_privacy_policy_sub))) {
            // Opens a fixed policy page; unlike the main policy row it does not update the saved
            // time or the red dot.
            openWebUrl("https://activity.vendor.example/privacy/v-015975e4/index.html");
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            // Final fallback: a row matched by no title opens its own URL, and a row with neither
            // does nothing.
            openWebUrl(item.getUrl());
        }
    }

    /**
     * Intentionally empty; all row handling happens in onItemValueClick.
     */
    @Override
    public void onItemClick(PrivacySettingAdapter adapter, PrivacySettingItem item, View switchView) {
    }

    /**
     * Intentionally empty; this menu has no switch rows acted on here.
     */
    @Override
    public void onItemSwitch(PrivacySettingAdapter adapter, PrivacyItemViewHolder viewHolder, PrivacySettingItem item, View clickView) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Swipe-back is turned off while this page is in front.
        getDelegate().setSwipeBackEnabled(false);
        // Refetching on every resume re-checks the badge after returning from the policy page; the
        // dot stays off unless the server time has moved past the saved one.
        fetchPrivacyPolicyList();
    }

    @Override
    public String getPageTitle(Bundle bundle) {
        // Titles follow the same enter_type cases as getSettingItems, with the same fallback to
        // the main privacy-settings title.
        switch (enterType) {
            case "setting_center":
                return getResources().getString(R.string.st_privacy_setting);
            case "setting_personal_manager":
                return getResources().getString(R.string.st_privacy_setting_personal_manager);
            case "setting_post_content":
                return getResources().getString(R.string.st_privacy_item_post_content);
            case "setting_interaction_record":
                return getResources().getString(R.string.st_privacy_item_interaction_record);
            case "setting_manager":
                return getResources().getString(R.string.st_privacy_setting_manager);
            default:
                return getResources().getString(R.string.st_privacy_setting);
        }
    }

    public void openWebUrl(String url) {
        // Null or empty URLs are ignored, which is what makes unconfigured rows silently do
        // nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        // The web page opens without the playing bar or menus and with swipe enabled.
        bundle.putBoolean("felxo_fragment_has_playing_bar", false);
        bundle.putBoolean("felxo_fragment_has_menu", false);
        bundle.putBoolean("felxo_fragment_has_title_menu", false);
        bundle.putBoolean("canSwipe", true);
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, bundle);
    }

    public void openSettingsPage(String page) {
        // Starts another instance of this fragment with the given enter_type and
        // "flag_new_instance" set to true, so each nested menu is a separate page over the current
        // one.
        Bundle bundle = new Bundle();
        bundle.putString("enter_type", page);
        bundle.putBoolean("flag_new_instance", true);
        TopFragmentProvider.startFragmentInContext(getContext(), PrivacySettingCommonFragment.class, bundle, true, true, false, false);
    }
}
