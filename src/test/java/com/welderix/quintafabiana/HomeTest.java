/*
 * Checks the home screen: the section list with its header row, opening Contacto from a row's
 * button, row views reused after scrolling, and the push set-up done at start-up, which is the
 * "news" subscription and the token sent to the backend.
 */
package com.welderix.quintafabiana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welderix.quintafabiana.main.Contacto;
import com.welderix.quintafabiana.main.MainActivity;

import org.junit.Test;

import java.util.Arrays;

public class HomeTest extends AppTestBase {

    @Test
    public void homeListsTheSectionsAndOpensContacto() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView rv = main.findViewById(R.id.rvSecciones);
        // The first entry is the header row, which has an empty name; the seven sections follow in
        // a fixed order.
        assertEquals(Arrays.asList("", "Reservaciones Hotel Boutique", "Habitaciones", "Restaurante vinia", "Eventos",
                "L'Cute Spa", "Contacto", "Normas y políticas de privacidad"), texts(rv, R.id.txtNombre));
        View header = rv.getChildAt(0);
        assertEquals(R.drawable.img_quinta_fabiana_principal,
                shadowOf(((android.widget.ImageView) header.findViewById(R.id.ivImgRes)).getDrawable()).getCreatedFromResId());
        // Only the header hides its "see more" button.
        assertEquals(View.GONE, header.findViewById(R.id.btnVerMas).getVisibility());

        // Position 6 is the Contacto row, counting the header as 0.
        rv.getChildAt(6).findViewById(R.id.btnVerMas).performClick();
        nextStarted(main, Contacto.class);
    }

    @Test
    public void rowsScrolledIntoTheHeadersPlaceKeepTheirButtons() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView rv = main.findViewById(R.id.rvSecciones);
        // A short list scrolled to its end: the header's row view is used again for a later row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // A 300 px tall list shows only a few rows, so scrolling forces views to be recycled.
        rv.layout(0, 0, 1080, 300);
        // Thirty steps of 100 px scroll up to 3000 px; RecyclerView stops at the end of the list,
        // so further steps change nothing.
        for (int paso = 0; paso < 30; paso++) {
            rv.scrollBy(0, 100);
            for (int i = 0; i < rv.getChildCount(); i++) {
                // Position 0 is the header, which may hide the views, and a view being removed
                // reports -1; both are skipped.
                if (rv.getChildAdapterPosition(rv.getChildAt(i)) > 0) {
                    assertEquals(View.VISIBLE, rv.getChildAt(i).findViewById(R.id.btnVerMas).getVisibility());
                    assertEquals(View.VISIBLE, rv.getChildAt(i).findViewById(R.id.ivGradiente).getVisibility());
                }
            }
        }
    }

    @Test
    public void startSubscribesToNewsAndSendsThePushToken() {
        launch(MainActivity.class);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is sent asynchronously, so the test waits until the backend has recorded it.
        waitUntil("the token to reach the backend", () -> backend.tokens().contains(token));
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("news"));
    }
}
