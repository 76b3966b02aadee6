package com.zaltatro.framework.valrenix.vip.contact

/**
 * Marker of the parameter kinds of the VIP contact (IMineSVipExtInfo extends it). No code of the
 * tree calls a member of it, so it declares none.
 */
interface IParam
