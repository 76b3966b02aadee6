package com.lordaren.lib_webcontain_core.engine.action;

/**
 * A call between the page and the container: the method (or event) name and its arguments as a
 * JSON string. It travels as Gson JSON in the data of a RequestModel ("web_call", "jsEvent").
 */
public class JsCallReq {
    public String method;
    public String args;

    public JsCallReq(String method, String args) {
        this.method = method;
        this.args = args;
    }
}
