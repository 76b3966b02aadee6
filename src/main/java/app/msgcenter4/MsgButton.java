/*
 * Plain data holder for a button's type code, label text and URL.
 */
package app.msgcenter4;

public class MsgButton {

    public int type;
    public String text;
    public String url;
}
