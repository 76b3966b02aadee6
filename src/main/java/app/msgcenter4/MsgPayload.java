/*
 * Plain data holder for a notification's kind, texts, icon, button label and URL.
 */
package app.msgcenter4;

public class MsgPayload {

    public int kind;

    public String title;

    public String subtitle;

    public String icon;

    public String buttonText;

    public String url;
}
