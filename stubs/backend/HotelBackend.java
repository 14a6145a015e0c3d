/*
 * Stand-in for the hotel's servers: its API (catalogue and bookings), the promotions API and the
 * booking endpoint webServices/soapClient.php. It listens on loopback only and serves the tests
 * and the start command, never the app itself. The catalogue comes from catalogo.json beside this
 * class; every answer is computed from it and from what was received.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelBackend {
    private static final List<String> ENDPOINTS =
            Arrays.asList("reservarSpa", "reservarEventos", "nueva_reserva_vinia", "reservacionSave");
    private static final List<String> TARJETAS = Arrays.asList("Visa", "Master Card", "American Express");
    /** The ADATOSCTE fields the app sends in Base64. */
    private static final List<String> BASE64 = Arrays.asList(
            "txtEmail", "cboTipoTarjeta", "cboMesTarjeta", "cboAnhoTarjeta", "txtNumeroTar", "txtNumeroSeg");

    private final HttpServer server;
    private final JSONObject catalogo;
    private final Map<Integer, Integer> roomsLeft = new HashMap<>();
    private final Map<String, List<JSONObject>> bookings = new HashMap<>();
    private final List<String> tokens = new ArrayList<>();
    private final List<JSONObject> queries = new ArrayList<>();
    private int requests;
    private int folios;

    private HotelBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        InputStream in = HotelBackend.class.getResourceAsStream("catalogo.json");
        if (in == null) {
            throw new IOException("catalogo.json is not on the class path");
        }
        try {
            catalogo = new JSONObject(read(in).replace("{server}", url()));
            JSONArray rooms = catalogo.getJSONArray("habitaciones");
            for (int i = 0; i < rooms.length(); i++) {
                roomsLeft.put(rooms.getJSONObject(i).getInt("id"), rooms.getJSONObject(i).getInt("disponibles"));
            }
        } catch (JSONException e) {
            throw new IOException("catalogo.json: " + e.getMessage(), e);
        }
        for (String endpoint : ENDPOINTS) {
            bookings.put(endpoint, new ArrayList<JSONObject>());
        }
        server.createContext("/", this::handle);
    }

    public static HotelBackend start() {
        try {
            HotelBackend backend = new HotelBackend();
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<String> tokens() {
        return new ArrayList<>(tokens);
    }

    /** endpoint: "reservarSpa", "reservarEventos", "nueva_reserva_vinia" or "reservacionSave". */
    public synchronized List<JSONObject> bookings(String endpoint) {
        if (!bookings.containsKey(endpoint)) {
            throw new IllegalArgumentException("no such endpoint: " + endpoint);
        }
        return new ArrayList<>(bookings.get(endpoint));
    }

    /** The OPARAMS of each reservaDisponibilidad received, as sent. */
    public synchronized List<JSONObject> availabilityQueries() {
        return new ArrayList<>(queries);
    }

    public synchronized int requests() {
        return requests;
    }

    public synchronized void setRoomsLeft(int idHabitacion, int count) {
        if (!roomsLeft.containsKey(idHabitacion) || count < 0) {
            throw new IllegalArgumentException("room " + idHabitacion + ", count " + count);
        }
        roomsLeft.put(idHabitacion, count);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String answer;
            int status = 200;
            try {
                answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestURI().getRawQuery(), read(exchange.getRequestBody()));
                if (answer == null) {
                    status = 404;
                    answer = "{\"error\":\"not found\"}";
                }
            } catch (JSONException e) {
                status = 500;
                answer = "{\"error\":\"catalogo.json\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            exchange.close();
        }
    }

    /** The body to answer with, or null for an unknown path. */
    private synchronized String answer(String method, String path, String query, String body) throws JSONException {
        requests++;
        if (method.equals("GET")) {
            switch (path) {
                case "/api/get_spa_servicios":
                    return data(catalogo.getJSONArray("spa"));
                case "/api/event_types":
                    return catalogo.getJSONArray("categorias").toString();
                case "/api/services":
                    return catalogo.getJSONArray("servicios").toString();
                case "/api/get_habitaciones":
                    return data(habitaciones());
                case "/api/get_restaurante_vinia":
                    return new JSONObject().put("exito", 1)
                            .put("data", new JSONArray().put(catalogo.getJSONObject("restaurante"))).toString();
                case "/api/get_contacto":
                    return data(new JSONArray().put(catalogo.getJSONObject("contacto")));
                case "/api/get_politicas":
                    return data(new JSONObject().put("normas", catalogo.getString("normas"))
                            .put("politicas", catalogo.getString("politicas")));
                case "/api/promociones/format/json":
                    return data(catalogo.getJSONArray("promociones"));
                case "/api/add_token/format/json":
                    return exito(addToken(form(query).get("token")));
            }
        } else if (method.equals("POST")) {
            switch (path) {
                case "/api/reservarSpa":
                    return exito(book("reservarSpa", form(body)));
                case "/api/reservarEventos":
                    return exito(book("reservarEventos", form(body)));
                case "/api/nueva_reserva_vinia":
                    return exito(book("nueva_reserva_vinia", form(body)));
                case "/webServices/soapClient.php":
                    return soap(body);
            }
        }
        return null;
    }

    private static String data(Object data) throws JSONException {
        return new JSONObject().put("data", data).toString();
    }

    private static String exito(boolean ok) throws JSONException {
        return new JSONObject().put("exito", ok ? 1 : 0).toString();
    }

    /** The rooms as the app reads them, without the remaining count. */
    private JSONArray habitaciones() throws JSONException {
        JSONArray rooms = new JSONArray();
        JSONArray all = catalogo.getJSONArray("habitaciones");
        for (int i = 0; i < all.length(); i++) {
            JSONObject room = new JSONObject(all.getJSONObject(i).toString());
            room.remove("disponibles");
            rooms.put(room);
        }
        return rooms;
    }

    private boolean addToken(String token) {
        if (token == null || token.isEmpty()) {
            return false;
        }
        tokens.add(token);
        return true;
    }

    /** Checks the form DatosReservacion sends to endpoint and stores it when it passes. */
    private boolean book(String endpoint, Map<String, String> f) throws JSONException {
        boolean ok;
        if (endpoint.equals("reservarSpa")) {
            ok = filled(f.get("nombre_contacto")) && email(f.get("correo")) && phone(f.get("telefono"))
                    && date(f.get("fecha")) != null && count(f.get("cant_personas"))
                    && hasId(catalogo.getJSONArray("spa"), f.get("tipo_servicio"));
        } else if (endpoint.equals("reservarEventos")) {
            ok = filled(f.get("nombre")) && email(f.get("correo")) && phone(f.get("telefono"))
                    && date(f.get("fecha_evento")) != null && filled(f.get("nombre_evento"))
                    && count(f.get("numero_asistentes"))
                    && hasId(catalogo.getJSONArray("servicios"), f.get("tipo_evento"));
        } else {
            // The restaurant form may leave nombre_evento and observaciones empty.
            ok = filled(f.get("nombre")) && email(f.get("correo")) && phone(f.get("tel"))
                    && matches(f.get("hora"), "([01]\\d|2[0-3]):[0-5]\\d")
                    && date(f.get("fecha_evento")) != null && count(f.get("numero_asistentes"));
        }
        if (ok) {
            bookings.get(endpoint).add(new JSONObject(f));
        }
        return ok;
    }

    private String soap(String body) throws JSONException {
        JSONObject request;
        try {
            request = new JSONObject(body);
        } catch (JSONException e) {
            request = new JSONObject();
        }
        JSONObject params = request.optJSONObject("params");
        String ws = request.optString("targetWS");
        if (ws.equals("reservaDisponibilidad")) {
            return disponibilidad(params == null ? null : params.optJSONObject("OPARAMS"));
        }
        if (ws.equals("reservacionSave")) {
            return save(params);
        }
        return get(true, false, null);
    }

    /** {"GET":[{"ERROR":..,"ENCONTRO":..,"HABITACIONES":..}]}, HABITACIONES left out when null. */
    private static String get(boolean error, boolean found, JSONArray rooms) throws JSONException {
        JSONObject get = new JSONObject().put("ERROR", error).put("ENCONTRO", found);
        if (rooms != null) {
            get.put("HABITACIONES", rooms);
        }
        return new JSONObject().put("GET", new JSONArray().put(get)).toString();
    }

    private String disponibilidad(JSONObject o) throws JSONException {
        if (o == null) {
            return get(true, false, new JSONArray());
        }
        queries.add(o);
        LocalDate checkIn = date(o.optString("checkIn")), checkOut = date(o.optString("checkOut"));
        int adultos = o.optInt("numAdultos", -1), ninos = o.optInt("numNinos", -1), cuartos = o.optInt("numHabita", -1);
        if (checkIn == null || checkOut == null || !checkOut.isAfter(checkIn) || adultos < 1 || ninos < 0
                || cuartos < 1 || o.optJSONArray("arrEdadesKids") == null) {
            return get(true, false, new JSONArray());
        }
        JSONArray found = new JSONArray();
        JSONArray rooms = catalogo.getJSONArray("habitaciones");
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            int left = roomsLeft.get(room.getInt("id"));
            if (left >= cuartos && room.getInt("huespedes") * cuartos >= adultos + ninos) {
                found.put(new JSONObject().put("idHabitacion", room.getInt("id"))
                        .put("nombre_habitacion", room.getString("nombre_habitacion"))
                        .put("disponibles", left).put("huespedes", room.getInt("huespedes")));
            }
        }
        return get(false, found.length() > 0, found);
    }

    private String save(JSONObject params) throws JSONException {
        JSONObject booking = params == null ? null : reservacion(params);
        JSONObject save = new JSONObject().put("resultado", booking != null);
        if (booking != null) {
            int id = booking.getInt("idHabitacion");
            roomsLeft.put(id, roomsLeft.get(id) - 1);
            String folio = String.format(Locale.ROOT, "QF%06d", ++folios);
            booking.put("folio", folio);
            bookings.get("reservacionSave").add(booking);
            save.put("folio", folio).put("msjCorreo", "Te enviamos la confirmación a " + booking.getString("txtEmail"));
        }
        return new JSONObject().put("save", new JSONArray().put(save)).toString();
    }

    /** The booking with its Base64 fields decoded and the room's id, or null when it does not pass. */
    private JSONObject reservacion(JSONObject params) {
        try {
            JSONObject cte = params.getJSONObject("ADATOSCTE");
            JSONObject b = new JSONObject(cte.toString());
            for (String key : BASE64) {
                // The MIME decoder skips the newline that Android's Base64.DEFAULT appends.
                b.put(key, new String(Base64.getMimeDecoder().decode(cte.getString(key)), StandardCharsets.UTF_8));
            }
            // The app always sends one room.
            int id = params.getJSONArray("DATOSHAB").getJSONObject(0).getInt("idHabitacion");
            b.put("idHabitacion", id);
            String mes = b.getString("cboMesTarjeta"), anho = b.getString("cboAnhoTarjeta");
            // American Express: 15 digits, grouped by the app as 4-4-4-3, and a four-digit code.
            boolean amex = "American Express".equals(b.getString("cboTipoTarjeta"));
            boolean ok = filled(b.getString("txtNombre").trim()) && email(b.getString("txtEmail"))
                    && TARJETAS.contains(b.getString("cboTipoTarjeta"))
                    && matches(mes, "0[1-9]|1[0-2]") && matches(anho, "\\d\\d")
                    && !YearMonth.of(2000 + Integer.parseInt(anho), Integer.parseInt(mes)).isBefore(YearMonth.now())
                    && matches(b.getString("txtNumeroTar"), amex ? "3\\d{3}-\\d{4}-\\d{4}-\\d{3}" : "\\d{4}-\\d{4}-\\d{4}-\\d{4}")
                    && matches(b.getString("txtNumeroSeg"), amex ? "\\d{4}" : "\\d{3}")
                    && roomsLeft.containsKey(id) && roomsLeft.get(id) > 0;
            return ok ? b : null;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean filled(String s) {
        return s != null && !s.isEmpty();
    }

    private static boolean matches(String s, String regex) {
        return s != null && s.matches(regex);
    }

    private static boolean email(String s) {
        return matches(s, "[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static boolean phone(String s) {
        return matches(s, "\\+?\\d{10,15}");
    }

    /** A whole number of people, 1 or more. */
    private static boolean count(String s) {
        return matches(s, "[1-9]\\d{0,4}");
    }

    /** The date written yyyy-MM-dd, or null. */
    private static LocalDate date(String s) {
        try {
            return s == null ? null : LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean hasId(JSONArray items, String id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (String.valueOf(items.getJSONObject(i).get("id")).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The fields of a query string or form body, URL-decoded as UTF-8; a malformed pair is skipped. */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // skipped
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
