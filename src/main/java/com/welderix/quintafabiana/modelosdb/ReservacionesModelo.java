/*
 * Holds every field of one hotel booking while it is collected across several screens, with no
 * checks. Each value stays null until its setter is called, so a reader must not assume earlier
 * steps ran. Dates, contact data and card data are all stored as text, exactly as entered.
 */
package com.welderix.quintafabiana.modelosdb;

/**
 * The hotel booking being made: filled by Reservaciones (dates, children's ages), DatosReservacion
 * (guest and room) and Tarjeta (card), then sent by Tarjeta.
 */
public class ReservacionesModelo {
    /**
     * Stored as text; the class does not check that checkOut comes after checkIn.
     */
    private String checkIn;
    private String checkOut;
    /**
     * The children's ages as numbers; the class does not keep this array in step with the text
     * form below, so a caller setting one must set the other itself.
     */
    private int[] edadesKids;
    private String edadesKidsString;
    private String nombres;
    private String apellidos;
    private String tel;
    private String ciudad;
    private String email;
    private String txtObservaciones;
    /**
     * The chosen room; null until the room step sets it.
     */
    private HabitacionesDisponiblesModelos habitacionesModelo;
    private String tipoTarjeta;
    /**
     * Month and year are text, so a month typed as "03" keeps its leading zero.
     */
    private String mesTarjeta;
    private String anioTarjeta;
    private String numeroTarjeta;
    private String codigoTarjeta;

    public String getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public void setEdadesKids(int[] edadesKids) {
        this.edadesKids = edadesKids;
    }

    public void setEdadesKidsString(String edadesKidsString) {
        this.edadesKidsString = edadesKidsString;
    }

    public String getNombres() {
        return nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTxtObservaciones() {
        return txtObservaciones;
    }

    public void setTxtObservaciones(String txtObservaciones) {
        this.txtObservaciones = txtObservaciones;
    }

    public HabitacionesDisponiblesModelos getHabitacionesModelo() {
        return habitacionesModelo;
    }

    public void setHabitacionesModelo(HabitacionesDisponiblesModelos habitacionesModelo) {
        this.habitacionesModelo = habitacionesModelo;
    }

    public String getTipoTarjeta() {
        return tipoTarjeta;
    }

    public void setTipoTarjeta(String tipoTarjeta) {
        this.tipoTarjeta = tipoTarjeta;
    }

    public String getMesTarjeta() {
        return mesTarjeta;
    }

    public void setMesTarjeta(String mesTarjeta) {
        this.mesTarjeta = mesTarjeta;
    }

    public String getAnioTarjeta() {
        return anioTarjeta;
    }

    public void setAnioTarjeta(String anioTarjeta) {
        this.anioTarjeta = anioTarjeta;
    }

    public String getNumeroTarjeta() {
        return numeroTarjeta;
    }

    public void setNumeroTarjeta(String numeroTarjeta) {
        this.numeroTarjeta = numeroTarjeta;
    }

    public String getCodigoTarjeta() {
        return codigoTarjeta;
    }

    public void setCodigoTarjeta(String codigoTarjeta) {
        this.codigoTarjeta = codigoTarjeta;
    }
}
