/*
 * Lists the items of one section (spa, event services or rooms), chosen by the integer extra tipo,
 * fetched through WebServices and shown in a vertical RecyclerView. onCreate checks for a mobile
 * or Wi-Fi connection, registers this activity as the web-service callback, shows a progress
 * dialog and starts the request that matches tipo. wsOnResponse cancels the dialog, parses the
 * JSON into ModeloSecciones entries, and only then builds the adapter. Taps come back through
 * click, which opens the next screen for the tapped position. Without a connection, only a
 * snackbar is shown and no list is built.
 */
package com.welderix.quintafabiana.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.app.WebServices;
import com.welderix.quintafabiana.modelosdb.ModeloSecciones;
import com.welderix.quintafabiana.utils.Connectivity;
import com.welderix.quintafabiana.utils.OProgressDialogViewV4;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeccionDetalle extends AppCompatActivity implements SeccionesAdapter.OnItemClick, WebServices.WSInterface{
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter adapter;
    RecyclerView rvSecciones;

    ImageView btnBack;
    private List<ModeloSecciones> listaSecciones = new ArrayList<>();
    /**
     * Raw room objects, kept in the same order as listaSecciones for habitaciones, so click can
     * pass the full record by position.
     */
    private List<JSONObject> rooms = new ArrayList<>();

    /**
     * Values of the tipo extra; SeccionesFragment sends these constants.
     */
    public final static int spa = 0, servicios = 1, habitaciones = 2;
    /**
     * Stays spa (0) when the intent has no extras or no tipo extra.
     */
    int tipo = 0;
    private OProgressDialogViewV4 pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seccion_detalle);

        pd = new OProgressDialogViewV4();
        pd.setCancelable(false);
        btnBack=findViewById(R.id.ivBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rvSecciones = findViewById(R.id.rvSecciones);

        if(getIntent().getExtras() != null)
            tipo = getIntent().getIntExtra("tipo",0);

        if(Connectivity.isConnectedMobile(this) || Connectivity.isConnectedWifi(this)){
            // The callback is registered before the request starts so the result reaches
            // wsOnResponse.
            WebServices.setWsInterface(this);
            pd.show(getSupportFragmentManager(), "GIO");
            // A tipo outside 0 to 2 matches no case, so no request is started.
            switch (tipo){
                case spa:
                    WebServices.getInstance().obtenerSpa(this);
                    break;
                case servicios:
                    WebServices.getInstance().obtenerServiciosCategorias(this);
                    break;
                case habitaciones:
                    WebServices.getInstance().obtenerHabitaciones(this);
                    break;
            }
        }
        else
            UtilsHotelDiana.getInstance().showSnackBar(this, rvSecciones,"Revisa tu conexión a internet", Snackbar.LENGTH_LONG);
    }

    /**
     * Spa rows pass showVerMas false, so SeccionesAdapter relabels their button "Reservar"; the
     * other types keep the layout's label. Both branches pass showGradient false.
     */
    private void setAdapter(){
        mLayoutManager = new LinearLayoutManager(this,  LinearLayoutManager.VERTICAL, false);
        rvSecciones.setLayoutManager(mLayoutManager);
        adapter = tipo == spa? new SeccionesAdapter(this, R.layout.adapter_secciones2, listaSecciones, this::click, false, false) : new SeccionesAdapter(this, R.layout.adapter_secciones2, listaSecciones, this::click, true, false);
        rvSecciones.setAdapter(adapter);
    }

    /**
     * Spa forwards the tapped entry's id and name, and services forwards its id. Rooms read
     * rooms.get(position) and pass the id, the name, the whole JSON as a string and the three
     * gallery URLs; a missing key throws JSONException, which shows a snackbar instead of opening
     * the screen.
     */
    @Override
    public void click(String nombre, int position) {
        switch (tipo){
            case spa:
                startActivity( new Intent(this, DatosReservacion.class)
                        .putExtra("spaID",listaSecciones.get(position).getId())
                        .putExtra("spaNombre",listaSecciones.get(position).getNombre()));
                break;
            case servicios:
                startActivity( new Intent(this, Servicios.class)
                        .putExtra("categoryID",listaSecciones.get(position).getId()));
                break;
            case habitaciones:
                JSONObject contenido = rooms.get(position);
                try{
                    Intent intent = new Intent(this, DetalleHabitacion.class);
                    intent.putExtra("id", contenido.getString("id"));
                    intent.putExtra("nombre", contenido.getString("nombre_habitacion"));
                    intent.putExtra("contenido", contenido.toString());
                    intent.putExtra("imagenes", new String[]{contenido.getString("galeria_uno"), contenido.getString("galeria_dos"), contenido.getString("galeria_tres")});
                    startActivity(intent);
                }catch (JSONException e){
                    UtilsHotelDiana.getInstance().showSnackBar(this, rvSecciones, "Ocurrió un error al obtener los datos", Snackbar.LENGTH_LONG);
                }
                break;
        }
    }

    @Override
    public void wsOnResponse(String name, String response, VolleyError error) {

        // Cancelled first, so the dialog closes even when response is null or parsing fails.
        pd.cancel();
        System.out.println("name = [" + name + "], response = [" + response + "], volleyError = [" + error + "]");
        if(response != null){
            try {
                // Cleared before parsing, so a later response replaces the section entries rather
                // than appending to them.
                listaSecciones.clear();
                // The services response is a bare JSON array; spa and rooms return an object whose
                // data field holds the array.
                JSONArray array = tipo==servicios? new JSONArray(response) : new JSONObject(response).getJSONArray("data");
                switch (tipo){
                    case spa:
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            ModeloSecciones seccion = new ModeloSecciones();
                            seccion.setId(jsonObject.getInt("id"));
                            seccion.setNombre(jsonObject.getString("nombre"));
                            seccion.setImage(jsonObject.getString("imagen"));
                            listaSecciones.add(seccion);
                        }
                        break;
                    case servicios:
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // Keeps only categories whose name contains "EVENTOS", case-sensitive;
                            // e.g. "SALA EVENTOS" is kept, "Eventos" is not.
                            if(jsonObject.getString("name").contains("EVENTOS")){
                                ModeloSecciones seccion = new ModeloSecciones();
                                seccion.setId(jsonObject.getInt("id"));
                                seccion.setNombre(jsonObject.getString("name"));
                                seccion.setImage(jsonObject.getString("imgUrl"));
                                listaSecciones.add(seccion);
                            }
                        }
                        break;
                    case habitaciones:
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            ModeloSecciones seccion = new ModeloSecciones();
                            seccion.setId(jsonObject.getInt("id"));
                            seccion.setNombre(jsonObject.getString("nombre_habitacion"));
                            seccion.setImage(jsonObject.getString("galeria_uno"));
                            listaSecciones.add(seccion);
                            // Added along with the section entry, so both lists keep the same
                            // indices.
                            rooms.add(jsonObject);
                        }
                        break;
                }

                // The adapter is attached only after the whole array parses; if any entry throws,
                // the catch shows a snackbar and this line is skipped.
                setAdapter();
            } catch (JSONException e) {
                e.printStackTrace();
                UtilsHotelDiana.getInstance().showSnackBar(this, rvSecciones, "Ocurrió un error al obtener los datos", Snackbar.LENGTH_LONG);
            }
        }
    }
}
