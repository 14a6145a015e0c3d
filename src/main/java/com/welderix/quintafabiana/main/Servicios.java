/*
 * Shows the services of one category in a grid. onCreate reads the category id from the launching
 * intent, wires the back button and calls getServicios. When a mobile or Wi-Fi connection is
 * reported, getServicios registers this activity as the web service callback, shows a
 * non-cancelable progress dialog and requests the full service list. wsOnResponse closes the
 * dialog, keeps only the entries whose type matches the category and binds them to the grid
 * through setAdapter.
 */
package com.welderix.quintafabiana.main;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.app.WebServices;
import com.welderix.quintafabiana.modelosdb.Servicio;
import com.welderix.quintafabiana.utils.Connectivity;
import com.welderix.quintafabiana.utils.OProgressDialogViewV4;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Servicios extends AppCompatActivity implements WebServices.WSInterface {

    GridView gridView;
    ImageView btnBack;

    ServiciosAdapter adapter;

    private OProgressDialogViewV4 pd;
    /**
     * Stays 0 when the intent has no extras or no categoryID extra, and then only entries whose
     * type is "0" are listed.
     */
    int categoryID = 0;
    /**
     * Filled only by wsOnResponse and handed to the adapter as the same list object.
     */
    ArrayList<Servicio> servicios = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicios);

        pd = new OProgressDialogViewV4();
        pd.setCancelable(false);

        if (getIntent().getExtras() != null){
            categoryID = getIntent().getIntExtra("categoryID", 0);
        }

        btnBack = findViewById(R.id.ivBack);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        gridView = findViewById(R.id.gridServicios);

        getServicios();

    }


    private void getServicios(){
        if(Connectivity.isConnectedMobile(this) || Connectivity.isConnectedWifi(this)) {
         // The callback must be registered before the request so that the response reaches
         // wsOnResponse of this activity.
         WebServices.setWsInterface(this);
         pd.show(getSupportFragmentManager(), "GIO");
         WebServices.getInstance().obtenerServicios(this);
                }else{
                // Without a connection no dialog is shown and no request is made, so the grid
                // stays empty.
                UtilsHotelDiana.getInstance().showSnackBar(this, gridView, "Revisa tu conexión a internet", Snackbar.LENGTH_LONG);
                }
    }

    private void setAdapter(){
        adapter = new ServiciosAdapter(this, servicios);
        gridView.setAdapter(adapter);
    }


    @Override
    public void wsOnResponse(String name, String response, VolleyError volleyError) {
        pd.cancel();
        System.out.println("name = [" + name + "], response = [" + response + "], volleyError = [" + volleyError + "]");
        // A null response only closes the dialog and leaves the grid as it was.
        if(response != null){
            try {
                // Cleared first so that a repeated response does not duplicate entries.
                servicios.clear();
                JSONArray array = new JSONArray(response);
                for (int x = 0; x < array.length(); x++){
                    // The type field is compared as text with the category id, so categoryID 3
                    // matches "3" but not "03". A missing field throws, which stops the whole
                    // parse.
                    JSONObject objeto = array.getJSONObject(x);
                    // Only services of the selected category are shown
                    if(objeto.getString("type").equals(String.valueOf(categoryID))){

                        Servicio servicio = new Servicio();
                        servicio.setId(objeto.getString("id"));
                        servicio.setTitulo(objeto.getString("name"));
                        servicio.setDescripcion(objeto.getString("description"));
                        servicio.setImagen(objeto.getString("imgUrl"));
                        servicios.add(servicio);

                    }
                }

                // Reached only when every element parsed; on a JSONException the trace is printed
                // and the grid gets no new adapter.
                setAdapter();


            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
