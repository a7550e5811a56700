/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The rows of every model class, kept as model instances (the "managed" objects) and written as
 * JSON to one file on each commit. The file holds the schema version and, per class, its field
 * names and rows; a link is kept as the linked row's primary key.
 */
final class Store {
    private static final Gson GSON = new Gson();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final File file;
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final Set<Object> managed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    private final long version;
    private boolean inTransaction;
    private boolean draining;

    Store(File file, RealmConfiguration config) {
        this.file = file;
        this.version = config.schemaVersion;
        if (!file.exists()) {
            return;
        }
        JsonObject root = read();
        long stored = root.get("version").getAsLong();
        JsonObject tablesJson = root.getAsJsonObject("tables");
        if (stored > version) {
            throw new IllegalStateException("Store version " + stored + " is newer than " + version);
        }
        if (stored < version) {
            if (config.migration == null) {
                throw new IllegalStateException("Migration is required from version " + stored);
            }
            config.migration.migrate(new DynamicRealm(new RealmSchema(tablesJson)), stored, version);
        }
        load(tablesJson);
        if (stored < version) {
            save();
        }
    }

    void begin() {
        if (inTransaction) {
            throw new IllegalStateException("A transaction is already open on this thread");
        }
        inTransaction = true;
    }

    void commit() {
        checkInTransaction();
        inTransaction = false;
        save();
        drain();
    }

    boolean inTransaction() {
        return inTransaction;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing the store is only allowed inside a transaction");
        }
    }

    /** Runs once the caller's transaction is committed, after the writes queued before it. */
    void enqueue(final Realm.Transaction transaction, final Realm.Transaction.OnSuccess onSuccess,
                 final Realm.Transaction.OnError onError) {
        final Handler handler = new Handler(Looper.myLooper());
        pending.add(new Runnable() {
            @Override
            public void run() {
                JsonObject snapshot = tablesJson();
                inTransaction = true;
                try {
                    transaction.execute(new Realm(Store.this));
                    inTransaction = false;
                    save();
                    if (onSuccess != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSuccess.onSuccess();
                            }
                        });
                    }
                } catch (final Throwable error) {
                    inTransaction = false;
                    load(snapshot);
                    if (onError != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onError.onError(error);
                            }
                        });
                    }
                }
            }
        });
        // The queued transaction runs here on the calling thread, so it is done before
        // executeTransactionAsync returns unless a transaction is open or a drain is already
        // running; Realm instead runs it on a background thread.
        drain();
    }

    private void drain() {
        if (inTransaction || draining) {
            return;
        }
        draining = true;
        try {
            Runnable task;
            while ((task = pending.poll()) != null) {
                task.run();
            }
        } finally {
            draining = false;
        }
    }

    List<Object> rows(Class<?> clazz) {
        List<Object> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    void delete(Collection<?> objects) {
        checkInTransaction();
        for (Object object : objects) {
            List<Object> rows = rows(object.getClass());
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == object) {
                    rows.remove(i);
                    break;
                }
            }
            managed.remove(object);
        }
    }

    /** Inserts or overwrites the row with the object's primary key; links are upserted too. */
    @SuppressWarnings("unchecked")
    <E> E upsert(E object) {
        if (managed.contains(object)) {
            return object;
        }
        Class<?> clazz = object.getClass();
        Field key = primaryKey(clazz);
        Object target = find(clazz, key, get(key, object));
        if (target == null) {
            target = newInstance(clazz);
            rows(clazz).add(target);
            managed.add(target);
        }
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            set(field, target, value != null && isLink(field) ? upsert(value) : value);
        }
        return (E) target;
    }

    /** A deep copy that no longer belongs to the store; one linked row gives one shared copy. */
    Object detach(Object object, Map<Object, Object> copies) {
        Object copy = copies.get(object);
        if (copy == null) {
            copy = newInstance(object.getClass());
            copies.put(object, copy);
            for (Field field : fields(object.getClass())) {
                Object value = get(field, object);
                set(field, copy, value != null && isLink(field) ? detach(value, copies) : value);
            }
        }
        return copy;
    }

    private Object find(Class<?> clazz, Field key, Object value) {
        for (Object row : rows(clazz)) {
            if (Objects.equals(get(key, row), value)) {
                return row;
            }
        }
        return null;
    }

    private JsonObject tablesJson() {
        JsonObject json = new JsonObject();
        for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
            JsonObject tableJson = new JsonObject();
            tableJson.addProperty("class", table.getKey().getName());
            JsonArray names = new JsonArray();
            JsonArray rows = new JsonArray();
            for (Field field : fields(table.getKey())) {
                names.add(field.getName());
            }
            for (Object row : table.getValue()) {
                JsonObject rowJson = new JsonObject();
                for (Field field : fields(table.getKey())) {
                    Object value = get(field, row);
                    if (value != null && isLink(field)) {
                        value = get(primaryKey(field.getType()), value);
                    }
                    rowJson.add(field.getName(), GSON.toJsonTree(value));
                }
                rows.add(rowJson);
            }
            tableJson.add("fields", names);
            tableJson.add("rows", rows);
            json.add(table.getKey().getSimpleName(), tableJson);
        }
        return json;
    }

    private void load(JsonObject tablesJson) {
        tables.clear();
        managed.clear();
        Map<Object, JsonObject> links = new IdentityHashMap<>();
        for (Map.Entry<String, JsonElement> entry : tablesJson.entrySet()) {
            JsonObject tableJson = entry.getValue().getAsJsonObject();
            Class<?> clazz;
            try {
                clazz = Class.forName(tableJson.get("class").getAsString());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            List<Object> rows = rows(clazz);
            for (JsonElement rowElement : tableJson.getAsJsonArray("rows")) {
                JsonObject rowJson = rowElement.getAsJsonObject();
                Object row = newInstance(clazz);
                for (Field field : fields(clazz)) {
                    if (rowJson.has(field.getName()) && !isLink(field)) {
                        set(field, row, GSON.fromJson(rowJson.get(field.getName()), field.getGenericType()));
                    }
                }
                rows.add(row);
                managed.add(row);
                links.put(row, rowJson);
            }
        }
        for (Map.Entry<Object, JsonObject> entry : links.entrySet()) {
            for (Field field : fields(entry.getKey().getClass())) {
                JsonElement key = entry.getValue().get(field.getName());
                // A link is resolved only by reading its stored key as an int, whereas Realm also
                // accepts String primary keys.
                if (isLink(field) && key != null && !key.isJsonNull()) {
                    set(field, entry.getKey(), find(field.getType(), primaryKey(field.getType()), key.getAsInt()));
                }
            }
        }
    }

    private JsonObject read() {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void save() {
        JsonObject root = new JsonObject();
        root.addProperty("version", version);
        root.add("tables", tablesJson());
        try {
            Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object valueAt(Object row, String path) throws MissingLink {
        Object value = row;
        for (String name : path.split("\\.")) {
            if (value == null) {
                throw new MissingLink();
            }
            value = get(field(value.getClass(), name), value);
        }
        return value;
    }

    /** A model's stored fields, looked up once per class: queries and sorts ask for every row. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Field field : clazz.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
    }

    private static boolean isLink(Field field) {
        return RealmModel.class.isAssignableFrom(field.getType());
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            return clazz.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A link on the path is null: such a row matches neither equalTo nor notEqualTo. */
    static class MissingLink extends Exception {
    }
}
