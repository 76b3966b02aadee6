/*
 * Backs a media picker screen. loadGroups builds a fresh MaterialSelector, loads the albums and
 * the current album's items off the main thread, and publishes them through LiveData that the UI
 * observes. Selection changes go through toggleSelection, which checks the maximum count, asks the
 * optional OnSelectedMaterialListener from PickerOptions for consent, then keeps the selected
 * LiveData list, the repository and the PickerOptions filters in step. Every method that touches
 * repository needs loadGroups to have run first, because the field stays null until then.
 * selectGroup and loadGroupItems switch albums, and shareSelectionState hands the selection on to
 * MaterialSelectionHolder.
 */
package materialpicker2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.materialselection.callbacks.OnSelectedMaterialListener;
import com.zaltatro.welvanix.materialselection.callbacks.OverLimitCallback;
import com.zaltatro.welvanix.materialselection.data.AlbumItem;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.materialselection.data.MaterialSelector;

import logger.Logger2;

import java.util.ArrayList;
import java.util.List;

import materialpicker.PickerOptions;

import app.veldario.MaterialSelectionHolder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 简介：传入分组信息，在内部处理数据存储和查询获取
 */
public class MaterialPickerViewModel extends ViewModel {

    /**
     * Lazily created by their getters; read them only through those getters, since the fields stay
     * null until first access.
     */
    private MutableLiveData<AlbumItem> currentGroupLiveData;
    private MutableLiveData<List<AlbumItem>> groupsLiveData;
    private MutableLiveData<List<MaterialItem>> materialsLiveData;
    private MutableLiveData<List<MaterialItem>> selectedLiveData;

    /**
     * Holds the selection count, order and current album; loadGroups replaces it with a new
     * instance on each call, which drops any earlier selection.
     */
    private MaterialSelector repository;

    /**
     * 当有一个物料被选中并且保存到选择组中，通知外部
     */
    private void addSelectedItem(MaterialItem item) {
        List<MaterialItem> selectedList = getSelectedLiveData().getValue();
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        // An item already in the list is ignored: the list, the repository and PickerOptions are
        // all left unchanged.
        if (!selectedList.contains(item)) {
            //是否支持选中后数据重新排列
            if (PickerOptions.getInstance().isAutoReturn()) {
                // Inserts just after the last image found while scanning down to index 1, so
                // images gather ahead of videos. For example, [video, image, video] puts the new
                // item at index 2, and with no image at index 1 or later it goes to index 0.
                int lastIndexVideo = 0;
                for (int i = selectedList.size() - 1; i > 0; i--) {
                    if (selectedList.get(i).isImage()) {
                        lastIndexVideo = i + 1;
                        break;
                    }
                }
                selectedList.add(lastIndexVideo, item);
            } else {
                selectedList.add(item);
            }

            // The same list instance is set back so observers are notified. The repository and
            // PickerOptions are then told with false, the flag the add path uses; the removal path
            // in toggleSelection passes true.
            getSelectedLiveData().setValue(selectedList);
            repository.addItem(item);
            if (item.isVideo()) {
                PickerOptions.getInstance().updateDurationFilter(false, item.getPlayDuration());
            }
            PickerOptions.getInstance().updateSelection(false, item);
        }
    }

    private void notifyOverLimit() {
        OverLimitCallback callback = PickerOptions.getInstance().getOverLimitCallback();
        if (callback != null) {
            // Selection mode 1 reports the span count as the limit, and any other mode reports the
            // maximum selection count.
            if (PickerOptions.getInstance().getSelectionMode() == 1) {
                callback.onOverLimit(SvEnvInnerManager.getInstance().getContext(), PickerOptions.getInstance().getSpanCount());
            } else {
                callback.onOverLimit(SvEnvInnerManager.getInstance().getContext(), PickerOptions.getInstance().getMaxSelectCount());
            }
        }
    }

