package com.zalbetia.common;

import java.util.ArrayList;
import java.util.List;

/** Contains static methods related to {@link Function} instances.
 */
public final class Functions {
    private Functions() {
        // no instances
    }

    /**
     * Returns a new list containing the result of applying {@code function} to each element of {@code fromList},
     * or null if {@code fromList} is null.
     */
    public static <A, B> List<B> transform(List<A> fromList, Function<? super A, ? extends B> function) {
        // The function runs once per element, in list order; the result has the same size and
        // order.
        List<B> rv = null;
        if (fromList == null)
            rv = null;
        else {
            rv = new ArrayList<B>(fromList.size());
            for (A elem : fromList) {
                rv.add(function.apply(elem));
            }
        }
        return rv;
    }

    /**
     * @return a new list containing each element from {@code list} that matches {@code predicate}.
     * If none, an empty list; if {@code list} is null, returns null.
     */
    public static <A> List<A> filtered(Iterable<A> list, Predicate<A> predicate) {
        List<A> rv = null;;
        if (list == null)
            rv = null;
        else {
            // Matching elements keep their original order.
            rv = new ArrayList<A>();
            for (A element : list) {
                if (predicate.apply(element)) {
                    rv.add(element);
                }
            }
        }
        return rv;
    }

    /**
     * @return true iff there's at least one item in {@code list} for which {@code predicate} is true.
     * Always returns false for a null list or an empty, non-null list.
     */
    public static <A> boolean any(Iterable<A> list, Predicate<A> predicate) {
        boolean rv = false;
        if (list == null)
            rv = false;
        else {
            // Stops at the first match, so the predicate is not called for the remaining elements.
            for (A element : list) {
                if (predicate.apply(element)) {
                    rv = true;  // found a match
                    break;
                }
            }
        }
        return rv;
    }

    public interface Function<A,B> {
        public B apply(A x);
    }

    public interface Predicate<A> {
        public boolean apply(A x);
    }
}
