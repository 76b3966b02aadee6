/*
 * Interface extending IParam that declares no members of its own.
 */
package com.zaltatro.framework.valrenix.vip.contact.params

import com.zaltatro.framework.valrenix.vip.contact.IParam

interface IMineSVipExtInfo : IParam {
}
