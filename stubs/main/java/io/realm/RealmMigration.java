/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
