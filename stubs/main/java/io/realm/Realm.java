/*
 * Stand-in for the Realm database library (whose native core loads on Android only): a small
 * file-backed store with only the members this app calls. See stubs/ in the README.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static Context context;
    private static RealmConfiguration defaultConfiguration = new RealmConfiguration.Builder().build();
    private static Store store;

    private final Store realmStore;

    Realm(Store store) {
        this.realmStore = store;
    }

    /** Starts afresh: the next getDefaultInstance opens the store file again. */
    public static synchronized void init(Context appContext) {
        context = appContext;
        store = null;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        store = null;
    }

    /** Opens the store in the app's files dir on first use, migrating an older one. */
    public static synchronized Realm getDefaultInstance() {
        if (context == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        if (store == null) {
            store = new Store(new File(context.getFilesDir(), defaultConfiguration.name), defaultConfiguration);
        }
        return new Realm(store);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(realmStore, clazz);
    }

    public void beginTransaction() {
        realmStore.begin();
    }

    public void commitTransaction() {
        realmStore.commit();
    }

    public boolean isInTransaction() {
        return realmStore.inTransaction();
    }

    @Override
    public void close() {
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        realmStore.checkInTransaction();
        return realmStore.upsert(object);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (E object : objects) {
            list.add((E) realmStore.detach(object, copies));
        }
        return list;
    }

    /**
     * Runs the transaction once this thread has no transaction open, after those queued before
     * it; the callbacks are posted to this thread's Looper. A failed transaction is rolled back.
     */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                                  Transaction.OnError onError) {
        realmStore.enqueue(transaction, onSuccess, onError);
        return new RealmAsyncTask() {
        };
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
