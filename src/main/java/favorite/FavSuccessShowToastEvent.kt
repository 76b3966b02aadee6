package favorite

import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel

/**
 * 收藏后显示泡泡的事件
 */
data class FavSuccessShowToastEvent(
    val initiator: Initiator?,  //操作来源
    val playlistId: Int,  //歌单Id
    private val cloudMusicModel: CloudMusicModel?,  //上报模型
    val musics: List<KGMusic>,  //当前收藏的歌曲
    val callBackKey: String?
)
