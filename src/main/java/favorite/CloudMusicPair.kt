/*
 * Internal holder pairing a nullable CloudMusicModel with a nullable KGMusic, both private.
 */
package favorite

import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel

internal class CloudMusicPair(private val cloudMusicModel: CloudMusicModel?, private val kgMusic: KGMusic?)
