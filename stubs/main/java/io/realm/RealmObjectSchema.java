/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class RealmObjectSchema {
    private final JsonObject table;

    RealmObjectSchema(JsonObject table) {
        this.table = table;
    }

    /** Adds a column; rows get false, 0 or null, as Realm gives them. An existing name throws. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        JsonArray fields = table.getAsJsonArray("fields");
        if (fields.contains(new JsonPrimitive(fieldName))) {
            throw new IllegalArgumentException("Field already exists: " + fieldName);
        }
        fields.add(fieldName);
        JsonElement initial = JsonNull.INSTANCE;
        if (fieldType == boolean.class) {
            initial = new JsonPrimitive(false);
        } else if (fieldType == int.class || fieldType == long.class) {
            initial = new JsonPrimitive(0);
        }
        for (JsonElement row : table.getAsJsonArray("rows")) {
            row.getAsJsonObject().add(fieldName, initial);
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (JsonElement row : table.getAsJsonArray("rows")) {
            function.apply(new DynamicRealmObject(row.getAsJsonObject()));
        }
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
