/*
 * Source-only IntDef limiting a quality permission level to 0 (normal) or 1 (SSVIP).
 */
package com.zaltatro.framework.valrenix.dolby.utils

import androidx.annotation.IntDef

@IntDef(FeeQualityPermissionType.NORMAL_PERMISSION, FeeQualityPermissionType.SSVIP_PERMISSION)
@Retention(AnnotationRetention.SOURCE)
annotation class FeeQualityPermissionType {
    companion object {
        const val NORMAL_PERMISSION = 0

        const val SSVIP_PERMISSION = 1

    }
}
