/*
 * Shows a fixed list of three room types in a vertical RecyclerView and opens the detail screen
 * for the tapped one. onCreate builds the HabitacionesModelo list in code and hands that same list
 * to HabitacionesAdapter. The adapter's click callback reads the title, content and detail images
 * from that list by position to fill the Intent for DetalleHabitacion. The back image leaves
 * through onBackPressed.
 */
package com.welderix.quintafabiana.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.modelosdb.HabitacionesModelo;
import com.welderix.quintafabiana.utils.TypeFaceChanger;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import java.util.ArrayList;
import java.util.List;

public class Habitaciones extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared with the adapter by reference; the click callback indexes it with the adapter
     * position, so both must see the same items in the same order.
     */
    private List<HabitacionesModelo> listaHabitaciones = new ArrayList<>();
    private ImageView ivVolver;
    private RecyclerView rvHabitaciones;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habitaciones);
        TypeFaceChanger.create().setActivity(this).change();
        // Applies an elevation value of 4 to the top bar view llBara through the shared helper.
        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llBara), 4);

        ivVolver = findViewById(R.id.ivVolver);
        ivVolver.setOnClickListener(this);

        // Each room gets a string id, a title, a description, a main image shown in the list and
        // an array of detail images passed on to the detail screen; the ids run "1" to "3" in list
        // order.
        listaHabitaciones.add(new HabitacionesModelo("1", "Ejecutiva King", "Habitaciones con el máximo confort, contamos con 151 habitaciones ejecutivas.\n\nCheck in: 15:00 horas.\nCheck out: 13:00 horas.", R.mipmap.principal_ejecutiva_king_, new int[]{
                R.mipmap.detalle_ejecutiva_king_c_,
                R.mipmap.detalle_ejecutiva_king_d_,
                R.mipmap.detalle_ejecutiva_king_e_
        }));

        listaHabitaciones.add(new HabitacionesModelo("2", "Ejecutiva Suite King", "Habitaciones con el máximo confort, contamos con 151 habitaciones ejecutivas.\n\nCheck in: 15:00 horas.\nCheck out: 13:00 horas.", R.mipmap.principal_ejecutiva_suite_king_, new int[]{
                R.mipmap.detalle_ejecutiva_suite_king_a_,
                R.mipmap.detalle_ejecutiva_suite_king_b_,
                R.mipmap.detalle_ejecutiva_suite_king_c_,
                R.mipmap.detalle_ejecutiva_suite_king_d_
        }));

        listaHabitaciones.add(new HabitacionesModelo("3", "Ejecutiva Doble", "Habitaciones con el máximo confort, contamos con 151 habitaciones ejecutivas.\n\nCheck in: 15:00 horas.\nCheck out: 13:00 horas.", R.mipmap.principal_ejecutiva_doble_, new int[]{
                R.mipmap.detalle_ejecutiva_doble_a_,
                R.mipmap.detalle_ejecutiva_doble_b_,
                R.mipmap.detalle_ejecutiva_doble_c_,
                R.mipmap.detalle_ejecutiva_doble_d_
        }));

        rvHabitaciones = findViewById(R.id.rvHabitaciones);
        // Vertical and not reversed, so the first item is drawn at the top.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvHabitaciones.setLayoutManager(mLayoutManager);

        // The callback receives the room id from the adapter and the tapped position; the position
        // is used to read the remaining fields from listaHabitaciones.
        adapter = new HabitacionesAdapter(this, R.layout.adapter_habitaciones, listaHabitaciones, new HabitacionesAdapter.OnItemClick() {
            @Override
            public void click(String id, int posicion) {
                Intent intent = new Intent(Habitaciones.this, DetalleHabitacion.class);
                // Four extras are sent: the id, the title as "nombre", the text as "contenido" and
                // the int array of detail image resources as "imagenes".
                intent.putExtra("id", id);
                intent.putExtra("nombre", listaHabitaciones.get(posicion).getTitulo());
                intent.putExtra("contenido", listaHabitaciones.get(posicion).getContenido());
                intent.putExtra("imagenes", listaHabitaciones.get(posicion).getImgsDetalle());
                startActivity(intent);
            }
        });

        rvHabitaciones.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener.
        if (view.getId() == R.id.ivVolver) onBackPressed();
    }
}
