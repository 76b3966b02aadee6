/*
 * Shows local songs as rows with a checkbox, song name and singer. Each checkbox's state comes
 * from a position-keyed SparseArray that the caller fills through getCheckedStates.
 */
package scan;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.skinpro.widget.SkinCustomCheckbox;
import com.zaltatro.common.widget.AbstractKGAdapter;

public class LocalMusicAdapter extends AbstractKGAdapter<LocalMusic> {

	private Context context;
	/**
	 * Keys are row positions, not songs, so states stay on the same positions if the item list is
	 * reordered or shrinks. A missing key reads as unchecked.
	 */
	private SparseArray<Boolean> checkedStates = new SparseArray<Boolean>();

	public LocalMusicAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalMusicViewHolder holder = null;
		View v = null;
		// Reads the base class's items list directly by position.
		final LocalMusic localMusic = items.get(position);
		if (convertView == null) {
			holder = new LocalMusicViewHolder();
			v = LayoutInflater.from(context).inflate(
					R.layout.kg_localogicdelete_item, null,false);
			holder.checkBox = (SkinCustomCheckbox) v.findViewById(R.ViewIdResources.deleteItem_checkbox);
			holder.nameView = (TextView) v.findViewById(R.ViewIdResources.musicName_tv);
			holder.singerView = (TextView) v.findViewById(R.ViewIdResources.singerName_tv);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (LocalMusicViewHolder) v.getTag();
		}
		
		holder.nameView.setSingleLine(true);
		holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
		holder.nameView.setText(localMusic.getKgFile().getMusicName());
		
		holder.singerView.setSingleLine(true);
		holder.singerView.setEllipsize(TextUtils.TruncateAt.END);
		holder.singerView.setText(localMusic.getKgFile().getSinger());
		
		// Both a null entry (a row never touched) and false clear the checkbox. Recycled rows need
		// this so they drop an earlier row's tick.
		Boolean isChecked = checkedStates.get(position);
		if(isChecked != null && isChecked){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		return applyBindCallback(v);
	}

	/**
	 * 记录checkBox当前是否选中
	 */
	public SparseArray<Boolean> getCheckedStates() {
		// Returns the live array, so writes by callers show on the next bind.
		return checkedStates;
	}

	class LocalMusicViewHolder {
		/* 选择框 */
		SkinCustomCheckbox checkBox;
		TextView nameView;
		TextView singerView;
	}
}
