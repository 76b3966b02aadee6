/*
 * Builds a real KGRecyclerView in a Robolectric activity, with one header view, one footer view
 * and an adapter of three song names. It lays the list out at 1000 by 5000 pixels so every row is
 * attached, then checks the children and clicks. The list helper does the same setup for both
 * tests, and only the ignore-extra-area flag differs: when off, the header and footer get rows of
 * their own around the data, and when on, only data rows show. Clicks go into a list that starts
 * empty for each test instance.
 */
package com.zaltatro.common.widget.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A KGRecyclerView list shows its header views in a row before the data rows and its footer
 * views in a row after them; the adapter binds data positions only, and item clicks report the
 * data position and id. With the extra areas ignored, rows are data rows only.
 */
@RunWith(RobolectricTestRunner.class)
public class KGRecyclerViewTest {

    /** Rows of song names, as the app's list adapters over AbstractKGRecyclerAdapter make them. */
    static class SongAdapter extends AbstractKGRecyclerAdapter<String> {
        /**
         * The songs go to the base adapter, which serves them back through getItem.
         */
        SongAdapter(List<String> songs) {
            super(songs);
        }

        @Override
        public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass; the holder only has to carry the TextView row.
            return new KGRecyclerView.ViewHolder<String>(new TextView(parent.getContext())) {
            };
        }

        /**
         * The position bound here is already a data position past the header row, so
         * getItem(position) gives the right song.
         */
        @Override
        public void onBindDataViewHolder(KGRecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
    }

    private final List<String> clicks = new ArrayList<>();

    @Before
    public void startTheMainProcess() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Header and footer are added before the adapter is set, and the click listener after it.
     */
    private KGRecyclerView list(boolean ignoreExtraArea, View header, View footer) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KGRecyclerView list = new KGRecyclerView(activity);
        list.setIgnoreExtraArea(ignoreExtraArea);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addHeaderView(header);
        list.addFooterView(footer);
        list.setAdapter(new SongAdapter(List.of("晴天", "七里香", "稻香")));
        list.setOnItemClickListener((parent, view, position, id) -> clicks.add(position + ":" + id));
        // At 1000 by 5000 every row fits and is laid out as a child. The looper is idled so posted
        // work runs, then measure and layout are forced so the child list is complete before the
        // test reads it.
        activity.setContentView(list, new ViewGroup.LayoutParams(1000, 5000));
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    @Test
    public void headerAndFooterRowsFrameTheDataRowsAndClicksGiveDataPositions() {
        TextView header = new TextView(Robolectric.buildActivity(Activity.class).get());
        TextView footer = new TextView(Robolectric.buildActivity(Activity.class).get());
        KGRecyclerView list = list(false, header, footer);

        // Five rows: the header, three songs and the footer. The header and footer views each sit
        // inside a row view, so it is their parents, not the views, that are the first and last
        // children.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(5, list.getChildCount());
        assertSame(header.getParent(), list.getChildAt(0));
        assertSame(footer.getParent(), list.getChildAt(4));
        assertEquals("晴天", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals("稻香", ((TextView) list.getChildAt(3)).getText().toString());

        // Tapping the third child, the middle data row, reports data position 1 and id 1, not row
        // 2.
        list.getChildAt(2).performClick();
        assertEquals(List.of("1:1"), clicks);
        // The header and footer rows are no items: a tap on them is no click.
        assertFalse(list.getChildAt(0).isClickable());
        assertFalse(list.getChildAt(4).isClickable());
    }

    @Test
    public void withTheExtraAreasIgnoredEveryRowIsADataRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With extra areas ignored, the header and footer get no rows: the adapter counts only the
        // three songs, and the first child is the first song, clicked as 0:0.
        KGRecyclerView list = list(true, new TextView(activity), new TextView(activity));

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("晴天", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(List.of("0:0"), clicks);
    }
}