    /**
     * Compares the repository's count with the maximum and fires the over-limit callback as a side
     * effect when full; isSelectable is the variant that fires nothing.
     */
    public boolean canSelectMore() {
        boolean canSelectMore = getSelectedCount() < PickerOptions.getInstance().getMaxSelectCount();
        if (!canSelectMore) {
            notifyOverLimit();
        }
        return canSelectMore;
    }

    /**
     * 当有一个物料被取消选中
     */
    public void removeSelectedItem(MaterialItem item) {
        // The repository is updated even when the LiveData list was never set, so getSelectedCount
        // still drops by one.
        List<MaterialItem> selectedList = getSelectedLiveData().getValue();
        if (selectedList != null) {
            selectedList.remove(item);
            getSelectedLiveData().setValue(selectedList);
        }
        repository.removeItem(item);
    }

    public MaterialSelector getRepository() {
        return repository;
    }

    /**
     * 物料列表更新
     */
    public MutableLiveData<List<MaterialItem>> getMaterialsLiveData() {
        if (materialsLiveData == null) {
            materialsLiveData = new MutableLiveData<>();
        }
        return materialsLiveData;
    }

    /**
     * 当前选中分组信息更新
     */
    public MutableLiveData<AlbumItem> getCurrentGroupLiveData() {
        if (currentGroupLiveData == null) {
            currentGroupLiveData = new MutableLiveData<>();
        }
        return currentGroupLiveData;
    }

    /**
     * 所有分组信息更新
     */
    public MutableLiveData<List<AlbumItem>> getGroupsLiveData() {
        if (groupsLiveData == null) {
            groupsLiveData = new MutableLiveData<>();
        }
        return groupsLiveData;
    }

    public int getSelectedCount() {
        return repository.getSelectedCount();
    }

    /**
     * 已经选择的物料通知
     */
    public MutableLiveData<List<MaterialItem>> getSelectedLiveData() {
        if (selectedLiveData == null) {
            selectedLiveData = new MutableLiveData<>();
        }
        return selectedLiveData;
    }

    /**
     * 返回物料被选中的顺序
     */
    public int indexOfItem(MaterialItem item) {
        return repository.getItemIndex(item);
    }

    /**
     * select is the item's current state: true deselects it and false selects it. Returns false
     * when the maximum is reached or the listener refuses, and true otherwise, including when an
     * item already in the list is selected again. The listener gets true for an add, false for a
     * removal, and the current selected list.
     */
    public boolean toggleSelection(boolean select, MaterialItem item) {
        OnSelectedMaterialListener selectedListener = PickerOptions.getInstance().getSelectedListener();
        if (select) {
            // On removal, PickerOptions is updated first and the listener is asked afterwards.
            if (item.isVideo()) {
                PickerOptions.getInstance().updateDurationFilter(true, item.getPlayDuration());
            }
            PickerOptions.getInstance().updateSelection(true, item);
            if (selectedListener != null) {
                boolean canRemove = selectedListener.onSelectMaterial(false, item, getSelectedLiveData().getValue());
                if (!canRemove) {
                    return false;
                }
            }
            removeSelectedItem(item);
        } else {
            // The count check comes before the listener, so a full selection fires the over-limit
            // callback without the listener being asked.
            if (getSelectedCount() >= PickerOptions.getInstance().getMaxSelectCount()) {
                notifyOverLimit();
                return false;
            }
            if (selectedListener != null) {
                boolean canAdd = selectedListener.onSelectMaterial(true, item, getSelectedLiveData().getValue());
                if (!canAdd) {
                    return false;
                }
            }
            addSelectedItem(item);
        }
        return true;
    }

    /**
     * Whether the item may be picked now (the grid masks the others): a selected one can always
     * be taken out, another one only while the selection is below the maximum. Unlike
     * canSelectMore this fires no over-limit callback.
     */
    public boolean isSelectable(MaterialItem item) {
        return isSelected(item) || getSelectedCount() < PickerOptions.getInstance().getMaxSelectCount();
    }

    /**
     * 返回物料是否被选中了
     */
    public boolean isSelected(MaterialItem item) {
        return repository.isSelected(item);
    }

