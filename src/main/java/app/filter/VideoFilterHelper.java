/*
 * Backs the lyric video filter picker. It lazily creates a LyricAlbumFilterAdapter, fills it from
 * a FilterViewModel's filter list, and turns item clicks into selection requests that the
 * ViewModel publishes back. Each published selection goes through an observer. The observer
 * reports the choice to the VideoFilterListener and applies it only when the filter's model file
 * is ready or position 0 is chosen. Filter models are resolved under SvConstantConfig.FILTER_DIR
 * and provided by SvDynamicResManager, which setupAdapter registers and release may tear down.
 * getFilterAdapter must run before setupAdapter, because without an adapter setupAdapter only sets
 * up resources.
 */
package app.filter;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.common.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.welvanix.lyricvideoeffect.IVideoFilterHelp;
import com.zaltatro.welvanix.svcommon.syvenor.edit.SvConstantConfig;
import com.zaltatro.welvanix.syvenor.dynamicres.service.SvDynamicResManager;
import com.zaltatro.welvanix.syvenor.filter.entity.SVFilterDataEntity;

import svutils.FileUtils2;

import svutils.ToastUtil;

import sv.filter.highlight.LyricAlbumFilterAdapter;

import svfilter.FilterViewModel;

import java.util.List;

public class VideoFilterHelper implements IVideoFilterHelp {

    /**
     * Assigned in setupAdapter and cleared in release; the click handler reads it only when a
     * click happens.
     */
    private FilterViewModel viewModel;
    private LyricAlbumFilterAdapter adapter = null;

    @Override
    public RecyclerView.Adapter getFilterAdapter() {
        if (adapter == null) {
            adapter = new LyricAlbumFilterAdapter();
        }
        return adapter;
    }

    @Override
    public Pair<String, Float> getFilterItem(int position) {
        // Returns null when there is no adapter or no item at the position. Otherwise the pair
        // holds the model name and the Android strength.
        if (adapter == null || adapter.getItem(position) == null) {
            return null;
        }
        SVFilterDataEntity filterEntity = (SVFilterDataEntity) adapter.getItem(position);
        return new Pair<>(filterEntity.getModel(), filterEntity.getAndroid_strength());
    }

    @Override
    public String getFilterModelPath(String modelName) {
        if (TextUtils.isEmpty(modelName)) {
            return "";
        }
        // For example, a model name m becomes FILTER_DIR/m before FileUtils2 resolves it against
        // the environment context.
        modelName = SvConstantConfig.FILTER_DIR + "/" + modelName;
        return FileUtils2.getModelPath(SvEnvInnerManager.getInstance().getContext(), modelName);
    }

    @Override
    public String getFilterName(int position) {
        if (adapter != null) {
            SVFilterDataEntity filterEntity = (SVFilterDataEntity) adapter.getItem(position);
            if (filterEntity != null) {
                return filterEntity.getName();
            }

        }
        return "";
    }

    @Override
    public void initFilterRes() {
        SvDynamicResManager.getInstance().registerRes("andFilterV2");
        SvDynamicResManager.getInstance().initOrRefresh(false);
    }

    @Override
    public void release() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        viewModel = null;
        // Dynamic resources are released by default. Only a need_release_download_service value of
        // false in the environment bundle keeps them, and a missing manager or bundle leaves the
        // default of true.
        boolean releaseDownloadServicePreload = true;
        if (SvEnvInnerManager.getInstance() != null) {
            BaseBundle bundle = SvEnvInnerManager.getInstance().getBundle();
            if (bundle != null) {
                releaseDownloadServicePreload = bundle.getBoolean("need_release_download_service", true);
            }
        }
        if (releaseDownloadServicePreload) {
            SvDynamicResManager.getInstance().release();
        }
    }

    @Override
    public void setupAdapter(int useFilterPosition, final FragmentActivity activity, final VideoFilterListener listener) {
        // Resources are registered and refreshed even when no adapter exists yet.
        initFilterRes();
        if (adapter != null) {
            adapter.setSelectedPosition(useFilterPosition);
            adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A click only requests the selection; the adapter highlight is updated later
                    // by the selected-filter observer.
                    viewModel.selectFilter(position, "from");
                }
            });

            // The ViewModel is scoped to the Activity, and both observers are bound to its
            // lifecycle.
            viewModel = ViewModelProviders.of(activity).get(FilterViewModel.class);
            viewModel.getSelectedFilter().observe(activity, new Observer<Pair<SVFilterDataEntity, Integer>>() {
                @Override
                public void onChanged(@Nullable Pair<SVFilterDataEntity, Integer> pair) {
                    if (pair == null) {
                        return;
                    }
                    SVFilterDataEntity filterEntity = pair.first;
                    int position = pair.second;

                    if (listener != null) {
                        // The listener's onClickBI runs for every published selection, whether its
                        // model is ready or not, with a placeholder name when no entity is
                        // attached.
                        listener.onClickBI(filterEntity == null ? "无" : filterEntity.getName(), position);
                    }

                    // Position 0 is always applied, with an empty model and zero strength when it
                    // carries no entity. Any other position needs its model file to be ready;
                    // otherwise a toast asks the user to retry later and the highlight stays
                    // unchanged.
                    if ((filterEntity != null && FileUtils2.isModelReady(filterEntity.getModel())) || position == 0) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        if (listener != null) {
                            if (filterEntity == null) {
                                listener.onClick("", 0f, position);
                            } else {
                                listener.onClick(filterEntity.getModel(), filterEntity.getAndroid_strength(), position);
                            }
                        }

                    } else {
                        ToastUtil.show(activity, "资源准备中,请稍后重试");
                    }
                }
            });

            viewModel.getFilterList().observe(activity, new Observer<List<SVFilterDataEntity>>() {
                @Override
                public void onChanged(@Nullable List<SVFilterDataEntity> svdanceFilterDataEntities) {
                    adapter.setData(svdanceFilterDataEntities);
                    adapter.notifyDataSetChanged();
                }
            });

            // Triggers the list load only after both observers are attached.
            viewModel.loadFilterList();
        }
    }
}
