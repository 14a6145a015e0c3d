/*
 * Realm-persisted record of one history entry: an int id, plus a folio, a date, check-in and
 * check-out values and a name, all held as text. Extending RealmObject lets Realm store and query
 * it. Realm needs the public no-argument constructor to create instances, while the six-argument
 * constructor fills every field at once.
 */
package com.welderix.quintafabiana.modelosdb;

import io.realm.RealmObject;

public class HistorialDB extends RealmObject {

    private int id;
    private String folio;
    private String fecha;
    private String checkin;
    private String checkout;
    private String nombre;

    public HistorialDB(){}

    /**
     * The capitalised parameters Folio and Fecha assign to folio and fecha, and no value is
     * validated or trimmed.
     */
    public HistorialDB(int id,String Folio,String Fecha,String checkin,String checkout,String nombre){
        this.id = id;
        this.folio = Folio;
        this.fecha = Fecha;
        this.checkin = checkin;
        this.checkout = checkout;
        this.nombre = nombre;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String getCheckout() {
        return checkout;
    }

    public void setCheckout(String checkout) {
        this.checkout = checkout;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
