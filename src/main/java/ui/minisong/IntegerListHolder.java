/*
 * Holds a private list of Integer values that has no accessors.
 */
package ui.minisong;

import java.util.ArrayList;

public class IntegerListHolder {

    private ArrayList<Integer> items = new ArrayList<Integer>();
}
