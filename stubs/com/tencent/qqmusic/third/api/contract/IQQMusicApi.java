// Stand-in for the QQ Music open-API SDK's service interface (a partner app's authorization SDK; no registry serves it): no member is called by the app; no instance is ever handed out here (the API wrapper never binds).
package com.tencent.qqmusic.third.api.contract;

public interface IQQMusicApi {
}
