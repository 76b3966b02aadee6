// Stand-in for the RDelivery ResHub SDK (remote resource hub, com.tencent.rdelivery, no registry serves
// it): one loaded resource (a: load start as text, b: resource id, c: extra info
// JSON, d: local path, getResType: its type).
package com.tencent.rdelivery.reshub.api;

public interface IRes {
    String a();

    String b();

    String c();

    String d();

    String getResType();
}
