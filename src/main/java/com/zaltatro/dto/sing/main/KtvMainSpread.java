package com.zaltatro.dto.sing.main;

/**
 * The KTV home page's word-link spread (IKtvMainOpenInterface.getMainSpread): its id and its text
 * (mtxt), which WordLinkExposureHelper reports when the link is shown. Filled by the JSON parser.
 */
public class KtvMainSpread {
    private int id;
    private String mtxt;

    public int getId() {
        return id;
    }

    public String getMtxt() {
        return mtxt;
    }
}
