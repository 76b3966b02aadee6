/*
 * Lists folder and file paths as rows with checkboxes, and tracks which paths are selected
 * (selectedPaths) and which are filtered out (filteredPaths). getView reads both sets on every
 * bind, so after changing either one, a caller repaints through refreshList or setFilteredPaths.
 * Filtered rows are drawn at half opacity and isEnabled reports them as disabled. Filtered
 * directories also get a checkbox that can't be clicked. Each checkbox carries its row's path as
 * its tag, so the one shared click listener can tell which path was toggled.
 */
package scan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.widget.SkinBasicIconImageView;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.widget.AbstractKGAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class FolderPathAdapter extends AbstractKGAdapter<String> {

	private Context context;

	private LayoutInflater inflater;
	private View.OnClickListener checkClickListener;
	/**
	 * Kept in insertion order and may hold the same path twice, because addSelected doesn't check
	 * for duplicates.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>(0);
	// 需要过滤的文件/文件夹集合，在扫描内无法点击
	private HashSet<String> filteredPaths = new HashSet<String>();

	/**
	 * Stays -1 until setButtonDrawableRes is called; only a positive id replaces the layout's own
	 * checkbox drawable.
	 */
	int buttonDrawableRes = -1;
	private boolean showNameOnly;

	public FolderPathAdapter(Context context, ArrayList<String> dataList, View.OnClickListener checkClickListener) {
		super(dataList);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.checkClickListener = checkClickListener;
	}
	
	public FolderPathAdapter(Context context, ArrayList<String> dataList, View.OnClickListener checkClickListener, boolean showNameOnly) {
		this(context, dataList, checkClickListener);
		this.showNameOnly = showNameOnly;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderPathViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.scan_folder_path_item, null);
			holder = new FolderPathViewHolder();

			holder.divider = convertView.findViewById(R.ViewIdResources.scan_folder_item_divier);
			holder.divider2 = convertView.findViewById(R.ViewIdResources.scan_folder_item_divier2);
			holder.icon = (SkinBasicIconImageView) convertView.findViewById(R.ViewIdResources.scan_folder_icon);
			holder.nameView = (TextView) convertView.findViewById(R.ViewIdResources.scan_folder_text);
			//点击checkbox事件
			holder.checkBox = (CheckBox) convertView.findViewById(R.ViewIdResources.scan_folder_checkbox);
			// The listener is attached once per inflated row; recycled rows keep it, and only the
			// checkbox tag changes on rebind.
			holder.checkBox.setOnClickListener(checkClickListener);
			//根布局
			holder.mainLayout = convertView.findViewById(R.ViewIdResources.scan_folder_main_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (FolderPathViewHolder) convertView.getTag();
		}

		// 加载文件夹的名称
		String itemPath = getItem(position);
		File itemPathFile = new PathFile(itemPath);

		final int v_color = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);

		boolean isFiltered = isFiltered(itemPath);

		// 被过滤的项置灰处理
		convertView.setAlpha(isFiltered ? 0.5f : 1f);
		
		if (itemPathFile.isDirectory()) {
            // 被过滤的目录不可勾选，并显示过滤图标
			holder.checkBox.setClickable(!isFiltered);
			Drawable v_tmp = isFiltered? context.getResources().getDrawable(
	                R.drawable.kg_folder_list_filtered_icon) :
	                    context.getResources().getDrawable(
	                            R.drawable.kg_folder_list_other_icon);
			holder.icon.setTintedDrawable(v_tmp, v_color);
		} else { 
			// Non-directories, even filtered ones, always get a clickable checkbox and the music
			// icon; only the half opacity and isEnabled mark them as filtered.
			holder.checkBox.setClickable(true);
			Drawable v_tmp = context.getResources().getDrawable(
	                com.zaltatro.common.R.drawable.skin_iamge_ic_local_music);		
			holder.icon.setTintedDrawable(v_tmp, v_color);
		}

		// 加载文件夹的divider
		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.GONE);
			holder.divider2.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.GONE);
			holder.divider2.setVisibility(View.GONE);
		}

		// 设置文件名称
		final String title = showNameOnly ? itemPath.substring(itemPath.lastIndexOf("/") + 1, itemPath.length()) : itemPath;
		// With showNameOnly, "/sdcard/Music" shows as "Music". A path with no "/" shows whole,
		// since lastIndexOf returns -1 and the substring starts at 0. A path ending in "/" shows
		// empty.
		holder.nameView.setText(title);
		
		//set checkbox res
		if(buttonDrawableRes > 0){
			holder.checkBox.setButtonDrawable(buttonDrawableRes);
		}
		// 设置选择状态
		holder.checkBox.setChecked(selectedPaths.contains(itemPath));
		// 设置绑定的路径
		holder.checkBox.setTag(itemPath);
		
		// 设置绑定的name,名称
		holder.mainLayout.setTag(title);
		//添加talkback说明
		holder.checkBox
				.setContentDescription((selectedPaths
						.contains(itemPath) ? "已选中" : "未选中") + title);

		convertView = applyBindCallback(convertView);
		
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Filtered rows report themselves disabled, so the list doesn't treat them as clickable
		// items.
		return !isFiltered(getItem(position));
	}

	public void addItem(String folderPath) {
		if(!TextUtils.isEmpty(folderPath)){
			add(folderPath);
		}
		
	}

	public void addAllItems(ArrayList<String> folderPaths) {
		if(folderPaths != null){
			addAll(folderPaths);
		}
	}

	/**
	 * Empty paths are ignored. Selecting a path twice stores it twice, and removeSelected then
	 * drops only one copy.
	 */
	public void addSelected(String path) {
		if(!TextUtils.isEmpty(path)){
			selectedPaths.add(path);
		}
	}

	/**
	 * Filter entries are matched with a trailing separator appended, so item "/sdcard/Music"
	 * matches entry "/sdcard/Music/". An item that already ends in the separator won't match. Null
	 * or empty paths, or an empty filter set, are never filtered.
	 */
	public boolean isFiltered(String folderPath) {
		if (!TextUtils.isEmpty(folderPath) && filteredPaths != null && filteredPaths.size() > 0) {
			return filteredPaths.contains(folderPath + File.separator);
		}
		return false;
	}

	public void refreshList() {
		notifyDataChanged();
	}

	public void clearSelected() {
		selectedPaths.clear();
	}

	/**
	 * Builds a new list in row order, so changing it doesn't touch the adapter.
	 */
	public ArrayList<String> getUnfilteredItems() {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < getCount(); i++) {
			if (!isFiltered(getItem(i))) {
				items.add(getItem(i));
			}
		}
		return items;
	}
	
	public ArrayList<String> getAllItems() {
		return getItems();
	}

	/**
	 * Returns the live selection list, so callers that modify it change what getView shows as
	 * checked.
	 */
	public ArrayList<String> getSelectedPaths() {
		return selectedPaths;
	}

	public int countFiltered() {
		int count = 0;
		for(int i = 0; i < getCount(); i++) {
			if(isFiltered(getItem(i))) {
				count++;
			}
		}
		return count;
	}

	public void removeSelected(String path) {
		selectedPaths.remove(path);
	}

	/**
	 * Replaces any earlier selection, including filtered paths that were selected before.
	 */
	public void selectAllUnfiltered() {
		selectedPaths.clear();
		selectedPaths.addAll(getUnfilteredItems());
	}

	/**
	 * Copies the given paths into the adapter's own set, so later changes to the argument have no
	 * effect; null clears all filtering. Existing selections are kept even if their path becomes
	 * filtered. The list repaints only when it has rows and the flag is true.
	 */
	public void setFilteredPaths(HashSet<String> newFilterPaths, boolean isNotifyDataSetChanged) {
		filteredPaths.clear();
		if(null != newFilterPaths) {
			filteredPaths.addAll(newFilterPaths);
		}
		if(getCount() > 0 && isNotifyDataSetChanged) {
			notifyDataSetChanged();
		}
	}

	public void setShowNameOnly(boolean showNameOnly) {
		this.showNameOnly = showNameOnly;
	}

	public void setButtonDrawableRes(int resId) {
		this.buttonDrawableRes = resId;
	}

	class FolderPathViewHolder {
		TextView nameView;
		CheckBox checkBox;
		SkinBasicIconImageView icon;
		View divider;
		View divider2;
		//根布局
		View mainLayout;
	}
}
