/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

import com.google.gson.JsonObject;

public class RealmSchema {
    private final JsonObject tables;

    RealmSchema(JsonObject tables) {
        this.tables = tables;
    }

    /** The table of the class with this simple name, or null when the store has none. */
    public RealmObjectSchema get(String className) {
        JsonObject table = tables.getAsJsonObject(className);
        return table == null ? null : new RealmObjectSchema(table);
    }
}
