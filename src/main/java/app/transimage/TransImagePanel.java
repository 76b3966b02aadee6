/*
 * Shows a horizontal picker of transition image effects, inflated from a ViewStub on the first
 * attachView call. Picking an entry builds a MotionParamNode from the session's material list for
 * that entry's node type and stores it on the SyveNorSessionManager singleton; the separate
 * default item stores null with type -100 instead. After each choice the default item's highlight
 * is recomputed from the stored type, the adapter is redrawn and a ShortPayloadText event is
 * posted. The panel registers on the event bus in attachView and unregisters in onDestroy.
 */
package app.transimage;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvenor.backup.LifeCycleDelegateManager;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.syvenor.delegate.IFunWindowVisibility;
import com.zaltatro.welvanix.syvenor.delegate.ILifeCycleDelegate;
import com.zaltatro.welvanix.syvenor.delegate.IVideoEditPlayDelegate;
import com.zaltatro.shortvideo.media.api.effect.MotionParamNode;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.sveditimpl.R;

import welvanix.holder.ShortPayload;
import welvanix.holder.ShortPayloadText;

import java.util.ArrayList;

import app.material.beats.ClipPresenter;
import app.material.beats.MotionParamUtil;
import transimage.TransImageAdapter;
import vt0.TransImageItem;

/**
 * 转场图片选择面板
 */
public class TransImagePanel implements ILifeCycleDelegate, IFunWindowVisibility {
    public static String TAG = "tt0.a";
    private FragmentActivity activity;
    private View panelView;
    private ViewStub viewStub;
    private final IVideoEditPlayDelegate playDelegate;
    private final LifeCycleDelegateManager callback;

    private RecyclerView recyclerView;
    private TransImageAdapter adapter;
    private View defaultItemView;
    private TextView borderView;
    private TextView descView;
    /**
     * Performs show and hide of panelView. It stays null until attachView runs, which is why
     * onDestroy checks it.
     */
    private ClipPresenter tipHelper;
    /**
     * A fixed list of four choices handed to the adapter on attach. The first argument of each
     * entry is the node type later passed to MotionParamUtil.buildParamNode and stored on the
     * session.
     */
    private final ArrayList<TransImageItem> items = new ArrayList<TransImageItem>() {{
        add(new TransImageItem(100, "随机", "http://images.example/commendpic/20210625/20210625113951770796.gif"));
        add(new TransImageItem(0, "滑动", "http://images.example/commendpic/20210622/20210622190547557018.gif"));
        add(new TransImageItem(1, "动感快闪", "http://images.example/commendpic/20210624/20210624154141623525.gif"));
        add(new TransImageItem(3, "节奏旋转", "http://images.example/commendpic/20210622/20210622190403209660.gif"));
    }};

    /**
     * Only stores the collaborators; no views exist until attachView supplies the stub.
     */
    public TransImagePanel(FragmentActivity activity, IVideoEditPlayDelegate preview, LifeCycleDelegateManager callback) {
        this.activity = activity;
        this.playDelegate = preview;
        this.callback = callback;
    }


    private void initView() {
        // A ViewStub can be inflated only once, so attachView uses panelView to avoid reaching
        // this line a second time.
        panelView = viewStub.inflate();
        defaultItemView = panelView.findViewById(R.id.sv_default_item);
        borderView = panelView.findViewById(R.id.sv_border);
        descView = panelView.findViewById(R.id.sv_def_desc);

        defaultItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SyveNorSessionManager mvpEffectManager = SyveNorSessionManager.getInstance();
                // -100 is the type that refreshSelection treats as the default choice, so the
                // default item becomes highlighted.
                mvpEffectManager.setTranslateImageParamNodes(null, -100);
                refreshSelection();
                adapter.notifyDataSetChanged();
                SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) (50)));
            }
        });
        // Sets the default item's initial highlight from the type the session already holds, so a
        // choice stored before the panel was built is shown.
        refreshSelection();


        recyclerView = panelView.findViewById(R.id.sv_video_trans_image_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TransImageAdapter(activity);
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Negative positions are ignored before indexing into the adapter's items.
                if (position < 0) return;
                TransImageItem item = (TransImageItem) adapter.getItems().get(position);
                SyveNorSessionManager mvpEffectManager = SyveNorSessionManager.getInstance();

                // The node is built from the session's material list as it is at click time.
                MotionParamNode node = MotionParamUtil.buildParamNode(mvpEffectManager.getMaterialList(), item.getNodeType());
                mvpEffectManager.setTranslateImageParamNodes(node, item.getNodeType());

                refreshSelection();
                // Redraws every row so the adapter can show the new selection state.
                adapter.notifyDataSetChanged();
                SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) (50)));
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Highlights the default item with the white background and opaque white text only when the
     * stored type is -100. Any other type shows the plain background with the sv_white_50 text
     * color.
     */
    private void refreshSelection() {
        int paramNodeType = SyveNorSessionManager.getInstance().getTranslateImageParamNodeType();
        if (paramNodeType == -100) {
            borderView.setBackground(activity.getResources().getDrawable(R.drawable.dk_icon_trans_iamge_bg_white));
            descView.setTextColor(0xffffffff);
        } else {
            borderView.setBackground(activity.getResources().getDrawable(R.drawable.dk_icon_trans_iamge_bg));
            descView.setTextColor(activity.getResources().getColor(R.color.sv_white_50));
        }
    }

    public void attachView(ViewStub viewStub) {
        // A second call on an already attached panel only hides it, keeps the existing views and
        // ignores the new viewStub.
        if (panelView != null) {
            hide();
            return;
        }
        this.viewStub = viewStub;
        this.tipHelper = new ClipPresenter();
        initView();

        // Clears the adapter-side selection before the data is set; the default item's highlight
        // comes from refreshSelection instead.
        adapter.clearSelection();
        adapter.setData(items);

        // Registers for events only after the views and adapter exist. onDestroy is the only place
        // that unregisters.
        SvEnvInnerManager.getInstance().eventBusRegister(this);
    }

    public void hide() {
        // Before attachView, hide and show do nothing because panelView is still null.
        if (panelView != null) {
            tipHelper.hide(activity, panelView);
        }
    }

    @Override
    public void show() {
        if (panelView != null) {
            tipHelper.show(activity, panelView);
        }
    }

    @Override
    public boolean isShowing() {
        // Reports only the visibility of the inflated view, so it is false before attachView.
        return panelView != null && panelView.getVisibility() == View.VISIBLE;
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void onDestroy() {
        // Unregisters even when attachView never ran. tipHelper is null in that case, hence the
        // check before release.
        SvEnvInnerManager.getInstance().eventBusUnregister(this);
        if (tipHelper != null) {
            tipHelper.release();
        }
    }

    /**
     * Code 3 is logged as play complete and redraws the list. Code 4 is only logged, and all other
     * codes are ignored.
     */
    public void onEventMainThread(ShortPayload payload) {
        if (payload == null) {
            return;
        }

        short code = payload.code;
        if (3 == code) {
            SVLog.i(TAG, "EVENT_PLAY_COMPLETE");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (4 == code) {
            SVLog.i(TAG, "EVENT_PLAY_SEEK_COMPLETE");
        }
    }

}
