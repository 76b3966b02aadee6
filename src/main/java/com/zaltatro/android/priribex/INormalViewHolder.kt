package com.zaltatro.android.priribex

/**
 * 普通 ViewHolder 的标记接口
 */
interface INormalViewHolder
