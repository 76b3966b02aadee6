/*
 * Full-screen dialog that drives a countersign exchange through CounterSignAdapter and swaps its
 * layout between the loading, parsed, failed and created states. Built with type 1000 it parses
 * the text in des; any other type asks the adapter to sign des, with type choosing the kind. Each
 * request gets a fresh key from ShareTextUtils.nextId(), and a reply is ignored unless its key
 * equals the current signKey or listKey, so answers from superseded attempts are dropped. The
 * parsed page calls back here to play songs or lists; the view-based calls pass network and
 * ad-free checks and a fly animation before playback.
 */
package com.zaltatro.android.share.countersign;

import app.share.apm.ShareApmReporter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.utils.AnimationUtil;
import com.zaltatro.android.share.countersign.entity.ParsedResult;
import com.zaltatro.android.share.countersign.utils.ShareTextUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import app.alarm.store.AdConfig;
import app.context2.AppState;
import app.core3.EventPoster;
import app.core3.PlaybackRequest;
import app.countersign.CounterSignPage;
import app.countersign.EmptyCounterSignPage;
import app.playlist.CountersignService;
import app.util3.ValueHolder;
import netapm.NetApmData;
import share.ui.DialogPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CounterSignDialog extends ControlDialog implements
        CounterSignAdapter.Callback, CSFailedViewer.Callback,
        CounterSignAdapter.Parsable, CSParsedViewer.Callback,
        CounterSignAdapter.MusicListCallback {

    /**
     * mode stays 0, so the constructor always opens in the loading state. type is either 1000 for
     * parsing or the sign kind passed to the adapter.
     */
    private int mode = 0, type;
    /**
     * The page currently shown. Every show* call replaces it, and the show and dismiss listeners
     * act on it.
     */
    private DialogPresenter viewer = null;
    private CounterSignActivity activity;
    /**
     * Keys of the latest sign or parse request and of the latest music-list request. Replies
     * carrying any other key are ignored.
     */
    private String signKey = null, listKey = null;
    private Object extra;
    /**
     * Passed to PlaybackServiceUtil for direct playback; it stays null unless setFeesInterface is
     * called.
     */
    private ValreNixInterface feesInterface = null;

    /**
     * The loading layout is set before any request starts. Adapter replies are delivered later on
     * the main thread, so they always replace it.
     */
    public CounterSignDialog(CounterSignActivity context, int type, Object des) {
        super(context, R.style.PopDialogTheme);
        this.activity = context;
        this.type = type;
        this.extra = des;
        CounterSignActivity.logSongCounterSign("CounterSignDialog new");
        try {
            // A failure to set the translucent status flag is ignored, so the dialog still opens.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } catch(Exception e) {
        }
        showState(mode, null);
        fitWindow();
        setListeners();
        if (1000 == type) {
            startParse();
        } else {
            startSign();
        }
    }

    /**
     * Called only from showLoading, so the tag is set on the decor view after each loading layout.
     */
    private void setDecorTag() {
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setTag(805306114, 753252462);
            }
        }
    }

    /**
     * With a null extra no request is made, and the dialog stays in loading. A new key per call
     * means that after a retry, replies from the earlier parse fail the key checks in onParsed and
     * onParseError.
     */
    private void startParse() {
        if (extra != null) {
            signKey = ShareTextUtils.nextId();
            CounterSignAdapter.getInstance().parseSign(extra.toString(), this,
                    signKey);
        }
    }

    /**
     * Runs only when both the cover view and the note view exist. Otherwise the listener is never
     * called and nothing plays.
     */
    private void playAnimation(AnimationUtil.MusicAnimationListener listener) {
        View target = findViewById(com.zaltatro.android.R.ViewIdResources.iv_cover_player);
        if (target != null) {
            View start = findViewById(com.zaltatro.android.R.ViewIdResources.iv_note);
            if (start != null) {
                AnimationUtil.startFlyAnimation(getContext(), target, start, listener);
            }
        }
    }

    /**
     * A song without a hash can't be queued, so a toast is shown instead.
     */
    private void playSong(KGMusic music, boolean event) {
        if (music != null && !TextUtils.isEmpty(music.getHashValue())) {
            ArrayList<KGMusic> list = new ArrayList<>();
            list.add(music);
            playMusicList(list, event);
        } else {
            ToastUtil.showToast(getContext(), R.string.ku_song_which_is_not_in_music_lib_cannot_be_played);
        }
    }

    /**
     * On devices flagged as unsupported, playback waits until the user presses the continue button
     * in the tips; on other devices it starts at once.
     */
    private void playMusicList(final ArrayList<KGMusic> musics, final boolean event) {
        if (SystemUtils.isUnsupportedDevice(getContext())) {
            SystemUtils.showFlowTipsWithListener(getContext(), "继续播放",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            playNow(musics, event);
                        }
                    });
        } else {
            playNow(musics, event);
        }
    }

    /**
     * Copies the list into an array. With event true it posts a PlaybackRequest on the default
     * EventBus; otherwise it starts the service directly at index 0 and position 0. A null or
     * empty list does nothing.
     */
    private void playNow(final ArrayList<KGMusic> musics, final boolean event) {
        if (musics != null) {
            int size = musics.size();
            if (size > 0) {
                KGMusic[] songs = new KGMusic[size];
                for (int i = 0; i < size; i++) {
                    songs[i] = musics.get(i);
                }
                Initiator initiator = Initiator.fromRequest(activity
                        .getFaceKey());
                if (event) {
                    EventBus.getDefault().post(
                            new PlaybackRequest(initiator, songs));
                } else {
                    PlaybackServiceUtil.playMusicList(AppState.getContext(),
                            songs, 0, 0L, initiator, feesInterface);
                }
            }
        }
    }

    /**
     * A null bundle dismisses the dialog instead. The dialog type is added under "type" before the
     * page reads the extras, and success is reported only after the page is built.
     */
    private void showCreated(Bundle args) {
        if (args == null) {
            dismiss();
        } else {
            setContentView(com.zaltatro.android.R.layout.view_counter_sign_created);
            viewer = new CounterSignPage(this);
            args.putInt("type", type);
            viewer.setExtras(args);
            ShareApmReporter.successShareToThirdParty(type);
        }
    }

    /**
     * From onError the bundle carries "state" 2 or 1, or no state for other exception kinds. "msg"
     * is set only for server error 31001.
     */
    private void showFailed(Bundle extras) {
        if (extras == null) {
            dismiss();
        } else {
            setContentView(com.zaltatro.android.R.layout.view_counter_failed_state);
            CSFailedViewer viewer = new CSFailedViewer(this);
            viewer.setCallback(this);
            this.viewer = viewer;
            viewer.setExtras(extras);
        }
    }

    private void showLoading() {
        setContentView(com.zaltatro.android.R.layout.view_counter_sign_loading);
        setDecorTag();
        viewer = new EmptyCounterSignPage(this);
    }

    /**
     * args carries "type" 1 with "data" on success, 2 for the client-side exception kinds, and 3
     * with the original "sign" for server errors.
     */
    private void showParsed(Bundle args) {
        setContentView(com.zaltatro.android.R.layout.view_counter_sign_parsed);
        CSParsedViewer view = new CSParsedViewer(this);
        view.setCallback(this);
        view.setExtras(args);
        viewer = view;
    }

    /**
     * On dismiss the sign listener for signKey is dropped and a ValueHolder is posted. On show the
     * current page's initData runs, which is the loading page set in the constructor.
     */
    private void setListeners() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (viewer != null) {
                    viewer.initView();
                }
                CounterSignAdapter.getInstance().unregisterCallback(signKey);
                EventPoster.post3(new ValueHolder());
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (viewer != null) {
                    viewer.initData();
                }

            }
        });
    }

    /**
     * Copies the current attributes, then makes the window match its parent in both directions.
     */
    private void fitWindow() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    // 0 loading, 1 parsed, 2 failed, 3 created
    private void showState(int state, Bundle args) {
        switch (state) {
            case 0:
                showLoading();
                break;
            case 1:
                showParsed(args);
                break;
            case 2:
                showFailed(args);
                break;
            case 3:
                showCreated(args);
                break;
        }
    }

    /**
     * Ignores errors whose key differs from signKey. CountersignException gives state 2 and report
     * "E2" with code "0". WrappedCountersignException gives state 1 and is reported with its
     * NetApmData when present, else as "E3" with its own code. CountersignServerException gives
     * state 2 and "E2" with the server code. Any other exception still shows the failed page, with
     * no state and no report.
     */
    @Override
    public void onError(String operateKey, Exception e) {
        CounterSignActivity.logSongCounterSign("onException:" + e.getMessage()
                + operateKey + ":" + signKey);
        if (signKey != null && signKey.equals(operateKey)) {
            Bundle extras = new Bundle();
            if (e instanceof CountersignService.CountersignException) {
                extras.putInt("state", 2);
                ShareApmReporter.failToThirdParty("E2", 8, "0");
            } else if (e instanceof CountersignService.WrappedCountersignException) {
                extras.putInt("state", 1);
                CountersignService.WrappedCountersignException e1 = (CountersignService.WrappedCountersignException) e;
                NetApmData apm = e1.getErrorInfo();
                if (apm != null) {

                    ShareApmReporter.failToThirdParty(apm.getErrorType(), 8,
                            apm.getErrorCode());
                } else {
                    ShareApmReporter.failToThirdParty("E3", 8,
                            String.valueOf(e1.getErrorCode()));
                }
            } else if (e instanceof CountersignService.CountersignServerException) {
                extras.putInt("state", 2);
                CountersignService.CountersignServerException e1 = (CountersignService.CountersignServerException) e;
                ShareApmReporter.failToThirdParty("E2", 8,
                        String.valueOf(e1.getErrCode()));
                // Server code 31001 puts a privilege message under "msg" for the failed page.
                if (e1.getErrCode() == 31001) {
                    extras.putString("msg",
                            getContext().getString(R.string.share_song_cannot_share_by_privilege));
                }
            }
            showFailed(extras);
        }
    }

    /**
     * Unlike the view-based play methods, this one skips the network and ad-free checks and the
     * animation, and plays through the EventBus path.
     */
    @Override
    public void playSong(KGMusic music) {
        dismiss();
        playSong(music, true);
    }

    /**
     * Each view-based play action shows the no-network toast when isLegacySpecialDevice is false
     * and the default dialog when the user isn't ad-free. Only when both checks pass does it
     * animate and then play.
     */
    @Override
    public void playSongFromView(View view, final KGMusic music) {
        if (!SystemUtils.isLegacySpecialDevice(getContext())) {
            ToastUtil.showToast(getContext(), R.string.no_network);
            return;
        }
        if(!AdConfig.isAdFreeUser()){
            SystemUtils.showDefaultDialog(getContext());
            return;
        }
        playAnimation(new AnimationUtil.MusicAnimationListener() {

            @Override
            public void onAnimationEnd() {
                playSong(music, false);
            }
        });

    }

    /**
     * Re-parses with a new key, so the reply to the old attempt is ignored.
     */
    @Override
    public void onRetry() {
        showLoading();
        startParse();
    }

    @Override
    public void openSongListDetail(long id, String name, long userId,
            String pictureUrl, String color, String musicCount, int recomType) {
        dismiss();
    }

    @Override
    public void openPlaylist(long id, String name) {

    }

    @Override
    public void openSongList(long id, String name) {

    }

    /**
     * Signs again with a new key, so a late reply to the earlier sign is ignored.
     */
    @Override
    public void onRecreateClicked() {
        showLoading();
        startSign();
    }

    /**
     * The first parameter carries the request key and the second the sign text, matching how
     * CounterSignAdapter calls it.
     */
    @Override
    public void onResult(String type, String operateKey) {
        CounterSignActivity.logSongCounterSign("onResult:" + type + operateKey
                + ":" + signKey);
        if (signKey != null && signKey.equals(type)) {
            Bundle extras = new Bundle();
            extras.putString("sign", operateKey);
            showCreated(extras);
        }
    }

    @Override
    public void playSongList(View view, final ArrayList<KGMusic> musics) {
        if (!SystemUtils.isLegacySpecialDevice(getContext())) {
            ToastUtil.showToast(getContext(), R.string.no_network);
            return;
        }
        if(!AdConfig.isAdFreeUser()){
            SystemUtils.showDefaultDialog(getContext());
            return;
        }
        playAnimation(new AnimationUtil.MusicAnimationListener() {

            @Override
            public void onAnimationEnd() {
                playMusicList(musics, false);
            }
        });
    }

    /**
     * After the animation it only assigns a fresh listKey. That makes onMusicList ignore any list
     * still pending from an earlier openSignSong.
     */
    @Override
    public void playWithView(View view, long id, String name, boolean flag,
            long time) {
        if (!SystemUtils.isLegacySpecialDevice(getContext())) {
            ToastUtil.showToast(getContext(), R.string.no_network);
            return;
        }
        if(!AdConfig.isAdFreeUser()){
            SystemUtils.showDefaultDialog(getContext());
            return;
        }
        playAnimation(new AnimationUtil.MusicAnimationListener() {

            @Override
            public void onAnimationEnd() {
                listKey = ShareTextUtils.nextId();
            }
        });
    }

    @Override
    public void openSongListWithName(ArrayList<KGMusic> result,
            String playlistName, String imageUrl, String nickName) {
        result.toArray(new KGMusic[result.size()]);
        Bundle bundle = new Bundle();
        bundle.putSerializable("musics_data", result);
        bundle.putString("playlist_name", playlistName);
        bundle.putString("list_user_name", nickName);
        bundle.putString("img_url", imageUrl);
        bundle.putBoolean("is_counter_sign", true);
        bundle.putBoolean("from_discovery", false);
        dismiss();
    }

    /**
     * A new listKey is made only after the animation ends, so only the most recent request's list
     * plays. type travels through requestMusicList as the page number.
     */
    @Override
    public void openSignSong(View view, final long user, final long id,
            final String name, final int type) {
        if (!SystemUtils.isLegacySpecialDevice(getContext())) {
            ToastUtil.showToast(getContext(), R.string.no_network);
            return;
        }
        if(!AdConfig.isAdFreeUser()){
            SystemUtils.showDefaultDialog(getContext());
            return;
        }
        playAnimation(new AnimationUtil.MusicAnimationListener() {

            @Override
            public void onAnimationEnd() {
                listKey = ShareTextUtils.nextId();
                CounterSignAdapter.getInstance().requestMusicList(user, id,
                        name, type, listKey, CounterSignDialog.this);
            }
        });

    }

    /**
     * Ignores keys other than signKey. Both client-side exception kinds map to type 2; server
     * errors map to type 3 and keep the original text for the page. Other exception kinds show the
     * parsed page with no type.
     */
    @Override
    public void onParseError(String operateKey, String value, Exception e) {
        if (signKey != null && signKey.equals(operateKey)) {
            Bundle extras = new Bundle();
            if (e instanceof CountersignService.CountersignException) {
                extras.putInt("type", 2);
            } else if (e instanceof CountersignService.WrappedCountersignException) {
                extras.putInt("type", 2);
            } else if (e instanceof CountersignService.CountersignServerException) {
                extras.putInt("type", 3);
                extras.putString("sign", value);
            }

            showParsed(extras);
        }
    }

    /**
     * On a matching key, hands the result to the parsed page under "data" with type 1.
     */
    @Override
    public void onParsed(String rs, ParsedResult parsed) {
        if (signKey != null && signKey.equals(rs)) {
            if (parsed == null) {
                dismiss();
            } else {
                Bundle extras = new Bundle();
                extras.putInt("type", 1);
                extras.putSerializable("data", parsed);
                showParsed(extras);
            }
        }
    }

    /**
     * musics may be null when the list wasn't found; playNow then does nothing.
     */
    @Override
    public void onMusicList(String key, ArrayList<KGMusic> musics) {
        if (listKey != null && listKey.equals(key)) {
            playMusicList(musics, false);
        }
    }

    /**
     * Posts a ValueHolder on the default EventBus after the normal back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new ValueHolder());
    }

    /**
     * A new key per call means that after onRecreateClicked, the reply to the earlier sign is
     * ignored.
     */
    private void startSign() {
        signKey = ShareTextUtils.nextId();
        CounterSignAdapter.getInstance().requestSign(
                type, extra, this, signKey);
    }

    /**
     * Builder-style setter: it fills the inherited mDialogInfoBean and returns this for chaining.
     */
    public CounterSignDialog setDialogInfo(DialogInfoBean info) {
        this.mDialogInfoBean = info;
        return this;
    }

    public CounterSignDialog setFeesInterface(ValreNixInterface feesInterface) {
        this.feesInterface = feesInterface;
        return this;
    }

}
