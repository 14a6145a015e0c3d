/*
 * Sets up the app's Realm database at process start and keeps a shared counter for history record
 * ids. onCreate initializes Realm, makes hoteldianadb.realm the default configuration, compacts
 * it, then seeds historialId from the largest id stored in HistorialDB. With
 * deleteRealmIfMigrationNeeded, a schema change wipes the stored data instead of failing.
 */
package com.welderix.quintafabiana.app;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.welderix.quintafabiana.modelosdb.HistorialDB;
import com.welderix.quintafabiana.modelosdb.RealmDB;
import com.welderix.quintafabiana.modelosdb.ReservacionesModelo;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.concurrent.atomic.AtomicInteger;

public class HotelDiana extends MultiDexApplication {

    public static ReservacionesModelo reservacionesModelo;
    public static AtomicInteger historialId = new AtomicInteger();
    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("hoteldianadb.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(config);
        Realm.compactRealm(config);
        historialId = getIdByTable(RealmDB.getInstance().getRealm(),HistorialDB.class, "id");
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    /**
     * Takes the maximum of IdColumn over every row: with stored ids 1, 4 and 7 the counter starts
     * at 7, so incrementAndGet gives 8, while an empty table starts the counter at 0.
     */
    public static <T extends RealmObject> AtomicInteger getIdByTable(Realm realm, Class<T> anyClass, String IdColumn){
        RealmResults<T> results = realm.where(anyClass).findAll();
        return  results.size()>0 ? new AtomicInteger(results.max(IdColumn).intValue()):
                new AtomicInteger();
    }
}
