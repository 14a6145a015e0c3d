/*
 * Plain holder for one promotion: one text field per key of the promotions answer, each with a
 * getter and a setter, with no checks or conversion.
 */
package com.welderix.quintafabiana.modelosdb;

/**
 * One promotion as the promotions service sends it; contenido is its body.
 */
public class PromocionesModelo {
    /**
     * The id is kept as the text sent, not as a number.
     */
    private String promociones_id;
    /**
     * The date is kept as the text sent; nothing here parses or validates it.
     */
    private String fecha;
    private String imagen_url;
    private String titulo;
    private String contenido;

    public String getPromociones_id() {
        return promociones_id;
    }

    public void setPromociones_id(String promociones_id) {
        this.promociones_id = promociones_id;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getImagen_url() {
        return imagen_url;
    }

    public void setImagen_url(String imagen_url) {
        this.imagen_url = imagen_url;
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
}
