/*
 * Tests the hotel booking flow screen by screen: the guest query, the list of free rooms, the
 * guest details, card payment, the confirmation and the local history of folios. Each step taps a
 * view, takes the Intent the screen started through nextStarted and launches the next screen with
 * it. The backend records every query and every saved booking, and the tests read those records to
 * check the data that was sent. The card screen reads the booking from the static
 * HotelDiana.reservacionesModelo, so one test fills that in directly. The failure tests check the
 * message shown and that backend.requests() stays at 0.
 */
package com.welderix.quintafabiana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welderix.quintafabiana.app.HotelDiana;
import com.welderix.quintafabiana.main.DatosReservacion;
import com.welderix.quintafabiana.main.DetalleConsultaReserva;
import com.welderix.quintafabiana.main.Folios;
import com.welderix.quintafabiana.main.MainActivity;
import com.welderix.quintafabiana.main.ReservacionFinalizada;
import com.welderix.quintafabiana.main.Reservaciones;
import com.welderix.quintafabiana.main.Tarjeta;
import com.welderix.quintafabiana.modelosdb.HabitacionesDisponiblesModelos;
import com.welderix.quintafabiana.modelosdb.ReservacionesModelo;
import com.welderix.quintafabiana.utils.CustomTypefaceSpan;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HotelBookingTest extends AppTestBase {
    private static final String VISA = "4111111111111111";

    /**
     * Formats today plus an offset as yyyy-MM-dd in the US locale, the form in which dates are
     * sent to the backend and shown in the history; 0 gives today and 1 gives tomorrow.
     */
    private static String fecha(int diasDesdeHoy) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, diasDesdeHoy);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** Two adults and one child aged 12, then Consultar. */
    private Reservaciones consultarDosAdultosYUnNino() throws Exception {
        Reservaciones reservaciones = launch(Reservaciones.class);
        reservaciones.findViewById(R.id.ivMasAdultos).performClick();
        reservaciones.findViewById(R.id.ivMasNinos).performClick();
        RecyclerView rvNinos = reservaciones.findViewById(R.id.rvNinos);
        layOut(rvNinos);
        Spinner edad = rvNinos.getChildAt(0).findViewById(R.id.spinnerEdad);
        // Spinner position 12 has to read as age 12, as the "[12]" check in the booking test
        // shows.
        edad.setSelection(12);
        // The spinner is laid out and the main looper drained, so its selection callback runs
        // before Consultar is tapped.
        layOut(edad);
        shadowOf(Looper.getMainLooper()).idle();
        reservaciones.findViewById(R.id.txtConsultar).performClick();
        return reservaciones;
    }

    private static void llenarTarjeta(Tarjeta tarjeta, String tarjetaNumero, String codigo, int mes, boolean terminos) {
        EditText numero = tarjeta.findViewById(R.id.etNumero);
        // The digits are appended one at a time, as a keyboard would type them, so any
        // per-keystroke handling sees every digit.
        for (char digito : tarjetaNumero.toCharArray()) {
            numero.getText().append(digito);
        }
        ((EditText) tarjeta.findViewById(R.id.etCodigo)).setText(codigo);
        Spinner spinnerMes = tarjeta.findViewById(R.id.spinnerMes);
        // The month spinner is zero-based: March gives Calendar.MONTH 2, mes 3 and position 2.
        spinnerMes.setSelection(mes - 1);
        layOut(spinnerMes);
        // The year spinner is only laid out and keeps its first entry, which is the current year.
        layOut(tarjeta.findViewById(R.id.spinnerAnio));
        ((CheckBox) tarjeta.findViewById(R.id.cbTerminos)).setChecked(terminos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRoomIsBookedPaidAndKeptInTheHistory() throws Exception {
        Reservaciones reservaciones = consultarDosAdultosYUnNino();
        Intent consulta = nextStarted(reservaciones, DetalleConsultaReserva.class);
        // The query stores the children's ages as a list string on the shared booking model.
        assertEquals("[12]", ReflectionHelpers.getField(HotelDiana.reservacionesModelo, "edadesKidsString"));
        // The same party asked again: the older child is still counted once.
        reservaciones.findViewById(R.id.txtConsultar).performClick();
        nextStarted(reservaciones, DetalleConsultaReserva.class);
        // Both queries sent for the same party must be the same. The child of 12 goes out among
        // the adults: 2 + 1 = 3 for numAdultos and 0 for numNinos, while the age still travels in
        // arrEdadesKids. The dates were not touched, so they are today and tomorrow.
        for (JSONObject query : backend.availabilityQueries()) {
            assertEquals(3, query.getInt("numAdultos"));
            assertEquals(0, query.getInt("numNinos"));
            assertEquals(12, query.getJSONArray("arrEdadesKids").getInt(0));
            assertEquals(fecha(0), query.getString("checkIn"));
            assertEquals(fecha(1), query.getString("checkOut"));
        }

        // The list is launched with the Intent of the first query; the second one only served to
        // check that nothing was counted twice.
        DetalleConsultaReserva lista = launch(DetalleConsultaReserva.class, consulta);
        RecyclerView rv = lista.findViewById(R.id.rvHabitacionesDisponibles);
        waitUntil("the room list", () -> rv.getAdapter().getItemCount() == 3);
        layOut(rv);
        Spanned tarifa = (Spanned) ((TextView) rv.getChildAt(0).findViewById(R.id.txtTarifa)).getText();
        assertEquals("Tarifa: 2450 MXN de lunes a jueves \n2850MXN de viernes a domingo", tarifa.toString());
        // The custom typeface span ends at offset 8, the length of "Tarifa: ", so only the label
        // gets that font.
        assertEquals("Tarifa: ".length(), tarifa.getSpanEnd(tarifa.getSpans(0, tarifa.length(), CustomTypefaceSpan.class)[0]));
        rv.getChildAt(0).findViewById(R.id.txtReservar).performClick();

        DatosReservacion datos = launch(DatosReservacion.class, nextStarted(lista, DatosReservacion.class));
        assertEquals("Suite Fabiana", ((TextView) datos.findViewById(R.id.txtHabitacion)).getText().toString());
        // The event-name card is hidden for a room booking.
        assertEquals(View.GONE, datos.findViewById(R.id.cvNombreEvento).getVisibility());
        ((EditText) datos.findViewById(R.id.etNombre)).setText("Ana López");
        ((EditText) datos.findViewById(R.id.etFecha)).setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
        ((EditText) datos.findViewById(R.id.etPersonas)).setText("3");
        ((EditText) datos.findViewById(R.id.etTelefono)).setText("4421234567");
        ((EditText) datos.findViewById(R.id.etCorreo)).setText("ana@correo.example");
        ((EditText) datos.findViewById(R.id.etDescripcion)).setText("Cuna en la habitación");
        datos.findViewById(R.id.llContinuar).performClick();

        // Paying moves on only when the card passes the checks, so reaching ReservacionFinalizada
        // proves the current month was accepted.
        Tarjeta tarjeta = launch(Tarjeta.class, nextStarted(datos, Tarjeta.class));
        // A card that expires this month is still good.
        llenarTarjeta(tarjeta, VISA, "123", Calendar.getInstance().get(Calendar.MONTH) + 1, true);
        tarjeta.findViewById(R.id.llPagar).performClick();
        Intent finalizada = nextStarted(tarjeta, ReservacionFinalizada.class);

        JSONObject guardada = backend.bookings("reservacionSave").get(0);
        // The 16 digits typed are saved in groups of four joined by dashes.
        assertEquals("4111-1111-1111-1111", guardada.getString("txtNumeroTar"));
        assertEquals("123", guardada.getString("txtNumeroSeg"));
        assertEquals("ana@correo.example", guardada.getString("txtEmail"));
        assertEquals("Cuna en la habitación", guardada.getString("txtObservaciones"));
        // The first room listed is the one with id 1.
        assertEquals(1, guardada.getInt("idHabitacion"));

        ReservacionFinalizada fin = launch(ReservacionFinalizada.class, finalizada);
        // The folio shown is the one saved with the booking, not one made up on the device.
        assertEquals("Folio: " + guardada.getString("folio"), ((TextView) fin.findViewById(R.id.txtFolio)).getText().toString());
        assertEquals("Te enviamos la confirmación a ana@correo.example", ((TextView) fin.findViewById(R.id.txtMensaje)).getText().toString());
        fin.findViewById(R.id.llAceptar).performClick();

        Folios folios = launch(Folios.class, nextStarted(fin, Folios.class));
        RecyclerView historial = folios.findViewById(R.id.rvHistorial);
        layOut(historial);
        // The history shows exactly one row, and it matches this booking's folio, name and dates.
        assertEquals(1, historial.getChildCount());
        View registro = historial.getChildAt(0);
        assertEquals(guardada.getString("folio"), ((TextView) registro.findViewById(R.id.txtFolio)).getText().toString());
        assertEquals("Ana López", ((TextView) registro.findViewById(R.id.txtNombre)).getText().toString());
        assertEquals(fecha(0), ((TextView) registro.findViewById(R.id.txtCheckIn)).getText().toString());
        assertEquals(fecha(1), ((TextView) registro.findViewById(R.id.txtCheckOut)).getText().toString());
        assertEquals(View.GONE, folios.findViewById(R.id.txtSinElementos).getVisibility());
    }

    @Test
    public void emptyHistoryShowsItsTextAndBackGoesHome() {
        Folios folios = launch(Folios.class);
        // With no booking saved, the history shows its empty-list text.
        assertEquals(View.VISIBLE, folios.findViewById(R.id.txtSinElementos).getVisibility());
        folios.findViewById(R.id.ivVolver).performClick();
        nextStarted(folios, MainActivity.class);
    }

    @Test
    public void aCheckOutNotAfterCheckInIsRefusedUnsent() {
        Reservaciones reservaciones = launch(Reservaciones.class);
        reservaciones.findViewById(R.id.txtCheckOut).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar hoy = Calendar.getInstance();
        // Check-in was left at its default of today, so picking today for check-out makes both
        // dates equal, which is refused.
        picker.updateDate(hoy.get(Calendar.YEAR), hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        reservaciones.findViewById(R.id.txtConsultar).performClick();
        waitUntil("the message", () -> shows(reservaciones, "Tu fecha de CheckOut debe ser mayor que la de CheckIn"));
        // No request at all reached the backend, so the check runs before anything is sent.
        assertEquals(0, backend.requests());
    }

    @Test
    public void noFreeRoomIsSaid() throws Exception {
        // Room ids 1 to 3 are set to zero rooms left, so the query finds nothing free.
        for (int id = 1; id <= 3; id++) {
            backend.setRoomsLeft(id, 0);
        }
        Reservaciones reservaciones = consultarDosAdultosYUnNino();
        waitUntil("the answer", () -> shows(reservaciones, "No se encontraron habitaciones disponibles."));
        // No screen is started after a query that finds nothing.
        assertNull(shadowOf(reservaciones).getNextStartedActivity());
    }

    @Test
    public void aFailedQueryIsSaid() throws Exception {
        // With the backend stopped, the query fails, and the screen must say so and stay where it
        // is.
        backend.stop();
        Reservaciones reservaciones = consultarDosAdultosYUnNino();
        waitUntil("the message", () -> shows(reservaciones, "Ocurrió un error al obtener los datos"));
        assertNull(shadowOf(reservaciones).getNextStartedActivity());
    }

    @Test
    public void aBrokenRoomReplyShowsTheRoomsReadSoFar() {
        DetalleConsultaReserva lista = launch(DetalleConsultaReserva.class);
        RecyclerView rv = lista.findViewById(R.id.rvHabitacionesDisponibles);
        waitUntil("the room list", () -> rv.getAdapter().getItemCount() == 3);
        layOut(rv);
        // The second record has only an id. The list still held three rooms, and it now shows just
        // the one record parsed before the broken one.
        lista.wsOnResponse("obtenerHabitaciones", "{\"data\":[{\"id\":4,\"nombre_habitacion\":\"Cabaña\",\"precio_uno\":\"900\","
                + "\"precio_dos\":\"1100\",\"precio_uno_promocion\":\"900\",\"precio_dos_promocion\":\"1100\",\"camas\":1,"
                + "\"huespedes\":2,\"texto_promocion\":\"\"},{\"id\":5}]}", null);
        assertEquals(Arrays.asList("Cabaña"), texts(rv, R.id.txtTipoHabitacion));
    }

    @Test
    public void anAmericanExpressCardPays() throws Exception {
        // The card screen reads the booking from this static model, so filling it in stands in for
        // the earlier screens.
        HotelDiana.reservacionesModelo = new ReservacionesModelo();
        HotelDiana.reservacionesModelo.setCheckIn(fecha(0));
        HotelDiana.reservacionesModelo.setCheckOut(fecha(1));
        HotelDiana.reservacionesModelo.setNombres("Luis Pérez");
        HotelDiana.reservacionesModelo.setApellidos("");
        HotelDiana.reservacionesModelo.setTel("4421234567");
        HotelDiana.reservacionesModelo.setCiudad("");
        HotelDiana.reservacionesModelo.setEmail("luis@correo.example");
        HotelDiana.reservacionesModelo.setTxtObservaciones("");
        HotelDiana.reservacionesModelo.setHabitacionesModelo(new HabitacionesDisponiblesModelos(2, "Habitación Jardín", 0, null, null, null, 4));
        Tarjeta tarjeta = launch(Tarjeta.class);
        llenarTarjeta(tarjeta, "378282246310005", "1234", Calendar.getInstance().get(Calendar.MONTH) + 1, true);
        tarjeta.findViewById(R.id.llPagar).performClick();
        nextStarted(tarjeta, ReservacionFinalizada.class);
        JSONObject guardada = backend.bookings("reservacionSave").get(0);
        // The card type comes from the number typed, since the test never chooses it.
        assertEquals("American Express", guardada.getString("cboTipoTarjeta"));
        // The 15 digits are grouped as 4-4-4-3, in fours with the last three left over.
        assertEquals("3782-8224-6310-005", guardada.getString("txtNumeroTar"));
        // A four-digit security code is accepted with this card.
        assertEquals("1234", guardada.getString("txtNumeroSeg"));
    }

    @Test
    public void badCardsAreRefusedUnsent() {
        int mes = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Last month (not offered in January, where the year list starts at this year).
        if (mes > 1) {
            Tarjeta caducada = launch(Tarjeta.class);
            llenarTarjeta(caducada, VISA, "123", mes - 1, true);
            caducada.findViewById(R.id.llPagar).performClick();
        }
        Tarjeta codigoCorto = launch(Tarjeta.class);
        // A two-digit security code is refused.
        llenarTarjeta(codigoCorto, VISA, "12", mes, true);
        codigoCorto.findViewById(R.id.llPagar).performClick();

        Tarjeta sinTerminos = launch(Tarjeta.class);
        llenarTarjeta(sinTerminos, VISA, "123", mes, false);
        sinTerminos.findViewById(R.id.llPagar).performClick();

        // Only the last screen's message is awaited; the zero request count covers all three
        // refused payments.
        waitUntil("the message", () -> shows(sinTerminos, "Acepta los terminos y condiones"));
        assertEquals(0, backend.requests());
    }
}
