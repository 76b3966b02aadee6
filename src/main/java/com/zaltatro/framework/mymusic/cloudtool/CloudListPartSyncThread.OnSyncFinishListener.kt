package com.zaltatro.framework.mymusic.cloudtool

/**
   * 分区同步完成监听器
   */
  interface `CloudListPartSyncThread$OnSyncFinishListener`
