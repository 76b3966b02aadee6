package com.lordaren.galnovel.http

/**
 * GalnoVel HTTP请求结果监听器，在HttpExecutor类里使用。
 */
 interface OnResultListener {

     /**
      * 请求结果回调
      *
      * @param respCode 响应状态码
      * @param respData 响应数据
      * @param respMsg  响应信息
      */
     fun onResult(respCode: Int, respData: String?, respMsg: String?)
 }
