/*
 * Serializable bean that carries extra skin fields: a label, a path, a status code and a type.
 */
package app.theme;

import java.io.Serializable;

/**
 * 皮肤扩展字段
 */
public class ThemeExtraInfo implements Serializable {

    private String label;

    /**
     * Starts as an empty string rather than null, so a fresh instance returns a non-null path
     * until setPath(null) is called.
     */
    private String path = "";

    /**
     * Initial status is -1 until setStatus is called.
     */
    private int status = -1;

    private int type;

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getLabel() {
        return label;
    }

    public int getStatus() {
        return status;
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
