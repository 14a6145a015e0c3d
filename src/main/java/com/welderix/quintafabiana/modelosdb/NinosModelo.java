package com.welderix.quintafabiana.modelosdb;

/**
 * One child of a room query: its number in the list and its age, both as text.
 */
public class NinosModelo {
    private String numero;
    private String edad;

    public NinosModelo(String numero, String edad){
        this.numero = numero;
        this.edad = edad;
    }

    public String getNumero() {
        return numero;
    }

    public String getEdad() {
        return edad;
    }

    public void setEdad(String edad) {
        this.edad = edad;
    }
}
