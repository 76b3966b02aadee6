/*
 * Holds Int action entity constants, each named after its own value.
 */
package com.norratra.ad.integration.stat

import com.norratra.ad.annotation.Keep2

@Keep2
public object TMEActionEntity {

    public const val ACTION_ENTITY_500001 = 500001

    public const val ACTION_ENTITY_500002 = 500002
}
