/*
 * Holds the key constants for the evvivo_pag_init report and the entry points for reporting an
 * asset load success, a load failure and a playback. KSEvvivoPAGPresenter calls onPlay from its
 * play method, and only when both a PAGView and a loaded PAGFile are present.
 */
package com.zaltatro.evvivo.controller.pag

import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * PAG 上报接口
 */
object EvvivoPAGReporter {
    /**
     * Event and parameter keys for the evvivo_pag_init report; results are "1" for success and "0"
     * for failure.
     */
    private const val E_EVVIVO_PAG_INIT = "evvivo_pag_init"
    private const val P_UID = "uid"
    private const val P_ASSET_TYPE = "type"
    private const val P_ASSET_LOCAL_PATH = "localPath"
    private const val P_ASSET_RESOURCE_ID = "resourceId"
    private const val P_ASSET_URL = "url"
    private const val P_INIT_RESULT = "init_result"
    private const val P_ERROR_CODE = "error_code"
    private const val P_SUB_ERROR_CODE = "sub_error_code"

    private const val RESULT_SUCCESS = "1"
    private const val RESULT_FAILED = "0"

    private const val TAG = "EvvivoPAGReporter"

    fun applySuccess(model: KSEvvivoPAGPresenter.AssetModel) {
    }

    /**
     * The model parameter is nullable, so a failure can be reported even when there is no
     * AssetModel.
     */
    fun applyFailed(model: KSEvvivoPAGPresenter.AssetModel?, errorCode: Int, subErrorCode: Int) {
    }

    fun onPlay(pagView: PAGView, pagFile: PAGFile) {
    }
}
