// Stand-in for Realm's RealmQuery: a query over every stored object of one class (no
// conditions, as the app uses none). Not the real library.
package io.realm;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Reads the store now and returns a snapshot of every stored object of the class. */
    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm.readAll(clazz));
    }
}
