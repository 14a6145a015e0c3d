// Stand-in for Realm's Realm: a small object store, not the real library. Objects are kept per
// class and saved with Java serialization, after the schema version, to the configuration's named
// file in the app's files dir, so they survive a restart. The file is found from the context of
// the latest init(...), read on every query and written when a transaction commits.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static final ExecutorService asyncExecutor = Executors.newSingleThreadExecutor();

    private final RealmConfiguration configuration;
    /** The store as changed by the running transaction; null outside one. */
    private HashMap<String, ArrayList<RealmObject>> pending;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void init(Context context) {
        Realm.context = context.getApplicationContext();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /** Reads the file once, so that a file of another schema version is found here. */
    public static Realm getDefaultInstance() {
        readStore(defaultConfiguration);
        return new Realm(defaultConfiguration);
    }

    /** Java serialization leaves no free space in the file, so there is nothing to reclaim. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return true;
    }

    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        File file = fileFor(configuration);
        return !file.exists() || file.delete();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * Runs the transaction on a background thread and commits it, then posts onSuccess, or
     * onError with what it threw (nothing is then written), to the calling thread's looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        final Handler caller = new Handler(Looper.myLooper());
        asyncExecutor.execute(() -> {
            try {
                new Realm(configuration).executeTransaction(transaction);
                caller.post(onSuccess::onSuccess);
            } catch (RuntimeException e) {
                caller.post(() -> onError.onError(e));
            }
        });
    }

    /**
     * Inside a transaction: replaces the stored object of the same class whose "id" field (the
     * stand-in's primary key) equals this one's, or adds it.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (pending == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
        ArrayList<RealmObject> stored = pending.computeIfAbsent(object.getClass().getName(), k -> new ArrayList<RealmObject>());
        for (int i = 0; i < stored.size(); i++) {
            if (Objects.equals(fieldValue(object, "id"), fieldValue(stored.get(i), "id"))) {
                stored.set(i, object);
                return object;
            }
        }
        stored.add(object);
        return object;
    }

    <E extends RealmObject> List<E> readAll(Class<E> clazz) {
        List<RealmObject> stored = (pending != null ? pending : readStore(configuration)).get(clazz.getName());
        List<E> result = new ArrayList<E>();
        if (stored != null) {
            for (RealmObject object : stored) {
                result.add(clazz.cast(object));
            }
        }
        return result;
    }

    private void executeTransaction(Transaction transaction) {
        synchronized (Realm.class) {
            pending = readStore(configuration);
            try {
                transaction.execute(this);
                writeStore(configuration, pending);
            } finally {
                pending = null;
            }
        }
    }

    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + object.getClass().getName());
    }

    private static File fileFor(RealmConfiguration configuration) {
        return new File(context.getFilesDir(), configuration.getName());
    }

    /**
     * A missing file is an empty store. A file of another schema version is deleted when the
     * configuration allows it; otherwise RealmMigrationNeededException is thrown.
     */
    @SuppressWarnings("unchecked")
    private static synchronized HashMap<String, ArrayList<RealmObject>> readStore(RealmConfiguration configuration) {
        File file = fileFor(configuration);
        if (!file.exists()) {
            return new HashMap<String, ArrayList<RealmObject>>();
        }
        try (ObjectInputStream in = new StoreInputStream(new FileInputStream(file))) {
            long version = in.readLong();
            if (version == configuration.getSchemaVersion()) {
                return (HashMap<String, ArrayList<RealmObject>>) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
        if (!configuration.isDeleteRealmIfMigrationNeeded()) {
            throw new RealmMigrationNeededException(file.getPath(), "the schema version changed");
        }
        file.delete();
        return new HashMap<String, ArrayList<RealmObject>>();
    }

    private static synchronized void writeStore(RealmConfiguration configuration, HashMap<String, ArrayList<RealmObject>> data) {
        File file = fileFor(configuration);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeLong(configuration.getSchemaVersion());
            out.writeObject(data);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }

    /** Resolves stored classes with this class's own loader (the app's, also under a test host). */
    private static final class StoreInputStream extends ObjectInputStream {
        StoreInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
        }
    }
}
