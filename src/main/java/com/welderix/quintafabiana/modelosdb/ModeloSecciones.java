package com.welderix.quintafabiana.modelosdb;

/**
 * One entry of a section list. imgRes is a drawable resource id; image, when not empty, is an
 * image URL that replaces it.
 */
public class ModeloSecciones {
    private int id;
    private String nombre;
    private int imgRes;
    private String image = "";

    public ModeloSecciones(){
        //empty
    }

    public ModeloSecciones(int id, String nombre, int imgRes){
        this.id = id;
        this.nombre = nombre;
        this.imgRes = imgRes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
