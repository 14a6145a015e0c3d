/*
 * Shows the restaurant screen: a description and a menu PDF link fetched from a web service, plus
 * buttons to go back, to open the reservation form and to open the PDF. The request starts in
 * onCreate only when mobile data or Wi-Fi is connected. The reply comes back through the
 * WebServices callback into wsOnResponse, which closes the progress dialog and fills in the
 * description and the link.
 */
package com.welderix.quintafabiana.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.app.WebServices;
import com.welderix.quintafabiana.utils.Connectivity;
import com.welderix.quintafabiana.utils.OProgressDialogViewV4;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import org.json.JSONException;
import org.json.JSONObject;

public class DetalleRestaurante extends AppCompatActivity implements View.OnClickListener, WebServices.WSInterface {

    private LinearLayout llContinuar;
    private TextView txtDesc;
    private ImageView ivVolver;
    private OProgressDialogViewV4 pd;
    private ImageView restMin;
    /**
     * Stays null until a successful response arrives, and the PDF click checks this.
     */
    String urlPDF;
    CardView pdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_restaurante);

        pd = new OProgressDialogViewV4();
        pd.setCancelable(false);

        txtDesc = findViewById(R.id.txtDesc);
        ivVolver = findViewById(R.id.ivVolver);
        llContinuar = findViewById(R.id.llContinuar);
        llContinuar.setOnClickListener(this);
        ivVolver.setOnClickListener(this);

        restMin = findViewById(R.id.restMin);
        pdf = findViewById(R.id.pdf);
        pdf.setOnClickListener(this);

        getData();
    }

    void getData() {
        if (Connectivity.isConnectedMobile(DetalleRestaurante.this) || Connectivity.isConnectedWifi(DetalleRestaurante.this)) {
            // Registers this activity as the receiver before the request is sent, so the reply
            // reaches wsOnResponse.
            WebServices.setWsInterface(this);
            pd.show(getSupportFragmentManager(), "GIO");
            WebServices.getInstance().obtenerRestaurantInfo(this);
        } else {
            UtilsHotelDiana.getInstance().showSnackBar(this, llContinuar, "Revisa tu conexión a internet", Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivVolver) {
            onBackPressed();
        } else if (v.getId() == R.id.llContinuar) {
            // Opens the reservation form with a fixed event name and event ID 1.
            startActivity(new Intent(this, DatosReservacion.class).putExtra("evento", "Restaurante Vinia").putExtra("eventoID", 1));
        } else if (v.getId() == R.id.pdf) {
            // The PDF link is only known once the restaurant info has loaded
            if (urlPDF != null) {
                // Hands the URL to whichever app can show it through ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlPDF)));
            }
        }
    }

    @Override
    public void wsOnResponse(String name, String response, VolleyError volleyError) {
        // Runs first, so the dialog closes on every reply, including a null one that shows no
        // message.
        pd.cancel();
        System.out.println("name = [" + name + "], response = [" + response + "], volleyError = [" + volleyError + "]");
        if (response != null) {
            try {
                JSONObject jResponse = new JSONObject(response);
                if (jResponse.getInt("exito") == 1) {
                    // Only the first element of the "data" array is read.
                    JSONObject jData = jResponse.getJSONArray("data").getJSONObject(0);
                    txtDesc.setText(jData.getString("descripcion"));
                    urlPDF = jData.getString("pdf");
                } else {
                    // A reply with "exito" other than 1 shows the same message as a parse failure.
                    UtilsHotelDiana.getInstance().showSnackBar(DetalleRestaurante.this, llContinuar, "Ocurrió un error al registrar tu reservación, por favor intenta de nuevo", Snackbar.LENGTH_LONG);
                }
            } catch (JSONException e) {
                UtilsHotelDiana.getInstance().showSnackBar(DetalleRestaurante.this, llContinuar, "Ocurrió un error al registrar tu reservación, por favor intenta de nuevo", Snackbar.LENGTH_LONG);
            }
        }
    }
}
