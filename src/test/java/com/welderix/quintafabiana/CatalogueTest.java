/*
 * Tests the room and promotion screens through Robolectric, using launch, waitUntil, nextStarted,
 * texts, layOut and backend from AppTestBase. Each test launches a list screen, waits until its
 * adapter holds the expected rows, taps a row, takes the Intent that list started and launches the
 * detail screen with it, then reads the detail's text views. The promotion tests also call the
 * pull-to-refresh listener by hand and pass replies straight into wsOnResponse. This checks how a
 * failed or malformed reload leaves both the list and the spinner.
 */
package com.welderix.quintafabiana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderix.quintafabiana.main.DetalleHabitacion;
import com.welderix.quintafabiana.main.DetallePromocion;
import com.welderix.quintafabiana.main.Habitaciones;
import com.welderix.quintafabiana.main.Promociones;
import com.welderix.quintafabiana.main.SeccionDetalle;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Rooms from the backend, promotions, and the fixed room list. */
public class CatalogueTest extends AppTestBase {

    @Test
    public void roomsFromTheBackendOpenTheirDetail() {
        // The extra "tipo" = 2 makes this SeccionDetalle screen list the rooms read from the
        // backend rather than another section.
        SeccionDetalle lista = launch(SeccionDetalle.class, new Intent().putExtra("tipo", 2));
        RecyclerView rv = lista.findViewById(R.id.rvSecciones);
        // The adapter can still be null before the backend answers, so the wait checks for null
        // before counting the three rooms.
        waitUntil("the rooms", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Suite Fabiana", "Habitación Jardín", "Habitación Viñedo"), texts(rv, R.id.txtNombre));

        // Taps the third row, so the detail must show the last room of the list.
        rv.getChildAt(2).findViewById(R.id.btnVerMas).performClick();
        DetalleHabitacion d = launch(DetalleHabitacion.class, nextStarted(lista, DetalleHabitacion.class));
        assertEquals("Habitación Viñedo", text(d.findViewById(R.id.txtTitulo)));
        assertEquals("Cant. Camas: 1", text(d.findViewById(R.id.txtCantCamas)));
        // Each rate line is the price with "MXN", a tab and the day range; the weekday line and
        // the weekend line are joined by a newline.
        assertEquals("2100MXN \tde lunes a jueves \n2400MXN \tde viernes a domingo", text(d.findViewById(R.id.txtTarifa)));
        assertEquals("1995MXN \tde lunes a jueves \n2280MXN \tde viernes a domingo",
                text(d.findViewById(R.id.txtPromocionTarifa)));
        assertEquals("Cata de vinos de cortesía", text(d.findViewById(R.id.txtPromocion)));
        assertEquals("Cant. Huespedes: 3", text(d.findViewById(R.id.txtHuespedes)));
        // The pager holds one page per room image, and the selector row holds one child per page,
        // so both counts must agree.
        assertEquals(3, ((ViewPager) d.findViewById(R.id.vpDetalleHabitacion)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) d.findViewById(R.id.llSelectores)).getChildCount());
    }

    @Test
    public void promotionsLoadRefreshAndOpenTheirDetail() {
        Promociones p = launch(Promociones.class);
        RecyclerView rv = p.findViewById(R.id.rvPromociones);
        waitUntil("the promotions", () -> rv.getAdapter().getItemCount() == 2);

        // A swipe turns the spinner on and calls the listener; the backend's answer turns it off.
        SwipeRefreshLayout sr = p.findViewById(R.id.srLayout);
        // A real swipe turns the indicator on before it calls the listener, so the test does the
        // same in that order.
        sr.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(sr, "mListener")).onRefresh();
        waitUntil("the reload", () -> !sr.isRefreshing());
        // The reloaded titles keep the order in which the backend sends them.
        assertEquals(Arrays.asList("Escapada de fin de semana", "Cena maridaje en Vinia"), texts(rv, R.id.txtTitulo));

        rv.getChildAt(1).findViewById(R.id.llPromocion).performClick();
        Intent detalle = nextStarted(p, DetallePromocion.class);
        // The detail gets the title as an extra on the Intent, not by looking the promotion up
        // again.
        assertEquals("Cena maridaje en Vinia", detalle.getStringExtra("titulo"));
        DetallePromocion d = launch(DetallePromocion.class, detalle);
        assertEquals("Cena maridaje en Vinia", text(d.findViewById(R.id.txtTitulo)));
        assertEquals("Menú de cinco tiempos con vinos de la casa, los viernes a las 20:00.", text(d.findViewById(R.id.txtCuerpo)));
    }

    @Test
    public void aFailedOrBrokenReloadStopsTheSpinnerAndShowsWhatWasRead() {
        Promociones p = launch(Promociones.class);
        RecyclerView rv = p.findViewById(R.id.rvPromociones);
        waitUntil("the promotions", () -> rv.getAdapter().getItemCount() == 2);
        // The rows are laid out first, so the list can be read both before and after the failed
        // reload.
        layOut(rv);
        SwipeRefreshLayout sr = p.findViewById(R.id.srLayout);

        // With the backend stopped, the reload fails, yet the spinner must still stop and the two
        // rows read earlier must stay.
        backend.stop();
        sr.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(sr, "mListener")).onRefresh();
        waitUntil("the failed reload", () -> !sr.isRefreshing());
        assertEquals(Arrays.asList("Escapada de fin de semana", "Cena maridaje en Vinia"), texts(rv, R.id.txtTitulo));

        // The second record lacks its keys: the first one is shown alone.
        sr.setRefreshing(true);
        // The reply is handed straight to wsOnResponse under the "promociones" key, so parsing is
        // checked with no network in between.
        p.wsOnResponse("promociones", "{\"data\":[{\"idPromociones\":\"7\",\"fecha\":\"2026-12-01\",\"imagen\":\"\","
                + "\"titulo\":\"Posada navideña\",\"cuerpo\":\"Ponche y piñata.\"},{\"titulo\":\"Sin datos\"}]}", null);
        // The spinner is already off right after the call returns, so no wait is needed here.
        assertFalse(sr.isRefreshing());
        assertEquals(Arrays.asList("Posada navideña"), texts(rv, R.id.txtTitulo));
    }

    @Test
    public void fixedRoomListOpensTheTappedRoom() {
        Habitaciones h = launch(Habitaciones.class);
        RecyclerView rv = h.findViewById(R.id.rvHabitaciones);
        // The list is read without waiting, because this room list is fixed and needs no backend.
        assertEquals(Arrays.asList("Ejecutiva King", "Ejecutiva Suite King", "Ejecutiva Doble"), texts(rv, R.id.txtTitulo));

        rv.getChildAt(2).findViewById(R.id.rlHabitacion).performClick();
        DetalleHabitacion d = launch(DetalleHabitacion.class, nextStarted(h, DetalleHabitacion.class));
        assertEquals("Ejecutiva Doble", text(d.findViewById(R.id.txtTitulo)));
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
