/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

/** Base class of the stored models; it holds no state of its own. */
public abstract class RealmObject implements RealmModel {
}
