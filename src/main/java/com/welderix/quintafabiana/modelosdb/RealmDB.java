/*
 * Shares one default Realm through a static field. Each getInstance call builds a new wrapper, but
 * only the first call opens the Realm.
 */
package com.welderix.quintafabiana.modelosdb;

import io.realm.Realm;
import io.realm.exceptions.RealmMigrationNeededException;

public class RealmDB {
    private static Realm realm;

    public static RealmDB getInstance(){
        return new RealmDB();
    }

    private RealmDB(){
        try {
            if (realm == null) {
                realm = Realm.getDefaultInstance();
            }
        }catch (RealmMigrationNeededException e){
            e.printStackTrace();
            Realm.deleteRealm(Realm.getDefaultConfiguration());
            realm = Realm.getDefaultInstance();
        }
    }

    public Realm getRealm() {
        return realm;
    }
}
