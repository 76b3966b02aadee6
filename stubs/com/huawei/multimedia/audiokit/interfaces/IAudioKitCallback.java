// Stand-in for Huawei's audio kit SDK (com.huawei.multimedia.audiokit, not served by any registry): no Huawei audio service here, so nothing ever connects.
package com.huawei.multimedia.audiokit.interfaces;

public interface IAudioKitCallback {

    void onResult(int resultCode);
}
