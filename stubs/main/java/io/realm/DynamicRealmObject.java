/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

import com.google.gson.JsonObject;

public class DynamicRealmObject {
    private final JsonObject row;

    DynamicRealmObject(JsonObject row) {
        this.row = row;
    }

    public void setBoolean(String fieldName, boolean value) {
        row.addProperty(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        row.addProperty(fieldName, value);
    }
}
