/*
 * Lists the songs of one playlist and shares a tapped song to a friend through WeiXinShareHelper.
 * onCreate reads the playlist id extra stored under KEY_ID and loads that playlist's entries with
 * PlaylistSongDao on the calling thread. It converts each entry to a KGSong and shows the songs in
 * a WeixinSongAdapter. A tap shows a progress dialog and runs the share on a TaskExecutor task,
 * using the extras kept from the launching or latest intent. Each entry point first asks
 * SwordProxy and returns early when it reports the call as supported.
 */
package com.zaltatro.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.R.ViewIdResources;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.share.ShareProgressDialog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.share.entity.ShareSong;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.share.wechat.WeiXinShareHelper;

import app.rendalor.WeixinSongAdapter;

import toast.ToastHelper;

/**
 * 其实是分享歌曲列表
 */

public class WXAudioListActivity extends AbsBaseActivity {
    public static final String KEY_ID = "";
    private Bundle extras;
    private ListView listView;
    private WeiXinShareHelper shareSender;

    public void onBackButtonClick(View view) {
        // When SwordProxy reports support, the call is handled there and this method body is
        // skipped.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, this, 104028402890260L).isSupported) {
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(bundle, this, 104019812955666L).isSupported) {
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.weixin_audio_list);
        ((TextView) findViewById(ViewIdResources.common_title_text)).setText(com.zaltatro.common.R.string.weixin_song);
        findViewById(ViewIdResources.cb_selectall).setVisibility(View.GONE);
        loadingDialog = new ShareProgressDialog(WXAudioListActivity.this);
        listView = (ListView) findViewById(ViewIdResources.weixin_audio_list);
        // A missing extra gives -1, which is passed to the DAO unchanged.
        int playlistId = getIntent().getIntExtra(KEY_ID, -1);
        shareSender = new WeiXinShareHelper(this);
        List<KGPlaylistMusic> playlistMusics = PlaylistSongDao.getPlaylistMusics(playlistId, "");
        ArrayList<KGSong> songs = new ArrayList<KGSong>();
        // A null list from the DAO leaves the song list empty.
        for (int i = 0; playlistMusics != null && i < playlistMusics.size(); i++) {
            songs.add(playlistMusics.get(i).getKGMusic().buildKgSong());
        }
        // These extras are passed to every share call and are replaced in onNewIntent.
        extras = getIntent().getExtras();
        WeixinSongAdapter adapter = new WeixinSongAdapter(this, songs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(parent, view, position, id, this, 103976863282192L).isSupported) {
                    return;
                }
                // The songs list is not changed after the adapter gets it, so a tapped position
                // indexes the same song.
                final KGSong song = songs.get(position);
                // The progress dialog is shown before the share leaves the UI thread.
                loadingDialog.showProgress();
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        KGSong resultSong = song;
                        ShareSong shareSong = ShareSong.fromSong(resultSong);
                        int ret = shareSender.shareSongToFriend(extras, shareSong, null, false);
                        // The dialog is dismissed whatever code the share returns.
                        loadingDialog.dismissProgress();
                        if (ret == 0) {
                            // Code 0 returns RESULT_OK to the caller and closes the list.
                            setResult(RESULT_OK);
                            finish();
                        } else if (ret == 2) {
                            // Toasts are posted back to the UI thread because this code runs on
                            // the executor's thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.makeText(mContext, "该歌曲暂不支持分享操作", 1).show();
                                }
                            });
                        } else if (ret == 1 || ret == 3) {
                            // Codes 1 and 3 share one toast; any other code leaves the list open
                            // with no message.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.makeText(mContext, "", 1).show();
                                }
                            });

                        }

                    }
                });
            }
        });

        // The title back button closes the screen directly, without the SwordProxy check that
        // onBackButtonClick makes.
        findViewById(ViewIdResources.common_title_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(intent, this, 104024107922963L).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // A reused activity takes the new intent's extras for later shares but does not reload the
        // song list.
        extras = intent.getExtras();
    }

    /**
     * Created in onCreate and used by the item click handler to show and dismiss progress.
     */
    private ShareProgressDialog loadingDialog = null;
}
