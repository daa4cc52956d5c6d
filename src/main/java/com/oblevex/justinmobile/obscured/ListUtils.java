/*
 * Compares two lists as sets, ignoring order and duplicates, so [a, a, b] and [b, a] count as
 * equal.
 */
package com.oblevex.justinmobile.obscured;

import java.util.HashSet;
import java.util.List;

public class ListUtils {
    public static <E> boolean sameElements(final List<E> list1, final List<E> list2) {
        return new HashSet<>(list1).equals(new HashSet<>(list2));
    }
}
