/*
 * Holds a nested record of status codes, tokens, identifiers, a product record, a node list and
 * product timing strings, with no logic beyond storage and three status checks. The outer class
 * carries status, error and errcode plus one DataBean, which in turn owns a FreeFlowBean, a list
 * of NodesBean and a SubedProductsBean. Most accessors first test SwordSwitches.switches5. When it
 * is non-null, they pass the call to SwordProxy with a per-method long id and use its result if
 * isSupported is set, or fall back to the field if not. The int status and errcode accessors of
 * the outer class and of SubedProductsBean skip that test. No method validates, copies or links
 * one field to another.
 */
package com.zaltatro.common.business.unicomv2.entity;

import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * There is no constructor, so status and errcode start at 0 and error and data start at null until
 * a setter assigns them.
 */
public class UnicomQrySubedProductEntity implements PtcBaseEntity {

    private int status;
    private String error;
    private int errcode;
    /**
     * Stays null until setData stores a value, so getData can return null and callers must check
     * it before reaching into the nested beans.
     */
    private DataBean data;

    /**
     * If switches5 is non-null and the proxy result has isSupported set, that result is cast to
     * DataBean and returned in place of the field. A result of another type would throw
     * ClassCastException here, and the stored field would not be read.
     */
    public DataBean getData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491284130296873L);
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        return this.data;
    }

    /**
     * Reads the field with no switch or proxy test, so no proxy can replace this value, unlike the
     * value returned by getError.
     */
    public int getErrcode() {
        return this.errcode;
    }

    /**
     * Uses the same switch-and-proxy gate as getData, but casts the proxied result to String. A
     * null error field is returned as null.
     */
    public String getError() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491275540361775L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.error;
    }

    /**
     * Direct read like getErrcode; the default 0 comes back if setStatus was never called.
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * If the proxy reports isSupported, the method returns before assigning, so data keeps its
     * earlier value. Otherwise the reference is stored as given, not copied, so later changes to
     * that DataBean show through getData.
     */
    public void setData(DataBean data) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(data, this, 491288425264170L).isSupported) {
                return;
            }
        }
        this.data = data;
    }

    /**
     * Assigns with no proxy test, so a write here always takes effect, unlike setError, where the
     * proxy can skip it.
     */
    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setError(String error) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(error, this, 491279835329576L).isSupported) {
                return;
            }
        }
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints status, error and errcode but not data, so nested content never appears in this text.
     * The error is wrapped in single quotes, so a null error prints as 'null'.
     */
    @Override
    public String toString() {
        return "UnicomQrySubedProductEntity{status=" + this.status + ", error='" + this.error + "', errcode=" + this.errcode + '}';
    }

    /**
     * Plain holder for the nested record. Every reference field starts null, while can_try starts
     * false and pop starts at 0 until set.
     */
    public static class DataBean implements PtcBaseEntity {
        private String access_token;
        private String call_number;
        private boolean can_try;
        private UnicomDirection direction;
        /**
         * A single record rather than a list. It is null when never set, and its status string
         * drives the FreeFlowBean status predicates.
         */
        private FreeFlowBean free_flow;
        /**
         * Held by reference: neither getNodes nor setNodes copies or wraps the list, so changes a
         * caller makes to it are seen by this object.
         */
        private List<NodesBean> nodes;
        private int pop;
        private String return_code;
        private String simno;
        private String simnokey;
        /**
         * Holds one SubedProductsBean object, not a collection.
         */
        private SubedProductsBean subed_products;
        private String uni_token;

        /**
         * Every field is a String, including the dates and the quantity, so no format or range
         * check happens on storage. Callers must parse values themselves, except status, which the
         * three predicates below parse.
         */
        public static class FreeFlowBean implements PtcBaseEntity {
            private String end_date;
            private String flow_use;
            private String order_id;
            private String product_id;
            private String product_name;
            private String product_type;
            private String quantity;
            private String start_date;
            /**
             * Read by statusAvailable, statusExpired and statusRunout, which each parse it again
             * on every call.
             */
            private String status;

            /**
             * Returns the stored text as-is. No date parsing or ordering check against start_date
             * is done here.
             */
            public String getEnd_date() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 491009252385833L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.end_date;
            }

            public String getFlow_use() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 491000662450735L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.flow_use;
            }

            public String getOrder_id() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490992072516141L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.order_id;
            }

            public String getProduct_id() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 491035022189615L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.product_id;
            }

            public String getProduct_name() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490962007744558L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.product_name;
            }

            public String getProduct_type() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490953417809964L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.product_type;
            }

            /**
             * The value comes back as text, so any arithmetic needs the caller to parse it first.
             * A null field is returned as null.
             */
            public String getQuantity() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 491017842320427L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.quantity;
            }

            public String getStart_date() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 491026432255021L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.start_date;
            }

            /**
             * Returns the raw string. The numeric meaning used by this class comes from the three
             * status predicates further down.
             */
            public String getStatus() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490970597679656L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.status;
            }

            /**
             * When the switch is set and proxy1Arg reports isSupported, the early return leaves
             * end_date unchanged. The value is assigned only when the switch is null or the proxy
             * declines.
             */
            public void setEnd_date(String end_date) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(end_date, this, 491013547353130L).isSupported) {
                        return;
                    }
                }
                this.end_date = end_date;
            }

            public void setFlow_use(String flow_use) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(flow_use, this, 491004957418536L).isSupported) {
                        return;
                    }
                }
                this.flow_use = flow_use;
            }

            public void setOrder_id(String order_id) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(order_id, this, 490996367483438L).isSupported) {
                        return;
                    }
                }
                this.order_id = order_id;
            }

            public void setProduct_id(String product_id) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(product_id, this, 491039317157416L).isSupported) {
                        return;
                    }
                }
                this.product_id = product_id;
            }

            public void setProduct_name(String product_name) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(product_name, this, 490966302711855L).isSupported) {
                        return;
                    }
                }
                this.product_name = product_name;
            }

            public void setProduct_type(String product_type) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(product_type, this, 490957712777261L).isSupported) {
                        return;
                    }
                }
                this.product_type = product_type;
            }

            public void setQuantity(String quantity) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(quantity, this, 491022137287724L).isSupported) {
                        return;
                    }
                }
                this.quantity = quantity;
            }

            public void setStart_date(String start_date) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(start_date, this, 491030727222318L).isSupported) {
                        return;
                    }
                }
                this.start_date = start_date;
            }

            /**
             * Changing this string changes the answer of all three status predicates, because they
             * parse the field on every call and cache nothing.
             */
            public void setStatus(String status) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(status, this, 490987777548844L).isSupported) {
                        return;
                    }
                }
                this.status = status;
            }

            /**
             * Passes the string status to CmtUtils.parseInt and returns true only when that yields
             * 0. How a null or non-numeric status parses is decided by CmtUtils, not here. A
             * proxied result is unboxed from Boolean, so a null result would throw
             * NullPointerException.
             */
            public boolean statusAvailable() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490974892646953L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return CmtUtils.parseInt(this.status) == 0;
            }

            /**
             * Same parse as statusAvailable, but it matches 2. If none of the predicates is
             * intercepted, at most one of the three can be true for a given parsed value, since
             * each compares that one number to a different constant.
             */
            public boolean statusExpired() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490983482581547L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return CmtUtils.parseInt(this.status) == 2;
            }

            /**
             * Matches a parsed value of 1. For example, a status of "1" that parses to 1 makes
             * this true, while statusAvailable and statusExpired both return false.
             */
            public boolean statusRunout() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490979187614250L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return CmtUtils.parseInt(this.status) == 1;
            }

            /**
             * Lists every field, each in single quotes, in an order that differs from the field
             * declarations. Null fields print as 'null'.
             */
            @Override
            public String toString() {
                return "FreeFlowBean{product_type='" + this.product_type + "', product_name='" + this.product_name + "', status='" + this.status + "', order_id='" + this.order_id + "', flow_use='" + this.flow_use + "', end_date='" + this.end_date + "', quantity='" + this.quantity + "', start_date='" + this.start_date + "', product_id='" + this.product_id + "'}";
            }
        }

        /**
         * Seven string fields with plain accessors. Nothing here checks that id, node or version
         * are unique or well formed.
         */
        public static class NodesBean implements PtcBaseEntity {
            private String city;
            private String id;
            private String name;
            private String node;
            private String province;
            /**
             * Unlike the FreeFlowBean status, this one has no predicate that reads it. It is only
             * stored and returned.
             */
            private String status;
            private String version;

            /**
             * Follows the switch-and-proxy gate with a String cast. Without an intercepting
             * result, it returns city exactly as stored.
             */
            public String getCity() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 491060791993901L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.city;
            }

            public String getId() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 491077971863593L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.id;
            }

            public String getName() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 491103741667375L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.name;
            }

            public String getNode() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 491069381928495L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.node;
            }

            public String getProvince() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 491095151732781L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.province;
            }

            public String getStatus() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 491086561798187L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.status;
            }

            public String getVersion() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 491112331602473L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.version;
            }

            public void setCity(String city) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(city, this, 491065086961198L).isSupported) {
                        return;
                    }
                }
                this.city = city;
            }

            /**
             * A supported proxy result makes this a no-op, so id keeps whatever value it had
             * before.
             */
            public void setId(String id) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(id, this, 491082266830890L).isSupported) {
                        return;
                    }
                }
                this.id = id;
            }

            public void setName(String name) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(name, this, 491108036635176L).isSupported) {
                        return;
                    }
                }
                this.name = name;
            }

            public void setNode(String node) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(node, this, 491073676896296L).isSupported) {
                        return;
                    }
                }
                this.node = node;
            }

            public void setProvince(String province) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(province, this, 491099446700078L).isSupported) {
                        return;
                    }
                }
                this.province = province;
            }

            public void setStatus(String status) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(status, this, 491090856765484L).isSupported) {
                        return;
                    }
                }
                this.status = status;
            }

            public void setVersion(String version) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(version, this, 491116626569770L).isSupported) {
                        return;
                    }
                }
                this.version = version;
            }
        }

        /**
         * Mixes types: status and try_left_time are int and default to 0, while all the time
         * fields are Strings that are stored unparsed.
         */
        public static class SubedProductsBean implements PtcBaseEntity {
            private String expired_time;
            private String prodct_id;
            private String product_name;
            private int status;
            private String sub_time;
            private String try_end;
            private int try_left_time;
            private String un_sub_time;
            private String un_try_time;

            /**
             * Returned as the raw stored text. Nothing compares it with sub_time or un_sub_time.
             */
            public String getExpired_time() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490764439246376L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.expired_time;
            }

            public String getProdct_id() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490815978854444L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.prodct_id;
            }

            public String getProduct_name() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490798798985256L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.product_name;
            }

            /**
             * Reads the int directly with no proxy test, like the outer class's getStatus. An
             * unset value reads as 0.
             */
            public int getStatus() {
                return this.status;
            }

            public String getSub_time() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490790209050158L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.sub_time;
            }

            public String getTry_end() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490824568789038L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.try_end;
            }

            /**
             * A proxied result is cast to Integer and unboxed, so a null result would throw
             * NullPointerException. Without one, the field is returned, which is 0 if never set.
             */
            public int getTry_left_time() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490781619115564L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return this.try_left_time;
            }

            public String getUn_sub_time() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490773029180970L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.un_sub_time;
            }

            public String getUn_try_time() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 490807388919850L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return this.un_try_time;
            }

            public void setExpired_time(String expired_time) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(expired_time, this, 490768734213673L).isSupported) {
                        return;
                    }
                }
                this.expired_time = expired_time;
            }

            public void setProdct_id(String prodct_id) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(prodct_id, this, 490820273821741L).isSupported) {
                        return;
                    }
                }
                this.prodct_id = prodct_id;
            }

            public void setProduct_name(String product_name) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(product_name, this, 490803093952553L).isSupported) {
                        return;
                    }
                }
                this.product_name = product_name;
            }

            /**
             * Direct assignment with no proxy test, so this write cannot be skipped.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public void setSub_time(String sub_time) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(sub_time, this, 490794504017455L).isSupported) {
                        return;
                    }
                }
                this.sub_time = sub_time;
            }

            public void setTry_end(String try_end) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(try_end, this, 490828863756335L).isSupported) {
                        return;
                    }
                }
                this.try_end = try_end;
            }

            /**
             * The int argument goes to proxy1Arg together with this. If isSupported is set, the
             * field is left as it was.
             */
            public void setTry_left_time(int try_left_time) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(try_left_time, this, 490785914082861L).isSupported) {
                        return;
                    }
                }
                this.try_left_time = try_left_time;
            }

            public void setUn_sub_time(String un_sub_time) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(un_sub_time, this, 490777324148267L).isSupported) {
                        return;
                    }
                }
                this.un_sub_time = un_sub_time;
            }

            /**
             * Last setter of the bean. It has the same early-return rule, so a supported proxy
             * result leaves un_try_time untouched.
             */
            public void setUn_try_time(String un_try_time) {
                if (SwordSwitches.switches5 != null) {
                    if (SwordProxy.proxy1Arg(un_try_time, this, 490811683887147L).isSupported) {
                        return;
                    }
                }
                this.un_try_time = un_try_time;
            }
        }

        /**
         * Returns the token as stored, without trimming or a default for null, after the usual
         * switch-and-proxy gate.
         */
        public String getAccess_token() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491189641014827L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.access_token;
        }

        public String getCall_number() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491172461145135L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.call_number;
        }

        /**
         * A proxied result must be a UnicomDirection or the cast throws. Otherwise the stored
         * field, possibly null, is returned.
         */
        public UnicomDirection getDirection() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491120921537067L);
                if (result.isSupported) {
                    return (UnicomDirection) result.result;
                }
            }
            return this.direction;
        }

        public FreeFlowBean getFree_flow() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491181051080233L);
                if (result.isSupported) {
                    return (FreeFlowBean) result.result;
                }
            }
            return this.free_flow;
        }

        /**
         * The proxied result is cast to the raw List type, so its element type is not checked at
         * this point. A wrong element type would only fail later, when an element is used as
         * NodesBean.
         */
        public List<NodesBean> getNodes() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491215410819113L);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            return this.nodes;
        }

        /**
         * A proxied result is unboxed from Integer, so a null result would throw
         * NullPointerException. The plain path returns 0 when pop was never set.
         */
        public int getPop() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491198230949421L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.pop;
        }

        public String getReturn_code() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491138101406255L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.return_code;
        }

        public String getSimno() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491155281275947L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.simno;
        }

        public String getSimnokey() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491206820884015L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.simnokey;
        }

        public SubedProductsBean getSubed_products() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491163871210541L);
                if (result.isSupported) {
                    return (SubedProductsBean) result.result;
                }
            }
            return this.subed_products;
        }

        public String getUni_token() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491146691341353L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.uni_token;
        }

        /**
         * Boolean getter with an is prefix. A proxied result is unboxed from Boolean, and the
         * plain path returns false until setCan_try stores true.
         */
        public boolean isCan_try() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 491129511471661L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.can_try;
        }

        public void setAccess_token(String access_token) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(access_token, this, 491193935982124L).isSupported) {
                    return;
                }
            }
            this.access_token = access_token;
        }

        public void setCall_number(String call_number) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(call_number, this, 491176756112936L).isSupported) {
                    return;
                }
            }
            this.call_number = call_number;
        }

        /**
         * Hands the boolean to proxy1Arg along with this. A supported result skips the assignment,
         * so can_try keeps its earlier value.
         */
        public void setCan_try(boolean can_try) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(can_try, this, 491133806438958L).isSupported) {
                    return;
                }
            }
            this.can_try = can_try;
        }

        public void setDirection(UnicomDirection direction) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(direction, this, 491125216504364L).isSupported) {
                    return;
                }
            }
            this.direction = direction;
        }

        public void setFree_flow(FreeFlowBean free_flow) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(free_flow, this, 491185346047530L).isSupported) {
                    return;
                }
            }
            this.free_flow = free_flow;
        }

        /**
         * Stores the caller's list reference itself. Passing null clears it, and later changes to
         * the passed list are seen through getNodes.
         */
        public void setNodes(List<NodesBean> nodes) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(nodes, this, 491219705786410L).isSupported) {
                    return;
                }
            }
            this.nodes = nodes;
        }

        /**
         * Like setCan_try, the primitive argument goes to proxy1Arg first, and pop changes only
         * when the proxy does not report isSupported.
         */
        public void setPop(int pop) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(pop, this, 491202525916718L).isSupported) {
                    return;
                }
            }
            this.pop = pop;
        }

        public void setReturn_code(String return_code) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(return_code, this, 491142396374056L).isSupported) {
                    return;
                }
            }
            this.return_code = return_code;
        }

        public void setSimno(String simno) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(simno, this, 491159576243244L).isSupported) {
                    return;
                }
            }
            this.simno = simno;
        }

        public void setSimnokey(String simnokey) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(simnokey, this, 491211115851816L).isSupported) {
                    return;
                }
            }
            this.simnokey = simnokey;
        }

        /**
         * Replaces the whole SubedProductsBean reference rather than merging fields into the
         * existing one. Null clears it.
         */
        public void setSubed_products(SubedProductsBean subed_products) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(subed_products, this, 491168166177838L).isSupported) {
                    return;
                }
            }
            this.subed_products = subed_products;
        }

        /**
         * Final setter in the file, with the same rule: when the switch is set and the proxy
         * reports isSupported, uni_token is not written.
         */
        public void setUni_token(String uni_token) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(uni_token, this, 491150986308650L).isSupported) {
                    return;
                }
            }
            this.uni_token = uni_token;
        }
    }
}
