/*
 * Plain data holder for one available-room entry. It holds an id, a room type, a bed count and a
 * guest count, plus a rate, a promotion name and a promotional rate, all three kept as strings
 * rather than numbers. It has no logic of its own: values arrive through the seven-argument
 * constructor or through the setters after the empty constructor, and the getters return them
 * unchanged.
 */
package com.welderix.quintafabiana.modelosdb;

public class HabitacionesDisponiblesModelos {
    private int idHabitacion;
    private String tipoHabitacion;
    private int cantCamas;
    /**
     * The rate is held as text, so callers must parse it before doing any arithmetic, and no
     * format is enforced here.
     */
    private String tarifa;
    private String promocion;
    private String promocionTarifa;
    private int huespedes;

    public HabitacionesDisponiblesModelos(){
        //empty
    }

    /**
     * Arguments map one to one onto the fields in declaration order, with cantidadcamas going to
     * cantCamas. Nothing is validated, so nulls are stored as given.
     */
    public HabitacionesDisponiblesModelos(int id,String tipoHabitacion,int cantidadcamas,String tarifa, String promocion,String promocionTarifa,int huespedes){
        this.idHabitacion = id;
        this.tipoHabitacion = tipoHabitacion;
        this.cantCamas=cantidadcamas;
        this.tarifa=tarifa;
        this.promocion = promocion;
        this.promocionTarifa = promocionTarifa;
        this.huespedes = huespedes;
    }

    public int getCantCamas() {
        return cantCamas;
    }

    public void setCantCamas(int cantCamas) {
        this.cantCamas = cantCamas;
    }

    public String getTarifa() {
        return tarifa;
    }

    public void setTarifa(String tarifa) {
        this.tarifa = tarifa;
    }

    public String getPromocion() {
        return promocion;
    }

    public void setPromocion(String promocion) {
        this.promocion = promocion;
    }

    public String getPromocionTarifa() {
        return promocionTarifa;
    }

    public void setPromocionTarifa(String promocionTarifa) {
        this.promocionTarifa = promocionTarifa;
    }

    public int getIdHabitacion() {
        return idHabitacion;
    }

    public void setIdHabitacion(int idHabitacion) {
        this.idHabitacion = idHabitacion;
    }

    public String getTipoHabitacion() {
        return tipoHabitacion;
    }

    public void setTipoHabitacion(String tipoHabitacion) {
        this.tipoHabitacion = tipoHabitacion;
    }

    public int getHuespedes() {
        return huespedes;
    }

    public void setHuespedes(int huespedes) {
        this.huespedes = huespedes;
    }
}
