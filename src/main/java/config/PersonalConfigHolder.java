/*
 * Declares an empty public class with no members.
 */
package config;

public class PersonalConfigHolder {
}
