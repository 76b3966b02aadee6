/*
 * Lists scanned folders so the user can tick the ones to filter out, and saves that choice.
 * Binding shows each SongClassification's display name, path, track count and an icon: the
 * filtered icon when its path is in selectedPaths, otherwise the app, competitor or other-folder
 * icon. Tapping a row toggles its path in selectedPaths, reports a count to the listener and
 * rebinds all rows. saveFilterPaths persists the selection on an IO thread after splitting off
 * paths already in the config black list.
 */
package com.zaltatro.android.scan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.skinpro.widget.SkinBasicIconBtn;
import com.zaltatro.common.skinpro.widget.SkinCustomCheckbox;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.scan.FolderWatcherManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.ui4.BaseRecyclerAdapter2;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocalMusicScanFolderListAdapter extends BaseRecyclerAdapter2<SongClassification> {
    private List<SongClassification> items;
    /**
     * Seeds the special-path list that saveFilterPaths writes back; it starts empty until
     * setBlackPathSet replaces it.
     */
    public HashSet<String> blackPathSet;
    private List<String> selectedPaths;
    /**
     * Maps a folder's show name to the folder name to display instead; the constructor replaces
     * the empty map with ScanUtil.loadIgnoredFolder(), and isCompetitorPath tolerates a null
     * result.
     */
    private Map<String, String> competitorNames = new HashMap();
    public OnItemSelectChangedListener selectChangedListener;
    private Context context;

    public LocalMusicScanFolderListAdapter(Context context) {
        this.context = context;
        ScanUtil.getInstance(context);
        competitorNames = ScanUtil.loadIgnoredFolder();
        selectedPaths = new ArrayList();
        blackPathSet = new HashSet<>(0);
    }

    /**
     * Called with show names, not paths, so matching follows the map's keys.
     */
    private boolean isCompetitorPath(String path) {
        return competitorNames != null && competitorNames.keySet() != null && competitorNames.keySet().contains(path);
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    @Override
    public SongClassification getItem(int position) {
        // Only the upper bound is checked: a position at or past the end yields null, which
        // onBindDataViewHolder skips.
        return items != null && items.size() > position ? (SongClassification) items.get(position) : null;
    }

    public void saveFilterPaths() {
        // Works on a copy of selectedPaths, so taps after this call don't change what is saved.
        Observable.just(new ArrayList<String>(selectedPaths)).subscribeOn(Schedulers.io()).flatMap(new Func1<List<String>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(List<String> paths) {
                ArrayList<String> newPaths = new ArrayList<>();
                // Starts from blackPathSet plus the stored special paths. Each selected path that
                // the config black list already covers is left out of the filter list and has its
                // first occurrence removed from this list. For example, with selection [A, B]
                // where only B is configured, [A] is saved as filter paths and the special list is
                // saved without B.
                ArrayList<String> cfgBlackPathSet = new ArrayList<>(blackPathSet);
                cfgBlackPathSet.addAll(MusicFileQualityUtils.getScanSpecialPaths());
                for (String path : paths) {
                    if (!FilterUtil.isInBlackListFromConfig(path, true, true)) {
                        newPaths.add(path);
                    } else {
                        cfgBlackPathSet.remove(path);
                        DebugLog.logDebugPair("ScanFilterSetting", "saveFilterPath configBlackSet contains: " + path);
                    }
                }
                MusicFileQualityUtils.saveScanSpecialPaths(cfgBlackPathSet);
                return Observable.just(newPaths);
            }
        }).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> paths) {
                // There is no observeOn, so this also runs on the IO thread; it persists the kept
                // paths, logs them with code 3 and refreshes the folder watcher with them.
                MusicFileQualityUtils.saveFilterPaths(paths);
                ScanUtil.logFilterScanSetting(3, paths);
                FolderWatcherManager.getInstance().refresh(paths);
            }
        });
    }

    /**
     * Stored by reference, so row taps add to and remove from the caller's list.
     */
    public void setSelectedPaths(List<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

    public void setBlackPathSet(HashSet<String> blackPathSet) {
        this.blackPathSet = blackPathSet;
    }

    public void setItems(List<SongClassification> items) {
        this.items = items;
    }

    public void setOnItemSelectChangedListener(OnItemSelectChangedListener listener) {
        this.selectChangedListener = listener;
    }

    @Override
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder _holder, final int position) {
        FolderViewHolder holder = (FolderViewHolder) _holder;
        SongClassification item = getItem(position);
        if (item == null) return;

        String model = item.getFolderName();
        String name = item.getShowName();
        final String path = item.getName();

        // The replacement name is written back to the item and is also used for the app-name
        // comparison below.
        if (isCompetitorPath(name)) {
            model = competitorNames.get(name);
            item.setFolderName(model);
        }

        int numOfTracks = item.getNumOfTracks();
        // A count of zero or less hides the song-count line.
        if (numOfTracks > 0) {
            String numText = context.getString(com.zaltatro.common.R.string.numofsongs, String.valueOf(numOfTracks));
            holder.songCountText.setVisibility(View.VISIBLE);
            holder.songCountText.setText(numText);
        } else {
            holder.songCountText.setVisibility(View.GONE);
        }

        int checkState = 0; //0 未勾选
        if (selectedPaths != null) {
            if (selectedPaths.contains(path)) {
                holder.checkBox.setChecked(true);
                checkState = 1; //1勾选
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setChecked(false);
        }

        //图标不随 drawable 状态变化而刷新
        holder.iconButton.setRefreshOnDrawableStateChanged(false);
        // Icon priority: a selected row always shows the filtered icon; otherwise the app name
        // wins over the competitor check, and any other folder gets the generic icon.
        if (checkState == 1) {
            holder.iconButton.setImageResource(R.drawable.kg_folder_list_filtered_icon);
        } else {
            if (context.getString(R.string.app_name).equals(model)) {
                holder.iconButton.setImageResource(R.drawable.kg_folder_list_kugou_icon);
            } else if (isCompetitorPath(name)) {
                holder.iconButton.setImageResource(R.drawable.kg_folder_list_competitor_icon);
            } else {
                holder.iconButton.setImageResource(R.drawable.kg_folder_list_other_icon);
            }
        }

        holder.folderPathText.setVisibility(View.VISIBLE);
        holder.folderPathText.setText(path);

        // The SD-card marker shows only when both paths are known and the folder path doesn't
        // start with the internal storage path.
        if (item.getName() != null && GlobalEnv.internalStoragePath != null && !item.getName().startsWith(GlobalEnv.internalStoragePath)) {
            holder.sdcardIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sdcardIcon.setVisibility(View.GONE);
        }
        holder.folderNameText.setText(model);

        // A new listener is created on each bind, capturing this row's path, so a recycled holder
        // toggles the path of its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);
                } else {
                    selectedPaths.add(path);
                }

                if (selectChangedListener != null) {
                    // The listener receives what FilterUtil.countMatchedNames computes from the
                    // current selection and all items, not the raw size of the selection.
                    selectChangedListener.selectChanged(FilterUtil.countMatchedNames(selectedPaths, items));
                }

                // Rebinds every row, so the checkbox and icon reflect the toggle.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kg_local_scan_folder_item, parent, false));
    }

    /**
     * Caches the child views of one folder row, looked up once when the holder is created.
     */
    private class FolderViewHolder extends KGRecyclerView.ViewHolder {
        /**
         * Container around the checkbox.
         */
        View checkboxContainer, sdcardIcon;
        SkinCustomCheckbox checkBox;
        SkinBasicIconBtn iconButton;
        /**
         * {@link R.layout#kg_local_scan_folder_item}
         */
        TextView folderNameText, folderPathText, songCountText;

        public FolderViewHolder(View itemView) {
            super(itemView);
            checkboxContainer = itemView.findViewById(R.ViewIdResources.checkbox_container);
            checkBox = (SkinCustomCheckbox) itemView.findViewById(R.ViewIdResources.checkBox);
            iconButton = (SkinBasicIconBtn) itemView.findViewById(R.ViewIdResources.icon);
            songCountText = (TextView) itemView.findViewById(R.ViewIdResources.line2);
            folderNameText = (TextView) itemView.findViewById(R.ViewIdResources.folder_name);
            folderPathText = (TextView) itemView.findViewById(R.ViewIdResources.folder_path);
            sdcardIcon = itemView.findViewById(R.ViewIdResources.sdcard_icon);
        }
    }

    /**
     * Called after each row tap with the count computed from the updated selection.
     */
    public interface OnItemSelectChangedListener {
        void selectChanged(int count);
    }
}
