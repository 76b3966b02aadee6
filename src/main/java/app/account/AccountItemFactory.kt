/*
 * Turns one channel's asset sync status record into an AccountImportState for display, and answers
 * lookup and status questions over a QueryAssetSyncStatusModel. createAccountItem first resolves
 * the shown name with resolveDisplayName, then picks Importing, Imported or BoundNoImport from the
 * record's status code. hasBoundItem combines findItemByChannel and isImportable for channels 1
 * and 2. The object keeps no state of its own, so its methods can be called in any order. Each
 * method first offers its call to SwordProxy when SwordSwitches.switches1 is non-null, and returns
 * that result instead when it reports supported.
 */
package app.account

import com.zaltatro.common.useraccount.app.account.widget.AccountImportState
import com.zaltatro.common.utils.StringUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import n20.QueryAssetSyncStatusModel
import n20.QueryAssetSyncStatusModel.DataItem
import accountimport.CountFormatter
import accountimport.ImportInfo

/**
 * 账号项目工厂，负责构造账号信息和同步状态的 AccountImportState 对象
 */
object AccountItemFactory {

    /**
     * 根据账号名和同步状态字段创建账号项目。
     * 当状态为 1、2、3、6 时，显示导入进度。
     * 当状态为 4 时，显示已导入信息（导入时间 + 数量）。
     * 其他状态显示已绑定待导入的说明行。
     *
     * @param userName 账号名，dataItem 中无有效账号名时使用
     * @param dataItem 该渠道的同步状态数据
     * @param boundNoImportSubtitle 已绑定待导入状态的副标题，为 null 时使用默认文案
     * @return 已构造好 state 的账号项目
     */
    fun createAccountItem(
        userName: String,
        dataItem: DataItem,
        boundNoImportSubtitle: String? = null
    ): AccountImportState {
        // Every method here has this shape: if the proxy reports isSupported, its result is cast
        // to the method's return type and the local logic below is skipped.
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy3Arg(userName, dataItem, boundNoImportSubtitle, this, 20285130841098L)
            if (result.isSupported) {
                return result.result as AccountImportState
            }
        }
        // Despite its name, status holds the display name, while the when below branches on
        // dataItem.status.
        val status: String = resolveDisplayName(userName, dataItem)
        return when (dataItem.status) {
            // Codes 1, 2, 3 and 6 are exactly the set isImportable accepts, so a bound channel
            // that makes hasBoundItem true renders here as Importing.
            1, 2, 3, 6 -> buildItem(status, dataItem)
            // Code 4, the value isKugouItem tests, becomes Imported; createTime passes through as
            // seconds, and the voice, sing and makeSong counts go to CountFormatter.
            4 -> AccountImportState.Imported(
                userName = status,
                lastImportCreateTimeSeconds = dataItem.createTime,
                summary = CountFormatter(
                    dataItem.voiceCount,
                    dataItem.singCount,
                    dataItem.makeSongCount
                )
            )

            // Code 5 and every other value, such as 0, give BoundNoImport; a null
            // boundNoImportSubtitle falls back to the fixed default text.
            5 -> AccountImportState.BoundNoImport(
                userName = status,
                subtitle = boundNoImportSubtitle ?: "首次需手动导入酷狗中的音色与作品"
            )

            else -> AccountImportState.BoundNoImport(
                userName = status,
                subtitle = boundNoImportSubtitle ?: "首次需手动导入酷狗中的音色与作品"
            )
        }
    }

    /**
     * 从数据列表中按 channel 查找同步状态项。
     *
     * @param model 接口返回的数据
     * @param channel 渠道号，1=QQ，2=酷狗
     * @return 匹配的 DataItem，无匹配时返回 null
     */
    fun findItemByChannel(model: QueryAssetSyncStatusModel, channel: Int): DataItem? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(model, channel, this, 20267950971406L)
            if (result.isSupported) {
                return result.result as DataItem?
            }
        }
        // The first item with a matching channel wins, and an empty data list or no match gives
        // null.
        return model.data.firstOrNull { it.channel == channel }
    }

    /**
     * 判断是否存在可显示同步状态的已绑定账号。
     * 若 QQ 已绑定且该渠道项为可显示状态则返回 true；若酷狗已绑定且该渠道项为可显示状态也返回 true。
     * 可显示状态为 status 1、2、3、6。
     *
     * @param model 接口返回的数据
     * @param qqBound QQ 是否已绑定
     * @param kugouBound 酷狗是否已绑定
     * @return 存在任一已绑定且对应渠道项处于可显示状态时返回 true
     */
    fun hasBoundItem(model: QueryAssetSyncStatusModel, qqBound: Boolean, kugouBound: Boolean): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy3Arg(model, qqBound, kugouBound, this, 20280835873801L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Channel 1 is checked only when qqBound is true and channel 2 only when kugouBound is
        // true. For example, qqBound false, kugouBound true and a channel-2 status of 6 give true,
        // while both channels at status 4 give false.
        return (qqBound && isImportable(findItemByChannel(model, 1))) || (kugouBound && isImportable(findItemByChannel(model, 2)))
    }

    /**
     * 判断导入项的状态是否为 4（已导入）
     * @param item 导入项
     * @return 是则返回true
     */
    fun isKugouItem(item: DataItem?): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(item, this, 20276540906504L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A null item makes the left side null, and null == 4 is false.
        return item?.status == 4
    }

    /**
     * 判断是否存在可导入或者可显示状态的item
     * @param item 导入项
     * @return 是否可导入或者可显示状态
     */
    fun isImportable(item: DataItem?): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(item, this, 20272245938703L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Because each check uses a safe call, a null item fails all four comparisons and gives
        // false.
        return item?.status == 3
                || item?.status == 6
                || item?.status == 2
                || item?.status == 1
    }

    /**
     * 获取正在展示的名称
     * @param fallback 数据实体中无有效账户名称时使用的名称
     * @param dataItem 数据实体
     * @return 正在展示的名称
     */
    fun resolveDisplayName(fallback: String, dataItem: DataItem?): String {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(fallback, dataItem, this, 20293720775692L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // For example, an empty accountName gives fallback, and a null dataItem also gives
        // fallback.
        return if (dataItem != null && StringUtils2.isNotEmpty(dataItem.accountName)) dataItem.accountName else fallback
    }

    /**
     * 根据导入记录生成导入中状态项。
     *
     * @param displayName 展示名称
     * @param dataItem 导入状态响应中的单个渠道记录
     * @param title 标题
     * @return 对应的 [AccountImportState.Importing]
     */
    private fun buildItem(displayName: String, dataItem: DataItem, title: String = "正在导入中..."): AccountImportState.Importing {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy3Arg(displayName, dataItem, title, this, 20289425808395L)
            if (result.isSupported) {
                return result.result as AccountImportState.Importing
            }
        }

        // percent goes through unchanged as progress; ImportInfo receives count/total pairs in
        // voice, sing, makeSong order.
        return AccountImportState.Importing(
            userName = displayName,
            progress = dataItem.percent,
            detail = ImportInfo(
                dataItem.voiceCount,
                dataItem.voiceTotal,
                dataItem.singCount,
                dataItem.singTotal,
                dataItem.makeSongCount,
                dataItem.makeSongTotal
            ),
            title = title
        )
    }

}
