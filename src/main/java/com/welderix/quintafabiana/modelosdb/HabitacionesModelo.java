/*
 * Holds the content shown for one room: a string id, a title, a body text, an int for a main image
 * and an int array for detail images. These are set by the five-argument constructor or by the
 * setters, and nothing is checked or copied.
 */
package com.welderix.quintafabiana.modelosdb;

public class HabitacionesModelo {
    private String habitaciones_id;
    private String titulo;
    private String contenido;
    private int imgRes;
    /**
     * The array reference is stored and returned as is, so later changes a caller makes to that
     * array also show up through this object.
     */
    private int[] imgsDetalle;

    public HabitacionesModelo(){
        //empty
    }

    public HabitacionesModelo(String habitaciones_id,String titulo,String contenido,int imgRes,int[] imgsDetalle){
        this.habitaciones_id=habitaciones_id;
        this.titulo = titulo;
        this.contenido=contenido;
        this.imgRes = imgRes;
        this.imgsDetalle = imgsDetalle;
    }

    public int[] getImgsDetalle() {
        return imgsDetalle;
    }

    public void setImgsDetalle(int[] imgsDetalle) {
        this.imgsDetalle = imgsDetalle;
    }

    public String getHabitaciones_id() {
        return habitaciones_id;
    }

    public void setHabitaciones_id(String habitaciones_id) {
        this.habitaciones_id = habitaciones_id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getContenido() {
        return contenido;
    }

    public void setContenido(String contenido) {
        this.contenido = contenido;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

}
