/*
 * Builds the URL of the pre-payment intercept page and fills the caller's dialog entity from a
 * track wrapper. The single method first gives SwordProxy a chance to answer. Otherwise it copies
 * track fields onto the entity and then appends entrance, SIM, track, singer, device, account and
 * network details to the URL as query parameters. Any exception while building the URL is
 * swallowed, and the unmodified input URL is returned.
 */
package app.valrenix.feefront

import android.net.Uri
import app.context2.AppState
import app.user.CommonEnvManager
import carrier.proxy.ImsiInfoManager
import carrier.proxy.SimUtils
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.UrlUtils
import com.zaltatro.common.web.BaseWebLogic
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 拼装付费前置拦截页 URL。
 */
internal object FeeFrontUrlBuilder {

    /**
     * 根据 [wrapper] 填充 [dialogEntity] 并拼装拦截页 URL，出错时返回原 [url]。
     */
    fun buildInterceptUrl(
        url: String,
        entranceSource: Int,
        sourceId: Int,
        wrapper: KGTalleRel,
        dialogEntity: FeeFrontInterceptDialogEntity
    ): String {
        // When the proxy reports the call as supported, its result is returned at once and the
        // rest of the method is skipped, including the writes to dialogEntity.
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy5Arg(url, entranceSource, sourceId, wrapper, dialogEntity, this, 168465798192151L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Stays equal to url until the very end of the try block, so any failure along the way
        // returns the input unchanged.
        var finalUrl = url
        // These writes happen before the try block, so the entity is filled even when building the
        // URL fails.
        dialogEntity.entranceSource = entranceSource
        dialogEntity.freeSongCount = sourceId
        dialogEntity.songName = wrapper.trackName
        dialogEntity.singerName = wrapper.artistName
        dialogEntity.evleLioId = wrapper.mixId
        dialogEntity.albumId = wrapper.feeAlbumId
        dialogEntity.hash = wrapper.hashValueOrSq
        dialogEntity.mixInfo = wrapper.source
        dialogEntity.trackId = wrapper.globalCollectionId
        dialogEntity.imgUrl = wrapper.imgUrl
        dialogEntity.songType = wrapper.songType
        dialogEntity.sourceType = wrapper.sourceType
        dialogEntity.setSourceCode("111051")
        dialogEntity.isLocked = true
        // The catch is empty: a thrown exception, such as the one from the non-null assertion on
        // the IMSI manager below, just drops the partly built URL.
        try {
            val builder = Uri.parse(finalUrl).buildUpon()
            builder.appendQueryParameter("enter_source", entranceSource.toString())
            val simInfo =
                ImsiInfoManager.getInstance(AppState.getContext())!!.imsiInfo
            builder.appendQueryParameter(
                "sim_curActive",
                FeeFrontInterceptDialogUtils.getSimStateCode(
                    SimUtils.getActiveImsi(
                        simInfo
                    )
                )
            )
            builder.appendQueryParameter(
                "sim_imsi0",
                FeeFrontInterceptDialogUtils.getSimStateCode(simInfo?.dataState0)
            )
            // text is never set in this method, so preData_text is only present when the caller
            // filled it in beforehand.
            if (!dialogEntity.text.isNullOrEmpty()) {
                builder.appendQueryParameter("preData_text", dialogEntity.text)
            }
            // Reads back the value written from entranceSource above, so it always matches
            // enter_source.
            builder.appendQueryParameter(
                "preData_entrance_source",
                dialogEntity.entranceSource.toString()
            )
            builder.appendQueryParameter(
                "preData_hashOffsetTime",
                dialogEntity.hashOffsetTime.toString()
            )
            builder.appendQueryParameter("mixsongid", wrapper.mixId.toString())
            // A null music object or null singer list leaves out the singerid parameter entirely.
            val singerInfos = wrapper.music?.singerInfos
            if (singerInfos != null) {
                val singerIds = StringBuilder()
                for (singerInfo in singerInfos) {
                    // A comma goes before every id except the first, so ids 12 and 34 give
                    // "12,34".
                    if (singerIds.isNotEmpty()) {
                        singerIds.append(",")
                    }
                    singerIds.append(singerInfo.singerId)
                }
                // An empty singer list leaves the builder empty, so no empty singerid parameter is
                // added.
                if (singerIds.isNotEmpty()) {
                    // The joined ids pass through UrlUtils.encodeUrl before the builder appends
                    // them.
                    builder.appendQueryParameter("singerid", UrlUtils.encodeUrl(singerIds.toString()))
                }
            }
            builder.appendQueryParameter(
                "version",
                SystemUtils.getVersionCode(AppState.getContext()).toString()
            )
            builder.appendQueryParameter(
                "token",
                BaseWebLogic.buildWebKey(finalUrl, CommonEnvManager.getToken())
            )
            builder.appendQueryParameter(
                "mid",
                SystemUtils.getAppIdentifier(AppState.getContext())
            )
            // Uses the same value as mid.
            builder.appendQueryParameter(
                "dfid",
                SystemUtils.getAppIdentifier(AppState.getContext())
            )
            builder.appendQueryParameter(
                "phonebrand",
                UrlUtils.encodeUrl(SystemUtils.getBrand())
            )
            builder.appendQueryParameter(
                "sysmodel",
                UrlUtils.encodeUrl(SystemUtils.getDeviceModel())
            )
            builder.appendQueryParameter(
                "uuid",
                CommonSettingPrefs.getInstance().getUuid(90)
            )
            builder.appendQueryParameter(
                "isLogin",
                (if (CommonEnvManager.isLoggedIn()) 1 else 0).toString()
            )
            builder.appendQueryParameter(
                "vip_type",
                CommonEnvManager.getVipType().toString()
            )
            builder.appendQueryParameter(
                "m_type",
                CommonEnvManager.getVipTypeLocal().toString()
            )
            builder.appendQueryParameter(
                "net",
                NetworkUtils.getNetworkType(AppState.getContext()).toString()
            )
            builder.appendQueryParameter(
                "autostatus",
                CommonEnvManager.getAutoChargeStatus().toString()
            )
            // Only reached after every parameter has been appended without error.
            finalUrl = builder.toString()
        } catch (e: Exception) {
        }
        return finalUrl
    }
}
