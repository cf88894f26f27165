/*
 * Orders a secret-code list as the 'Starred codes' header, then starred codes by rank, the 'Other
 * codes' header, unstarred codes by rank, and finally kind 0 items.
 */
package com.dalraren.secretcodes.fragments;

import com.dalraren.secretcodes.ListItem;
import com.dalraren.secretcodes.SecretCode;

import java.util.Comparator;

class SecretCodeComparator implements Comparator<ListItem> {

    final BaseCodeFragment owner;

    SecretCodeComparator(BaseCodeFragment owner) {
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

        // A code compared with a header of nonzero rank, that is 'Other codes', goes before it if
        // starred and after it if not, which splits the list at that header.
        if (o1.getKind() == 2 && o2.getKind() == 1) {
            if (((SecretCode) o1).starred) {
                return -1;
            } else {
                return 1;
            }
        }

        // Mirror of the case above with the arguments swapped, so the signs are reversed.
        if (o2.getKind() == 2 && o1.getKind() == 1) {
            if (((SecretCode) o2).starred) {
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

        // Both are secret codes: starred ones come first
        SecretCode sc1 = (SecretCode) o1;
        SecretCode sc2 = (SecretCode) o2;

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
