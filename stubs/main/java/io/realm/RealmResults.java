/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The rows a query found, taken when it ran; iterating never skips a row changed meanwhile. */
public class RealmResults<E> extends AbstractList<E> {
    private final Store store;
    private final List<E> rows;

    RealmResults(Store store, List<E> rows) {
        this.store = store;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * Nulls come first. Strings sort as Realm sorts them: letters without regard to case, and a
     * lowercase letter before its uppercase.
     */
    public RealmResults<E> sort(final String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(rows);
        Comparator<E> comparator = new Comparator<E>() {
            @Override
            public int compare(E first, E second) {
                return compareValues(value(first), value(second));
            }

            private Object value(E row) {
                try {
                    return Store.valueAt(row, fieldName);
                } catch (Store.MissingLink e) {
                    return null;
                }
            }
        };
        Collections.sort(sorted, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        return new RealmResults<>(store, sorted);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object first, Object second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        if (first instanceof String) {
            String a = (String) first;
            String b = (String) second;
            int byLetter = a.compareToIgnoreCase(b);
            return byLetter != 0 ? byLetter : b.compareTo(a);
        }
        if (first instanceof Number) {
            return Double.compare(((Number) first).doubleValue(), ((Number) second).doubleValue());
        }
        return ((Comparable) first).compareTo(second);
    }

    /** Deletes these rows; true when there were any. */
    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        boolean hadRows = !rows.isEmpty();
        store.delete(rows);
        return hadRows;
    }
}
