/*
 * Shared constants for network calls. They include full URLs for promotions, bookings and token
 * registration, a base URL alongside short endpoint names such as get_habitaciones, and two
 * integer timing values.
 */
package com.welderix.quintafabiana.utils;

public interface AppConstants {
    String URL_PROMOCIONES = "http://promos.example/api/promociones/format/json";
    String URL_SERVICIOS = "services";
    String URL_SERVICIOS_CATEGORIAS = "event_types";
    String URL_RESERVACIONES = "https://booking.example/webServices/soapClient.php";
    /**
     * The URL ends with token=, so the token value is appended directly after it.
     */
    String URL_TOKEN = "http://promos.example/api/add_token/format/json?android=true&token=";
    String URL_BASE = "https://hotel.example/api/";
    String URL_CONTACTO="get_contacto";
    String URL_HABITACIONES = "get_habitaciones";
    String URL_NORMAS = "get_politicas";
    String URL_RESERVAR = "reservar";
    String URL_RESERVAR_REST = "nueva_reserva_vinia";
    String URL_RESERVAR_SPA ="reservarSpa";
    String URL_RESERVAR_EVENTO="reservarEventos";
    String URL_RESTAURANT="get_restaurante_vinia";
    String URL_SPA="get_spa_servicios";
    int splashDelay = 3000;
    int socketTimeout = 20 * 1000;
}
