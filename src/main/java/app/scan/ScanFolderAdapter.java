/*
 * List adapter for a folder picker. Each row shows a folder name from the adapter's items, and the
 * entry at the same position in paths decides whether the row is enabled. A row whose path begins
 * with the external storage path read at construction stays enabled. Any other row whose path
 * matches an excluded prefix, compared without case, is disabled and shows the tip text. When
 * hasParent is set, row 0 gets the return icon and every other row gets the folder icon.
 */
package app.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.widget.SkinBasicTransIconBtn;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.AbstractKGAdapter;
import com.zaltatro.framework.scan.ScanUtil;

import skincolor.SkinColorKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ScanFolderAdapter extends AbstractKGAdapter<String>   {
	/**
	 * Read once in the constructor; if it is null, the always-enabled rule is skipped and only the
	 * excluded-path check applies.
	 */
	private String currentPath = null;
	private boolean hasParent = false;
	private Context context;
	private HashSet<String> excludedPaths;//设置的黑名单文件夹
	/**
	 * Parallel to the item list: getView reads paths.get(position) for every row, so it needs at
	 * least as many entries as there are items.
	 */
	private List<String> paths;//每一项对应的文件夹路径
	public ScanFolderAdapter(Context context, ArrayList<String> folderlist, ArrayList<String> paths,boolean hasParent)	{
		super(folderlist);
		this.context = context;
		this.hasParent = hasParent;
		currentPath = SystemUtils.getExternalStoragePath();
		this.paths = paths;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// A new row is inflated once and its child views are cached in a ViewHolder tag; recycled
		// rows reuse the tag instead of calling findViewById again.
		if (convertView == null)	{
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.custom_download_directory_item,null);
			mViewHolder = new ViewHolder();
			mViewHolder.folderIcon = (SkinBasicTransIconBtn)convertView.findViewById(R.ViewIdResources.scan_folder_icon);
			mViewHolder.folderText = (TextView)convertView.findViewById(R.ViewIdResources.scan_folder_text);
			mViewHolder.tipText = (TextView)convertView.findViewById(R.ViewIdResources.scan_tip_text);
			mViewHolder.dividerOne = convertView.findViewById(R.ViewIdResources.scan_divider_one);
			mViewHolder.dividerTwo = convertView.findViewById(R.ViewIdResources.scan_divider_two);
			convertView.setTag(mViewHolder);																					  						
		} else {
			mViewHolder = (ViewHolder)convertView.getTag();
		}		
		mViewHolder.folderText.setText(getItem(position));
		if (hasParent)	{
			if (position == 0)	{
				mViewHolder.folderIcon.setImageResource(R.drawable.setting_download_catalogue_return_ic);
			}	else {
				mViewHolder.folderIcon.setImageResource(R.drawable.setting_download_catalogue_folder_ic);
			}
		} else {
			mViewHolder.folderIcon.setImageResource(R.drawable.setting_download_catalogue_folder_ic);
		}
		mViewHolder.folderIcon.setSkinColorType(SkinColorKey.BASIC_WIDGET);
		// Only the last row swaps to the second divider, so the list's bottom edge looks different
		// from the gaps between rows.
		if (position == getCount() - 1)	{
			mViewHolder.dividerTwo.setVisibility(View.VISIBLE);
			mViewHolder.dividerOne.setVisibility(View.GONE);
		} else {
			mViewHolder.dividerTwo.setVisibility(View.GONE);
			mViewHolder.dividerOne.setVisibility(View.VISIBLE);
		}
		// 当前存储路径下的文件夹始终显示可用
		if (this.currentPath != null && paths.get(position).startsWith(this.currentPath))
		{
			// This branch is tested first, so a folder under the current storage path stays
			// enabled even when it also matches an excluded prefix.
			convertView.setEnabled(true);
			mViewHolder.tipText.setVisibility(View.GONE);
		}
		else if (ScanUtil.startsWithAnyIgnoreCase(paths.get(position), excludedPaths))//排除文件路径是否在黑名单内
        {
			// Disabled rows show the tip; every branch sets both the enabled state and the tip's
			// visibility, because recycled rows keep whatever the previous binding left.
			convertView.setEnabled(false);
			mViewHolder.tipText.setVisibility(View.VISIBLE);
		}
		else
		{
			convertView.setEnabled(true);
			mViewHolder.tipText.setVisibility(View.GONE);
		}
		// The row is passed through applyBindCallback before it is returned, and that result is
		// what the list shows.
		return applyBindCallback(convertView);
	}
	
	class ViewHolder {
		SkinBasicTransIconBtn  folderIcon;
		TextView   folderText;
		TextView   tipText;
		View dividerOne;
		View   dividerTwo;
		
	}

	/**
	 * 黑名单文件夹
	 * @param set
	 */
	public void setExcludedPaths(HashSet<String> set){
		// Stores the given set itself, not a copy; only rows bound after this call see the new
		// excluded paths.
		excludedPaths = set;
	}
}
