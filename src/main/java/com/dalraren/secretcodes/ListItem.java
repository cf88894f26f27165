/*
 * Common base of the list rows: it holds the rank that orders items within a list and the kind
 * that picks their row layout.
 */
package com.dalraren.secretcodes;

/**
 * Base Items of the recyclerview in {@link com.dalraren.secretcodes.fragments.CodesFragment} and {@link com.dalraren.secretcodes.fragments.CodeListFragment}
 * <p>
 * Kinds:
 * 1 - CodeHeader
 * 2 - SecretCode
 * 3 - CodeItem
 */

public class ListItem {

    /**
     * Protected so that CodeItem can set it from its id in the constructor.
     */
    protected int rank;
    /**
     * Fixed at construction; the comparators also treat kind 0 as items that sort last.
     */
    protected int kind;

    public ListItem(int knd) {
        kind = knd;
    }

    public int getRank() {
        return rank;
    }

    /**
     * @param rnk The new item rank in the list
     */
    public void setRank(int rnk) {
        // Scanned secret codes get their position in the scan result through this setter.
        rank = rnk;
    }

    public int getKind() {
        return kind;
    }

    @Override
    public String toString() {
        // Subclasses override this; SecretCode's version returns one tab-separated line.
        return "";
    }

}
