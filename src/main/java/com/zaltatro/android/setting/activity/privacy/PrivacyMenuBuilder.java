/*
 * Builds the rows for the privacy settings screens as PrivacySettingItem objects. It reads labels
 * from app resources and decides which rows appear from remote config, stored preferences, runtime
 * permission state and the API level. The list builders start with one empty-string entry using
 * 100, 101 and then add rows using 6, 8. The map builders key each row by a number and return a
 * LinkedHashMap, so rows show in the order of the put calls. Each call reads fresh state.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Permission;
import com.zaltatro.common.setting.CommonSettingPrefs;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivacyMenuBuilder {

    /**
     * The fixed rows come first, then any server links, and the contact row is added last so it
     * stays at the end. For example, with two valid server entries the contact row sits at index
     * 8: header 0, fixed rows 1 to 5, links 6 and 7.
     */
    public static List<PrivacySettingItem> getMainItems() {
        Resources resources = AppState.getContext().getResources();
        List<PrivacySettingItem> items = new ArrayList<>();
        // The leading entry holds only empty strings and uses 100, 101 where every later row uses
        // 6, 8. The other list builders open the same way.
        items.add(new PrivacySettingItem("", "", "", "", "", 100, 101));
        // Resources come from the app-wide context, not an activity. The strings here resolve
        // through the imported com.zaltatro.common.R, while the map builders mostly name
        // com.zaltatro.android.R in full.
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_setting_manager), "", "", "", "", 6, 8));
        items.add(new PrivacySettingItem(resources.getString(R.string.kg_about_user_agreement), "", "", "", "", 6, 8));
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_children_policy), "", "", "", "", 6, 8));
        items.add(new PrivacySettingItem(resources.getString(R.string.kg_about_privacy_policy), "", "", "", "", 6, 8));
        items.add(new PrivacySettingItem(resources.getString(R.string.kg_about_privacy_policy_sub), "", "", "", "", 6, 8));
        PrivacyMenuBuilder.appendServerLinks(items);
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_contact_us), "", "", "", "", 6, 8));
        return items;
    }

    /**
     * Has no conditions, so it always returns three entries: the header and two fixed rows.
     */
    public static List<PrivacySettingItem> getCommentItems() {
        Resources resources = AppState.getContext().getResources();
        List<PrivacySettingItem> items = new ArrayList<>();
        items.add(new PrivacySettingItem("", "", "", "", "", 100, 101));
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_comment), "", "", "", "", 6, 8));
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_my_friend), "", "", "", "", 6, 8));
        return items;
    }

    /**
     * Rows appear in a fixed order: header, permission setting, personal export, clipboard
     * setting.
     */
    public static List<PrivacySettingItem> getPermissionItems() {
        Resources resources = AppState.getContext().getResources();
        List<PrivacySettingItem> items = new ArrayList<>();
        items.add(new PrivacySettingItem("", "", "", "", "", 100, 101));
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_permission_setting), "", "", "", "", 6, 8));
        if (!TextUtils.isEmpty("https://h5.musicapp.example/export/v-565215d6/index.html")) {
            items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_personal_export), "", "", "", "", 6, 8));
        }
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_clipboard_setting), "", "", "", "", 6, 8));
        return items;
    }

    /**
     * Five fixed rows follow the header. Two more may be appended after them, with trading record
     * before personal export.
     */
    public static List<PrivacySettingItem> getAccountItems() {
        Resources resources = AppState.getContext().getResources();
        List<PrivacySettingItem> items = new ArrayList<>();
        items.add(new PrivacySettingItem("", "", "", "", "", 100, 101));
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_account_data), "", "", "", "", 6, 8));
        items.add(new PrivacySettingItem(resources.getString(R.string.recent_play), "", "", "", "", 6, 8));
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_post_content), "", "", "", "", 6, 8));
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_interaction_record), "", "", "", "", 6, 8));
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_order), "", "", "", "", 6, 8));
        // An absent or empty privacySettingTradingUrl config drops the trading row. The row itself
        // stores only the label, with an empty fourth string.
        if (!TextUtils.isEmpty(ConfigManager2.getInstance().getConfigString(CommonConfigKeys.privacySettingTradingUrl))) {
            items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_trading_record), "", "", "", "", 6, 8));
        }
        if (!TextUtils.isEmpty("https://h5.musicapp.example/export/v-565215d6/index.html")) {
            items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_personal_export), "", "", "", "", 6, 8));
        }
        return items;
    }

    /**
     * Has no conditions, so it always returns four entries: the header and three fixed rows.
     */
    public static List<PrivacySettingItem> getSpaceItems() {
        Resources resources = AppState.getContext().getResources();
        List<PrivacySettingItem> items = new ArrayList<>();
        items.add(new PrivacySettingItem("", "", "", "", "", 100, 101));
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_my_k_song), "", "", "", "", 6, 8));
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_my_video), "", "", "", "", 6, 8));
        items.add(new PrivacySettingItem(resources.getString(R.string.st_privacy_item_my_mv), "", "", "", "", 6, 8));
        return items;
    }

    /**
     * Keys identify rows. Every row except the section entries 90 and 92 gets setBadge with the
     * same number as its key. Insertion order is kept, so the screen shows 90, 9, 10, 45, 20, 21,
     * 92, and so on, not keys sorted by value.
     */
    public static LinkedHashMap<Integer, PrivacySettingItem> getVisibilityItems(boolean open) {
        Resources resources = AppState.getContext().getResources();
        LinkedHashMap<Integer, PrivacySettingItem> items = new LinkedHashMap<>();
        // Section entries use 101, 102 or 103 with 100 last, while the rows under them use 99
        // first.
        items.put(90, new PrivacySettingItem("关系链设置", "", "", "", "", 101, 100));
        // The last value is 3 when the stored open-match preference is enabled and 4 otherwise.
        // For example, a disabled preference gives 4.
        items.put(9, new PrivacySettingItem(
                resources.getString(com.zaltatro.android.R.string.open_match_title),
                "关闭后，将不再向您推荐可能感兴趣的用户或歌手",
                "",
                "",
                "",
                99,
                CommonSettingPrefs.getInstance().isOpenMatchEnabled() ? 3 : 4)
                .setBadge(9));
        // Row 10 is fixed at 4 whatever is stored, and row 45 below is fixed at 4 too.
        items.put(10, new PrivacySettingItem(resources.getString(com.zaltatro.android.R.string.recommended_to_friends_title), "", "", "", "", 99, 4).setBadge(10));
        //头像状态框
        String avatarStateDetail = "头像状态框";
        String avatarStateDetailPerator = "在部分页面，其他人会看到你当前状态或作品数量";
        items.put(45, new PrivacySettingItem(avatarStateDetail, avatarStateDetailPerator, "", "", "", 99, 4).setBadge(45));

        // List-style rows such as 20 and 21, and the content rows later on, use 8 where the switch
        // rows use 3 or 4.
        items.put(20, new PrivacySettingItem("黑名单", "", "", "", "", 99, 8).setBadge(20));
        items.put(21, new PrivacySettingItem("不再关注名单", "", "", "", "", 99, 8).setBadge(21));
        items.put(92, new PrivacySettingItem("空间设置", "", "", "", "", 102, 100));
        items.put(11, new PrivacySettingItem(resources.getString(R.string.st_message_privacy_userinfo_value), "", "", "", "", 99, 8).setBadge(11));
        //背景音乐自动展开
        boolean bgSongAutoExpand = CommonSettingPrefs.getInstance().getBoolean(CommonEnvManager.getUserId() + "_bgsong_auto_expand", true);
        PrivacySettingItem privacySettingItem = new PrivacySettingItem(resources.getString(R.string.st_message_privacy_bgsong_auto_expand_value), "进入自己或他人空间时，自动展开背景音乐浮窗", "", "", "", 99, bgSongAutoExpand ? 3 : 4);
        items.put(53, privacySettingItem.setBadge(53));
        //访客可见范围
        items.put(93, new PrivacySettingItem("访客可见范围", "若用户不可访问你的主页，则以下所有内容均不展示", "", "", "", 103, 100).setBadge(93));
        // Row 22 is added unless visitor restriction is on and the stored level is above zero. For
        // example, restricted with level 0 still shows it, but restricted with level 2 drops it.
        if (!CommonEnvManager.isVisitorRestricted() || CommonSettingPrefs.getInstance().getVisitorRestrictLevel() <= 0) {
            items.put(22, new PrivacySettingItem("我的访客", "关闭访客可见，将无法查看谁访问了你的主页和查看他人的访客列表", "", "", "", 99, 8).setBadge(22));
        }
        //关注列表
        items.put(17, new PrivacySettingItem("我的关注", "", "", "", "", 99, 8).setBadge(17));
        //粉丝列表
        items.put(18, new PrivacySettingItem("我的粉丝", "", "", "", "", 99, 8).setBadge(18));
        //听歌
        items.put(48, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_sub_listenmusic), "", "", "", "", 99, 8).setBadge(48));
        //赞过的歌
        items.put(47, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_sub_likemusic), "", "", "", "", 99, 8).setBadge(47));
        //我的歌单
        items.put(31, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_my_playlist), "", "", "", "", 99, 8).setBadge(31));
        //收藏的歌单
        items.put(32, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_fav_playlist), "", "", "", "", 99, 8).setBadge(32));
        //音乐电台
        items.put(57, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_music_station), "", "", "", "", 99, 8).setBadge(57));
        //音乐名片
        items.put(97, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_music_tme_card), "", "", "", "", 99, 8).setBadge(97));
        //音乐勋章
        items.put(58, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.kg_user_center_my_medal_alias), "", "", "", "", 99, 8).setBadge(58));
        //音乐生产
        boolean userUploadSongEnable = ConfigManager2.getInstance().getBoolean(KGConfigKeys.user_upload_song_enable, true);
        // Row 59 shows unless the config sets user_upload_song_enable to false, since an absent
        // key defaults to true.
        if (userUploadSongEnable) {
            items.put(59, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_user_upload_song), "", "", "", "", 99, 8).setBadge(59));
        }
        // 影音
        items.put(24, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_film), "", "", "", "", 99, 8).setBadge(24));
        // 唱见
        items.put(37, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_chang), "", "", "", "", 99, 8).setBadge(37));
        // 评论
        items.put(33, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_music_comment), "", "", "", "", 99, 8).setBadge(33));
        //有声
        items.put(27, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_sound), "", "", "", "", 99, 8).setBadge(27));
        //视频
        items.put(36, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_video), "", "", "", "", 99, 8).setBadge(36));
        //写真
        items.put(25, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_music_photo), "", "", "", "", 99, 8).setBadge(25));
        //节目
        items.put(26, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_program), "", "", "", "", 99, 8).setBadge(26));

        //直播
        items.put(41, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_live), "", "", "", "", 99, 8).setBadge(41));

        // An absent config gives 1 and hides rows 38, 39, 28 and 35. Any other value, such as 0,
        // inserts them between rows 41 and 40.
        int hideSomeCardConfig = ConfigManager2.getInstance().getInt(KGConfigKeysBase.ucenterHideSomeCard, 1);
        if (hideSomeCardConfig != 1) {
            //宝箱
            items.put(38, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_box), "", "", "", "", 99, 8).setBadge(38));
            //NTF
            items.put(39, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_ntf), "", "", "", "", 99, 8).setBadge(39));
            //酷群
            items.put(28, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_priribex), "", "", "", "", 99, 8).setBadge(28));
            //短视频
            items.put(35, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_short_video), "", "", "", "", 99, 8).setBadge(35));
        }
        //乐谱
        items.put(40, new PrivacySettingItem(AppState.getContext().getString(com.zaltatro.android.R.string.ucenter_card_module_music_score), "", "", "", "", 99, 8).setBadge(40));
        // Row 40 is always the last entry, whichever optional rows were added.
        return items;
    }

    /**
     * Each permission row uses its map key again as the sixth constructor argument. The last
     * argument is 0 when the permission check passes and 2 otherwise. The header is keyed 100.
     */
    public static LinkedHashMap<Integer, PrivacySettingItem> getPermissionSwitchItems() {
        Resources resources = AppState.getContext().getResources();
        LinkedHashMap<Integer, PrivacySettingItem> items = new LinkedHashMap<>();
        items.put(100, new PrivacySettingItem("", "", "", "", "", 100, 101));
        // Permission state is sampled when the map is built, so a grant or revoke made later shows
        // only on the next call.
        items.put(1, new PrivacySettingItem(resources.getString(com.zaltatro.android.R.string.privacy_gallery_title), resources.getString(com.zaltatro.android.R.string.privacy_gallery_content), resources.getString(com.zaltatro.android.R.string.find_out_details), "https://activity.musicapp.example/privacy/v-4c87bcd9/index.html", resources.getString(com.zaltatro.android.R.string.privacy_gallery_fun), 1, KGPermission.hasPermissions(AppState.getContext(), Permission.Group.STORAGE) ? 0 : 2));
        items.put(2, new PrivacySettingItem(resources.getString(com.zaltatro.android.R.string.privacy_camera_title), resources.getString(com.zaltatro.android.R.string.privacy_camera_content), resources.getString(com.zaltatro.android.R.string.find_out_details), "https://activity.musicapp.example/privacy/v-b9ea40ae/index.html", resources.getString(com.zaltatro.android.R.string.privacy_camera_fun), 2, KGPermission.hasPermissions(AppState.getContext(), Permission.Group.CAMERA) ? 0 : 2));
        // The notification row exists only on API 33 and above, so on API 32 the map has no key
        // 95. When present it lands after 2 and before 0, because order comes from insertion.
        if (Build.VERSION.SDK_INT >= 33) {
            items.put(95, new PrivacySettingItem(resources.getString(com.zaltatro.android.R.string.privacy_post_notification_title), resources.getString(com.zaltatro.android.R.string.privacy_post_notification_content), resources.getString(com.zaltatro.android.R.string.find_out_details), "https://activity.musicapp.example/privacy/v-a103baac/index.html", resources.getString(com.zaltatro.android.R.string.privacy_post_notification_fun), 95, KGPermission.hasPermissions(AppState.getContext(), "android.permission.POST_NOTIFICATIONS") ? 0 : 2));

        }
        // Key 0 is inserted after 95, which shows that position in the map, not key value, decides
        // display order.
        items.put(0, new PrivacySettingItem(resources.getString(com.zaltatro.android.R.string.privacy_phone_state_title), resources.getString(com.zaltatro.android.R.string.privacy_phone_state_content), resources.getString(com.zaltatro.android.R.string.find_out_details), "https://activity.musicapp.example/privacy/v-8f6438d0/index.html", resources.getString(com.zaltatro.android.R.string.privacy_phone_state_fun), 0, KGPermission.hasPermissions(AppState.getContext(), "android.permission.READ_PHONE_STATE") ? 0 : 2));
        items.put(3, new PrivacySettingItem(resources.getString(com.zaltatro.android.R.string.privacy_microphone_title), resources.getString(com.zaltatro.android.R.string.privacy_microphone_content), resources.getString(com.zaltatro.android.R.string.find_out_details), "https://activity.musicapp.example/privacy/v-33d08c52/index.html", resources.getString(com.zaltatro.android.R.string.privacy_mircophone_fun), 3, KGPermission.hasPermissions(AppState.getContext(), Permission.Group.MICROPHONE) ? 0 : 2));
        //日历权限
        String[] mPermissions = {
                "android.permission.READ_CALENDAR",
                "android.permission.WRITE_CALENDAR"
        };
        // Both calendar permissions go into one hasPermissions call, and that single result picks
        // 0 or 2 for row 14.
        items.put(14, new PrivacySettingItem(resources.getString(com.zaltatro.android.R.string.privacy_calendar_title), resources.getString(com.zaltatro.android.R.string.privacy_calendar_content), resources.getString(com.zaltatro.android.R.string.find_out_details), "https://activity.musicapp.example/privacy/v-710968d0/index.html", resources.getString(com.zaltatro.android.R.string.privacy_calendar_fun), 14, KGPermission.hasPermissions(AppState.getContext(), mPermissions) ? 0 : 2));
        return items;
    }

    /**
     * Parses the remote key privacyCenterCylevelItem as a JSON array of objects with "title" and
     * "url", appending one entry per object in array order. An absent or empty config adds
     * nothing. For example, [{"title":"A","url":"u"},{"title":"","url":"v"}] adds only A.
     */
    private static void appendServerLinks(List<PrivacySettingItem> items) {
        // Reads the raw config string. The JSON parsing below decides which entries become rows.
        String str = ConfigManager2.getInstance().getConfigString(CommonConfigKeys.privacyCenterCylevelItem);
        if (!TextUtils.isEmpty(str)) {
            try {
                // A string that is not a JSON array throws here and is caught below, so nothing is
                // added.
                JSONArray array = new JSONArray(str);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object != null) {
                        // optString returns an empty string for a missing key, so an entry without
                        // a title or url fails the check below and is skipped.
                        String name = object.optString("title");
                        String url = object.optString("url");
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                            // The URL goes in the fourth string slot, which the fixed rows leave
                            // empty.
                            items.add(new PrivacySettingItem(name, "", "", url, "", 6, 8));
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