    /**
     * 加载item
     *
     * @param group 需要加载物料的分组
     */
    public void loadGroupItems(AlbumItem group) {
        // Loads the album's items on the io scheduler and sets them on the main thread; a failure
        // is only printed and logged, and the materials LiveData keeps its old value.
        Observable
                .just(group)
                //表示在新线程中执行任务
                .subscribeOn(Schedulers.io())
                //map 是一对一映射， flatmap是一对多映射
                .map(new Func1<AlbumItem, List<MaterialItem>>() {
                    @Override
                    public List<MaterialItem> call(AlbumItem item) {
                        return item.loadItems();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MaterialItem>>() {
                    @Override
                    public void call(List<MaterialItem> item) {
                        getMaterialsLiveData().setValue(item);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger2.log("MaterialPickerViewModel", "call: msg=" + throwable.getMessage());
                    }
                });
    }

    public void shareSelectionState(ArrayList<MaterialItem> items, int position) {
        // Hands this repository reference, the item list and the current position to
        // MaterialSelectionHolder so another screen can work on the same selection.
        MaterialSelectionHolder.getInstance().setSelectedGroup(repository);
        MaterialSelectionHolder.getInstance().setItems(items);
        MaterialSelectionHolder.getInstance().setCurrentPosition(position);
    }

    /**
     * 当分组发生变化，通知外部更新UI
     */
    public void selectGroup(AlbumItem group) {
        // Only records the group; items are not loaded here, which is the job of loadGroupItems.
        repository.setCurrentAlbum(group);
        getCurrentGroupLiveData().setValue(group);
    }

    /**
     * 加载item
     * 初次加载的时候需要执行
     */
    public void loadGroups() {
        // A new selector on every call, so any earlier selection and current album are discarded.
        this.repository = new MaterialSelector();
        Observable
                .just("")
                //表示在新线程中执行任务
                .subscribeOn(Schedulers.io())
                //加载所有分组
                .map(new Func1<String, List<AlbumItem>>() {
                    @Override
                    public List<AlbumItem> call(String s) {
                        List<AlbumItem> groups = repository.loadAlbums();
                        // postValue because this runs on the io thread, where setValue is not
                        // allowed.
                        getGroupsLiveData().postValue(groups);
                        return groups;
                    }
                })
                //加载当前选中的分组
                .map(new Func1<List<AlbumItem>, AlbumItem>() {
                    @Override
                    public AlbumItem call(List<AlbumItem> item) {
                        // The incoming album list is ignored; the album to load comes from the
                        // repository.
                        return repository.getCurrentAlbum();
                    }
                })
                //加载当前分组下的物料
                .map(new Func1<AlbumItem, List<MaterialItem>>() {
                    @Override
                    public List<MaterialItem> call(AlbumItem item) {
                        return item.loadItems();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MaterialItem>>() {
                    @Override
                    public void call(List<MaterialItem> item) {
                        getMaterialsLiveData().setValue(item);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Logger2.log("MaterialPickerViewModel", "call: msg=" + throwable.getMessage());
                    }
                });
    }

    public void refreshCurrentGroup() {
        AlbumItem currentAlbum = repository.getCurrentAlbum();
        // Needs a current album on the repository, and does nothing unless that album reports
        // hasMore. With no subscribeOn, loadItems runs on the calling thread; only the result is
        // delivered on the main thread, and errors are just printed.
        if (currentAlbum.hasMore) {
            Observable
                    .just(currentAlbum)
                    .map(new Func1<AlbumItem, List<MaterialItem>>() {
                        @Override
                        public List<MaterialItem> call(AlbumItem albumItem) {
                            return albumItem.loadItems();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<MaterialItem>>() {
                        @Override
                        public void call(List<MaterialItem> item) {
                            getMaterialsLiveData().setValue(item);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    public void replaceItems(List<MaterialItem> items) {
        // Replaces the repository's selection only; selectedLiveData is not touched, so its
        // observers see no change.
        repository.setSelectedItems(items);
    }
}
