/*
 * Fetches the available rooms from the web service and lists them, and a tapped room opens
 * DatosReservacion in room mode. onCreate wires the adapter to listaHabitacionesDisponibles and
 * then calls setHabitacionesData, which shows the progress dialog and sends the request.
 * wsOnResponse rebuilds that same list from the JSON "data" array and tells the adapter to redraw.
 * The adapter and the click handler both read the one list instance, so it is changed in place and
 * never replaced.
 */
package com.welderix.quintafabiana.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.app.WebServices;
import com.welderix.quintafabiana.modelosdb.HabitacionesDisponiblesModelos;
import com.welderix.quintafabiana.utils.Connectivity;
import com.welderix.quintafabiana.utils.OProgressDialogViewV4;
import com.welderix.quintafabiana.utils.TypeFaceChanger;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetalleConsultaReserva extends AppCompatActivity implements WebServices.WSInterface {

    private ImageView ivVolver;
    private RecyclerView rvHabitacionesDisponibles;
    private RecyclerView.LayoutManager manager;
    private RecyclerView.Adapter adapter;
    /**
     * Passed to the adapter in onCreate. Reassigning it instead of clearing and filling it would
     * leave the adapter showing the old list.
     */
    private List<HabitacionesDisponiblesModelos> listaHabitacionesDisponibles = new ArrayList<>();
    private OProgressDialogViewV4 pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_consulta_reserva);
        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llBara), 4);
        TypeFaceChanger.create().setActivity(this).change();
        ivVolver = findViewById(R.id.ivVolver);
        pd = new OProgressDialogViewV4();
        pd.setCancelable(false);
        rvHabitacionesDisponibles = findViewById(R.id.rvHabitacionesDisponibles);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvHabitacionesDisponibles.setLayoutManager(manager);
        // The click handler reads the row at position from the same list the adapter shows, so the
        // extras match the tapped row.
        adapter = new HabitacionDisponibleAdapter(this, R.layout.adapter_habitacion_disponible, listaHabitacionesDisponibles, (v, position) -> {
            Intent intent = new Intent(DetalleConsultaReserva.this, DatosReservacion.class);
            intent.putExtra("huespedes", listaHabitacionesDisponibles.get(position).getHuespedes());
            intent.putExtra("habitacion", listaHabitacionesDisponibles.get(position).getTipoHabitacion());
            // An idHabitacion other than -1 is what makes DatosReservacion use room mode and go on
            // to Tarjeta.
            intent.putExtra("idHabitacion", listaHabitacionesDisponibles.get(position).getIdHabitacion());
            startActivity(intent);
        });
        rvHabitacionesDisponibles.setAdapter(adapter);
        // Runs after setAdapter so that getAdapter() in wsOnResponse finds the adapter.
        setHabitacionesData();
        ivVolver.setOnClickListener(v -> onBackPressed());
    }

    private void setHabitacionesData() {
        if (Connectivity.isConnectedMobile(this) || Connectivity.isConnectedWifi(this)) {
            WebServices.setWsInterface(this);
            pd.show(getSupportFragmentManager(), "GIO");
            // Nothing is sent without mobile data or Wi-Fi, so the list stays empty and only a
            // snackbar appears.
            WebServices.getInstance().obtenerHabitaciones(this);
        } else {
            UtilsHotelDiana.getInstance().showSnackBar(this, rvHabitacionesDisponibles, "Revisa tu conexión a internet", Snackbar.LENGTH_LONG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void wsOnResponse(String name, String response, VolleyError volleyError) {
        pd.cancel();
        System.out.println("name = [" + name + "], response = [" + response + "], volleyError = [" + volleyError + "]");
        if (response != null) {
            try {
                // Cleared before parsing, so a repeated response replaces the rows rather than
                // adding to them.
                listaHabitacionesDisponibles.clear();
                JSONObject jso = new JSONObject(response);
                JSONArray jsoArray = jso.getJSONArray("data");
                for(int x = 0; x < jsoArray.length(); x++) {
                    JSONObject dataJso = jsoArray.getJSONObject(x);
                    HabitacionesDisponiblesModelos modelo = new HabitacionesDisponiblesModelos();
                    modelo.setIdHabitacion(dataJso.getInt("id"));
                    modelo.setTipoHabitacion(dataJso.getString("nombre_habitacion"));
                    // Builds the two-line price text. With "900" and "1100" it reads "900 MXN de
                    // lunes a jueves", then "1100MXN de viernes a domingo" on the next line.
                    modelo.setPromocionTarifa(dataJso.getString("precio_uno_promocion") + " MXN de lunes a jueves \n" + dataJso.getString("precio_dos_promocion") + "MXN de viernes a domingo");
                    modelo.setTarifa(dataJso.getString("precio_uno") + " MXN de lunes a jueves \n" + dataJso.getString("precio_dos") + "MXN de viernes a domingo");
                    modelo.setCantCamas(dataJso.getInt("camas"));
                    modelo.setHuespedes(dataJso.getInt("huespedes"));
                    // Every field is read with getInt or getString, so a missing key throws and
                    // stops the loop at that row.
                    modelo.setPromocion(dataJso.getString("texto_promocion"));
                    listaHabitacionesDisponibles.add(modelo);
                }
            } catch (JSONException e) {
                // Parse errors are only logged, so the user sees no message; the rows read so
                // far are shown.
                e.printStackTrace();
            }
            // Runs after a parse error as well. With a null response nothing here runs, and the
            // list and screen stay unchanged.
            rvHabitacionesDisponibles.getAdapter().notifyDataSetChanged();
        }
    }
}
