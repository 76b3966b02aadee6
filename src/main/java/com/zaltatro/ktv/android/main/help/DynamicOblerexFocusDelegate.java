/*
 * Drives a recommendation section inside a host fragment: attachView binds the section's views and
 * an ObleRexRecommendAdapter to a horizontal LinearListView. requestFocusList fetches
 * DynamicObleRexFocus items for the current user, and showFocusList puts at most three of them
 * into the adapter and shows the section. Tapping an item opens that room's fragment once the mini
 * bar is closed, and tapping the tips view opens the center fragment. attachView must run before
 * showFocusList, which uses recommendView, adapter and listView without null checks; hide and
 * refreshBackground check for null and may run earlier.
 */
package com.zaltatro.ktv.android.main.help;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.SkinDrawableTextView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.event.DynamicObleRexFocus;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.LinearListView;
import com.zaltatro.ktv.android.oblerex.helper.ObleRexMiniBarUtil;
import com.zaltatro.ktv.android.protocol.event.DynamicOblerexFocusProtocol;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import background.DynamicBackground;
import app.filecache.CommentListError;
import analytics.EventReporter;
import app.melvotro.ObleRexRecommendAdapter;
import skincolor.SkinColorKey;

import java.util.List;

public class DynamicOblerexFocusDelegate extends KtvBaseDelegate implements View.OnClickListener {

    /**
     * Root view of the whole section: hide and showFocusList toggle its visibility, and attachView
     * and refreshBackground set its background from DynamicBackground.
     */
    private View recommendView;
    private LinearListView listView;
    private ObleRexRecommendAdapter adapter;

    public DynamicOblerexFocusDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void attachView(View view) {
        recommendView = view.findViewById(R.id.ktv_dynamic_rec_oblerex);
        SkinDrawableTextView moreView = (SkinDrawableTextView) view.findViewById(R.id.ktv_dynamic_hot_live_more);
        moreView.setUseProFilter(true); //设置为可变色
        moreView.setmDrawableColorType(SkinColorKey.BASIC_ALPHA_WIDGET);
        View tipsView = view.findViewById(R.id.ktv_dynamic_hot_live_tips);
        recommendView.setBackgroundDrawable(DynamicBackground.createDrawable());
        listView = (LinearListView) view.findViewById(R.id.ktv_dyanmic_recommend_list_view);
        listView.setChildWeight(1);
        listView.setOrientation(LinearLayout.HORIZONTAL);
        adapter = new ObleRexRecommendAdapter(mActivity);
        listView.setAdapter(adapter);
        tipsView.setOnClickListener(this);
        listView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, final int position, long id) {
                // When SwordSwitches.switches3 is set and SwordProxy reports the call as
                // supported, the proxy handles it and the normal body is skipped, as in the other
                // methods that open with this check.
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy4Arg(parent, view, position, id, this, 207764748000285L).isSupported) {
                    return;
                }

                // A tap while offline does nothing more, and the item is not even looked up.
                if (!SystemUtils.checkNetworkState(mActivity)) {
                    return;
                }

                final DynamicObleRexFocus focus = adapter.getItemAt(position);

                // A position that yields no item drops the tap.
                if (focus == null) {
                    return;
                }
                // Opening the room waits on ObleRexMiniBarUtil until the mini bar is closed; focus
                // is final so the Runnable can still read it when it runs later.
                ObleRexMiniBarUtil.runAfterMiniBarClosed(new Runnable() {
                    @Override
                    public void run() {
                        PlayerBase base = adapter.getPlayerBase(focus);
                        // A room id of zero or below only shows an error toast. With a positive
                        // id, a PlayerBase found for the item adds its player id, nickname and
                        // head image to the launch; otherwise the room opens with just the id and
                        // the source string "11".
                        if (focus.getRoom_id()>0){
                            if (base == null) {
                                FragmentStartHelper.startObleRexFragment(mActivity,focus.getRoom_id(), "11");
                            } else {
                                FragmentStartHelper.startObleRexFragmentWithParams(mActivity, focus.getRoom_id(), "11", base.getPlayerId(), base.getNickname(), base.getHeadImg());

                            }
                        }else{
                            ToastUtil.showToast( mActivity,"K房信息错误");

                        }
                    }
                });

            }
        });
    }

    /**
     * Both fields are null-checked, so this may run before attachView; clearing the adapter also
     * means a later empty showFocusList keeps the section hidden.
     */
    public void hide() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206862804854811L).isSupported) {
            return;
        }
        if (recommendView != null) {
            recommendView.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    public void showFocusList(List<DynamicObleRexFocus> list) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, this, 206867099822108L).isSupported) {
            return;
        }
        // A null or empty result hides the section only when the adapter holds nothing, so items
        // already on screen survive an empty refresh.
        if (CollectionUtil.isEmpty(list)) {
            if (adapter.isEmpty()) {
                recommendView.setVisibility(View.GONE);
            }
            return;
        }

        List<DynamicObleRexFocus> lists = list;
        // Only the first three items are shown: a list of 5 becomes subList(0, 3), items 0 to 2,
        // and that view backed by the caller's list goes straight to replaceItems.
        if (list.size() > 3) {
            lists = list.subList(0, 3);
        }

        recommendView.setVisibility(View.VISIBLE);
        adapter.replaceItems(lists);
        // On SDK 24 and above, the list view is asked to lay out again after its items are
        // replaced.
        if (SystemUtils.getSdkVersion() >= 24) {
            listView.requestLayout();
        }
    }

    public void requestFocusList() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206858509887514L).isSupported) {
            return;
        }
        // Fetches for the id GlobalUser currently reports; the reply comes back later through the
        // callback.
        new DynamicOblerexFocusProtocol(AppState.getContext()).fetchOblerexFocus(GlobalUser.getUserId(), new DynamicOblerexFocusProtocol.Callback() {
            @Override
            public void onFailure(int code, String message, CommentListError error) {
                // Beyond the proxy hand-off, a failure changes nothing, and the section keeps
                // whatever it showed before.
                if (SwordSwitches.switches3 != null) {
                    SwordProxy.proxy3Arg(code, message, error, this, 207751863098394L);
                }
            }

            @Override
            public void onSuccess(List<DynamicObleRexFocus> list) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, this, 207747568131097L).isSupported) {
                    return;
                }
                // The reply can arrive after the host is gone or before attachView has run;
                // isAlive and a non-null adapter gate showFocusList, which would otherwise touch
                // unbound views.
                if (isAlive && adapter != null) {
                    showFocusList(list);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.ktv_dynamic_hot_live_tips) {


            if (id == R.id.ktv_dynamic_hot_live_more){
                EventReporter.onEvent(mActivity,"ktv_oblerex_dynamic_friends_in_bar_more_click");
            }

            // The center fragment is told source "3" and swipe tab index 1 through this bundle.
            Bundle bundle = new Bundle();
            bundle.putString("CENTER_SOURCE", "3");
            bundle.putInt("ktvSwipeTabCurrentIndex", 1);
            FragmentStartHelper.startObleRexCenterFragment(bundle,mActivity);
        }
    }

    public void refreshBackground() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 206871394789405L).isSupported) {
            return;
        }
        if (recommendView != null) {
            // Builds a fresh drawable instead of reusing the one attachView set; nothing happens
            // if attachView has not run.
            recommendView.setBackgroundDrawable(DynamicBackground.createDrawable());
        }
    }

}
