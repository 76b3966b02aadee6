/*
 * Fills a countersign lookup result dialog from the extras bundle, and sends the user's taps to a
 * host-supplied Callback. setExtras finds the dialog's views and reads the "type" extra to pick
 * one of three states: success, network error with a retry button, or sign not found. On success
 * it passes the ParsedResult to bindResult. bindResult loads the cover with Glide, then picks one
 * of five binders by the result's own type. Each binder sets the two text views and attaches click
 * listeners to the action button and the cover play icon. Listeners read the callback field when
 * clicked, so setCallback may be called before or after setExtras.
 */
package com.zaltatro.android.share.countersign;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.share.countersign.entity.ParsedResult;
import com.zaltatro.android.share.countersign.utils.ShareTextUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;

import app.context2.AppState;
import app.user.CommonEnvManager;
import app.countersign.ShareStats;
import share.ui.DialogPresenter;

import java.io.Serializable;
import java.util.ArrayList;

public class CSParsedViewer extends DialogPresenter {

    /**
     * Null until setCallback is called. While null, a click only records its trace event, or does
     * nothing when it returns early.
     */
    private Callback callback = null;

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void setExtras(Bundle extras) {
        super.setExtras(extras);
        // Every lookup below goes through the presenter's dialog, so that dialog must already hold
        // this layout when setExtras runs.
        final Dialog dialog = getDialog();
        ImageView coverView = dialog.findViewById(com.zaltatro.android.R.ViewIdResources.iv_cover);
        ImageView coverPlayerView = dialog.findViewById(com.zaltatro.android.R.ViewIdResources.iv_cover_player);
        LinearLayout playableTextLayout = dialog.findViewById(com.zaltatro.android.R.ViewIdResources.ll_playable_text);

        TextView titleView = dialog.findViewById(com.zaltatro.android.R.ViewIdResources.tv_name);
        TextView contentView = dialog.findViewById(com.zaltatro.android.R.ViewIdResources.tv_second_msg);
        RelativeLayout layout = dialog.findViewById(com.zaltatro.android.R.ViewIdResources.fl_dialog);

        TextView signNotFoundView = dialog.findViewById(com.zaltatro.android.R.ViewIdResources.tv_sign_cannot_found);
        TextView networkErrorView = dialog.findViewById(com.zaltatro.android.R.ViewIdResources.tv_net_work_error);
        Button leftButton = dialog.findViewById(com.zaltatro.android.R.ViewIdResources.scbtn_left);
        // This resolves the same id as coverPlayerView, so the play listeners set by the binders
        // attach to the cover player icon.
        View playerView = dialog.findViewById(com.zaltatro.android.R.ViewIdResources.iv_cover_player);

        // A missing type defaults to 0. Like any value other than 1, 2 or 3, it matches no case,
        // and every view keeps its layout visibility.
        int type = getExtras().getInt("type", 0);
        Serializable serializable = getExtras().getSerializable("data");
        // Stays null unless the "data" extra is a ParsedResult. In state 1 a null result makes
        // bindResult dismiss the dialog.
        ParsedResult result = null;
        if (serializable != null && serializable instanceof ParsedResult) {
            result = (ParsedResult) serializable;
        }

        switch (type) {
            case 1://成功
                // Success state: cover, title, content and action button are shown, and both error
                // texts are hidden before the result is bound.
                showViews(coverView, coverPlayerView, playableTextLayout, titleView, contentView, leftButton);
                hideViews(signNotFoundView, networkErrorView);
                bindResult(result, coverView, titleView, contentView, leftButton, playerView);
                ShareStats.traceCommandSearch("返回成功");
                break;
            case 2: //网络异常
                showViews(networkErrorView, leftButton);

                // The network error view keeps its layout text unless a non-empty "msg" extra
                // replaces it.
                String msg = getExtras().getString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    networkErrorView.setText(msg);
                }

                hideViews(coverView, coverPlayerView, playableTextLayout, titleView, contentView, signNotFoundView);
                bindRetryButton(leftButton);
                break;
            case 3:
                // Not-found state hides the left button too, so this state offers no action.
                showViews(signNotFoundView);
                hideViews(coverView, coverPlayerView, playableTextLayout, titleView, contentView, networkErrorView, leftButton);

                final String sign = getExtras().getString("sign");
                if (!TextUtils.isEmpty(sign)) {
                    // Each "cs" in the template is replaced by the sign, so a sign of "abc"
                    // appears where the template had "cs". highlightBetween then styles the text
                    // between the left and right marker strings.
                    String text = getDialog().getContext().getText(R.string.ku_cannot_found_countersign).toString()
                            .replace("cs", sign);
                    signNotFoundView.setText(ShareTextUtils.highlightBetween(text,
                            getDialog().getContext().getText(R.string.ku_parsed_error_left_sign).toString(),
                            getDialog().getContext().getText(R.string.ku_parsed_error_right_sign).toString()));
                    // The layout is resized only when a sign was given. With no sign, the view
                    // keeps its layout text and height.
                    adjustLayoutHeight(layout, signNotFoundView);
                }
                ShareStats.traceCommandSearch("返回失败");
                break;
        }
    }

    /**
     * Turns the shared left button into a retry button for the network error state. Tapping it
     * calls onRetry only when a callback is set.
     */
    private void bindRetryButton(Button button) {
        button.setText(R.string.ku_re_override);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRetry();
                }
            }
        });
    }

    /**
     * INVISIBLE rather than GONE, so hidden views still take their place in the layout and the
     * views placed next to them stay where they are.
     */
    private void hideViews(View... views) {
        for (View v : views) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    private void showViews(View... views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the dialog container to a fixed height of 130dp, converted to pixels for the current
     * display.
     */
    private void adjustLayoutHeight(RelativeLayout layout, TextView textView) {
        layout.getLayoutParams().height = DeviceInfoUtils.dpToPx(AppState.getContext(), 130.0F);
    }

    /**
     * Binds a successful result: a null result dismisses the dialog and binds nothing. Otherwise
     * it loads the cover and dispatches on result.getType().
     */
    private void bindResult(ParsedResult result, ImageView coverView, TextView titleView,
            TextView contentView, Button checkListButton, View playView) {
        if (result == null) {
            getDialog().dismiss();
            return;
        }

        String iconUrl = result.getIconUrl();
        // An empty or null icon URL becomes "" before it is passed to resolveCoverSize. The
        // placeholder drawable is shown while the image loads.
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = "";
        }
        String title = result.getTitle();
        if (title != null && title.equals(getDialog().getContext().getString(R.string.ku_my_like))) {
            Glide.with(coverView.getContext()).load(ShareTextUtils.resolveCoverSize(iconUrl))
                    .placeholder(R.drawable.kg_ucenter_playlist_default_icon).into(coverView);
        } else {
            Glide.with(coverView.getContext()).load(ShareTextUtils.resolveCoverSize(iconUrl))
                    .placeholder(R.drawable.kg_ucenter_playlist_default_icon).into(coverView);
        }

        // Result types outside 1 to 5 get a cover but no text, button label or listeners.
        switch (result.getType()) {
            case 1:
                bindSongItem(result, titleView, contentView, checkListButton, playView);
                break;

            case 2:
                bindSongListItem(result, titleView, contentView, checkListButton, playView);
                break;

            case 3:
                bindPlayableQueueItem(result, titleView, contentView, checkListButton, playView);
                break;

            case 4:
                bindCountersignItem(result, titleView, contentView, checkListButton, playView);
                break;

            case 5:
                bindPlaylistItem(result, titleView, contentView, checkListButton, playView);
                break;
        }
    }

    /**
     * Single song: the button plays the first song of the music list. An empty or null list makes
     * the tap return before the trace event.
     */
    private void bindSongItem(final ParsedResult result, TextView nameView, TextView countView,
            Button checkAllButton, View playView) {

        nameView.setText(result.getTitle());
        countView.setText(result.getContent());

        checkAllButton.setText(R.string.ku_play_song);
        checkAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    ArrayList<KGMusic> musicList = result.getMusicList();
                    if (musicList == null || musicList.size() < 1) {
                        return;
                    }
                    callback.playSong(musicList.get(0));
                }
                ShareStats.traceCommandConfirm("立即试听");
            }
        });

        // The play icon checks in order: SystemUtils.isLegacySpecialDevice, then the network mode,
        // then the music list. Each failed check returns before the callback and the trace event.
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this check returns false, the no-network toast is shown.
                if (!SystemUtils.isLegacySpecialDevice(getDialog().getContext())) {
                    ToastUtil.showToast(getDialog().getContext(), R.string.no_network);
                    return;
                }

                if (!CommonEnvManager.checkNetMode()) {
                    // Taken when CommonEnvManager.checkNetMode() returns false.
                    requestWifiOnlyToast();
                    return;
                }

                if (callback != null) {
                    ArrayList<KGMusic> musicList = result.getMusicList();
                    // Unlike the button listener, an empty list here tells the user the song
                    // cannot be played.
                    if (musicList == null || musicList.size() < 1) {
                        ToastUtil.showToastLong(getDialog().getContext(), R.string.ku_song_which_is_not_in_music_lib_cannot_be_played);
                        return;
                    }
                    callback.playSongFromView(v, musicList.get(0));
                }
                ShareStats.traceCommandConfirm("图片播放");
            }
        });
    }

    /**
     * Playlist type 5: the name is localized from title, content and type. The button opens the
     * list by the name shown, not the raw title.
     */
    private void bindPlaylistItem(final ParsedResult result, final TextView nameView, TextView countView,
            Button checkListButton, View playView) {
        nameView.setText(ShareTextUtils.localizeListName(getDialog().getContext(),
                result.getTitle(), result.getContent(), result.getType()));
        // The template's "n" is replaced by the count, so a getCount() of 12 puts "12" where "n"
        // stood.
        countView.setText(getDialog().getContext().getString(R.string.ku_sbs_playable_queue_pre)
                .replace("n", String.valueOf(result.getCount())));
        checkListButton.setText(R.string.ku_check_list);
        checkListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    ArrayList<KGMusic> musicList = result.getMusicList();
                    if (musicList == null || musicList.size() < 1) {
                        return;
                    }
                    // Passes the displayed name text, so any localization done by localizeListName
                    // reaches the opened list.
                    callback.openSongListWithName(musicList, nameView.getText().toString(), result.getIconUrl(),
                            result.getContent());
                }
                ShareStats.traceCommandConfirm("查看歌曲");
            }
        });

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemUtils.isLegacySpecialDevice(getDialog().getContext())) {
                    ToastUtil.showToast(getDialog().getContext(), R.string.no_network);
                    return;
                }

                if (!CommonEnvManager.checkNetMode()) {
                    requestWifiOnlyToast();
                    return;
                }

                if (callback != null) {
                    ArrayList<KGMusic> musicList = result.getMusicList();
                    if (musicList == null || musicList.size() < 1) {
                        ToastUtil.showToastLong(getDialog().getContext(), R.string.ku_song_which_is_not_in_music_lib_cannot_be_played);
                        return;
                    }
                    // Hands the whole list to the callback, where the single-song binder passes
                    // only its first entry.
                    callback.playSongList(v, musicList);
                }
                ShareStats.traceCommandConfirm("图片播放");
            }
        });
    }

    /**
     * Countersign type 4: neither listener checks the music list. Both pass identifiers from the
     * result (duration, share URL, start time, flag) on to the callback.
     */
    private void bindCountersignItem(final ParsedResult result, final TextView nameView, TextView countView,
            Button checkListButton, View playView) {
        nameView.setText(ShareTextUtils.localizeListName(getDialog().getContext(),
                result.getTitle(), result.getContent(), result.getType()));
        countView.setText(getDialog().getContext().getString(R.string.ku_sbs_playable_queue_pre)
                .replace("n", String.valueOf(result.getCount())));
        checkListButton.setText(R.string.ku_check_list);
        checkListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.openSongListDetail(result.getDuration(), result.getShareUrl(), result.getStartTime(),
                            result.getContent(), result.getIconUrl(), nameView.getText().toString(), result.getFlag());
                }
                ShareStats.traceCommandConfirm("查看歌曲");
            }
        });

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemUtils.isLegacySpecialDevice(getDialog().getContext())) {
                    ToastUtil.showToast(getDialog().getContext(), R.string.no_network);
                    return;
                }

                if (!CommonEnvManager.checkNetMode()) {
                    requestWifiOnlyToast();
                    return;
                }

                if (callback != null) {
                    callback.openSignSong(v, result.getStartTime(), result.getDuration(),
                            result.getShareUrl(), result.getFlag());
                }
                ShareStats.traceCommandConfirm("图片播放");
            }
        });
    }

    /**
     * Playable queue type 3: the button opens the list using duration and icon URL. The play icon
     * calls playWithView with isFromPlayableQueue set to true.
     */
    private void bindPlayableQueueItem(final ParsedResult result, TextView nameView, TextView countView,
            Button checkListButton, View playView) {
        nameView.setText(result.getTitle());
        countView.setText(getDialog().getContext().getString(R.string.ku_sbs_playable_queue_pre)
                .replace("n", String.valueOf(result.getCount())));
        checkListButton.setText(R.string.ku_check_list);
        checkListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.openSongList(result.getDuration(), result.getIconUrl());
                }
                ShareStats.traceCommandConfirm("查看歌曲");
            }
        });

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemUtils.isLegacySpecialDevice(getDialog().getContext())) {
                    ToastUtil.showToast(getDialog().getContext(), R.string.no_network);
                    return;
                }

                if (!CommonEnvManager.checkNetMode()) {
                    requestWifiOnlyToast();
                    return;
                }

                if (callback != null) {
                    // true here is the only difference from the song-list binder's playWithView
                    // call, which passes false.
                    callback.playWithView(v, result.getDuration(), result.getShareUrl(), true, result.getStartTime());
                }
                ShareStats.traceCommandConfirm("图片播放");
            }
        });
    }

    /**
     * Song list type 2: the button opens the playlist by duration and share URL. The play icon
     * passes false for isFromPlayableQueue.
     */
    private void bindSongListItem(final ParsedResult result, TextView nameView, TextView countView,
            Button checkListButton, View playView) {
        nameView.setText(result.getTitle());
        countView.setText(getDialog().getContext().getString(R.string.ku_sbs_playable_queue_pre)
                .replace("n", String.valueOf(result.getCount())));
        checkListButton.setText(R.string.ku_check_list);
        checkListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.openPlaylist(result.getDuration(), result.getShareUrl());
                }
                ShareStats.traceCommandConfirm("查看歌曲");
            }
        });

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemUtils.isLegacySpecialDevice(getDialog().getContext())) {
                    ToastUtil.showToast(getDialog().getContext(), R.string.no_network);
                    return;
                }

                if (!CommonEnvManager.checkNetMode()) {
                    requestWifiOnlyToast();
                    return;
                }

                if (callback != null) {
                    callback.playWithView(v, result.getDuration(), result.getShareUrl(), false, result.getStartTime());
                }
                ShareStats.traceCommandConfirm("图片播放");
            }
        });
    }

    /**
     * Removes the AppState cache item whose key is the ku_wifi_only string. This method shows no
     * toast itself.
     */
    private void requestWifiOnlyToast() {
        AppState.removeCacheItem(getDialog().getContext().getString(R.string.ku_wifi_only));
    }

    /**
     * Set by the host. Each method receives values taken from the bound ParsedResult, or the
     * tapped view when playback starts from the cover icon.
     */
    public interface Callback {

        void playSong(KGMusic kgSong);

        void playSongFromView(View view, KGMusic kgSong);

        void onRetry();

        void openSongListWithName(ArrayList<KGMusic> musicList, String listName, String picUrl, String from);

        void openSongListDetail(long duration, String folderId, long startTime, String folderName,
                String folderImg, String folderDisname, int collectCount);

        void openSongList(long duration, String imgUrl);

        void openPlaylist(long duration, String shareUrl);

        void playSongList(View view, ArrayList<KGMusic> kgSongs);

        void playWithView(View view, long duration, String shareUrl, boolean isFromPlayableQueue, long startTime);

        void openSignSong(View view, long duration, long collCount,
                String praiseShareUrl, int openAuthority);
    }

    /**
     * Replaces any earlier callback. Listeners already attached pick up the new one on their next
     * click, because they read the field then.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The dialog is handed to DialogPresenter, and setExtras later reads its views through
     * getDialog().
     */
    public CSParsedViewer(Dialog dialog) {
        super(dialog);
    }

}
