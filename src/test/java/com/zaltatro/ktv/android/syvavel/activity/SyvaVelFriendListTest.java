package com.zaltatro.ktv.android.syvavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.process3.ProcessType;
import app.syvavel.SyvaVelFriendAdapter;

import com.google.gson.Gson;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.dto.sing.syvavel.SyvaVelRankDetail;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The king pk friends page binds each friend row through its own list adapter, and puts its login
 * prompt in place of the list for a visitor who is not logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class SyvaVelFriendListTest {

    private ActivityController<KGShareBaseActivity> controller;

    @After
    public void close() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void aFriendRowShowsTheFriendsNameAndPraiseCount() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        SyvaVelFriendListFragment page = new SyvaVelFriendListFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) page.getView().findViewById(R.id.ktv_syvavel_friend_list);
        SyvaVelFriendAdapter friends = (SyvaVelFriendAdapter) list.getAdapter();

        SyvaVelRankDetail friend = new Gson().fromJson("{\"playerBase\":{\"playerId\":7,\"nickname\":\"Mira\"},"
                + "\"userStatus\":{\"isOnline\":1,\"showPraise\":1,\"hasPraise\":0,\"praiseNum\":12}}", SyvaVelRankDetail.class);
        friends.replaceItems(Collections.singletonList(friend));

        View row = friends.getView(0, null, new FrameLayout(controller.get()));

        assertEquals("Mira", ((TextView) row.findViewById(R.id.ktv_syvavel_user_name)).getText().toString());
        assertEquals("12", ((TextView) row.findViewById(R.id.ktv_syvavel_like_text)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ktv_is_online).getVisibility());
    }

    @Test
    public void aLoggedOutVisitorSeesTheLoginPromptInPlaceOfTheList() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        SyvaVelFriendListFragment page = new SyvaVelFriendListFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.getView().findViewById(R.id.ktv_syvavel_friend_list).isShown());
        assertTrue(page.getView().findViewById(R.id.ktv_empty_view).isShown());
    }
}
