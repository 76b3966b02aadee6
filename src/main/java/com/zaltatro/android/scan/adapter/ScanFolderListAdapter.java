/*
 * Binds scanned folders (SongClassification) to list rows and tracks which folders the user has
 * checked. setItems first marks every folder checked (outside MODE_NORMAL) and sorts folders with
 * a name override ahead of the rest, then hands the list to the base adapter. getView then reads
 * that list, checkedStates, folderNameOverrides and folderSongsMap to fill each row. A song count
 * comes from folderSongsMap when it holds a non-empty list for the folder path, else from
 * getNumOfTracks. Row taps go through one click listener, which either opens the folder browse
 * screen or flips the row's quick menu through toggleMenu.
 */
package com.zaltatro.android.scan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.utils.QuickMenuHelper;
import com.zaltatro.android.scan.activity.BoswerLocalMusicInDirActivity;
import com.zaltatro.android.scan.activity.ScanFragment;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.skinpro.widget.SkinCommonTransBtn;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.widget.AbstractKGAdapter;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the scanned folder list. In MODE_NORMAL rows show an icon and a menu toggle. In any
 * other mode rows show a checkbox, with checked states kept per folder path
 * (SongClassification.getName()).
 */
public class ScanFolderListAdapter extends AbstractKGAdapter<SongClassification> {
    public interface MenuClickListener {
        void menuButtonClicked();
    }

    private Context context;
    /**
     * Keyed by SongClassification.getName(). A non-empty list here replaces getNumOfTracks as the
     * song count in getView, getTotalSongCount and getCheckedSongCount. While it is null, every
     * count falls back to getNumOfTracks.
     */
    Map<String, ArrayList<LocalMusic>> folderSongsMap;
    private HashMap<String, ArrayList<LocalMusic>> folderSongsCache;
    private int highlightPosition = -1;
    private ListView listView;
    /**
     * Maps a folder's show name to the name displayed for it. The constructor replaces this map
     * with the result of ScanUtil.loadIgnoredFolder(), so every read checks it for null.
     */
    private Map<String, String> folderNameOverrides = new HashMap<String, String>();
    /**
     * Keyed by SongClassification.getName(). It is filled only outside MODE_NORMAL. getView,
     * getCheckedSongCount and toggleChecked unbox values straight from it, so every listed folder
     * needs an entry before they run.
     */
    private Map<String, Boolean> checkedStates = new HashMap<String, Boolean>();
    /**
     * Any mode value other than this one selects the checkbox layout in getView and lets
     * setAllChecked fill checkedStates.
     */
    private static final int MODE_NORMAL = 1;

    @Retention(value= RetentionPolicy.SOURCE)
    public @interface DisplayMode {}

    @DisplayMode
    private int listMode = MODE_NORMAL;


    private MenuClickListener menuListener;
    private int transparentColor;

    /**
     * The override map is loaded once here and is not reloaded later. The transparent colour is
     * cached so getView can reset each recycled row's background without a resource lookup.
     */
    public ScanFolderListAdapter(ListView listView, Context context, ArrayList<SongClassification> folders, @DisplayMode int mode, MenuClickListener menulistener) {
        super();
        this.context = context;
        this.listView = listView;
        this.listMode = mode;
        menuListener = menulistener;

        ScanUtil.getInstance(context);
        folderNameOverrides = ScanUtil.loadIgnoredFolder();

        transparentColor = this.context.getResources().getColor(android.R.color.transparent);
    }

    /**
     * getView passes the folder's show name here, while the sort's isCompetitor tests getName()
     * against the same keys.
     */
    private boolean isRenamedFolder(String folderPath) {
        return folderNameOverrides != null && folderNameOverrides.keySet() != null && folderNameOverrides.keySet().contains(folderPath);
    }

    /**
     * The map is cleared before it is refilled, so folders missing from items lose their entries.
     * Two folders with the same getName() share one entry. In MODE_NORMAL the map is left
     * untouched.
     */
    private void setAllChecked(List<SongClassification> items, boolean checked) {
        if(listMode != MODE_NORMAL && checkedStates != null) {
            checkedStates.clear();
            for(SongClassification folder : items) {
                checkedStates.put(folder.getName(), checked);
            }
        }
    }


