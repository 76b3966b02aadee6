package net.jaltador.small.util;

/**
 * The plugin download answer in the server's JSON form (status, errcode, error, data), as
 * GetPluginOriginalApk builds it for its backup answer and reads it back: status 1 is a usable
 * answer.
 */
public class PluginRes {
    private int status = 1;
    private int errcode;
    private String error = "";
    private PlugInData data;

    public PlugInData getData() {
        return data;
    }

    public void setData(PlugInData data) {
        this.data = data;
    }
}
