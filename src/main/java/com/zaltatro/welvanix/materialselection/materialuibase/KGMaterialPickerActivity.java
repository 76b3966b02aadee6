package com.zaltatro.welvanix.materialselection.materialuibase;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zaltatro.sveditimpl.R;
import com.zaltatro.welvanix.materialselection.callbacks.OnSelectedMaterialListener;
import com.zaltatro.welvanix.materialselection.callbacks.OverLimitCallback;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.preview.KtvMediaPreviewActivity;

import java.util.ArrayList;
import java.util.List;

import materialpicker.PickerOptions;
import materialpicker2.MaterialPickerHolder;
import materialpicker2.MaterialPickerViewModel;

/**
 * The material picker screen PickerBuilder starts (as the target class, or a subclass of it): one
 * KGMaterialPickerFragment grid of the materials of the current album, titled by the picker's
 * selection mode (1 images, 2 videos, else all), a confirm button counting the selection.
 * Confirming hands the selection to the picker's OnSelectedMaterialListener and returns it as the
 * "selected_material" extra with RESULT_OK. Materials given by PickerBuilder.setSelectedMaterials
 * start selected. The options pushed by the builder are reset when the screen goes.
 */
public class KGMaterialPickerActivity extends FragmentActivity implements OnSelectMediaPreviewListener {
    private static final String TAG = "KGMaterialPickerActivity";

    /** Intent extra the builder writes the request code under (startForResult from an activity). */
    public static final String REQUEST_CODE = "request_code";
    /** Intent extra of the materials selected before, and of the result. */
    public static final String SELECTED_MATERIAL = "selected_material";

    /** Read by KGMaterialPickerFragment; set in onCreate. */
    public MaterialPickerViewModel mMaterialViewModel;

    private KGMaterialPickerFragment pickerFragment;
    private TextView confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_material_picker_activity);

        mMaterialViewModel = new ViewModelProvider(this).get(MaterialPickerViewModel.class);
        // The preview pages reach the same view model through the holder.
        MaterialPickerHolder.getInstance().setViewModel(mMaterialViewModel);

        TextView titleView = (TextView) findViewById(R.id.sv_pick_title);
        titleView.setText(PickerOptions.getInstance().getTitle());
        findViewById(R.id.sv_pick_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmView = (TextView) findViewById(R.id.sv_pick_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        if (PickerOptions.getInstance().isHideBottomBar()) {
            confirmView.setVisibility(View.GONE);
        }

        if (savedInstanceState == null) {
            pickerFragment = new KGMaterialPickerFragment();
            pickerFragment.setTitleText(getModeTitle());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sv_pick_fragment_container, pickerFragment)
                    .commitNow();
        } else {
            pickerFragment = (KGMaterialPickerFragment) getSupportFragmentManager().findFragmentById(R.id.sv_pick_fragment_container);
            pickerFragment.setTitleText(getModeTitle());
        }

        mMaterialViewModel.getMaterialsLiveData().observe(this, new Observer<List<MaterialItem>>() {
            @Override
            public void onChanged(List<MaterialItem> items) {
                pickerFragment.updateMediaList(items);
            }
        });
        mMaterialViewModel.getSelectedLiveData().observe(this, new Observer<List<MaterialItem>>() {
            @Override
            public void onChanged(List<MaterialItem> items) {
                pickerFragment.onMediaChanged(items);
                updateConfirmText();
            }
        });

        // loadGroups creates the repository the preselection goes into; replaceItems also resets
        // the selection count shared across pickers (PickerState), so it runs without one too.
        mMaterialViewModel.loadGroups();
        ArrayList<MaterialItem> preselected = getIntent().getParcelableArrayListExtra(SELECTED_MATERIAL);
        if (preselected == null) {
            preselected = new ArrayList<>();
        }
        mMaterialViewModel.replaceItems(preselected);
        if (!preselected.isEmpty()) {
            mMaterialViewModel.getSelectedLiveData().setValue(new ArrayList<>(preselected));
        }
        updateConfirmText();
    }

    /**
     * The fragment's mode comes from its title: the picture or video title for selection mode 1 or
     * 2, else the picker's title, which shows all materials.
     */
    private String getModeTitle() {
        int mode = PickerOptions.getInstance().getSelectionMode();
        if (mode == 1) {
            return getString(R.string.picker_title_pic);
        } else if (mode == 2) {
            return getString(R.string.picker_title_video);
        }
        return PickerOptions.getInstance().getTitle();
    }

    private void updateConfirmText() {
        // The selected list itself (what confirm hands over): the observer runs before the view
        // model's repository count takes the tick or untick.
        List<MaterialItem> selected = mMaterialViewModel.getSelectedLiveData().getValue();
        int count = selected == null ? 0 : selected.size();
        String text = PickerOptions.getInstance().getConfirmText();
        confirmView.setText(count > 0 ? text + "(" + count + ")" : text);
    }

    private void onConfirm() {
        List<MaterialItem> selected = mMaterialViewModel.getSelectedLiveData().getValue();
        ArrayList<MaterialItem> items = selected == null ? new ArrayList<MaterialItem>() : new ArrayList<>(selected);
        int min = PickerOptions.getInstance().getMinSelectCount();
        if (items.size() < min) {
            OverLimitCallback callback = PickerOptions.getInstance().getOverLimitCallback();
            if (callback != null) {
                callback.onBelowMinCount(this, min);
            }
            return;
        }
        deliverResult(items);
    }

    /**
     * Keep-selection: a clicked material is the whole pick.
     */
    public void directJumpTargetActivity(MaterialItem item) {
        ArrayList<MaterialItem> items = new ArrayList<>();
        items.add(item);
        deliverResult(items);
    }

    /**
     * Opens the preview screen on the items handed over before (shareSelectionState: the grid's
     * items, or the selected ones when fromSelected), unless the picker was set not to preview.
     */
    public void jumpPreviewActivity(boolean fromSelected) {
        if (!PickerOptions.getInstance().isShowPreview()) {
            Log.i(TAG, "jumpPreviewActivity: preview off, fromSelected=" + fromSelected);
            return;
        }
        startActivity(new Intent(this, KtvMediaPreviewActivity.class));
    }

    /**
     * The picked materials go to the listener set on the builder, and back to the caller as the
     * result; the screen then closes.
     */
    protected void deliverResult(ArrayList<MaterialItem> items) {
        OnSelectedMaterialListener listener = PickerOptions.getInstance().getSelectedListener();
        if (listener != null) {
            listener.onSelectedMaterial(this, items);
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(SELECTED_MATERIAL, items);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSelectMediaPreviewSelect(MaterialItem item, int position) {
        List<MaterialItem> selected = mMaterialViewModel.getSelectedLiveData().getValue();
        if (selected != null) {
            mMaterialViewModel.shareSelectionState(new ArrayList<>(selected), position);
        }
        jumpPreviewActivity(true);
    }

    /**
     * A selection change from the grid or the strip: isSelect is the item's current state, so
     * true takes it out and false adds it.
     */
    @Override
    public void onSelectMediaPreviewDelete(boolean isSelect, MaterialItem item) {
        if (mMaterialViewModel.toggleSelection(isSelect, item)) {
            pickerFragment.onMediaChanged(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            MaterialPickerHolder.getInstance().clear();
            PickerOptions.getInstance().reset();
        }
    }
}
