/*
 * Shows the materials handed over by the picker as swipeable pages and keeps the page label, the
 * selected mark, the count and the strip in step with the picker's selection. The presenter loads
 * the items and calls back through the view methods here. The selection lives in the picker's view
 * model, reached through MaterialPickerHolder, so changes made here are the ones the picker screen
 * sees when it resumes. Each page change, whether from a swipe, a strip tap or opening, goes
 * through presenter.selectPage to redraw the page info.
 */
package com.zaltatro.welvanix.materialselection.preview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltatro.sveditimpl.R;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.materialuibase.OnSelectMediaPreviewListener;

import java.util.ArrayList;
import java.util.List;

import app.material.select.MaterialSelectAdapter;
import app.veldario.SquarePreviewPagerAdapter;
import app.veldario.VeldaRioPreviewPresenter;
import materialpicker.PickerOptions;
import materialpicker2.MaterialPickerHolder;
import materialpicker2.MaterialPickerViewModel;

/**
 * Preview screen of the material picker (KGMaterialPickerActivity.jumpPreviewActivity opens it):
 * the items the picker handed over (MaterialSelectionHolder, read by VeldaRioPreviewPresenter)
 * as pages, opened at the handed position, with the "n/total" label, the page's selected state,
 * the selected count, and the strip of selected materials (MaterialSelectAdapter: a tap turns to
 * that item's page, delete takes it out of the selection). Selecting on a page goes through the
 * picker's view model (SquarePreviewPagerAdapter).
 */
public class KtvMediaPreviewActivity extends FragmentActivity implements IVeldaRioPreviewView, OnSelectMediaPreviewListener {

    private VeldaRioPreviewPresenter presenter;
    private ViewPager pager;
    private TextView pageInfoView;
    private TextView selectedView;
    private TextView countView;
    private MaterialSelectAdapter selectAdapter;
    /**
     * Starts empty so a strip tap before the content arrives finds no page instead of failing.
     */
    private List<MaterialItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_ktv_media_preview_activity);
        pager = (ViewPager) findViewById(R.id.sv_preview_pager);
        pageInfoView = (TextView) findViewById(R.id.sv_preview_page_info);
        selectedView = (TextView) findViewById(R.id.sv_preview_selected);
        countView = (TextView) findViewById(R.id.sv_preview_selected_count);
        findViewById(R.id.sv_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView selectedList = (RecyclerView) findViewById(R.id.sv_preview_selected_list);
        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectAdapter = new MaterialSelectAdapter(this);
        selectAdapter.setSelectMode(PickerOptions.getInstance().getSelectionMode());
        selectAdapter.setPreviewListener(this);
        selectedList.setAdapter(selectAdapter);
        // The strip is filled from the view model once here and again only after a delete on this
        // screen.
        refreshSelectedStrip();

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The listener uses presenter, which is set a few lines below; pages and page
                // changes only exist after showContentView sets an adapter.
                presenter.selectPage(position);
            }
        });
        presenter = new VeldaRioPreviewPresenter(this);
        presenter.start();
    }

    private void refreshSelectedStrip() {
        MaterialPickerViewModel viewModel = MaterialPickerHolder.getInstance().getViewModel();
        List<MaterialItem> selected = viewModel == null ? null : viewModel.getSelectedLiveData().getValue();
        // A copy is handed to the strip so it never holds the view model's own list; no view model
        // or no value gives an empty strip.
        selectAdapter.setItems(selected == null ? new ArrayList<MaterialItem>() : new ArrayList<>(selected));
        selectAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingView() {
        // INVISIBLE rather than GONE keeps the pager's space, so the layout does not jump when the
        // content appears.
        pager.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showContentView(List<MaterialItem> items, int position) {
        this.items = items == null ? new ArrayList<MaterialItem>() : items;
        pager.setAdapter(new SquarePreviewPagerAdapter(this, this.items));
        pager.setVisibility(View.VISIBLE);
        // Jumps without animation to the handed position.
        pager.setCurrentItem(position, false);
        // Called directly because the pager does not report a page it is already on, such as
        // position 0 on a new adapter, so the label and selected state would stay unset.
        presenter.selectPage(position);
    }

    @Override
    public void refreshPageInfo(String pageInfo) {
        pageInfoView.setText(pageInfo);
    }

    @Override
    public void refreshSelected(boolean selected) {
        selectedView.setSelected(selected);
    }

    @Override
    public void refreshSelectedCount(int count) {
        countView.setText(String.valueOf(count));
    }

    /**
     * A tap on a selected thumbnail turns to its page, when it is among the previewed items.
     */
    @Override
    public void onSelectMediaPreviewSelect(MaterialItem item, int position) {
        // The strip's own position is ignored; the item is looked up by equals in the previewed
        // list, and -1 means it is not a page here.
        int index = items.indexOf(item);
        if (index >= 0) {
            pager.setCurrentItem(index);
        }
    }

    @Override
    public void onSelectMediaPreviewDelete(boolean isSelect, MaterialItem item) {
        MaterialPickerViewModel viewModel = MaterialPickerHolder.getInstance().getViewModel();
        // toggleSelection reports whether the selection changed; only then are the strip, the
        // count and the current page's mark redrawn. For example, deleting one of three selected
        // items leaves a strip of two and a count of 2.
        if (viewModel != null && viewModel.toggleSelection(isSelect, item)) {
            refreshSelectedStrip();
            refreshSelectedCount(viewModel.getSelectedCount());
            presenter.selectPage(pager.getCurrentItem());
        }
    }
}
