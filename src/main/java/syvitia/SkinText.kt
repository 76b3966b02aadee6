package syvitia

import app.skin.color.ColorTypeAlpha
import app.ui.layout.TextView2
import base.Color2
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import jalderel.bridge2.getThemeColor
import jalderel.bridge2.observeSkinUpdate
import jalderel.bridge2.postSkinUpdate

 /**
  * customColor is writable so it can be set after construction. It takes effect on the next
  * applyColor.
  */
 class SkinText(private val colorTypeAlpha: ColorTypeAlpha, var customColor: Color2?):TextView2() {


    private lateinit var eventCallbackRef: String
    private fun registerEvent() {
        eventCallbackRef =observeSkinUpdate(this@SkinText) {
            onThemeChanged(it)
        }
    }



    private fun onThemeChanged(params: JSONObject) {

        applyColor()
    }

    // 应用颜色到文本
    private fun applyColor() {
       // A custom colour wins, and the early return skips the theme lookup.
       customColor?.let {
           attr
               .color(it)
           return@applyColor
       }
        val themeColor = getThemeColor(this, colorTypeAlpha.colorType,colorTypeAlpha.alpha)
        attr
            .color(themeColor)
    }

    // 生命周期：应用初始颜色并注册事件监听
    override fun onAttached() {
        super.onAttached()
        // 立即应用初始颜色
        applyColor()
        registerEvent()
    }

    // 生命周期：取消事件监听
    override fun onDetached() {
        super.onDetached()
        // The reference is set in onAttached. Detaching without attaching throws, since it is
        // lateinit.
        postSkinUpdate(this, eventCallbackRef)
    }
}
