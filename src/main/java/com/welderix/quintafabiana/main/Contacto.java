/*
 * Contact screen that loads a contact record from the web service and shows it as text and as a
 * marker on a Google map. onCreate shows a non-cancelable progress dialog and requests the map.
 * Only when onMapReady fires does getContactInfo register this activity as the callback and send
 * the request. wsOnResponse then stores the fields, places the marker and rebuilds the texts.
 * Tapping the mail icon or the address opens an email app addressed to the loaded address, and
 * ivVolver goes back.
 */
package com.welderix.quintafabiana.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.app.WebServices;
import com.welderix.quintafabiana.utils.Connectivity;
import com.welderix.quintafabiana.utils.CustomTypefaceSpan;
import com.welderix.quintafabiana.utils.OProgressDialogViewV4;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import org.json.JSONException;
import org.json.JSONObject;

public class Contacto extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener, WebServices.WSInterface {
    private ImageView ivVolver, ivCorreo;
    private TextView txtWhatsapp,txtCorreo, txtContacto2;
    private GoogleMap mMap;
    private LottieAnimationView animationView;
    private OProgressDialogViewV4 pd;
    /**
     * All start empty and are overwritten by wsOnResponse; before a reply arrives, an email intent
     * would carry an empty recipient.
     */
    private String
            telefono = "",
            email = "",
            direccion = "",
            direccion2 = "",
            whatsapp="";
    /**
     * Both start at 0.0, so the first camera move in onMapReady targets latitude 0, longitude 0
     * until the reply supplies real coordinates.
     */
    private Double latitud = 0.0, longitud = latitud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacto);
        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llBara), 4);
        ivCorreo = findViewById(R.id.ivCorreo);
        txtCorreo = findViewById(R.id.txtCorreo);
        txtContacto2 = findViewById(R.id.txtContacto2);
        txtWhatsapp=findViewById(R.id.txtWhatsapp);
        ivCorreo.setOnClickListener(this);
        txtCorreo.setOnClickListener(this);
        
        pd = new OProgressDialogViewV4();
        pd.setCancelable(false);
        ivVolver = findViewById(R.id.ivVolver);
        ivVolver.setOnClickListener(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // This dialog cannot be dismissed by the user. It is closed in wsOnResponse, or in
        // getContactInfo when there is no network.
        pd.show(getSupportFragmentManager(), "GIO");
    }

    private void getContactInfo() {
        if (Connectivity.isConnectedMobile(Contacto.this) || Connectivity.isConnectedWifi(Contacto.this)) {
            WebServices.setWsInterface(this);
            WebServices.getInstance().obtenerContacto(this);
        } else {
            pd.cancel();
            UtilsHotelDiana.getInstance().showSnackBar(Contacto.this, animationView, "Revisa tu conexión a internet", Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The request starts here rather than in onCreate because updateMarker, run from
        // wsOnResponse, draws on mMap. mMap is assigned on the next line, before the reply is
        // handled.
        getContactInfo();
        mMap = googleMap;

        // Map position
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitud, longitud))
                .zoom(18).bearing(0)
                .tilt(0).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // User zoom is limited to the range 10 to 20, and the camera's zoom of 18 lies inside it.
        googleMap.setMaxZoomPreference(20);
        googleMap.setMinZoomPreference(10);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.txtCorreo:
            case R.id.ivTelefono:
            case R.id.ivCorreo:
                // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. The
                // recipient goes in EXTRA_EMAIL as a one-element array.
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Contacto");
                // The activity starts only when some app resolves the intent, which avoids
                // ActivityNotFoundException on devices with no email app; otherwise the tap does
                // nothing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;
            case R.id.ivVolver:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * On API 23 and later CALL_PHONE is a runtime permission. When it is missing, this call only
     * requests it with code 100, and a later call places the call once the permission is granted.
     * Below 23 the install-time grant applies, and the intent is checked to resolve before
     * starting.
     */
    private void llamar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Contacto.this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Contacto.this, new String[]{Manifest.permission.CALL_PHONE}, 100);
            } else {
                Intent call = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + telefono));
                startActivity(call);
            }
        } else {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + telefono));
            if (callIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(callIntent);
            }
        }
    }
    private void updateMarker() {
        float density = getResources().getDisplayMetrics().density;
        Bitmap bmMarker = ((BitmapDrawable) getResources().getDrawable(R.drawable.pin_contacto_)).getBitmap();
        // Scales the pin to 25 by 40 dp. With density 2.0 that is (int)(50 + 0.5) = 50 by (int)(80
        // + 0.5) = 80 pixels; the added 0.5 rounds to the nearest pixel.
        bmMarker = Bitmap.createScaledBitmap(bmMarker, (int) (25 * density + 0.5f), (int) (40 * density + 0.5f), false);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(latitud, longitud));
        markerOptions.draggable(false);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmMarker));
        // The map is not cleared first, so each successful reply adds one more marker.
        mMap.addMarker(markerOptions);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitud,longitud))
                .zoom(18).bearing(0)
                .tilt(0).build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    private void updateContactInfo() {
        txtCorreo.setText(email);
        String txt = "Hotel boutique: " + this.direccion2;
        Spannable wordtoSpan = new SpannableString(txt);
        Typeface quinta = Typeface.createFromAsset(getAssets(), "MyriadProBold.otf");
        // Characters 0 to 16 are exactly the "Hotel boutique: " label (5 + 1 + 8 + 1 + 1 = 16), so
        // only that label is bold and direccion2 keeps the normal font. Changing the label means
        // changing this end index.
        wordtoSpan.setSpan(new CustomTypefaceSpan("", quinta), 0, 16, 0);
        txtContacto2.setText(wordtoSpan);
        txtWhatsapp.setText(whatsapp);
    }

    @Override
    public void wsOnResponse(String name, String response, VolleyError volleyError) {
        // Closing the dialog first covers success, parse failure and a null response alike. With a
        // null response nothing else changes.
        pd.cancel();
        System.out.println("name = [" + name + "], response = [" + response + "], volleyError = [" + volleyError + "]");
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only the first element of the data array is read, and an empty array or any
                // missing key throws JSONException. Fields assigned before the failing key keep
                // their new values: a reply without telefono updates latitud and longitud but
                // skips the marker and the texts.
                jsonObject = jsonObject.getJSONArray("data").getJSONObject(0);
                latitud = jsonObject.getDouble("latitud");
                longitud = jsonObject.getDouble("longitud");
                telefono = jsonObject.getString("telefono");
                whatsapp= jsonObject.getString("whatsapp");
                email = jsonObject.getString("correo");
                direccion = jsonObject.getString("direccion");
                direccion2 = jsonObject.getString("direccion_dos");
                updateMarker();
                updateContactInfo();
            } catch (JSONException jsnex) {
                UtilsHotelDiana.getInstance().showSnackBar(Contacto.this, animationView, "Ocurrió un error al obtener los datos", Snackbar.LENGTH_LONG);
            }
        }
    }
}
