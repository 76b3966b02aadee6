/*
 * Holds one string, which setText stores unless the SwordSwitches.switches5 guard reports support
 * and returns early.
 */
package app.model12;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TextHolder {
  private String text;

  public void
  setText(String text) {
    if(SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(text,this,478145825142318L).isSupported)
      return;
    this.text = text;
  }
}
