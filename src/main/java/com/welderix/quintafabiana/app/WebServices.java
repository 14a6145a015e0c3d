/*
 * Builds and queues every HTTP call the app makes through Volley, and hands each answer back to
 * one shared listener. Each public method picks a name, an HTTP method, a URL from AppConstants
 * and an optional form or JSON body, then calls send. send captures the listener registered at
 * that moment, rewrites the URL when the server property is set, and sets a timeout with no
 * retries. setWsInterface must be called before any request is sent, and a screen tells its
 * answers apart by the name passed back.
 */
package com.welderix.quintafabiana.app;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welderix.quintafabiana.utils.AppConstants;
import com.welderix.quintafabiana.utils.VolleyS;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Every web-service call of the app. Each answer goes to the WSInterface that was registered when
 * the request was sent: (name, body, null) on success, (name, null, error) on failure.
 */
public class WebServices {

    /**
     * Eager singleton that keeps no per-request state; the only shared state is the static
     * listener below.
     */
    private static final WebServices ourInstance = new WebServices();
    /**
     * Shared by every caller, so the last screen to call setWsInterface receives the answers to
     * all requests sent after that call.
     */
    private static WSInterface wsInterface;

    public interface WSInterface {
        /**
         * On success the body comes with a null error; on failure a null body comes with the
         * error.
         */
        void wsOnResponse(String name, String response, VolleyError volleyError);
    }

    public static WebServices getInstance() {
        return ourInstance;
    }

    public static void setWsInterface(WSInterface wsInterface) {
        WebServices.wsInterface = wsInterface;
    }

    /**
     * The system property "quintafabiana.server" (e.g. http://127.0.0.1:8089), when set, replaces
     * the scheme and host of every URL.
     */
    private static String url(String url) {
        String server = System.getProperty("quintafabiana.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    public void addToken(Context context, String token) {
        // The token is appended to the URL as is, with no encoding. This URL, like the promotions
        // and reservations URLs, is used whole and not prefixed with URL_BASE.
        send(context, "addToken", Request.Method.GET, AppConstants.URL_TOKEN + token, null, null);
    }

    public void promociones(Context context) {
        send(context, "promociones", Request.Method.GET, AppConstants.URL_PROMOCIONES, null, null);
    }

    public void obtenerSpa(Context context) {
        send(context, "obtenerSpa", Request.Method.GET, AppConstants.URL_BASE + AppConstants.URL_SPA, null, null);
    }

    public void obtenerServiciosCategorias(Context context) {
        send(context, "obtenerServiciosCategorias", Request.Method.GET, AppConstants.URL_BASE + AppConstants.URL_SERVICIOS_CATEGORIAS, null, null);
    }

    public void obtenerServicios(Context context) {
        send(context, "obtenerServicios", Request.Method.GET, AppConstants.URL_BASE + AppConstants.URL_SERVICIOS, null, null);
    }

    public void obtenerHabitaciones(Context context) {
        send(context, "obtenerHabitaciones", Request.Method.GET, AppConstants.URL_BASE + AppConstants.URL_HABITACIONES, null, null);
    }

    public void obtenerRestaurantInfo(Context context) {
        send(context, "obtenerRestaurantInfo", Request.Method.GET, AppConstants.URL_BASE + AppConstants.URL_RESTAURANT, null, null);
    }

    public void obtenerContacto(Context context) {
        send(context, "obtenerContacto", Request.Method.GET, AppConstants.URL_BASE + AppConstants.URL_CONTACTO, null, null);
    }

    public void obtenerNormas(Context context) {
        send(context, "obtenerNormas", Request.Method.GET, AppConstants.URL_BASE + AppConstants.URL_NORMAS, null, null);
    }

    public void consultarDisponibilidad(Context context, String json) {
        // Uses the same endpoint and JSON body as reservar; only the name returned to the listener
        // differs, so the receiver must check the name to tell an availability answer from a
        // booking.
        send(context, "consultarDisponibilidad", Request.Method.POST, AppConstants.URL_RESERVACIONES, null, json);
    }

    public void reservar(Context context, String json) {
        send(context, "reservar", Request.Method.POST, AppConstants.URL_RESERVACIONES, null, json);
    }

    /**
     * spa true sends the form to the spa endpoint, false to the events endpoint.
     */
    public void enviarReservacion(Context context, Map<String, String> params, boolean spa) {
        // Spa and event forms both answer under the name "enviarReservacion".
        send(context, "enviarReservacion", Request.Method.POST, AppConstants.URL_BASE + (spa ? AppConstants.URL_RESERVAR_SPA : AppConstants.URL_RESERVAR_EVENTO), params, null);
    }

    public void enviarReservacionRest(Context context, Map<String, String> params, boolean flag) {
        send(context, "enviarReservacionRest", Request.Method.POST, AppConstants.URL_BASE + AppConstants.URL_RESERVAR_REST, params, null);
    }

    /**
     * Sends a form (params) or a JSON text (json) when either is given.
     */
    private void send(Context context, final String name, int method, String url, final Map<String, String> params, final String json) {
        // Captured now, so a later setWsInterface does not redirect this request's answer;
        // setWsInterface must have been called before this point.
        final WSInterface receiver = wsInterface;
        // Volley delivers both listeners on the main thread, so receivers may touch views
        // directly.
        StringRequest request = new StringRequest(method, url(url),
                response -> receiver.wsOnResponse(name, response, null),
                error -> receiver.wsOnResponse(name, null, error)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // For a POST, Volley encodes a non-null map as a form-urlencoded body; with no
                // params the base returns null and no form is built.
                return params != null ? params : super.getParams();
            }

            @Override
            public String getBodyContentType() {
                // A JSON text takes the place of the form content type; no caller passes both.
                return json != null ? "application/json; charset=utf-8" : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // When json is set it replaces the form body entirely, encoded as UTF-8.
                return json != null ? json.getBytes(StandardCharsets.UTF_8) : super.getBody();
            }
        };
        // Timeout comes from AppConstants.socketTimeout, with zero retries, so a booking POST that
        // times out is not sent again by Volley and reaches the listener as an error.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance().getRequestQueue(context).add(request);
    }
}
