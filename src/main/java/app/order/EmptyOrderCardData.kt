/*
 * Declares an attribute type with no fields of its own, extending ComposeAttr.
 */
package app.order

import com.tencent.kuikly.core.base.ComposeAttr

internal class EmptyOrderCardData : ComposeAttr()
