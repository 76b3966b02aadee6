/*
 * Holds a status code together with a list of KGMusic tracks.
 */
package quametro

import com.zaltatro.android.common.entity.KGMusic

class QuameTroResult(val status: Int, val musics: ArrayList<KGMusic>)
