/*
 * Holds one built-in code with its description and star flag, and writes itself as one
 * tab-separated line so a tab's list can be saved and reloaded.
 */
package com.dalraren.secretcodes;

/**
 * A built-in code of the COMMON, SAMSUNG and HTC tabs (kind 3); its id is its rank.
 */
public class CodeItem extends ListItem {

    /**
     * Set directly by the star checkbox handler and read by the comparator.
     */
    public boolean starred = false;
    private final String code;
    private final String description;

    public CodeItem(int id, String code, String description) {
        // The id becomes the rank, so unstarred codes keep their built-in order.
        super(3);
        rank = id;
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * For example, id 0, code *#06#, description IMEI Number, unstarred, gives 0, tab, *#06#, tab,
     * IMEI Number, tab, false and a newline.
     */
    @Override
    public String toString() {
        // The line that MainActivity.loadCodesFromFile reads back: id, code, description, starred.
        return rank + "\t" + code + "\t" + description + "\t" + starred + "\n";
    }
}
