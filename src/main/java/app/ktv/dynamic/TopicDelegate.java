/*
 * Renders a topic card: a header with a "more" action plus a horizontal list of DynamicTalk
 * entries from the event extra's talk list. bindView lazily sets up the list's decoration, layout
 * manager and adapter once per view, then refreshes its items on each bind. Tapping an item gives
 * onItemClick a position, which it resolves through topicAdapter to a talk id and title for
 * openTopicDetail. Both that path and the header's listener get an IKtvTargetManager via
 * KtvModule.observeManagerOnMain on the main thread, with DexLoadErrorAction handling load errors.
 * The topicAdapter field is shared between bindView, which sets it, and onItemClick, which reads
 * it.
 */
package app.ktv.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ktv.adapter.InflatingItemAdapter;
import analytics.EventReporter;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.dto.sing.event.DynamicTalk;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.widget.SpaceItemDecoration;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import ui.holder2.SparseViewHolder;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import rx.functions.Action1;

public class TopicDelegate extends EventItemDelegate {
    /**
     * Assigned only when bindView creates an adapter. onItemClick depends on bindView having run
     * with a non-empty talk list first.
     */
    private TopicItemAdapter topicAdapter;
    /**
     * One listener is shared by the header layout and the "more" text. Without network a tap does
     * nothing. Otherwise it asks for the "TopicCenterFragment" manager and reports the "more"
     * event once the manager arrives.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (SystemUtils.checkNetworkState(TopicDelegate.this.context)) {
                KtvModule.observeManagerOnMain("TopicCenterFragment").subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(IKtvTargetManager iKtvTargetManager) {
                        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(iKtvTargetManager, this, 213167816939039L).isSupported) {
                            EventReporter.onEvent(TopicDelegate.this.context, "ktv_homepage_dynamic_click_topic_more");
                            Bundle bundle = new Bundle();
                            iKtvTargetManager.getRecommendHelper();
                            throw null;
                        }
                    }
                }, new DexLoadErrorAction());
            }
        }
    };

    public TopicDelegate(KtvBaseFragment ktvBaseFragment, KtvBaseListAdapter ktvBaseListAdapter, int i) {
        super(ktvBaseFragment, ktvBaseListAdapter, i);
    }

    /**
     * The parameters are final because the asynchronous callback captures them. The event payload
     * joins "1#" and the id, so talk id 42 is reported as "1#42".
     */
    private void openTopicDetail(final int talkId, final String talkName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(talkId, talkName, this, 213786292238879L).isSupported) {
            return;
        }
        KtvModule.observeManagerOnMain("TopicDetailFragment").subscribe(new Action1<IKtvTargetManager>() {
            @Override
            public void call(IKtvTargetManager iKtvTargetManager) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(iKtvTargetManager, this, 211746182743068L).isSupported) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("talkId", talkId);
                bundle.putString("talkName", talkName);
                EventReporter.onEvent(TopicDelegate.this.context, "ktv_homepage_dynamic_click_topic", "1#" + talkId);
                iKtvTargetManager.getRecommendHelper();
                throw null;
            }
        }, new DexLoadErrorAction());
    }

    /**
     * These are the four ids that bindView looks up: the header layout, the divider line, the
     * "more" text and the list view.
     */
    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 213794882173977L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        return new int[]{R.id.ktv_dynamic_topic_layout, R.id.ktv_dynamic_line, R.id.ktv_dyanmic_topic_txt_more, R.id.ktv_dyanmic_recommend_list_view};
    }

    @Override
    public void onItemClick(View view, int i) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, i, this, 213781997271582L).isSupported) {
            return;
        }
        // Position i indexes the current adapter's items. A null item at that position is ignored.
        DynamicTalk item = this.topicAdapter.getItem(i);
        if (item != null) {
            openTopicDetail(item.getTalkId(), item.getTitle());
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, EventInfo eventInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(layoutInflater, eventInfo, this, 213790587206680L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        // Inflating with a null parent means no parent layout params are applied at inflation
        // time.
        return layoutInflater.inflate(R.layout.ktv_dynamic_item_topic_layout, null);
    }

    @Override
    public void bindView(ViewHolder viewHolder, EventInfo eventInfo, int i) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(viewHolder, eventInfo, i, this, 213799177141274L).isSupported) {
            return;
        }
        // Without an event or its extra, the view is left as it was and no listeners are set.
        if (eventInfo != null && eventInfo.getExtra() != null) {
            ((View) viewHolder.getView(R.id.ktv_dynamic_line)).setVisibility(8);
            ((View) viewHolder.getView(R.id.ktv_dyanmic_topic_txt_more)).setOnClickListener(this.moreClickListener);
            ((View) viewHolder.getView(R.id.ktv_dynamic_topic_layout)).setOnClickListener(this.moreClickListener);
            HScrollFixRecyclerView hScrollFixRecyclerView = (HScrollFixRecyclerView) viewHolder.getView(R.id.ktv_dyanmic_recommend_list_view);
            hScrollFixRecyclerView.setDisallowIntercept(true);
            // Added only once per view, so rebinding does not pile up spacing. It sets 3dp in its
            // second slot and a 52dp inset before the first item.
            if (hScrollFixRecyclerView.getItemDecorationCount() == 0) {
                SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, SystemUtils.dipToPx(3.0f), 0, 0);
                spaceItemDecoration.setFirstItemLeft(SystemUtils.dipToPx(52.0f));
                hScrollFixRecyclerView.addItemDecoration(spaceItemDecoration);
            }
            if (hScrollFixRecyclerView.getLayoutManager() == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
                // 0 is LinearLayoutManager.HORIZONTAL, which gives the sideways scrolling list.
                linearLayoutManager.setOrientation(0);
                hScrollFixRecyclerView.setLayoutManager(linearLayoutManager);
            }
            List<DynamicTalk> talkList = eventInfo.getExtra().getTalkList();
            // A null or empty talk list leaves whatever items the view already shows.
            if (!CollectionUtil.isEmpty(talkList)) {
                // A new adapter is made only for a view without one. Because topicAdapter is a
                // single field, it then refers to the most recently created adapter.
                if (hScrollFixRecyclerView.getAdapter() == null) {
                    TopicItemAdapter topicItemAdapter = new TopicItemAdapter(this.context, R.layout.ktv_dynamic_item_topic_item, talkList);
                    this.topicAdapter = topicItemAdapter;
                    hScrollFixRecyclerView.setAdapter(topicItemAdapter);
                }
                TopicItemAdapter topicItemAdapter2 = this.topicAdapter;
                if (topicItemAdapter2 != null) {
                    topicItemAdapter2.setItems(talkList);
                }
            }
        }
    }

    /**
     * An inner, non-static class, so convert can reach TopicDelegate.this for the click listener.
     */
    private class TopicItemAdapter extends InflatingItemAdapter<DynamicTalk> {

        public TopicItemAdapter(Context context, int i, List<DynamicTalk> list) {
            super(context, i, list);
        }

        @Override
        public void convert(SparseViewHolder sparseViewHolder, DynamicTalk dynamicTalk, int i) {
            // Null talk entries leave the recycled cell's previous contents in place.
            if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(sparseViewHolder, dynamicTalk, i, this, 212579406410782L).isSupported || dynamicTalk == null) {
                return;
            }
            View findView = sparseViewHolder.findView(R.id.ktv_dyanmic_topic_layout);
            ImageView imageView = (ImageView) sparseViewHolder.findView(R.id.ktv_dynamic_topic_bg);
            TextView textView = (TextView) sparseViewHolder.findView(R.id.ktv_dynamic_topic_txt);
            // Glide loads the talk image, after ImageUrlUtil resolves its URL, into the cell's
            // background view.
            com.bumptech.glide.Glide.with(this.context).load(ImageUrlUtil.resolveUrl(dynamicTalk.getTalkImg())).into(imageView);
            textView.setText(dynamicTalk.getTitle());
            // A new listener is built on each bind with this delegate and the current position, so
            // recycled cells report their new position.
            findView.setOnClickListener(new ItemClickListener(TopicDelegate.this, i));
        }
    }
}
