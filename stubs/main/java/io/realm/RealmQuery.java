/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Conditions are joined with AND; a path such as "customer.customerRefID" follows the link. */
public class RealmQuery<E extends RealmModel> {
    private final Store store;
    private final Class<E> clazz;
    private final List<String> paths = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private final List<Boolean> equal = new ArrayList<>();

    RealmQuery(Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return condition(fieldName, value, false);
    }

    private RealmQuery<E> condition(String fieldName, Object value, boolean isEqual) {
        paths.add(fieldName);
        values.add(value);
        equal.add(isEqual);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (Object row : store.rows(clazz)) {
            if (matches(row)) {
                found.add((E) row);
            }
        }
        return new RealmResults<>(store, found);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }

    /** The largest value of an integer field, or null when nothing matches. */
    public Number max(String fieldName) {
        Long max = null;
        for (E row : findAll()) {
            try {
                long value = ((Number) Store.valueAt(row, fieldName)).longValue();
                max = max == null ? value : Math.max(max, value);
            } catch (Store.MissingLink e) {
                // a row with no value takes no part
            }
        }
        return max;
    }

    private boolean matches(Object row) {
        for (int i = 0; i < paths.size(); i++) {
            try {
                if (Objects.equals(Store.valueAt(row, paths.get(i)), values.get(i)) != equal.get(i)) {
                    return false;
                }
            } catch (Store.MissingLink e) {
                return false;
            }
        }
        return true;
    }
}
