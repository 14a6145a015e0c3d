package com.welderix.quintafabiana.modelosdb;

/**
 * One service of a category, as the services web service sends it. The id is kept as text.
 */
public class Servicio {
    private String id;
    private String titulo;
    private String descripcion;
    private String imagen;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }
}
