// Stand-in for Realm's RealmMigrationNeededException: thrown when a stored file does not match
// the configuration's schema and the configuration does not allow deleting it. Not the real library.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String message) {
        super(path + ": " + message);
    }
}
