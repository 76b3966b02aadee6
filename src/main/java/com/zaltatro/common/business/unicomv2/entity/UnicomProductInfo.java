/*
 * Holds the state of one subscribed product record: its ids, name, expiry time, phone number,
 * direction, free-flow data and three proxy-typed objects, plus a subscribed flag that starts
 * false. Every getter and setter first checks whether SwordSwitches.switches5 is non-null and, if
 * it is, hands the call to SwordProxy with a distinct long constant. When the proxy reports
 * isSupported, a getter returns the proxy's result cast to its own type instead of the field, and
 * a setter returns without storing its argument. Otherwise each accessor reads or writes its field
 * directly, with no checks for null or empty values.
 */
package com.zaltatro.common.business.unicomv2.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.proxy.ProxyEntry;
import app.proxy.ProxyConfig;
import app.proxy.UnicomSocksProxyInfo;

/**
 * No constructor is declared, so every reference field stays null until its setter assigns it.
 */
public class UnicomProductInfo {
    private UnicomQrySubedProductEntity.DataBean.FreeFlowBean freeFlow;
    private String token;
    private UnicomDirection direction;
    private ProxyEntry orderInfo;
    private String phoneNumber;
    private String productId;
    private String productName;
    private String orderId;
    private String expireTime;
    private ProxyConfig subscription;
    private UnicomSocksProxyInfo pricing;
    /**
     * Starts false, so isSubscribed reports false until setSubscribed(true) runs, unless the proxy
     * answers first.
     */
    private boolean subscribed = false;

    public String getOrderId() {
        if (SwordSwitches.switches5 != null) {
            // The proxy receives this instance and a constant unique to this getter. The same
            // pattern repeats in every accessor below, each with its own constant.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490652770094638L);
            // When isSupported is set, the proxy's result is returned as it is, so a null result
            // yields null rather than falling back to the field.
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Reached only when the switch is null or the proxy declines the call.
        return this.orderId;
    }

    public String getProductName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490644180160044L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.productName;
    }

    public UnicomDirection getDirection() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490609820421164L);
            if (result.isSupported) {
                return (UnicomDirection) result.result;
            }
        }
        return this.direction;
    }

    public UnicomQrySubedProductEntity.DataBean.FreeFlowBean getFreeFlow() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490618410355758L);
            if (result.isSupported) {
                return (UnicomQrySubedProductEntity.DataBean.FreeFlowBean) result.result;
            }
        }
        return this.freeFlow;
    }

    public String getExpireTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490695719768616L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.expireTime;
    }

    public String getProductId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490635590225450L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.productId;
    }

    public ProxyEntry getOrderInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490687129833518L);
            if (result.isSupported) {
                return (ProxyEntry) result.result;
            }
        }
        return this.orderInfo;
    }

    public String getPhoneNumber() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490661360029736L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.phoneNumber;
    }

    public ProxyConfig getSubscription() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490669949964330L);
            if (result.isSupported) {
                return (ProxyConfig) result.result;
            }
        }
        return this.subscription;
    }

    public UnicomSocksProxyInfo getPricing() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490627000290856L);
            if (result.isSupported) {
                return (UnicomSocksProxyInfo) result.result;
            }
        }
        return this.pricing;
    }

    public boolean isSubscribed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490704309703210L);
            if (result.isSupported) {
                // The proxy's result object is cast to Boolean and unboxed to the primitive return
                // type.
                return (Boolean) result.result;
            }
        }
        return this.subscribed;
    }

    public void setToken(String token2) {
        // The && short-circuits, so SwordProxy is never called while switches5 is null. When it is
        // called and reports isSupported, token keeps its old value.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(token2, this, 490682834866221L).isSupported) {
            return;
        }
        // Stored as given, and passing null clears it.
        this.token = token2;
    }

    public void setOrderId(String orderId2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(orderId2, this, 490657065061935L).isSupported) {
            return;
        }
        this.orderId = orderId2;
    }

    public void setSubscribed(boolean subscribed2) {
        // Same guard as the other setters: a handled call leaves subscribed unchanged, so
        // isSubscribed keeps giving its previous answer.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(subscribed2, this, 490708604670507L).isSupported) {
            return;
        }
        this.subscribed = subscribed2;
    }

    public void setProductName(String productName2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(productName2, this, 490648475127341L).isSupported) {
            return;
        }
        this.productName = productName2;
    }

    public void setDirection(UnicomDirection direction2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(direction2, this, 490614115388461L).isSupported) {
            return;
        }
        this.direction = direction2;
    }

    public void setFreeFlow(UnicomQrySubedProductEntity.DataBean.FreeFlowBean freeFlow2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(freeFlow2, this, 490622705323055L).isSupported) {
            return;
        }
        this.freeFlow = freeFlow2;
    }

    public void setExpireTime(String expireTime2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(expireTime2, this, 490700014735913L).isSupported) {
            return;
        }
        // Kept as a plain string, and nothing here parses or validates its format.
        this.expireTime = expireTime2;
    }

    public void setProductId(String productId2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(productId2, this, 490639885192747L).isSupported) {
            return;
        }
        this.productId = productId2;
    }

    public void setOrderInfo(ProxyEntry orderInfo2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(orderInfo2, this, 490691424800815L).isSupported) {
            return;
        }
        this.orderInfo = orderInfo2;
    }

    public void setPhoneNumber(String phoneNumber2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(phoneNumber2, this, 490665654997033L).isSupported) {
            return;
        }
        this.phoneNumber = phoneNumber2;
    }

    public void setSubscription(ProxyConfig subscription2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(subscription2, this, 490674244931627L).isSupported) {
            return;
        }
        // Only the reference is assigned, so later changes made through the caller's object show
        // through getSubscription.
        this.subscription = subscription2;
    }

    public void setPricing(UnicomSocksProxyInfo pricing2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pricing2, this, 490631295258153L).isSupported) {
            return;
        }
        this.pricing = pricing2;
    }
}
