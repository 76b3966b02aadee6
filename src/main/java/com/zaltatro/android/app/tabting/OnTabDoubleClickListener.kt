package com.zaltatro.android.app.tabting

/**
 * Desc: 底部tab的双击监听
 */
interface OnTabDoubleClickListener
