package welmevel

import com.zaltatro.framework.valrenix.freelistenall.entity.ObleVelAllQualificationResult

/**
 * What ObleVelAllProtocol.queryModeQualification hands back: the server's qualification answer
 * (null when the request failed) and the request url that was sent.
 */
data class ObleVelAllQualification(
    val result: ObleVelAllQualificationResult?,
    val requestContent: String?
)
