/*
 * Screen that fetches the normas and politicas HTML from the web service and renders each in its
 * own WebView. onCreate wires the accept button and calls getNormas, which registers this activity
 * as the WebServices callback and starts the request behind a progress dialog. wsOnResponse closes
 * the dialog and loads both WebViews. Tapping llAceptar only leaves the screen through
 * onBackPressed.
 */
package com.welderix.quintafabiana.main;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.app.WebServices;
import com.welderix.quintafabiana.utils.Connectivity;
import com.welderix.quintafabiana.utils.OProgressDialogViewV4;
import com.welderix.quintafabiana.utils.TypeFaceChanger;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import org.json.JSONException;
import org.json.JSONObject;

public class AvisoPrivacidad extends AppCompatActivity implements View.OnClickListener, WebServices.WSInterface {
    private LinearLayout llAceptar;
    private TextView tvPoliticas,tvNormas;
    private WebView wbPoliticas, wbNormas;
    private OProgressDialogViewV4 pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso_privacidad);
        TypeFaceChanger.create().setActivity(this).change();
        llAceptar=findViewById(R.id.llAceptar);
        llAceptar.setOnClickListener(this);
        tvNormas=findViewById(R.id.tvNormas);
        tvPoliticas=findViewById(R.id.tvPoliticas);
        wbNormas=findViewById(R.id.wbNormas);
        wbPoliticas=findViewById(R.id.wbPoliticas);
        pd= new OProgressDialogViewV4();
        pd.cancel();
        getNormas();
    }
    /**
     * Only mobile or Wi-Fi connectivity counts; with neither, no request is sent and a snackbar
     * anchored to llAceptar is shown, so both WebViews stay empty.
     */
    private void getNormas() {
        if (Connectivity.isConnectedMobile(AvisoPrivacidad.this) || Connectivity.isConnectedWifi(AvisoPrivacidad.this)) {
            // Registers this activity through a static setter before the request starts, so
            // wsOnResponse below is the handler in place for the reply.
            WebServices.setWsInterface(this);
            pd.show(getSupportFragmentManager(), "GIO");
            WebServices.getInstance().obtenerNormas(this);
        } else {
            UtilsHotelDiana.getInstance().showSnackBar(AvisoPrivacidad.this, llAceptar, "Revisa tu conexión a internet", Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onClick(View v) {
    switch (v.getId()){
        case R.id.llAceptar:
            onBackPressed();
            break;
    }
    }

    @Override
    public void wsOnResponse(String name, String response, VolleyError volleyError) {
        // The dialog is closed before anything else, so it goes away on success, on a parse error
        // and when response is null.
        pd.cancel();
        System.out.println("name = [" + name + "], response = [" + response + "], volleyError = [" + volleyError + "]");
        // A null response leaves both WebViews untouched and shows no message; only the dialog is
        // closed.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Expects a top-level data object holding both strings. A non-JSON body or a
                // missing key throws JSONException before either WebView is loaded, and the error
                // snackbar is shown instead.
                String normas = jsonObject.getJSONObject("data").getString("normas"),
                        politicas=jsonObject.getJSONObject("data").getString("politicas");
                // The charset is given in the MIME type so accented text renders correctly. With a
                // base URL the HTML is not percent-decoded, so '#' and '%' stay as written.
                wbPoliticas.loadDataWithBaseURL(null, politicas, "text/html; charset=utf-8", "utf-8", null);
                wbNormas.loadDataWithBaseURL(null, normas, "text/html; charset=utf-8", "utf-8", null);
            } catch (JSONException ex) {
                UtilsHotelDiana.getInstance().showSnackBar(AvisoPrivacidad.this, llAceptar, "Ocurrió un error al obtener los datos", Snackbar.LENGTH_LONG);
            }
        }
    }
}
