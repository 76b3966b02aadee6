/*
 * Converts the nullable, Gson-filled IxneZaModel into an IxneZa value with no null fields, and
 * then into a TemplateParam. fromModel replaces each missing number with 0 and each missing string
 * with an empty string. It also parses the tag JSON string into a TagEntity, and toTemplateParam
 * copies a subset of the fields onward.
 */
package com.zaltatro.android.share.ixneza.manager.bean

import android.text.TextUtils
import com.google.gson.Gson
import com.zaltatro.android.common.entity.INotObfuscateEntity
import com.zaltatro.android.share.ixneza.manager.protocol.model.IxneZaModel
import app.model.TemplateParam

data class IxneZa(
        val id: Int,
        val bg: String,
        val avatar: String,
        val smallBg: String,
        val title: String,
        val x: Int,
        val y: Int,
        val rotate: Int,
        val playerCardTemplate: String,
        val modelType: Int,
        val tagEntity:IxneZaModel.TagEntity
) : INotObfuscateEntity {

    companion object {
        fun fromModel(model: IxneZaModel): IxneZa {
            return IxneZa(id = model.id ?: 0,
                    bg = model.bg ?: "",
                    avatar = model.avatar ?: "",
                    smallBg = model.smallBg ?: "",
                    title = model.title ?: "",
                    x = model.x ?: 0,
                    y = model.y ?: 0,
                    rotate = model.rotate ?: 0,
                    playerCardTemplate = model.jsonStr ?: "",
                    modelType = model.type ?: 0,
                    tagEntity = parseTagEntity(model.tag)?: IxneZaModel.TagEntity())
        }

        /**
         * Null and empty strings both yield null, which fromModel replaces with an empty
         * TagEntity. A non-empty string that is not valid JSON makes Gson throw, and that
         * exception reaches fromModel's caller.
         */
        fun parseTagEntity(tag: String?):IxneZaModel.TagEntity?{
            if(!TextUtils.isEmpty(tag)){
                return Gson().fromJson<IxneZaModel.TagEntity>(tag,IxneZaModel.TagEntity::class.java)
            }
            return null
        }
    }

    /**
     * Arguments are positional, so their order must match TemplateParam's constructor. avatar,
     * smallBg, title and tagEntity are not passed.
     */
    fun toTemplateParam(): TemplateParam {
        return TemplateParam(
                id,
                x,
                y,
                rotate,
                playerCardTemplate,
                modelType,
                bg
        )
    }
}
