package com.zaltatro.common.push.protocol;

/**
 * @ClassName: ConnectedCmdParams
 * @Description: 客户端Push连接状态回调参数
 */
public class ConnectedCmdParams {

    /** 
     * @Fields reset : 心跳间隔设置初始化标志
     */ 
    public boolean reset;
    
    /** 
     * @Fields suggest : 最适心跳间隔,单位秒
     */ 
    public int suggest;
    
    /** 
     * @Fields min : 最小心跳间隔,单位秒
     */ 
    public int min;
    
    /** 
     * @Fields max : 最大心跳间隔,单位秒
     */ 
    public int max;

    /** 
     * @Fields error : 错误信息
     */ 
    public String error;
    
    /** 
     * @Fields clientIp : 客户端的公网IP
     */ 
    public String clientIp;
    
    /** 
     * @Fields page : 当前配置所属时间页码
     */ 
    public int page;

    /** 
     * @Fields status : 状态码
     */ 
    public int status;
    
    /**
     * @Description: 构造函数
     * @param status  状态码
     * @param page  页码
     * @param client_ip  客户端的公网IP
     * @param errmsg  错误信息
     * @param max_interval  最大心跳间隔,单位秒
     * @param min_interval  最小心跳间隔,单位秒
     * @param suggested_interval  建议心跳间隔,单位秒
     * @param reset  心跳间隔设置初始化标志
     */ 
    public ConnectedCmdParams(boolean reset,
            int suggested_interval,
            int min_interval,
            int max_interval,
            String errmsg,
            String client_ip,
            int page,
            int status) {
        // Values are stored as given. Nothing checks that min <= suggest <= max or that the
        // intervals are positive.
        this.reset = reset;
        this.suggest = suggested_interval;
        this.min = min_interval;
        this.max = max_interval;
        this.error = errmsg;
        this.clientIp = client_ip;
        this.page = page;
        this.status = status;
    }
    
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("ConnectedCMDParams{");
        sb.append("status=").append(status);
        sb.append(", page=").append(page);
        // A null clientIp or error prints as 'null' inside the quotes, because StringBuilder
        // appends the text "null".
        sb.append(", clientIp='").append(clientIp).append('\'');
        sb.append(", error='").append(error).append('\'');
        sb.append(", max=").append(max);
        sb.append(", min=").append(min);
        sb.append(", suggest=").append(suggest);
        sb.append(", reset=").append(reset);
        sb.append('}');
      return sb.toString();    
    }
}
