/*
 * Server reply to a task report: errcode, errmsg and status come from the JSON, and
 * TaskUploadProtocol attaches network APM data after the call.
 */
package com.zaltatro.android.taskupload.data;

import com.google.gson.annotations.Expose;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import netapm.NetApmData;

public class TaskUploadResponse  implements PtcBaseEntity {
    public int errcode;
    public String errmsg;
    // status 1:上报成功，其他为失败
    public int status;

    @Expose(serialize = false, deserialize = false)
    public NetApmData netApmData;

    public TaskUploadResponse(){

    }

    public boolean isSuccess(){
        return status == 1;
    }
}
