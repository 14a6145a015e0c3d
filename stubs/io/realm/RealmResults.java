// Stand-in for Realm's RealmResults: the objects a query found, as a plain List snapshot, plus
// max(field) over a numeric field read by reflection. Not the real library.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    RealmResults(List<E> objects) {
        super(objects);
    }

    /** The largest value of the named numeric field over these objects, or null when there are none. */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : this) {
            Number value = (Number) Realm.fieldValue(object, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }
}
