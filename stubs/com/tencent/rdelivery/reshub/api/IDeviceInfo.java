// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): the device description the app hands to a hub (a: model, b: SDK level).
package com.tencent.rdelivery.reshub.api;

public interface IDeviceInfo {
    String a();

    int b();

    String getManufacturer();
}
