// Stand-in for Realm's RealmObject: the base class of every stored model. Not the real library.
// Objects here are plain Java objects; the stand-in stores them with Java serialization.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