    /**
     * Each new list starts fully checked because of the setAllChecked call. Lists of fewer than
     * two folders are not sorted. Collections.sort is stable, so folders within the overridden
     * group and within the other group keep their incoming order.
     */
    private void sortFolders(List<SongClassification> items) {
        setAllChecked(items, true);
        if(folderNameOverrides != null && folderNameOverrides.keySet() != null && items != null && items.size() >= 2) {
            Collections.sort(items, new Comparator<SongClassification>() {

                private boolean isCompetitor(SongClassification folder) {
                    return folderNameOverrides.keySet().contains(folder.getName());
                }

                // For example, if lhs has an override and rhs does not, the result is -1, so lhs
                // goes first. A folder named "Vemus未音" on either side compares equal to anything,
                // so its position only depends on the stable sort.
                @Override
                public int compare(SongClassification lhs, SongClassification rhs) {
                    if(lhs.getFolderName().equals("Vemus未音") || rhs.getFolderName().equals("Vemus未音")) {
                        return 0;
                    }

                    if (!isCompetitor(lhs) && isCompetitor(rhs)) {
                        return 1;
                    } else if (isCompetitor(lhs) && !isCompetitor(rhs)) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * Only paths that already have an entry are set to false, so unknown paths never add keys. The
     * list is not redrawn here, so the caller must refresh it to show the change.
     */
    public void uncheckPaths(ArrayList<String> paths) {
        for(String path : paths) {
            if(checkedStates.keySet().contains(path)) {
                checkedStates.put(path, false);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row gets its holder and its menu-toggle listener only once. Recycled rows reuse
        // both through the view tag.
        if(convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.kg_scan_folder_list_item, null);

            holder.icon = (ImageButton) convertView.findViewById(R.ViewIdResources.icon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.ViewIdResources.scan_item_checkbox);
            holder.menuHintView = (TextView) convertView.findViewById(R.ViewIdResources.audio_list_menu_gridview);
            holder.songCountView = (TextView) convertView.findViewById(R.ViewIdResources.line2);
            holder.folderNameView = (TextView) convertView.findViewById(R.ViewIdResources.folder_name);
            holder.menuToggle = (ImageView) convertView.findViewById(R.ViewIdResources.btn_toggle_menu);
            holder.menuToggle.setOnClickListener(itemClickListener);
            holder.folderPathView = (TextView) convertView.findViewById(R.ViewIdResources.folder_path);
            holder.sdcardIcon = convertView.findViewById(R.ViewIdResources.sdcard_icon);
            holder.divider1 = convertView.findViewById(R.ViewIdResources.kg_scan_folder_item_divier);
            holder.divider2 = convertView.findViewById(R.ViewIdResources.kg_scan_folder_item_divier2);
            holder.rightLayout = convertView.findViewById(R.ViewIdResources.btn_right_layout);
            holder.arrowButton = (SkinCommonTransBtn) convertView.findViewById(R.ViewIdResources.jiantou_bton);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background is reset on every bind, so a recycled row does not keep a colour from its
        // previous position.
        convertView.setBackgroundColor(transparentColor);

        if (position == highlightPosition) {
            convertView.setBackgroundDrawable(null);
            highlightPosition = -1;
        }

        SongClassification entry = getItem(position);

        String name = entry.getFolderName();
        String folder = entry.getShowName();

        // The click listener reads the row position back from this tag, so it must be refreshed on
        // every bind of a recycled row.
        holder.menuToggle.setTag(position);
        // toggleChecked later reads the SongClassification back from this tag.
        holder.icon.setTag(entry);

        // The override is written back into the SongClassification, so later getFolderName() calls (such
        // as the title passed to the folder screen) see the display name.
        if(isRenamedFolder(folder)) {
            name = folderNameOverrides.get(folder);
            entry.setFolderName(name);
        }

        // Icon choice order: an app-name match gets the app icon, then an overridden folder gets
        // the competitor icon, and everything else gets the generic icon. The checkbox is hidden
        // in all three cases.
        if (listMode == MODE_NORMAL) {
            if(context.getString(R.string.app_name).equals(name)) {
                holder.icon.setImageResource(R.drawable.kg_folder_list_kugou_icon);
                holder.checkBox.setVisibility(View.GONE);
            } else if(isRenamedFolder(folder)) {
                holder.icon.setImageResource(R.drawable.kg_folder_list_competitor_icon);
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.icon.setImageResource(R.drawable.kg_folder_list_other_icon);
                holder.checkBox.setVisibility(View.GONE);
            }
            //添加显示路径
            holder.folderPathView.setVisibility(View.VISIBLE);
            holder.folderPathView.setText(entry.getName());
        } else {
            holder.folderPathView.setVisibility(View.VISIBLE);
            holder.folderPathView.setText(entry.getName());
            holder.icon.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // Unboxes the stored Boolean, so this needs an entry for entry.getName(), as filled by
            // setItems.
            holder.checkBox.setChecked(checkedStates.get(entry.getName()));
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.arrowButton.setFocusable(false);
            // The tag is the position, which the click listener uses to look up the item to open.
            holder.rightLayout.setTag(Integer.valueOf(position));
            holder.rightLayout.setOnClickListener(itemClickListener);
        }

        if (position == getCount() - 1) {
            holder.divider1.setVisibility(View.GONE);
            holder.divider2.setVisibility(View.GONE);
        } else {
            holder.divider1.setVisibility(View.GONE);
            holder.divider2.setVisibility(View.GONE);
        }

        // 恢复弹出菜单键的点击状态和标志
        if (menuPosition == position && menuOpen) {
            if (!QuickMenuHelper.isSelectedPosition(position)) {
                holder.menuHintView.setVisibility(View.VISIBLE);
                holder.menuToggle.setImageResource(com.zaltatro.common.R.drawable.kg_item_ic_btn_more_menu_press);
            }
        } else {
            if (!QuickMenuHelper.isSelectedPosition(position)) {
                holder.menuHintView.setVisibility(View.GONE);
                holder.menuToggle.setImageResource(com.zaltatro.common.R.drawable.kg_item_ic_btn_more_menu);
            }
        }

        // 非默认存储路径下的文件夹才显示SD卡标志
        String sdcardRoot;
        // The SD card icon shows only when both the folder path and GlobalEnv.sdcardRoot are
        // non-null and the path does not start with that root. Otherwise it is hidden.
        if (entry.getName()!= null && (sdcardRoot = GlobalEnv.sdcardRoot) != null && !entry.getName().startsWith(sdcardRoot)) {
            holder.sdcardIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sdcardIcon.setVisibility(View.GONE);
        }

        holder.folderNameView.setText(name);

        holder.menuHintView.setText(folder);

        // Example: getNumOfTracks() is 12 and folderSongsMap holds 15 songs for this path, so 15
        // is shown. If the list is empty or absent, 12 is shown.
        int count =  entry.getNumOfTracks();

        ArrayList<LocalMusic> songs = null;

        if(folderSongsMap != null) {
            songs = folderSongsMap.get(entry.getName());

            if(songs != null && songs.size() > 0) {
                count = songs.size();
            }
        }

        String userFulNumOfSongs = context.getString(com.zaltatro.common.R.string.numofsongs, String.valueOf(count));
        holder.songCountView.setText(userFulNumOfSongs);
        // The row returned is whatever applyBindCallback gives back, not necessarily convertView
        // itself.
        convertView = applyBindCallback(convertView);
        return convertView;
    }

    @Override
    public void setItems(List<SongClassification> items) {
        // Sorting and the check reset run on the caller's list before the base adapter stores it.
        sortFolders(items);
        super.setItems(items);
    }


    /**
     * 全不选
     */
    public void uncheckAll() {
        setAllChecked(getItems(), false);
        notifyDataSetChanged();
    }

    /**
     * Sums over every listed folder, using the same per-folder count rule as getView.
     */
    public int getTotalSongCount() {
        int songCount = 0;

        for(int i = 0; i < items.size(); ++i) {
            SongClassification folder = items.get(i);

            ArrayList<LocalMusic> songs = folderSongsMap == null ? null : folderSongsMap.get(folder.getName());
            songCount += (songs != null && songs.size() > 0) ? songs.size() : folder.getNumOfTracks();
        }

        return songCount;
    }

    /**
     * Returns the live map, so changes made by the caller change the adapter's checked state
     * directly.
     */
    public Map<String, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Counts true entries in the map rather than listed items. It can be called in MODE_NORMAL,
     * where the map is empty, and returns 0 there.
     */
    public int getCheckedCount() {
        int count = 0;
        for(String key : checkedStates.keySet()) {
            if(checkedStates.get(key)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Adds song counts only for checked folders. Each listed folder must have an entry, because a
     * missing one throws when the Boolean is unboxed.
     */
    public int getCheckedSongCount() {
        int songCount = 0;
        for(int i = 0; i < items.size(); ++i) {
            SongClassification folder = items.get(i);

            if(checkedStates.get(folder.getName())) {
                ArrayList<LocalMusic> songs = folderSongsMap == null ? null : folderSongsMap.get(folder.getName());
                songCount += (songs != null && songs.size() > 0) ? songs.size() : folder.getNumOfTracks();
            }
        }

        return songCount;
    }

    public void checkAll() {
        setAllChecked(getItems(), true);
        notifyDataSetChanged();
    }

    public void setFolderSongsCache(HashMap<String, ArrayList<LocalMusic>> folderSongsCache2) {
        this.folderSongsCache = folderSongsCache2;
    }
    public void setFolderSongsMap(Map<String, ArrayList<LocalMusic>> folderSongsMap) {
        this.folderSongsMap = folderSongsMap;
    }

    /**
     * The view must contain R.ViewIdResources.icon carrying the SongClassification tag set in getView. A folder missing
     * from checkedStates throws on unboxing.
     */
    public void toggleChecked(View view) {
        View ivIcon = view.findViewById(R.ViewIdResources.icon);
        String folder = ((SongClassification)ivIcon.getTag()).getName();
        boolean checked = !checkedStates.get(folder);
        checkedStates.put(folder, checked);
        super.notifyDataSetChanged();

    }

    /**
     * -1 means no row has had its menu toggled yet. menuOpen says whether the menu at menuPosition
     * is currently shown.
     */
    private int menuPosition = -1;
    private boolean menuOpen = false; // 标识是否为弹出状态

    /**
     * previous is the row whose menu must close, or -1 when none is open. Example: with the menu
     * open at 3, tapping 3 closes it through showQuickMenu(-1, 3), while tapping 5 opens 5 and
     * closes 3 through showQuickMenu(5, 3).
     */
    public void toggleMenu(int position) {
        int previous = menuOpen ? menuPosition : -1;
        if (menuPosition == position) {
            menuOpen = !menuOpen;
        } else {
            menuOpen = true;
        }
        menuPosition = position;
        QuickMenuHelper.showQuickMenu(menuOpen ? position : -1,
                previous, listView, null);
        notifyDataSetChanged();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Both the right layout and the menu toggle carry an Integer position tag set in
            // getView.
            int position = (Integer) view.getTag();

            // Opens the folder browse screen, passing getFolderName(), which getView may already
            // have replaced with the override name, and the show name. The context must be a
            // ScanFragment for the cast to succeed. The filter list is attached only when it is
            // non-empty, and the visit is then reported as a trace task.
            if(view.getId() == R.ViewIdResources.btn_right_layout) {
                Intent intent = new Intent(context, BoswerLocalMusicInDirActivity.class);
                intent.putExtra("title_key", getItem(position).getFolderName());
                intent.putExtra("key_data_uri", getItem(position).getShowName());
                if(((ScanFragment)context).getFitlerFilesList().size()>0){
                    intent.putStringArrayListExtra("filter", (ArrayList)((ScanFragment)context).getFitlerFilesList());
                }

                context.startActivity(intent);

                BackgroundServiceUtil.reportTask( new FunctionTraceTask(context, FunctionPart1.BROWSE_LOCAL_MUSIC_IN_DIR));

            } else {
                // Any other tapped view is the menu toggle. Its menu state changes first, then the
                // optional listener is told.
                toggleMenu(position);
                if (menuListener != null) {
                    menuListener.menuButtonClicked();
                }
            }
        };
    };

    /**
     * Cached in each inflated row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        ImageButton icon;
        CheckBox checkBox;
        TextView menuHintView;
        TextView songCountView;
        TextView folderNameView;
        TextView folderPathView;
        ImageView menuToggle;
        View divider1;
        View divider2;
        View sdcardIcon;
        View rightLayout;
        SkinCommonTransBtn arrowButton;
    }
}
