/*
 * Builds the fixed list of seven transition options that the panel grid shows, each with a normal
 * icon, an _l icon, a label and a type code.
 */
package app.syvenor.translate;

import com.zaltatro.welvanix.syvenor.entity.VideoChildFuncEntity;
import com.zaltatro.sveditimpl.R;

import java.util.ArrayList;
import java.util.List;

public class TranslateOptionFactory {
	public List<VideoChildFuncEntity> buildItems() {
		List<VideoChildFuncEntity> junk = new ArrayList();
		// Type -1 is the no-transition entry, and the other entries carry types 0 to 5.
		junk.add(new VideoChildFuncEntity(R.drawable.dk_edit_icon_none_60x60, R.drawable.dk_edit_icon_none_l_60x60, "无", -1));
		junk.add(new VideoChildFuncEntity(R.drawable.dk_edit_icon_xz_60x60, R.drawable.dk_edit_icon_xz_l_60x60, "旋转", 0));
		junk.add(new VideoChildFuncEntity(R.drawable.dk_edit_icon_sf_60x60, R.drawable.dk_edit_icon_sf_l_60x60, "zoom", 1));
		junk.add(new VideoChildFuncEntity(R.drawable.dk_edit_icon_cc_60x60, R.drawable.dk_edit_icon_cc_l_60x60, "向左", 2));
		junk.add(new VideoChildFuncEntity(R.drawable.dk_edit_icon_xz_60x60, R.drawable.dk_edit_icon_xz_l_60x60, "转黑", 3));
		// List order is display order, so type 5 shows before type 4; each of the three icon pairs
		// is used twice.
		junk.add(new VideoChildFuncEntity(R.drawable.dk_edit_icon_sf_60x60, R.drawable.dk_edit_icon_sf_l_60x60, "缩小", 5));
		junk.add(new VideoChildFuncEntity(R.drawable.dk_edit_icon_cc_60x60, R.drawable.dk_edit_icon_cc_l_60x60, "向右", 4));
		return junk;
	}
}
