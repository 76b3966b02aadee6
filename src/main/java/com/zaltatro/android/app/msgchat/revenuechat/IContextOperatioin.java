package com.zaltatro.android.app.msgchat.revenuechat;

//聊天界面 上下文操作面板接口
public interface IContextOperatioin {
}
