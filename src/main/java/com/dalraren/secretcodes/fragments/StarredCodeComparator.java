/*
 * Applies the same ordering as the secret-code comparator to CodeItem lists (kind 3): starred
 * codes under 'Starred codes', then 'Other codes' and the unstarred ones, each group by rank, with
 * kind 0 last.
 */
package com.dalraren.secretcodes.fragments;

import com.dalraren.secretcodes.CodeItem;
import com.dalraren.secretcodes.ListItem;

import java.util.Comparator;

class StarredCodeComparator implements Comparator<ListItem> {
    final BaseCodeFragment owner;

    StarredCodeComparator(BaseCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ListItem o1, ListItem o2) {

        // The 'Starred codes' header always comes first
        if (o1.getKind() == 1 && o1.getRank() == 0) {
            return -1;
        }
        if (o2.getKind() == 1 && o2.getRank() == 0) {
            return 1;
        }

        // Compared with the 'Other codes' header, a starred CodeItem sorts before it and an
        // unstarred one after it.
        if (o1.getKind() == 3 && o2.getKind() == 1) {
            if (((CodeItem) o1).starred) {
                return -1;
            } else {
                return 1;
            }
        }

        // Mirror of the case above, with the signs reversed because the CodeItem is the second
        // argument.
        if (o2.getKind() == 3 && o1.getKind() == 1) {
            if (((CodeItem) o2).starred) {
                return 1;
            } else {
                return -1;
            }
        }

        // Items of kind 0 go to the end
        if (o1.getKind() == 0) {
            return o2.getKind() == 0 ? 0 : 1;
        }
        if (o2.getKind() == 0) {
            return -1;
        }

        // Both are code items: starred ones come first
        CodeItem sc1 = (CodeItem) o1;
        CodeItem sc2 = (CodeItem) o2;

        if (sc1.starred) {
            if (!sc2.starred) {
                return -1;
            }
        } else if (sc2.starred) {
            return 1;
        }

        // Same starred state: order by rank
        if (sc1.getRank() < sc2.getRank()) {
            return -1;
        } else {
            return sc1.getRank() == sc2.getRank() ? 0 : 1;
        }
    }
}
