/*
 * Drives a split-screen options panel that is built on first use. The first show creates the
 * presenter, inflates the ViewStub, wires a one-row horizontal list to an activity-scoped
 * ViewModel, loads four fixed options and posts an event with code 1. Later shows only re-sync the
 * highlighted option from the session, redisplay through the presenter and post the same event.
 * Clicking an option, or toggling the apply-all box, posts the selected entity on the event bus
 * with code 16.
 */
package videoedit;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.syvenor.delegate.IFunWindowVisibility;
import com.zaltatro.welvanix.syvenor.delegate.ISyveNorDelegate;
import com.zaltatro.welvanix.syvenor.delegate.IVideoEditPlayDelegate;
import com.zaltatro.welvanix.syvenor.entity.VideoChildFuncEntity;
import com.zaltatro.sveditimpl.R;

import app.material.beats.ClipPresenter;
import app.syvenor.adapter.VideoChildFuncAdapter;
import welvanix.holder.ShortPayloadText;

import java.util.ArrayList;
import java.util.List;

public class SplitScreenDelegate implements ISyveNorDelegate, CompoundButton.OnCheckedChangeListener, IFunWindowVisibility {
    /**
     * Null until the first show inflates the stub and set from then on; hide, refresh and
     * isShowing test it to know whether the panel exists.
     */
    private View view;
    private ViewStub viewStub;
    private FragmentActivity activity;
    private IVideoEditPlayDelegate playDelegate;
    /**
     * Created in show before the view is inflated, so whenever view is non-null this is non-null
     * too, which hide and refresh rely on.
     */
    private ClipPresenter splitScreenWindow;

    private RecyclerView recyclerView;
    private VideoChildFuncAdapter adapter;
    private SplitScreenViewModel viewModel;
    private CheckBox applyAllCheckBox;
    /**
     * Position of the last clicked item, starting at 0; the apply-all toggle re-posts the item at
     * this position.
     */
    private int selectedIndex = 0;

    public SplitScreenDelegate(FragmentActivity activity, IVideoEditPlayDelegate playDelegate) {
        this.activity = activity;
        this.playDelegate = playDelegate;
    }

    private void initViews() {
        // A ViewStub can be inflated only once, which is why show builds the panel only while view
        // is null.
        view = viewStub.inflate();
        recyclerView = (RecyclerView) view.findViewById(R.id.sv_video_split_screen_recyclerview);

        applyAllCheckBox = (CheckBox) view.findViewById(R.id.videoedit_splitscreen_apply_all);
        applyAllCheckBox.setOnCheckedChangeListener(this);
    }

    private void initAdapter() {
        adapter = new VideoChildFuncAdapter(activity);

        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Records the position, marks the clicked entity's type as selected and redraws
                // the whole list before posting the entity.
                selectedIndex = position;
                VideoChildFuncEntity functionEntity = (VideoChildFuncEntity) adapter.getItem(position);
                adapter.setSelectedType(functionEntity.type);
                adapter.notifyDataSetChanged();

                SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 16, functionEntity));
            }
        });
        // A one-row grid scrolling horizontally, so the options sit in a single strip.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (splitScreenWindow != null) {
            splitScreenWindow.release();
        }
    }

    @Override
    public void hide() {
        if (view != null) {
            splitScreenWindow.hide(activity, view);
        }
    }

    public void show(ViewStub viewStub) {
        if (view != null) {
            // The panel already exists, so the selection is synced and the panel redisplayed
            // instead of being inflated again.
            refresh();
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, 0));
            return;
        }

        splitScreenWindow = new ClipPresenter();
        this.viewStub = viewStub;
        initViews();

        // Scoped to the activity, so every request through that activity's provider gets this same
        // instance.
        viewModel = ViewModelProviders.of(activity).get(SplitScreenViewModel.class);

        initAdapter();
        // Registered before loadFunctionList, so the list set there reaches the adapter once the
        // activity is active.
        viewModel.getFunctions().observe(activity, new Observer<List<VideoChildFuncEntity>>() {
            @Override
            public void onChanged(@Nullable List<VideoChildFuncEntity> functionEntities) {
                adapter.setData(functionEntities);
            }
        });

        loadFunctionList();

        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, 0));
    }

    public void loadFunctionList() {
        List<VideoChildFuncEntity> functionEntities = new ArrayList<>();
        // Option types are -1 for original size, 1 for fill, and 2 and 3 for the two- and
        // three-way splits. The adapter highlights an option by matching this type.
        functionEntities.add(new VideoChildFuncEntity(R.drawable.dk_edit_icon_yuanchicun, R.drawable.dk_edit_icon_yuanchicun_l, "原尺寸", -1));
        functionEntities.add(new VideoChildFuncEntity(R.drawable.dk_edit_icon_dqby, R.drawable.dk_edit_icon_dqby_l, "铺满", 1));
        functionEntities.add(new VideoChildFuncEntity(R.drawable.dk_edit_icon_efp, R.drawable.dk_edit_icon_efp_l, "二分屏幕", 2));
        functionEntities.add(new VideoChildFuncEntity(R.drawable.dk_edit_icon_sfp, R.drawable.dk_edit_icon_sfp_l, "三分屏幕", 3));

        viewModel.setFunctions(functionEntities);
    }

    public void refresh() {
        if (view != null) {
            if (adapter != null) {
                // Looks up the split-screen type stored for the player's current index, so the
                // highlight follows that index.
                int splitScreenIndex = playDelegate.getCurrentIndex();
                int type = SyveNorSessionManager.getInstance().getSplitScreenTypeByIndex(splitScreenIndex);
                adapter.setSelectedType(type);
                adapter.notifyDataSetChanged();
            }

            // Runs even when the adapter is null, as long as the view exists.
            splitScreenWindow.show(activity, view);
        }
    }

    @Override
    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onEditStateChanged(int state) {
        // viewModel is null until the first show, so state changes before then are ignored; the
        // state is used as the index to remove.
        if (viewModel != null) {
            viewModel.removeSplitScreenParam(state);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The flag is stored first. The current item is re-posted only once show has built the
        // adapter, and selectedIndex must lie within the adapter's items.
        SyveNorSessionManager.getInstance().setSplitScreenApplyAll(isChecked);
        if (adapter != null) {
            VideoChildFuncEntity functionEntity = (VideoChildFuncEntity) adapter.getItem(selectedIndex);
            SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 16, functionEntity));
        }
    }
}
