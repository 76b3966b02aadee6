package com.tencent.cloud.huiyansdkface.facelight.tools.component;

// Marker type for callbacks of a component.
public interface ComponentCallback<T> {
}
