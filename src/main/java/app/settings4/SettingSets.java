/*
 * Lists the three set names that SettingRegistry entries pass to setSetName.
 */
package app.settings4;

public class SettingSets {

  public static String[] sets = {"public_set", "account_set", "device_set"};

}
