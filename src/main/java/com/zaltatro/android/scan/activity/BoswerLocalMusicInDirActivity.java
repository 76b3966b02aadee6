/*
 * Shows the local songs stored under one folder as a list titled with the "title_key" extra.
 * onCreate takes the folder from the "key_data_uri" extra and runs loadMusicInDir on an io thread.
 * That method queries the folder's songs and drops those matched by the "filter" extra. The result
 * comes back on the main thread, where MusicAdapter gets the songs and is attached to the list.
 * The load subscription is kept in a field so onDestroy can cancel it, and MusicAdapter builds
 * every row in code as a name line, a singer line and a divider.
 */
package com.zaltatro.android.scan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.entity.LetterIndexedList;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.utils.SongTextUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.AbstractKGAdapter;
import com.zaltatro.framework.database.LocalMusicDao;

import skincolor.SkinColorKey;

import java.util.ArrayList;

import skin.custom.SkinManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BoswerLocalMusicInDirActivity extends DelegateActivity {

    /**
     * Set only when the activity has an intent; onDestroy unsubscribes and clears it, so a query
     * that finishes late never reaches the callback.
     */
    private Subscription loadSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_boswerlocalmusic_activity);
        // Without an intent nothing after setContentView runs, so the screen keeps its layout with
        // no title text, no adapter and no load.
        if (getIntent() != null) {
            String dataName = getIntent().getStringExtra("title_key");
            // The title setters below are called only after the title delegate is enabled and the
            // delegates are initialised.
            enableTitleDelegate(null);
            initDelegates();
            getTitleDelegate().setTitle(dataName);
            getTitleDelegate().setPlaceholderVisible(false);
            getTitleDelegate().setSearchVisible(false);
            final ListView listView = (ListView) findViewById(R.ViewIdResources.boswe_list);
            final MusicAdapter adapter = new MusicAdapter();
            // The folder string is passed to map as it is; loadMusicInDir then runs on the io
            // scheduler, and observeOn moves the result to the main thread before the list is
            // touched.
            loadSubscription = Observable.just(getIntent().getStringExtra("key_data_uri"))
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<String, LetterIndexedList>() {

                        @Override
                        public LetterIndexedList call(String s) {
                            return loadMusicInDir(s);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<LetterIndexedList>() {

                        @Override
                        public void call(LetterIndexedList lettersHighlightIndexBar) {
                            // A null result, or an activity that is already finishing, skips
                            // binding. The adapter is attached only after its items are filled.
                            if (lettersHighlightIndexBar != null && !isFinishing()) {
                                adapter.setItems(lettersHighlightIndexBar.getSongs());
                                listView.setAdapter(adapter);
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    /**
     * Runs on the io thread. It returns the folder's songs from LocalMusicDao, passing 1 as it
     * stands, after the filter step below. Songs without a file object are never removed.
     */
    private LetterIndexedList loadMusicInDir(String dir) {
        LetterIndexedList indexedList = new LetterIndexedList();
        final ArrayList<LocalMusic> songs = LocalMusicDao.getMusicsByFolder(dir, 1);
        ArrayList<String> filters = this.getIntent().getStringArrayListExtra("filter");
        // Matches are gathered first and removed after the loop, because removing from songs
        // inside the for-each over it would throw ConcurrentModificationException.
        ArrayList<LocalMusic> removes = new ArrayList<>();
        if (filters != null) {
            // Drop songs whose file name appears in a filter entry, unless their own path is listed
            for (LocalMusic song : songs) {
                if (song.getKgFile() == null)
                    continue;
                String path = song.getKgFile().getFilePath();
                String fileName = song.getKgFile().getFileName();
                boolean isFilter = false;
                for (String filter : filters) {
                    // The first entry that contains the file name stops the search and leaves
                    // isFilter true.
                    isFilter = filter.contains(fileName);
                    if (isFilter) {
                        break;
                    }
                }
                // Example: filters ["/a/x.mp3"]. The song at "/b/x.mp3" named "x.mp3" is removed,
                // since the name is contained in the entry and its path is not listed. The song at
                // "/a/x.mp3" stays.
                if (!filters.contains(path) && isFilter) {
                    removes.add(song);
                }
            }
        }
        if (removes.size() > 0 ) {
            songs.removeAll(removes);
        }
        indexedList.setSongs(songs);
        return indexedList;
    }

    private class MusicAdapter extends AbstractKGAdapter<LocalMusic> {

        /**
         * Horizontal padding of both text lines, converted from 16dp to pixels. It is also the
         * left indent of every divider except the last one.
         */
        private int itemPadding = SystemUtils.dipToPxWith(mContext, 16.0f);

        class ViewHolder {

            TextView nameView;

            TextView subtitleView;

            View divider;

            /**
             * Adds three children to the given vertical LinearLayout in order: name, singer and
             * divider. Each text line is held to one line and cut with an ellipsis. Text colours
             * are read from SkinManager once, when the row is built, and recycled rows keep those
             * colours.
             */
            public ViewHolder(ViewGroup parent) {
                LinearLayout.LayoutParams fill_wrap = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                nameView = new TextView(mContext);
                nameView.setSingleLine(true);
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(com.zaltatro.common.R.dimen.kg_primary_text_size));
                nameView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
                nameView.setPadding(itemPadding, SystemUtils.dipToPxWith(mContext, 8.0f), itemPadding, 0);

                parent.addView(nameView, fill_wrap);
                subtitleView = new TextView(mContext);
                subtitleView.setLines(1);
                subtitleView.setEllipsize(TextUtils.TruncateAt.END);
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(com.zaltatro.common.R.dimen.kg_secondary_text_size));
                subtitleView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                subtitleView.setPadding(itemPadding, SystemUtils.dipToPxWith(mContext, 2.0f), itemPadding,
                                SystemUtils.dipToPxWith(mContext, 8.0f));
                parent.addView(subtitleView, fill_wrap);

                divider = new View(mContext);
                // The divider fills the width and is 0.5dp tall.
                LinearLayout.LayoutParams divider_fill_wrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, SystemUtils.dipToPxWith(mContext, 0.5f));
                divider.setBackgroundResource(com.zaltatro.common.R.drawable.skin_line);
                parent.addView(divider, divider_fill_wrap);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LocalMusic item = items.get(position);
            ViewHolder holder;
            // A row is built only when nothing is recycled. Every row built here stores its holder
            // as a tag, which is what the cast in the else branch relies on.
            if (convertView == null) {
                LinearLayout container = new LinearLayout(mContext);
                convertView = container;
                container.setOrientation(LinearLayout.VERTICAL);
                holder = new ViewHolder(container);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(SongTextUtil.appendSuffix(item.getKgFile().getTrackName(), item.getSongNameSuffix()));
            holder.subtitleView.setText(item.getKgFile().getSinger());

            // The last row's divider runs edge to edge and the others are indented by itemPadding.
            // Both branches set the margins because a recycled row may have been the last row
            // before.
            if (position == getCount() - 1) {
                ((LinearLayout.LayoutParams)holder.divider.getLayoutParams()).setMargins(0, 0, 0, 0);
            } else {
                ((LinearLayout.LayoutParams)holder.divider.getLayoutParams()).setMargins(itemPadding, 0, 0, 0);
            }
            return applyBindCallback(convertView);
        }
    }

}
