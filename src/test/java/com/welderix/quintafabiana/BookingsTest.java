/*
 * Drives the three booking flows through the real screens against a local backend: spa, an event
 * booked through its category and service, and a restaurant reservation. Each test taps through
 * the lists and launches the next activity with the intent the current screen started. It then
 * fills the form and checks both the message shown and the booking the backend stored. The invalid
 * cases show that a rejected form or a refused booking stores nothing, and that a later valid
 * attempt from the same form succeeds.
 */
package com.welderix.quintafabiana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welderix.quintafabiana.main.DatosReservacion;
import com.welderix.quintafabiana.main.DetalleRestaurante;
import com.welderix.quintafabiana.main.MainActivity;
import com.welderix.quintafabiana.main.SeccionDetalle;
import com.welderix.quintafabiana.main.Servicios;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class BookingsTest extends AppTestBase {
    /**
     * Matched exactly against the text on screen, so any change to the app's wording must be made
     * here too.
     */
    private static final String ERROR_DATOS = "Por favor completa tus datos, los numeros deben tener 10 dígitos y revisa que tu correo sea válido";

    @Test
    public void spaBookingIsStoredThenHome_badEmailSendsNothing() throws Exception {
        // tipo 0 is the spa section; the list holds the three spa services in the order the server
        // sends them.
        SeccionDetalle spa = launch(SeccionDetalle.class, new Intent().putExtra("tipo", 0));
        RecyclerView rv = laidOut(spa);
        assertEquals(Arrays.asList("Masaje relajante", "Facial de uva y miel", "Temazcal"), texts(rv, R.id.txtNombre));

        // Taps the button on the second row; its service has id 2, as the next check shows.
        rv.getChildAt(1).findViewById(R.id.btnVerMas).performClick();
        Intent toForm = nextStarted(spa, DatosReservacion.class);
        assertEquals(2, toForm.getIntExtra("spaID", -1));
        DatosReservacion form = launch(DatosReservacion.class, toForm);
        // The event-name card stays hidden in spa mode.
        assertEquals(View.GONE, form.findViewById(R.id.cvNombreEvento).getVisibility());

        // The email has no dot after the domain, so the address check fails and the form shows its
        // error instead of sending.
        fill(form, "Ana López", "5512345678", "ana@correo", "2");
        form.findViewById(R.id.llContinuar).performClick();
        waitUntil("the form error", () -> shows(form, ERROR_DATOS));
        // Checked once the error is showing, which shows that validation ran before any request.
        assertTrue(backend.bookings("reservarSpa").isEmpty());

        // Only the email changes; the other fields keep their values for the retry.
        type(form, R.id.etCorreo, "ana@correo.mx");
        form.findViewById(R.id.llContinuar).performClick();
        waitUntil("the spa booking", () -> backend.bookings("reservarSpa").size() == 1);
        JSONObject booking = backend.bookings("reservarSpa").get(0);
        assertEquals("2", booking.getString("tipo_servicio"));
        assertEquals("ana@correo.mx", booking.getString("correo"));
        // The form was filled with today's date as dd/MM/yyyy, and the stored date is the same day
        // as yyyy-MM-dd, so the form converts the format before sending.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), booking.getString("fecha"));
        waitUntil("the success message", () -> shows(form, "Se ha registrado tu reservación"));

        // Advances the main looper's clock by 1.5 s, past the delay that follows the success
        // message, which lets the move back to MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        nextStarted(form, MainActivity.class);
    }

    @Test
    public void eventBookingListsOnlyEventCategoriesAndStoresTheService() throws Exception {
        // tipo 1 lists event categories only; no spa entries may appear.
        SeccionDetalle eventos = launch(SeccionDetalle.class, new Intent().putExtra("tipo", 1));
        RecyclerView rv = laidOut(eventos);
        assertEquals(Arrays.asList("EVENTOS SOCIALES", "EVENTOS CORPORATIVOS"), texts(rv, R.id.txtNombre));

        // Tapping the title of the second category opens Servicios with categoryID 2.
        rv.getChildAt(1).findViewById(R.id.txtNombre).performClick();
        Intent toServicios = nextStarted(eventos, Servicios.class);
        assertEquals(2, toServicios.getIntExtra("categoryID", 0));
        Servicios servicios = launch(Servicios.class, toServicios);
        GridView grid = servicios.findViewById(R.id.gridServicios);
        // The adapter is set once the services answer arrives, so its presence means the grid has
        // data.
        waitUntil("the services", () -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("Conferencias", "Reuniones de trabajo"), texts(grid, R.id.txtTitulo));

        // The second service has id "22", which the form receives as a string extra.
        grid.getChildAt(1).performClick();
        Intent toForm = nextStarted(servicios, DatosReservacion.class);
        assertEquals("22", toForm.getStringExtra("eventoID"));
        DatosReservacion form = launch(DatosReservacion.class, toForm);
        fill(form, "Luis Pérez", "4421234567", "luis@empresa.mx", "12");
        // Event mode needs an event name, which is sent as nombre_evento.
        type(form, R.id.etNombreEvento, "Junta anual");
        form.findViewById(R.id.llContinuar).performClick();

        waitUntil("the event booking", () -> backend.bookings("reservarEventos").size() == 1);
        JSONObject booking = backend.bookings("reservarEventos").get(0);
        assertEquals("22", booking.getString("tipo_evento"));
        assertEquals("Junta anual", booking.getString("nombre_evento"));
        waitUntil("the success message", () -> shows(form, "Se ha registrado tu reservación"));
    }

    @Test
    public void restaurantShowsInfoAndBooksWithHourAndNotes_refusalShowsError() throws Exception {
        // tipo 1 selects the restaurant whose description is checked below.
        DetalleRestaurante rest = launch(DetalleRestaurante.class, new Intent().putExtra("tipo", 1));
        TextView desc = rest.findViewById(R.id.txtDesc);
        waitUntil("the description", () -> desc.getText().toString().startsWith("Vinia ofrece cocina de temporada"));

        // The menu opens in an outside viewer through ACTION_VIEW, at an address on the backend.
        rest.findViewById(R.id.pdf).performClick();
        Intent pdf = shadowOf(rest).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(backend.url() + "/docs/menu-vinia.pdf", pdf.getDataString());

        rest.findViewById(R.id.llContinuar).performClick();
        DatosReservacion form = launch(DatosReservacion.class, nextStarted(rest, DatosReservacion.class));
        // Restaurant mode shows the hour and description fields.
        assertEquals(View.VISIBLE, form.findViewById(R.id.cvHora).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.cvDescripcion).getVisibility());

        fill(form, "Sofía Ruiz", "4147654321", "sofia@correo.mx", "4");
        type(form, R.id.etNombreEvento, "Cumpleaños");
        type(form, R.id.etDescripcion, "Mesa en la terraza");
        // Sent without an hour, the booking is refused, the generic error shows, and nothing is
        // stored.
        form.findViewById(R.id.llContinuar).performClick();
        waitUntil("the refusal message",
                () -> shows(form, "Ocurrió un error al registrar tu reservación, por favor intenta de nuevo"));
        assertTrue(backend.bookings("nueva_reserva_vinia").isEmpty());

        // Adding only the hour makes the same form succeed; the phone, hour and notes are stored
        // under the backend's field names.
        type(form, R.id.etHora, "20:30");
        form.findViewById(R.id.llContinuar).performClick();
        waitUntil("the restaurant booking", () -> backend.bookings("nueva_reserva_vinia").size() == 1);
        JSONObject booking = backend.bookings("nueva_reserva_vinia").get(0);
        assertEquals("4147654321", booking.getString("tel"));
        assertEquals("20:30", booking.getString("hora"));
        assertEquals("Mesa en la terraza", booking.getString("observaciones"));
    }

    /**
     * Waits until the list has rows but does not lay it out; texts does that.
     */
    private static RecyclerView laidOut(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rvSecciones);
        waitUntil("the list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** The fields every mode needs; today's date as the date picker would write it. */
    private static void fill(Activity form, String nombre, String telefono, String correo, String personas) {
        type(form, R.id.etNombre, nombre);
        type(form, R.id.etTelefono, telefono);
        type(form, R.id.etCorreo, correo);
        type(form, R.id.etPersonas, personas);
        type(form, R.id.etFecha, new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
    }

    /**
     * Sets the text directly with no key events, so only text-change listeners see it.
     */
    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }
}
