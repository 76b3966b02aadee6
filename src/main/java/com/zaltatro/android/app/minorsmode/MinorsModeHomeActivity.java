/*
 * Builds a minors-mode home screen in code, with a title, a state line and a song list, and plays
 * the catalogue from the tapped song. onCreate builds the views and calls loadSongs. loadSongs
 * fetches the first page on a background thread and posts the result to the main thread, where
 * showSongs fills both the song list and the adapter. play turns a tap into a queue for the
 * playback service, and onDestroy drops any result post still waiting.
 */
package com.zaltatro.android.app.minorsmode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.youngmode.minors.MinorsModeManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 未成年人模式首页：账号或系统处于未成年人模式时，它代替主首页。
 * It lists the songs of the kids' catalogue (MinorsResourceGetProtocol, first page) and plays the
 * list from the song tapped. Back leaves the app rather than returning to the main screen.
 */
public class MinorsModeHomeActivity extends Activity {

    private static final String TAG = "MinorsMode";
    private static final int PAGE_SIZE = 30;

    /**
     * Hands fetch results from the worker thread to the main thread; onDestroy clears its queue.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled in the same order as the adapter's titles, so a list position indexes the matching
     * song here.
     */
    private final List<KGSong> songs = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView stateView;

    /** Starts the minors home from the main screen (through the manager's one launch path). */
    public static void launch(Context context) {
        MinorsModeManager.getInstance().launchMinorsHome(context);
    }

    /** Same as launch: the home tab's maker covers the main page with this screen. */
    public static void start(Context context) {
        launch(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("未成年人模式");
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 48, 0, 24);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        stateView = new TextView(this);
        stateView.setGravity(Gravity.CENTER);
        stateView.setText("加载中…");
        root.addView(stateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> play(position));
        // A height of 0 with weight 1 gives the list all the space below the title and the state
        // line.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        loadSongs();
    }

    private void loadSongs() {
        new Thread(() -> {
            // The fetch blocks, so it runs off the main thread; it asks for page 1 with up to 30
            // songs, and the page may be null.
            final MinorsResourceGetProtocol.SongListPage page = new MinorsResourceGetProtocol().fetchSongList(1, PAGE_SIZE);
            mainHandler.post(() -> showSongs(page));
        }, "MinorsHomeLoad").start();
    }

    private void showSongs(MinorsResourceGetProtocol.SongListPage page) {
        // Skips a result that arrives once the screen is finishing, so no views are touched then.
        if (isFinishing()) {
            return;
        }
        songs.clear();
        adapter.clear();
        // A null or failed page leaves both lists empty, and the state line then shows the empty
        // text.
        if (page != null && page.isSuccess()) {
            for (KGSong song : page.songs) {
                songs.add(song);
                adapter.add(song.getDisplayName());
            }
        }
        adapter.notifyDataSetChanged();
        stateView.setText(songs.isEmpty() ? "暂无内容" : "");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "minors home songs: " + songs.size());
        }
    }

    private void play(int position) {
        // Ignores positions outside the loaded songs.
        if (position < 0 || position >= songs.size()) {
            return;
        }
        // Rotates the list so the tapped song comes first and the rest wrap around: with 5 songs
        // and a tap on position 2, the queue is 2, 3, 4, 0, 1.
        List<KGSong> queue = new ArrayList<>(songs.subList(position, songs.size()));
        queue.addAll(songs.subList(0, position));
        PlaybackServiceUtil.enqueueSongs(queue.toArray(new KGSong[0]), Initiator.create(0, "MinorsModeHome"), null);
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so this screen is not left
        // for the main screen.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        // Removes showSongs posts still queued, so a pending result is not shown after destroy.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
