/*
 * Holds a server time and a user-set flag; toString prints these with age and gender always shown
 * as null.
 */
package config;

public class PersonalConfigEntity {

    private long serverTime;
    private boolean hasConfigByUser;

    @Override
    public String
    toString() {
        return "LocalPersonalConfigEntity{" +
                "ageBean=" + null +
                ", genderBean=" + null +
                ", hasConfigByUser=" + hasConfigByUser +
                ", serverTime=" + serverTime +
                '}';
    }
}
