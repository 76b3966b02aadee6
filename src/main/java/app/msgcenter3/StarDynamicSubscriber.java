/*
 * Syncs the "__ARTIST:DYNAMIC__" setting to key through MsgSettingManager at once, then sends the
 * subscribe request; key is stored in DefaultPrefs only when the callback reports success, so a
 * failed request leaves the saved preference unchanged while the synced setting already holds key.
 */
package app.msgcenter3;

import androidx.annotation.IntRange;

import com.zaltatro.common.msgcenter.MsgSettingManager;
import com.zaltatro.common.msgcenter.protocol.StarDynamicSubscribeProtocol;
import com.zaltatro.common.setting.DefaultPrefs;

import org.json.JSONArray;

/**
 * 明星动态订阅
 */

public class StarDynamicSubscriber {

    public static void	subscribeStarDynamic(final	@IntRange(from	=	0)	int	receiveGift,	JSONArray	idArray,	final	@IntRange(from	=	0)	int	key){
		MsgSettingManager.getInstance().syncSetting("__ARTIST:DYNAMIC__" , key);
		StarDynamicSubscribeProtocol.subscribeStar(receiveGift, idArray, key, new StarDynamicSubscribeProtocol.ISubscribeCallback() {
			@Override
			public void onResult(boolean isSuccess) {
				if(isSuccess){
					DefaultPrefs.getInstance().setStarDynamic(key);
				}
			}
		});
	}
}
