/*
 * Stores the show_32 value of a recommendation AB experiment in RecommendPrefs and keeps an
 * in-memory copy in the companion. onResponse writes the value (0 when map params are null), and
 * onResetDefault writes 0. loadShow fills the cache from prefs on first use, and after that the
 * cache changes only through setShow.
 */
package com.zaltatro.android.app.abtest.response

import com.zaltatro.android.app.abtest.TmeABTestEntity
import com.zaltatro.android.recommend.RecommendPrefs
import com.zaltatro.common.moduleplugin.ModulePluginSupport

@ModulePluginSupport(moduleName = "Module_Name_TmeABTest")
class SongCard32AbtResponse : TmeABTestResponse {

    override fun getAbKey(): String {
        return "TMEAB0Recommend0SongModule28"
    }

    override fun onResponse(value: TmeABTestEntity.AbTestParams) {
        // When getMapParams returns null, the elvis operator makes the stored value 0, the same as
        // a reset.
        val show32 = value.getMapParams()?.optInt("show_32")?:0
        RecommendPrefs.getInstance().putInt("KEY_ABT_CARD32",show32)
    }

    override fun onResetDefault() {
        RecommendPrefs.getInstance().putInt("KEY_ABT_CARD32",0)
    }

    companion object {
        /**
         * -1 marks "not yet read"; any value read from prefs, including 0, replaces it, so later
         * loadShow calls skip the prefs read.
         */
        private var show : Int = -1

        // 首次使用时从缓存读取
        fun loadShow(): Int {
            if (show==-1){
                val showInt = RecommendPrefs.getInstance().getInt("KEY_ABT_CARD32", 0)
                setShow(showInt)
            }
            return getShow()
        }

        fun getShow(): Int {
            return show
        }

        fun setShow(newShow: Int) {
            show = newShow
        }
    }
}
