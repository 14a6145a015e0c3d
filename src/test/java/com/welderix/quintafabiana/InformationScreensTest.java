/*
 * Tests the contact screen, privacy rules, push notifications, token refresh and the fixed content
 * screens with Robolectric. Contacto is checked for the details read from the backend, the map
 * position and marker, the mail Intent, and for what happens without a network connection.
 * AvisoPrivacidad must load two HTML pages as they arrive and close on Aceptar. The messaging
 * services are set up directly to post a notification and send the token. Nosotros, SalasSalones
 * and Multimedia are checked for the content they load, and Nosotros for its timer being cancelled
 * when it is destroyed.
 */
package com.welderix.quintafabiana;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.welderix.quintafabiana.main.AvisoPrivacidad;
import com.welderix.quintafabiana.main.Contacto;
import com.welderix.quintafabiana.main.Multimedia;
import com.welderix.quintafabiana.main.Nosotros;
import com.welderix.quintafabiana.main.Promociones;
import com.welderix.quintafabiana.main.SalasSalones;
import com.welderix.quintafabiana.notificaciones.MyFirebaseInstanceIDService;
import com.welderix.quintafabiana.notificaciones.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** Contact, rules and privacy, push message, token refresh, and the fixed screens: about, meeting rooms and video. */
public class InformationScreensTest extends AppTestBase {
    private static final String CORREO = "reservaciones@quintafabiana.example";

    @Test
    public void contactoShowsTheContactPlacesTheMapAndMailsTheHotel() {
        // A mail app is registered for mailto ACTION_SENDTO on the shadow package manager, so
        // tapping the address has an app to start.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);

        Contacto c = launch(Contacto.class);
        waitUntil("the contact", () -> shows(c, CORREO));
        assertTrue(shows(c, "Hotel boutique: Calle Niños Héroes 8, Centro, Tequisquiapan, Qro."));
        assertTrue(shows(c, "4149876543"));

        // A one-element array holds the map, because the lambda cannot assign a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) c.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitUntil("the map", () -> map[0] != null);
        LatLng hotel = new LatLng(20.5215, -99.8917);
        // Both the camera and the single marker sit on the hotel's coordinates.
        assertEquals(hotel, map[0].getCameraPosition().target);
        assertEquals(1, map[0].getMarkers().size());
        assertEquals(hotel, map[0].getMarkers().get(0).getPosition());

        c.findViewById(R.id.txtCorreo).performClick();
        Intent mail = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail Intent carries the hotel address as its only recipient.
        assertArrayEquals(new String[]{CORREO}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void contactoWithoutNetworkWarnsAndSendsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Contacto c = launch(Contacto.class);
        waitUntil("the warning", () -> shows(c, "Revisa tu conexión a internet"));
        // Nothing is sent while offline.
        assertEquals(0, backend.requests());
        // The progress dialog fragment, tagged "GIO", must be gone after the warning.
        assertNull("the progress dialog is closed", c.getSupportFragmentManager().findFragmentByTag("GIO"));
    }

    @Test
    public void avisoPrivacidadLoadsNormasAndPoliticasAndAceptarCloses() {
        AvisoPrivacidad a = launch(AvisoPrivacidad.class);
        WebView normas = a.findViewById(R.id.wbNormas), politicas = a.findViewById(R.id.wbPoliticas);
        waitUntil("both pages", () -> shadowOf(normas).getLastLoadDataWithBaseURL() != null
                && shadowOf(politicas).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>Normas del hotel</h3><ul><li>Entrada a partir de las 15:00 y salida hasta las 12:00.</li>"
                + "<li>No se admiten mascotas.</li><li>Silencio a partir de las 23:00.</li></ul>",
                shadowOf(normas).getLastLoadDataWithBaseURL().data);
        // Loaded as it is, with no percent-decoding of "100%".
        assertEquals("<h3>Políticas de reservación</h3><p>Las cancelaciones con menos de 72 horas de anticipación causan"
                + " un cargo del 100% de una noche. Sus datos se usan solo para gestionar su reservación.</p>",
                shadowOf(politicas).getLastLoadDataWithBaseURL().data);

        a.findViewById(R.id.llAceptar).performClick();
        // Aceptar only finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushMessagePostsANotificationThatOpensPromociones() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("Noche de catas", "Este viernes en Vinia"));

        List<Notification> posted = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // A single message posts exactly one notification, whose title and text are the message's.
        assertEquals(1, posted.size());
        assertEquals("Noche de catas", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Este viernes en Vinia", shadowOf(posted.get(0)).getContentText().toString());
        // The notification's PendingIntent opens Promociones.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Promociones.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void refreshedTokenReachesTheBackend() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // The refresh sends the current token, which then has to reach the backend.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        waitUntil("the token to reach the backend", () -> backend.tokens().contains(token));
    }

    @Test
    public void nosotrosLoadsItsPageAndItsPagerStopsWithIt() {
        ActivityController<Nosotros> controller = Robolectric.buildActivity(Nosotros.class).setup();
        Nosotros n = controller.get();
        // The page comes from the app's assets.
        assertEquals("file:///android_asset/nosotros.html", shadowOf((WebView) n.findViewById(R.id.wvNosotros)).getLastLoadedUrl());

        // The pager timer is read before destroy, so it can be checked afterwards.
        Timer pager = ReflectionHelpers.getField(n, "timer");
        controller.destroy();
        // A Timer that still runs takes a new task; a cancelled one refuses it.
        assertThrows(IllegalStateException.class, () -> pager.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void salasSalonesSwitchesToSalones() {
        SalasSalones s = launch(SalasSalones.class);
        WebView wv = s.findViewById(R.id.wvSalasSalones);
        // The meeting rooms page loads first, before Salones is tapped.
        assertEquals("file:///android_asset/salas.html", shadowOf(wv).getLastLoadedUrl());

        s.findViewById(R.id.llSalones).performClick();
        assertEquals("file:///android_asset/salones.html", shadowOf(wv).getLastLoadedUrl());
        // The selected tab turns its text white and shows the selected icon.
        assertEquals(ContextCompat.getColor(s, R.color.blanco), ((TextView) s.findViewById(R.id.txtSalones)).getCurrentTextColor());
        assertEquals(R.mipmap.icn_salones_seleccionado_,
                shadowOf(((ImageView) s.findViewById(R.id.ivSalones)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void multimediaOpensWithItsVideoView() {
        Multimedia m = launch(Multimedia.class);
        // isShown is true only when the view and all its parents are visible.
        assertTrue(m.findViewById(R.id.vvReproductor).isShown());
    }
}
