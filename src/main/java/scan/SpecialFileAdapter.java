/*
 * Lists scanned special files with their name, extension and path, and tracks selection as a list
 * of row positions. Some files are marked with a failure label and headline colour. The selection
 * methods repaint at once through notifyDataSetChanged, but setHighlightedFiles doesn't, so its
 * change appears only on the next refresh. Positions index into files, which is the caller's own
 * list. Changing that list without clearing the selection can leave positions pointing at other
 * files or past the end.
 */
package scan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.entity.SpecialFileInfo;
import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class SpecialFileAdapter extends BaseAdapter {

	private Activity activity;

	private LayoutInflater inflater;
	private ArrayList<SpecialFileInfo> files;

	private List<SpecialFileInfo> highlightedFiles = new ArrayList<SpecialFileInfo>();

	/**
	 * May hold a position more than once, because selectPosition doesn't check for duplicates;
	 * getSelectedCount counts each copy.
	 */
	private ArrayList<Integer> selectedPositions;

	public SpecialFileAdapter(Activity activity, ArrayList<SpecialFileInfo> files) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		this.files = files;
		this.selectedPositions = new ArrayList<Integer>();
	}

	public void selectPosition(int position) {
		selectedPositions.add(position);
		notifyDataSetChanged();
	}

	public void clearSelection() {
		selectedPositions.clear();
		notifyDataSetChanged();
	}

	public ArrayList<Integer> getSelectedPositions() {
		return selectedPositions;
	}

	/**
	 * The argument indexes the selection list, not the rows: after selecting rows 4 then 2, index
	 * 0 returns 4.
	 */
	public int getSelectedPosition(int index) {
		return selectedPositions.get(index);
	}

	public int getSelectedCount() {
		return selectedPositions.size();
	}

	public ArrayList<SpecialFileInfo> getFiles() {
		return files;
	}

	public boolean isSelected(int position) {
		return selectedPositions.contains(position);
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialFileViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.scan_special_result_list_item, null);
			holder = new SpecialFileViewHolder();

			holder.displayName = (TextView) convertView.findViewById(R.ViewIdResources.displayname);
			holder.extName = (TextView) convertView.findViewById(R.ViewIdResources.ext_name);
			holder.sizeText = (TextView) convertView.findViewById(R.ViewIdResources.song_size);
			holder.failText = (TextView) convertView.findViewById(R.ViewIdResources.txt_fail_recognize);
			holder.checkBox = (CheckBox) convertView.findViewById(R.ViewIdResources.checkBox);
			holder.divider = convertView.findViewById(R.ViewIdResources.divider);
			holder.divider2 = convertView.findViewById(R.ViewIdResources.divider2);
			convertView.setTag(holder);
		} else {
			holder = (SpecialFileViewHolder) convertView.getTag();
		}

		// The last row hides the first divider and shows the second; every other row does the
		// reverse.
		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.GONE);
			holder.divider2.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
			holder.divider2.setVisibility(View.GONE);
		}

		SpecialFileInfo file = files.get(position);

		// A null entry returns early, keeping the text and checkbox state that this recycled view
		// showed before.
		if (file == null) {
			return convertView;
		}
		String displayName = "";

		// A non-empty category is shown in place of the file name without its extension.
		if (TextUtils.isEmpty(file.getCategory())) {
			displayName = SystemUtils.getFileNameWithoutExtension(file.getName());
			if (displayName != null) {
				holder.displayName.setText(displayName);
			}
		} else {
			holder.displayName.setText(file.getCategory());
		}
		String fileName = SystemUtils.getFileName(file.getName());
		if (fileName != null) {
			// Takes the text after the last dot, so "song.mp3" gives "mp3", and a name without a
			// dot is shown whole.
			String extName = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
			if (extName != null) {
				holder.extName.setText(extName);
			}
		}

		if (selectedPositions.contains(position)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// contains matches through SpecialFileInfo.equals against the bound item.
		if (highlightedFiles.contains(file)) {
			holder.failText.setVisibility(View.VISIBLE);
			holder.displayName.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
		} else {
			holder.failText.setVisibility(View.GONE);
			holder.displayName.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
		}
		String path = file.getPath();
		if (path != null) {
			// The sizeText view displays the file's path.
			holder.sizeText.setText(path);
		}

		return convertView;
	}

	public void deselectPosition(int position) {
		// Removes only the first copy of a duplicated position, and does nothing when the position
		// isn't selected.
		int selectedPositionIndex = selectedPositions.indexOf(position);
		if (selectedPositionIndex == -1) {
			return;
		}
		if (selectedPositionIndex < selectedPositions.size()) {
			selectedPositions.remove(selectedPositionIndex);
			notifyDataSetChanged();
		}
	}

	public void selectAll() {
		// Rebuilds the selection as 0 to getCount() minus 1, dropping duplicates left by earlier
		// calls.
		selectedPositions.clear();
		for (int i = 0; i < getCount(); i++) {
			selectedPositions.add(i);
		}
		notifyDataSetChanged();
	}

	public void setHighlightedFiles(List<SpecialFileInfo> highlightedFiles) {
		this.highlightedFiles.clear();
		// Copies the entries without repainting; a null list throws from addAll.
		this.highlightedFiles.addAll(highlightedFiles);
	}

	static class SpecialFileViewHolder {
		TextView displayName;
		TextView extName;
		TextView sizeText;
		TextView failText;
		CheckBox checkBox;
		View divider;
		View divider2;
	}
}
