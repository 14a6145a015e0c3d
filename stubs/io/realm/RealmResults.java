// Stand-in for Realm's RealmResults: the objects a query found, as a plain List snapshot, plus
// max(field) over a numeric field read by reflection. Not the real library.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    RealmResults(List<E> objects) {
        super(objects);
    }

    /**
     * The largest value of the named numeric field over these objects, or null when there are
     * none. Integer fields give a Long, floating-point fields a Double.
     */
    public Number max(String fieldName) {
        if (isEmpty()) {
            return null;
        }
        Field field = findField(get(0).getClass(), fieldName);
        Class<?> type = field.getType();
        boolean integral = type == int.class || type == long.class || type == short.class
                || type == byte.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class;
        boolean floating = type == float.class || type == double.class
                || type == Float.class || type == Double.class;
        if (!integral && !floating) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not numeric: " + type.getName());
        }
        field.setAccessible(true);
        Long maxLong = null;
        Double maxDouble = null;
        for (E object : this) {
            Number value;
            try {
                value = (Number) field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                continue;
            }
            if (integral) {
                if (maxLong == null || value.longValue() > maxLong) {
                    maxLong = value.longValue();
                }
            } else if (maxDouble == null || value.doubleValue() > maxDouble) {
                maxDouble = value.doubleValue();
            }
        }
        if (integral) {
            return maxLong;
        }
        return maxDouble;
    }

    private static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getName());
    }
}
