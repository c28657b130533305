/*
 * Static helpers that pair two collections element by element and split pairs back apart, turn
 * pairs into an insertion-ordered map, and compare two collections position by position. Each
 * method walks its inputs in their iterator order, so results depend on that order.
 */
package com.zalbetia.mobile.common;

import android.support.annotation.NonNull;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollUtils {

    @NonNull
    public static <A, B> List<Pair<A, B>> zip(@NonNull Collection<A> a, @NonNull Collection<B> b) {
        int aSize = a.size();
        int bSize = b.size();

        if (aSize != bSize) {
            throw new IllegalArgumentException("Collections must be of same size: " + aSize + ", " + bSize);
        }

        List<Pair<A, B>> zipped = new ArrayList<>(aSize);
        Iterator<A> itA = a.iterator();
        Iterator<B> itB = b.iterator();

        while (itA.hasNext() && itB.hasNext()) {
            A itemA = itA.next();
            B itemB = itB.next();

            zipped.add(Pair.create(itemA, itemB));
        }
        return zipped;
    }

    @NonNull
    public static <A, B> Pair<List<A>, List<B>> unzip(@NonNull Collection<Pair<A, B>> zipped) {
        // Null is rejected up front, but a null pair inside the collection fails with
        // NullPointerException when its fields are read.
        if (zipped == null) {
            throw new IllegalArgumentException("Cannot unzip null list!");
        }

        List<A> a = new ArrayList<A>(zipped.size());
        List<B> b = new ArrayList<B>(zipped.size());

        for (Pair<A, B> pair : zipped) {
            a.add(pair.first);
            b.add(pair.second);
        }

        return Pair.create(a, b);
    }

    @NonNull
    public static <K, V> Map<K, V> pairsToMap(Iterable<Pair<K, V>> pairs) {
        Map<K, V> result = new LinkedHashMap<K, V>();
        if (pairs != null) {
            for (Pair<K, V> pair : pairs) {
                result.put(pair.first, pair.second);
            }
        }
        return result;
    }

    /**
     * Compares by position in iteration order with equals, and null matches only null; so [1,
     * null] equals [1, null], but two sets with equal contents and different iteration order
     * compare unequal.
     */
    public static <T, S extends T> boolean collectionsEqual(Collection<T> a, Collection<S> b) {
        if (a == null) {
            return b == null;
        }
        if (b == null) {
            return false;
        }

        if (a.size() != b.size()) {
            return false;
        }

        Iterator<S> itb = b.iterator();
        for (T ait : a) {
            if (!itb.hasNext()) {
                // cannot happen if a.size()==b.size()
                return false;
            }

            S bit = itb.next();

            if (ait == null) {
                if (bit != null) {
                    return false;
                }
            }
            else {
                if (bit == null) {
                    return false;
                }
                if (!ait.equals(bit)) {
                    return false;
                }
            }
        }

        return true;
    }
}
