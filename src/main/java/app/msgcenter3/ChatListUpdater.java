/*
 * Sets noFollowTotal on the first non-null entry whose tag equals key and reports whether one was
 * found. Scanning stops at that match, so later entries with the same tag keep their count; an
 * empty list or key returns false at once.
 */
package app.msgcenter3;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.msgcenter4.MsgCenterEntity;

import com.zaltatro.common.utils.CollectionUtils;

import java.util.List;

/**
 * 会话列表更新
 */
public class ChatListUpdater {


	/**
	 * 根据key更新未关注总数
	 * @return 是否找到并更新
	 */
	public static boolean updateItemByKey(List<MsgCenterEntity> list , String key , @IntRange(from = Integer.MIN_VALUE , to = Integer.MAX_VALUE)  int noFollowTotal){
		if(CollectionUtils.isEmpty(list) || TextUtils.isEmpty(key)) return false;

		boolean isSuc = false;
		MsgCenterEntity item = null;
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			if(item == null) continue;
			if(TextUtils.equals(item.tag , key)){
				item.noFollowTotal = noFollowTotal;
				isSuc = true;
				break;
			}
		}
		return isSuc;
	}

}
