/*
 * An empty dialog class whose only member is a nested marker interface.
 */
package com.zaltatro.framework.valrenix.limited.dialog

class FeeLimiteGuideDialog {
    interface IFeeViperQualityGuideInterface
}
