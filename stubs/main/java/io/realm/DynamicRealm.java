/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

/** The store as seen by a migration: tables of raw rows. */
public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
