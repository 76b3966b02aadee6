/*
 * Shows the session's material items in a horizontal list that is built on first use, and supports
 * adding, deleting, tapping and drag-reordering them. The first toggle call inflates the ViewStub
 * and fills the adapter from SyveNorSessionManager; every later call only hides the panel.
 * showPanel and hide act only after that first inflation and delegate to ClipPresenter. Most user
 * actions become event-bus posts through SvEnvInnerManager, and deletions also reach the
 * LifeCycleDelegateManager. Drags reorder the adapter list and the session list in step so that
 * their indexes stay aligned.
 */
package syvenor.image;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvenor.backup.LifeCycleDelegateManager;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.statistics.SvStatisticEntity;
import com.zaltatro.welvanix.syvenor.delegate.IFunWindowVisibility;
import com.zaltatro.welvanix.syvenor.delegate.ILifeCycleDelegate;
import com.zaltatro.welvanix.syvenor.delegate.IVideoEditPlayDelegate;
import com.zaltatro.welvanix.syvenor.editiamge.adapter.SyveNorImageAdapter;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.syvenor.entity.VideoFuncEntity;
import com.zaltatro.sveditimpl.R;

import welvanix.holder.IntWrapper;
import welvanix.holder.ShortPayloadText;
import welvanix.holder.VideoFuncHolder;

import svutil.SvLogger;
import svutil.ToastUtil;

import app.material.beats.ClipPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class EditImagePanel implements ILifeCycleDelegate, IFunWindowVisibility {

    /**
     * Log tag used by the drag callback.
     */
    public static String TAG = "ct0.a";

    private FragmentActivity activity;

    /**
     * Receives dispatchModeChange with the index of each deleted image.
     */
    private final LifeCycleDelegateManager editSession;
    private final IVideoEditPlayDelegate playDelegate;

    private View rootView;
    private ViewStub viewStub;

    private SyveNorImageAdapter imageAdapter;
    private RecyclerView imageRecyclerView;
    private TextView countText;
    private View addLayout;

    /**
     * Created in toggle just before rootView is inflated, so the rootView checks in showPanel and
     * hide also ensure that this field is set.
     */
    private ClipPresenter popupHelper;

    public EditImagePanel(FragmentActivity activity, IVideoEditPlayDelegate playDelegate, LifeCycleDelegateManager editSession) {
        this.activity = activity;
        this.playDelegate = playDelegate;
        this.editSession = editSession;
    }

    /**
     * Runs before the adapter removes the item, so both the delegate and event-bus listeners
     * receive the index the item held before removal.
     */
    private void removeImageAt(int index) {
        editSession.dispatchModeChange(index);
        SvEnvInnerManager.getInstance().eventBusPost(new IntWrapper(index));
    }

    private void setupViews() {
        // A ViewStub can only be inflated once, which is why toggle calls this only while rootView
        // is still null.
        rootView = viewStub.inflate();
        addLayout = rootView.findViewById(R.id.sv_add_layout);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("add_image", "add_image");
                SvStatisticEntity traceEntity = new SvStatisticEntity("type_click",
                        activity.getIntent().getStringExtra("business_type"), "KGSyveNorActivity", getClass().getSimpleName(), params);
                SvEnvInnerManager.getInstance().trace(traceEntity);
                // The panel does not add images itself; it posts an add request with the
                // func_image_edit_pick_image key.
                VideoFuncEntity bean = new VideoFuncEntity(R.drawable.dk_edit_icon_add, "添加", "func_image_edit_pick_image");
                SvEnvInnerManager.getInstance().eventBusPost(new VideoFuncHolder(bean));
            }
        });
        countText = (TextView) rootView.findViewById(R.id.sv_count_num);
        imageRecyclerView = (RecyclerView) rootView.findViewById(R.id.sv_video_edit_image_listview);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new SyveNorImageAdapter(activity);
        imageAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every tap posts the same payload (50), whatever the position.
                SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 50));
            }
        });

        imageAdapter.setItemDeleteClickListener(new SyveNorImageAdapter.ItemDeleteClickListener() {
            @Override
            public void onItemClick(int index) {
                // At least one image must remain: with fewer than 2 items a toast is shown and
                // nothing is removed. Example: 1 item gives the toast, while 3 items lose the
                // tapped one and the count shows 2/7.
                if (imageAdapter.getDataCount() < 2) {
                    String tip;
                    tip = "至少要有1张图片哦";
                    ToastUtil.show(activity, tip);
                    return;
                }
                removeImageAt(index);
                imageAdapter.removeItem(index);
                updateCount();
            }
        });
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(imageRecyclerView);
        imageRecyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void showPanel() {
        // Does nothing until toggle has inflated the view.
        if (rootView != null)
            popupHelper.show(activity, rootView);
    }

    @Override
    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        if (rootView != null)
            popupHelper.hide(activity, rootView);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void onDestroy() {
        if (popupHelper != null)
            popupHelper.release();
    }

    public void refreshList() {
        ArrayList<MaterialEditPlayerItem> datas = SyveNorSessionManager.getInstance().getMaterialList();
        // Depends on toggle having run first, because setupViews creates imageAdapter and
        // countText.
        imageAdapter.setData(datas);
        updateCount();
    }

    public void updateCount() {
        // The 7 is fixed text and the first number is the adapter's item count; for example, 3
        // items show "3/7".
        countText.setText((imageAdapter.getDataCount()) + "/7");
    }

    public void toggle(ViewStub viewStub) {
        // rootView is never cleared, so once the panel exists, every later toggle only hides it.
        if (rootView != null) {
            hide();
            return;
        }
        this.viewStub = viewStub;
        popupHelper = new ClipPresenter();
        setupViews();
        imageAdapter.clearData();
        ArrayList<MaterialEditPlayerItem> datas = SyveNorSessionManager.getInstance().getMaterialList();
        imageAdapter.setData(datas);
        updateCount();
    }

    /**
     * Items can be dragged left or right, and swiping is disabled by the 0 argument, so onSwiped
     * only logs.
     */
    private ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
            int toPosition = viewHolder1.getAdapterPosition();//得到目标ViewHolder的position
            SvLogger.debug(TAG, "onMove: fromPosition=" + fromPosition + "  toPosition()=" + toPosition);

            // Adjacent swaps shift every item between the two positions by one place, matching
            // notifyItemMoved. Example: a move from 0 to 2 swaps (0,1) and then (1,2), so A,B,C
            // becomes B,C,A. The session list gets the same swaps so it keeps the adapter's order.
            if (fromPosition < toPosition) {
                //分别把中间所有的item的位置重新交换
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(imageAdapter.getDataList(), i, i + 1);
                    Collections.swap(SyveNorSessionManager.getInstance().getMaterialList(), i, i+1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(imageAdapter.getDataList(), i, i - 1);
                    Collections.swap(SyveNorSessionManager.getInstance().getMaterialList(), i, i-1);
                }
            }
            imageAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            SvLogger.debug(TAG, "onSelectedChanged: actionState=" + actionState);
            // When a drag ends (idle state), payload 50 is posted. Any other state posts payload
            // (1, 0), but only while playDelegate reports that playback is running.
            switch (actionState) {
                case ItemTouchHelper.ACTION_STATE_IDLE: {
                    SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 50));
                    break;
                }
                default: {
                    if (playDelegate.isPlaying())
                        SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short) 1, 0));
                    break;
                }
            }
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            SvLogger.debug(TAG, "onSwiped: direction=" + i);
        }
    };

}
