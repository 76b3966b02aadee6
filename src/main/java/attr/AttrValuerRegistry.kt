/*
 * Keeps one lookup table from attribute name to the IAttrValuer that turns that attribute's text
 * value into a typed value. The built-in valuers are registered when the object is first
 * initialized, and resolve looks up a name and hands the conversion to the matching valuer.
 */
package attr

import android.content.Context
import peanut.dsl.attrvalue.BackgroundAttrValuer
import peanut.dsl.attrvalue.ColorAttrValuer
import peanut.dsl.attrvalue.DimensionAttrValuer
import peanut.dsl.attrvalue.FloatAttrValuer
import peanut.dsl.attrvalue.GravityAttrValuer
import peanut.dsl.attrvalue.HeightAttrValuer
import peanut.dsl.attrvalue.IntAttrValuer
import peanut.dsl.attrvalue.OrientationAttrValuer
import peanut.dsl.attrvalue.StringAttrValuer
import peanut.dsl.attrvalue.TextGravityAttrValuer
import peanut.dsl.attrvalue.TextStyleAttrValuer
import peanut.dsl.attrvalue.WidthAttrValuer
import com.zaltatro.android.share.ixneza.peanut_dsl.parser.impl.attr.attr_value.IAttrValuer
import app.error.AppException

object AttrValuerRegistry {


    /**
     * value转换器集合
     */
    private val valuers = HashMap<String?, IAttrValuer>()

    /**
     * Order matters only when two valuers claim the same name: each register call overwrites the
     * entry, so the later one here wins.
     */
    init {
        register(DimensionAttrValuer())
        register(IntAttrValuer())
        register(StringAttrValuer())
        register(WidthAttrValuer())
        register(HeightAttrValuer())
        register(GravityAttrValuer())
        register(BackgroundAttrValuer())
        register(ColorAttrValuer())
        register(OrientationAttrValuer())
        register(TextGravityAttrValuer())
        register(TextStyleAttrValuer())
        register(FloatAttrValuer())
    }

    /**
     * 根据文本属性名称找到对应的值转换器，返回转换后的值
     */
    @Throws(AppException::class)
    fun resolve(context: Context, name: String, value: String?): Any? {
        // An unregistered name yields null without any conversion, so callers cannot tell it apart
        // from a valuer that returned null.
        val valuer = valuers[name]
        return valuer?.convertValue(context, value)
    }

    /**
     * 注册新的属性转换器
     *
     * @param attrValuer 属性转换器实例
     */
    fun register(attrValuer: IAttrValuer) {
        for (s in attrValuer.getAttrNames()) {
            valuers[s] = attrValuer
        }
    }
}
