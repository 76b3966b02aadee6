package com.zaltatro.qmethod.monitor.base.defaultImpl

/**
 * The app foreground/background switch callback that IAppStateInit.registerCallback takes. Nothing
 * in the tree implements it or calls a member of it yet.
 */
interface IAppStateCallback
