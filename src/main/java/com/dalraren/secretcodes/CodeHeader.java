/*
 * Section header list item of kind 1, whose rank the comparators use to place it.
 */
package com.dalraren.secretcodes;

public class CodeHeader extends ListItem {

    private String title;
    private String description;

    public CodeHeader(int rnk, String title, String desc) {
        super(1);
        rank = rnk;
        this.title = title;
        description = desc;
    }

    public String getTitle() {
        return title;
    }


}
