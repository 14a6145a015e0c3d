package com.welderix.quintafabiana.modelosdb;

/**
 * A room feature: its name and an icon resource id.
 */
public class CaracteristicasModelo {
    private String nombre;
    private int icon;

    public String getNombre() {
        return nombre;
    }

    public int getIcon() {
        return icon;
    }
}
