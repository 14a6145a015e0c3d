// Stand-in for Realm's Realm: a small object store, not the real library. Objects are kept per
// class and saved with Java serialization to the configuration's named file in the app's files
// dir, so they survive a restart. The file is found again on every operation from the context
// given to the latest init(...), read on every query and written when a transaction commits.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmMigrationNeededException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {

    /** A block of changes that is committed as a whole, or not at all when it throws. */
    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /** Guards every read and write of the store files; held for the whole of a transaction. */
    private static final Object FILE_LOCK = new Object();

    private static volatile Context context;
    private static volatile RealmConfiguration defaultConfiguration;
    private static ExecutorService asyncExecutor;

    private final RealmConfiguration configuration;
    /** The store as changed so far by the running write transaction; null outside one. */
    private HashMap<String, ArrayList<RealmObject>> pending;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("A non-null Context must be provided");
        }
        Context application = context.getApplicationContext();
        Realm.context = application != null ? application : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Opens the default configuration. The file is read once to check it: a file written with
     * another schema version or other classes is deleted when the configuration allows it, else
     * a RealmMigrationNeededException is thrown.
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        Realm realm = new Realm(configuration);
        readStore(configuration);
        return realm;
    }

    /** Java serialization leaves no free space inside the file, so there is nothing to reclaim. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return true;
    }

    /** Deletes the configuration's file; true when no file is left. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        File file = fileFor(configuration);
        synchronized (FILE_LOCK) {
            file.delete();
            tempFileFor(file).delete();
            return !file.exists();
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("A non-null class must be provided");
        }
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * Runs the transaction on a background thread against an instance of the same
     * configuration, commits it, then posts onSuccess, or onError with what it threw (nothing is
     * then committed), to the looper of the calling thread.
     */
    public void executeTransactionAsync(final Transaction transaction,
                                        final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("A non-null Transaction must be provided");
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Asynchronous transactions need a thread with a Looper");
        }
        final Handler caller = new Handler(looper);
        final RealmConfiguration config = configuration;
        executor().execute(() -> {
            Throwable failure = null;
            try {
                new Realm(config).executeTransaction(transaction);
            } catch (Throwable t) {
                failure = t;
            }
            final Throwable error = failure;
            if (error == null) {
                if (onSuccess != null) {
                    caller.post(onSuccess::onSuccess);
                }
            } else if (onError != null) {
                caller.post(() -> onError.onError(error));
            } else {
                error.printStackTrace();
            }
        });
    }

    /**
     * Stores the object inside the running transaction. A stored object of the same class whose
     * "id" field equals the new one's is replaced; otherwise (or when the class has no "id"
     * field) the object is added.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm");
        }
        if (pending == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
        ArrayList<RealmObject> stored = pending.get(object.getClass().getName());
        if (stored == null) {
            stored = new ArrayList<RealmObject>();
            pending.put(object.getClass().getName(), stored);
        }
        Field idField = idField(object.getClass());
        if (idField != null) {
            Object id = fieldValue(idField, object);
            for (int i = 0; i < stored.size(); i++) {
                if (Objects.equals(id, fieldValue(idField, stored.get(i)))) {
                    stored.set(i, object);
                    return object;
                }
            }
        }
        stored.add(object);
        return object;
    }

    /** Every stored object of the class: the transaction's view inside one, else the file's. */
    <E extends RealmObject> List<E> readAll(Class<E> clazz) {
        Map<String, ArrayList<RealmObject>> data = pending != null ? pending : readStore(configuration);
        List<E> result = new ArrayList<E>();
        List<RealmObject> stored = data.get(clazz.getName());
        if (stored != null) {
            for (RealmObject object : stored) {
                result.add(clazz.cast(object));
            }
        }
        return result;
    }

    private void executeTransaction(Transaction transaction) {
        synchronized (FILE_LOCK) {
            pending = readStore(configuration);
            try {
                transaction.execute(this);
                writeStore(configuration, pending);
            } finally {
                pending = null;
            }
        }
    }

    private static synchronized ExecutorService executor() {
        if (asyncExecutor == null) {
            asyncExecutor = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "realm-async-transactions");
                thread.setDaemon(true);
                return thread;
            });
        }
        return asyncExecutor;
    }

    private static File fileFor(RealmConfiguration configuration) {
        Context current = context;
        if (current == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        return new File(current.getFilesDir(), configuration.getName());
    }

    private static File tempFileFor(File file) {
        return new File(file.getParentFile(), file.getName() + ".tmp");
    }

    /** The file's contents: its schema version, then a map from class name to objects. */
    @SuppressWarnings("unchecked")
    private static HashMap<String, ArrayList<RealmObject>> readStore(RealmConfiguration configuration) {
        File file = fileFor(configuration);
        synchronized (FILE_LOCK) {
            if (!file.exists()) {
                return new HashMap<String, ArrayList<RealmObject>>();
            }
            String mismatch;
            Throwable cause = null;
            try (ObjectInputStream in = new StoreInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                long version = in.readLong();
                if (version == configuration.getSchemaVersion()) {
                    return (HashMap<String, ArrayList<RealmObject>>) in.readObject();
                }
                mismatch = "the file has schema version " + version + ", the configuration "
                        + configuration.getSchemaVersion();
            } catch (ClassNotFoundException | InvalidClassException | ClassCastException e) {
                mismatch = "the stored classes no longer match the app's: " + e;
                cause = e;
            } catch (IOException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
            if (!configuration.isDeleteRealmIfMigrationNeeded()) {
                throw new RealmMigrationNeededException(file.getPath(), mismatch, cause);
            }
            file.delete();
            return new HashMap<String, ArrayList<RealmObject>>();
        }
    }

    /** Writes a temporary file and renames it over the old one, so a reader never sees half. */
    private static void writeStore(RealmConfiguration configuration, HashMap<String, ArrayList<RealmObject>> data) {
        File file = fileFor(configuration);
        File temp = tempFileFor(file);
        synchronized (FILE_LOCK) {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("Could not create " + dir);
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
                out.writeLong(configuration.getSchemaVersion());
                out.writeObject(data);
            } catch (IOException e) {
                temp.delete();
                throw new IllegalStateException("Could not write " + file, e);
            }
            if (!temp.renameTo(file)) {
                file.delete();
                if (!temp.renameTo(file)) {
                    throw new IllegalStateException("Could not replace " + file);
                }
            }
        }
    }

    private static Field idField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Object fieldValue(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Resolves stored classes with this class's own loader (the app's, also under a test host). */
    private static final class StoreInputStream extends ObjectInputStream {
        StoreInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
