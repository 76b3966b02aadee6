/*
 * Shows a seven-column grid of transition options that sets the transition for the current
 * material, or for all materials when the apply-all box is checked. The first show() inflates the
 * view stub, builds the adapter and a view model filled from TranslateOptionFactory, and registers
 * on the event bus. Later calls go through hide() and resync the highlighted option. Clicks apply
 * through the view model and post a bus event. Incoming bus events move the highlight to the
 * stored transition of a given index. onDestroy releases the window helper and unregisters from
 * the bus.
 */
package app.syvenor.translate;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.syvenor.delegate.IFunWindowVisibility;
import com.zaltatro.welvanix.syvenor.delegate.ISyveNorDelegate;
import com.zaltatro.welvanix.syvenor.delegate.IVideoEditPlayDelegate;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.syvenor.entity.VideoChildFuncEntity;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.sveditimpl.R;

import welvanix.holder.ShortPayload;
import welvanix.holder.ShortPayloadText;

import com.zaltatro.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.material.beats.ClipPresenter;
import viewmodel.TranslateViewModel;
import syvenor.funpanel.VideoEditFunAdapter;

public class TranslatePanel implements ISyveNorDelegate, IFunWindowVisibility,
		                                       CompoundButton.OnCheckedChangeListener {
	private View rootView;
	private ClipPresenter translateWindowHelper;
	private RecyclerView recyclerView;
	private VideoEditFunAdapter adapter;
	private CheckBox applyAllCheckBox;
	private FragmentActivity activity;
	private IVideoEditPlayDelegate playDelegate;
	private TranslateViewModel viewModel;

	public void onEventMainThread(ShortPayload payload) {
		if (payload == null) return;
		// Acts only while the panel is visible and the code is 2, reading the payload as a
		// material index.
		if ((null != rootView) && (rootView.getVisibility() == View.VISIBLE)) {
			if (2 == payload.code) {
				applyTranslateParam((Integer) payload.payload);
			}
		}
	}

	public void onEventMainThread(ShortPayloadText payloadText) {
		if (payloadText == null) return;
		// Code 0 resyncs the highlight whether or not the panel is visible.
		switch (payloadText.code) {
			case 0: {
				applyTranslateParam((Integer) payloadText.payload);
				return;
			}
		}
	}

	public TranslatePanel(FragmentActivity activity, IVideoEditPlayDelegate playDelegate) {
		this.activity = activity;
		this.playDelegate = playDelegate;
	}

	private void setupAdapter() {
		adapter = new VideoEditFunAdapter(activity, 7);
		adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				int materialSize = SyveNorSessionManager.getInstance().getMaterialSize();
				// A transition needs at least two materials; with one, a toast is shown and
				// nothing changes.
				if (materialSize <= 1) {
					ToastUtil.show(SvEnvInnerManager.getInstance().getContext(), "只有一个素材不能设置转场");
					return;
				}
				VideoChildFuncEntity videoChildFuncEntity = (VideoChildFuncEntity)adapter.getItem(position);
				// The value from getVideoWidth serves as the current material index: with three
				// materials, index 2 is rejected unless apply-all is on.
				int currentIndex = playDelegate.getVideoWidth();
				if (currentIndex == materialSize - 1 && !SyveNorSessionManager.getInstance().isTranslateApplyAll()) {
					ToastUtil.show(SvEnvInnerManager.getInstance().getContext(), "最后一个素材不能设置转场");
					return;
				}
				if (SyveNorSessionManager.getInstance().isTranslateApplyAll()) {
					viewModel.applyToAll(videoChildFuncEntity.type);
				}else {
					viewModel.applyToIndex(currentIndex, videoChildFuncEntity.type);
				}
				SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short)64));
				adapter.setSelectedType(videoChildFuncEntity.type);
				adapter.notifyDataSetChanged();
			}
		});
		recyclerView.setAdapter(adapter);
	}

	private void initViews(ViewStub viewStub) {
		rootView = viewStub.inflate();
		recyclerView = rootView.findViewById(R.id.videoedit_translate_recycleview);
		applyAllCheckBox = rootView.findViewById(R.id.videoedit_translate_apply_all);
		applyAllCheckBox.setOnCheckedChangeListener(this);
		
		// Seven columns match the seven factory options and the count passed to the adapter.
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 7);
		recyclerView.setLayoutManager(layoutManager);
	}

	private void observeFuncList() {
		TranslateOptionFactory factory = new TranslateOptionFactory();
		// The view model is built after setupAdapter, so the observer can pass each list straight
		// to an existing adapter; the click handler reads viewModel only when a click happens.
		viewModel = new TranslateViewModel(factory.buildItems());
		viewModel.getFuncList().observe(activity, new Observer<List<VideoChildFuncEntity> >() {
			@Override
			public void onChanged(@Nullable List<VideoChildFuncEntity> videoChildFuncEntities) {
				adapter.setData(videoChildFuncEntities);
			}
		});
	}

	private void applyTranslateParam(int i) {
		// With apply-all on, the highlight is left alone; otherwise the stored node's filterType
		// is highlighted, and a null node keeps the current selection.
		if (!SyveNorSessionManager.getInstance().isTranslateApplyAll()) {
			TranslateParamNode translateParamNode = SyveNorSessionManager.getInstance()
					.getTranslateParamNodesByIndex(i);
			if (translateParamNode != null) {
				adapter.setSelectedType(translateParamNode.filterType);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void showWindow() {
		if (null != rootView) {
			translateWindowHelper.show(activity, rootView);
		}
	}

	public void show(@Nullable ViewStub viewStub) {
		// This bus event is posted on every call, before the method checks whether the view
		// already exists.
		SvEnvInnerManager.getInstance().eventBusPost(new ShortPayloadText((short)1, 0));
		if (null != rootView) {
			hide();
			applyTranslateParam(playDelegate.getVideoWidth());
			return;
		}
		translateWindowHelper = new ClipPresenter();
		// Order matters: initViews sets recyclerView, which setupAdapter needs, and setupAdapter
		// creates the adapter that the observer in observeFuncList fills.
		initViews(viewStub);
		setupAdapter();
		observeFuncList();
		SvEnvInnerManager.getInstance().eventBusRegister(this);
	}

	public boolean isPanelShowing() {
		if ((null != rootView) && (rootView.getVisibility() == View.VISIBLE)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isShowing() {
		return isPanelShowing();
	}

	@Override
	public void onEditStateChanged(int state) {
		// Before the first show() there is no view model, so the state is dropped.
		if (viewModel != null) {
			viewModel.setEditState(state);
		}
	}

	public void hide() {
		if (null != rootView) {
			translateWindowHelper.hide(activity, rootView);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ArrayList<MaterialEditPlayerItem> materialEditPlayerItemArrayList = SyveNorSessionManager.getInstance()
				.getMaterialList();
		if (materialEditPlayerItemArrayList == null) {
			return;
		}
		// With one material, a check is undone and a toast is shown; setChecked(false) re-enters
		// this method with false, which does nothing in this branch.
		if (materialEditPlayerItemArrayList.size() <= 1) {
			if (isChecked) {
				applyAllCheckBox.setChecked(false);
				ToastUtil.show(SvEnvInnerManager.getInstance().getContext(), "只有一个素材不能设置转场");
			}
		}else {
			// The flag is stored in the session manager, where the click handler and
			// applyTranslateParam read it.
			SyveNorSessionManager.getInstance().setTranslateApplyAll(isChecked);
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		if (translateWindowHelper != null) {
			translateWindowHelper.release();
		}
		SvEnvInnerManager.getInstance().eventBusUnregister(this);
	}
}
