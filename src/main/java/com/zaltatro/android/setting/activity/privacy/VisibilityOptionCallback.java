/*
 * Handles a pick from the multi-level visibility dialog. Each pick is traced. When the picked id
 * differs from the one checked at open, the row gets the matching style and the list is redrawn
 * before any save, so the screen shows the choice at once. The row's badge then selects a
 * visibility key and a revert callback, and the fragment is asked to save the picked id under that
 * key. A few keys also get a done callback that posts an EventBus event, while badge 23 updates
 * the row without requesting a save.
 */
package com.zaltatro.android.setting.activity.privacy;

import com.zaltatro.android.R;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.dialog8.SelectableBottomDialog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import app.context2.AppState;
import app.stats.EasyTraceReporter;

/**
 * Holds the state captured when the dialog opened; the per-key callbacks take this object as owner
 * and read item, fragment and originalStyle from it.
 */
class VisibilityOptionCallback
implements OnObjCallback<SelectableBottomDialog.SelectableItem> {
    final OtherPrivacySettingFragment fragment;
    final String title;
    /**
     * Id checked when the dialog opened, or -1 when the row's style matched no option, in which
     * case any pick counts as a change.
     */
    final int currentValue;
    final PrivacySettingItem item;
    /**
     * The row's style before the pick, restored by the revert callbacks.
     */
    final int originalStyle;

    VisibilityOptionCallback(OtherPrivacySettingFragment fragment, String title, int currentValue, PrivacySettingItem item, int originalStyle) {
        this.fragment = fragment;
        this.title = title;
        this.currentValue = currentValue;
        this.item = item;
        this.originalStyle = originalStyle;
    }

    @Override
    public void call(SelectableBottomDialog.SelectableItem selectedItem) {
        // Traced for every pick, including one that repeats the current value.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.PRIVACY_OPTION_SELECT).setSvar1(this.title).setSvar2("\u8bbe\u7f6e\u9875").setAbsSvar3(selectedItem.text));
        boolean changed = this.currentValue != selectedItem.id;
        // Maps the id back to the style table used when the dialog was built: 1 gives 5, 2 gives
        // 6, 0 gives 7, 3 gives 12, and 4 gives 1 only for badge 97; any other id falls back to 8.
        // Example: picking the friend option (id 2) on a row at style 5 sets style 6.
        int newStyle = selectedItem.id == 1 ? 5 : (selectedItem.id == 2 ? 6 : (selectedItem.id == 0 ? 7 : (selectedItem.id == 3 ? 12 : (this.item.getBadge() == 97 && selectedItem.id == 4 ? 1 : 8))));
        if (changed) {
            // Applied for every changed pick, including badge 23, which requests no save below.
            this.item.setStyle(newStyle);
            this.fragment.refreshList();
            if (this.item.getBadge() == 11) {
                // Besides the revert callback, info_visible gets a done callback that posts a
                // SwitchEvent carrying the picked id.
                OtherPrivacySettingFragment.requestSaveVisibilityWithCallbacks(this.fragment, "info_visible", String.valueOf(selectedItem.id), new InfoVisibleRefreshCallback(this), new InfoVisibleEventCallback(this, selectedItem));
            } else if (this.item.getBadge() == 12) {
                // listen_visible is stripped from the base map when save parameters are built, but
                // as the saved key it is added back with the picked value.
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "listen_visible", String.valueOf(selectedItem.id), new ListenVisibleCallback(this));
            } else if (this.item.getBadge() == 17) {
                // Trace label for the picked option; id 3 has no label here and sends an empty
                // string.
                String desc = "";
                if (selectedItem.id == 1) {
                    desc = this.fragment.getString(R.string.anybody);
                } else if (selectedItem.id == 2) {
                    desc = this.fragment.getString(R.string.friends);
                } else if (selectedItem.id == 0) {
                    desc = this.fragment.getString(R.string.only_me);
                }
                EasyTraceReporter.reportDefault(new WidgetTraceTask(AppState.getContext(), EasyTraceKeys2.FOLLOW_LIST_VISIBLE).setFo(desc));
                // The follow list save also gets a done callback that posts a ChatTypeEvent of
                // TYPE_FOLLOW_LIST with the picked id.
                OtherPrivacySettingFragment.requestSaveVisibilityWithCallbacks(this.fragment, "followlist_visible", String.valueOf(selectedItem.id), new FollowlistVisibleCallback(this), new FollowlistEventCallback(this, selectedItem));
            } else if (this.item.getBadge() == 18) {
                // Same labelling as the follow list branch, reported under FANS_LIST_VISIBLE.
                String desc = "";
                if (selectedItem.id == 1) {
                    desc = this.fragment.getString(R.string.anybody);
                } else if (selectedItem.id == 2) {
                    desc = this.fragment.getString(R.string.friends);
                } else if (selectedItem.id == 0) {
                    desc = this.fragment.getString(R.string.only_me);
                }
                EasyTraceReporter.reportDefault(new WidgetTraceTask(AppState.getContext(), EasyTraceKeys2.FANS_LIST_VISIBLE).setFo(desc));
                OtherPrivacySettingFragment.requestSaveVisibilityWithCallbacks(this.fragment, "fanslist_visible", String.valueOf(selectedItem.id), new FanslistVisibleCallback(this), new FanslistEventCallback(this, selectedItem));
            } else if (this.item.getBadge() == 23) {
                // no save request for this item
            } else if (this.item.getBadge() == 24) {
                // From here on, each badge sends the picked id as text under its own key with only
                // a revert callback; for example, badge 24 with id 0 saves album_visible "0".
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "album_visible", String.valueOf(selectedItem.id), new AlbumVisibleCallback(this));
            } else if (this.item.getBadge() == 25) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "pictorial_visible", String.valueOf(selectedItem.id), new PictorialVisibleCallback(this));
            } else if (this.item.getBadge() == 26) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "radio_visible", String.valueOf(selectedItem.id), new RadioVisibleCallback(this));
            } else if (this.item.getBadge() == 27) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "sound_visible", String.valueOf(selectedItem.id), new SoundVisibleCallback(this));
            } else if (this.item.getBadge() == 28) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "priribex_visible", String.valueOf(selectedItem.id), new PriribexVisibleCallback(this));
            } else if (this.item.getBadge() == 29) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "applet_visible", String.valueOf(selectedItem.id), new AppletVisibleCallback(this));
            } else if (this.item.getBadge() == 31) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "selflist_visible", String.valueOf(selectedItem.id), new SelflistVisibleCallback(this));
            } else if (this.item.getBadge() == 32) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "collectlist_visible", String.valueOf(selectedItem.id), new CollectlistVisibleCallback(this));
            } else if (this.item.getBadge() == 33) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "comment_visible", String.valueOf(selectedItem.id), new CommentVisibleCallback(this));
            } else if (this.item.getBadge() == 34) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "lvideo_visible", String.valueOf(selectedItem.id), new LvideoVisibleCallback(this));
            } else if (this.item.getBadge() == 35) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "svideo_visible", String.valueOf(selectedItem.id), new SvideoVisibleCallback(this));
            } else if (this.item.getBadge() == 49) {
                // Badge 49 sits out of numeric order, which has no effect because each badge
                // matches exactly one branch.
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "kuelf_visible", String.valueOf(selectedItem.id), new KuelfVisibleCallback(this));
            } else if (this.item.getBadge() == 36) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "mv_visible", String.valueOf(selectedItem.id), new MvVisibleCallback(this));
            } else if (this.item.getBadge() == 37) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "ksong_visible", String.valueOf(selectedItem.id), new KsongVisibleCallback(this));
            } else if (this.item.getBadge() == 38) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "box_visible", String.valueOf(selectedItem.id), new BoxVisibleCallback(this));
            } else if (this.item.getBadge() == 39) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "nft_visible", String.valueOf(selectedItem.id), new NftVisibleCallback(this));
            } else if (this.item.getBadge() == 40) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "musical_visible", String.valueOf(selectedItem.id), new MusicalVisibleCallback(this));
            } else if (this.item.getBadge() == 41) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "live_visible", String.valueOf(selectedItem.id), new LiveVisibleCallback(this));
            } else if (this.item.getBadge() == 60) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "faxingka_visible", String.valueOf(selectedItem.id), new FaxingkaVisibleCallback(this));
            } else if (this.item.getBadge() == 44) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "timbre_visible", String.valueOf(selectedItem.id), new TimbreVisibleCallback(this));
            } else if (this.item.getBadge() == 61) {
                // Badge 61 saves under ai_song_visible, with PrireTroVisibleCallback as its
                // revert.
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "ai_song_visible", String.valueOf(selectedItem.id), new PrireTroVisibleCallback(this));
            } else if (this.item.getBadge() == 59) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "singletrack_visible", String.valueOf(selectedItem.id), new SingletrackVisibleCallback(this));
            } else if (this.item.getBadge() == 58) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "usermedal_visible", String.valueOf(selectedItem.id), new UsermedalVisibleCallback(this));
            } else if (this.item.getBadge() == 57) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "musicstation_visible", String.valueOf(selectedItem.id), new MusicstationVisibleCallback(this));
            } else if (this.item.getBadge() == 97) {
                // Badge 97 is the only row whose dialog offers id 4, so mcard_visible may be saved
                // as "4".
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "mcard_visible", String.valueOf(selectedItem.id), new McardVisibleCallback(this));
            } else if (this.item.getBadge() == 48) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "listenmusic_visible", String.valueOf(selectedItem.id), new ListenmusicVisibleCallback(this));
            } else if (this.item.getBadge() == 47) {
                OtherPrivacySettingFragment.requestSaveVisibility(this.fragment, "likemusic_visible", String.valueOf(selectedItem.id), new LikemusicVisibleCallback(this));
            }
        }
    }
}
