/*
 * Shows the entries of a g1_2 map as a live Set view, so add, remove, clear and size act directly
 * on that map, and iteration is handed to k1_2. An entry counts as contained only when the map's
 * value for its key equals the entry's value, with two nulls treated as equal.
 */
package com.google.protobuf;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("all")
public class l1 extends AbstractSet {
    public final g1_2 d;

    public l1(g1_2 sortedMap) {
        this.d = sortedMap;
    }

    @Override
    public final boolean add(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        if (contains(entry)) {
            return false;
        }
        // A key already present with a different value is not contained, so this overwrites it.
        this.d.f((Comparable) entry.getKey(), entry.getValue());
        return true;
    }

    @Override
    public final void clear() {
        this.d.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        Object obj2 = this.d.get(entry.getKey());
        Object value = entry.getValue();
        return obj2 == value || (obj2 != null && obj2.equals(value));
    }

    @Override
    public Iterator iterator() {
        return new k1_2(this.d);
    }

    @Override
    public final boolean remove(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        if (!contains(entry)) {
            return false;
        }
        this.d.remove(entry.getKey());
        return true;
    }

    @Override
    public final int size() {
        return this.d.size();
    }
}
