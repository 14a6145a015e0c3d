/*
 * Builds the app's main menu as a fixed list of eight sections and shows it in a vertical
 * RecyclerView through SeccionesAdapter. The first entry has an empty name, so the adapter shows
 * it as an image without gradient or button. A tap is routed by the section's name string, so each
 * case label has to match the name in the list exactly. The unnamed first entry matches no case,
 * so tapping it does nothing.
 */
package com.welderix.quintafabiana.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.modelosdb.ModeloSecciones;

import java.util.ArrayList;
import java.util.List;

public class SeccionesFragment extends Fragment {
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter adapter;
    private RecyclerView rvSecciones;

    private List<ModeloSecciones> listaSecciones = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_secciones, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ids are not read in this file; routing below uses the names.
        listaSecciones.add(new ModeloSecciones(0,"", R.drawable.img_quinta_fabiana_principal));
        listaSecciones.add(new ModeloSecciones(1,"Reservaciones Hotel Boutique", R.drawable.img_reservaciones_hotel_boutique));
        listaSecciones.add(new ModeloSecciones(2,"Habitaciones", R.drawable.img_habitaciones));
        listaSecciones.add(new ModeloSecciones(3,"Restaurante vinia", R.drawable.img_restaurante));
        listaSecciones.add(new ModeloSecciones(4,"Eventos", R.drawable.img_eventos_corporativos));
        listaSecciones.add(new ModeloSecciones(5,"L'Cute Spa", R.drawable.img_spa));
        listaSecciones.add(new ModeloSecciones(6,"Contacto", R.drawable.img_contacto));
        listaSecciones.add(new ModeloSecciones(7,"Normas y políticas de privacidad", R.drawable.img_politicas));


        rvSecciones = view.findViewById(R.id.rvSecciones);

        mLayoutManager = new LinearLayoutManager(getActivity(),  LinearLayoutManager.VERTICAL, false);
        rvSecciones.setLayoutManager(mLayoutManager);
        adapter = new SeccionesAdapter(getActivity(), R.layout.adapter_secciones, listaSecciones, new SeccionesAdapter.OnItemClick() {
            @Override
            public void click(String sectionName, int position) {
                // Habitaciones, L'Cute Spa and Eventos all open SeccionDetalle and differ only in
                // the tipo constant; e.g. "Eventos" sends SeccionDetalle.servicios (1), which
                // lists only categories containing "EVENTOS".
                switch (sectionName){
                    case "Reservaciones Hotel Boutique":
                        startActivity(new Intent(getActivity(), Reservaciones.class));
                        break;
                    case "Habitaciones":
                        startActivity(new Intent(getActivity(), SeccionDetalle.class).putExtra("tipo",SeccionDetalle.habitaciones));
                        break;
                    case "Restaurante vinia":
                        // DetalleRestaurante gets tipo as the literal 1, not a SeccionDetalle
                        // constant.
                        startActivity(new Intent(getActivity(), DetalleRestaurante.class).putExtra("tipo",1));
                        break;
                    case "L'Cute Spa":
                        startActivity(new Intent(getActivity(), SeccionDetalle.class).putExtra("tipo",SeccionDetalle.spa));
                        break;
                    case "Eventos":
                        startActivity(new Intent(getActivity(), SeccionDetalle.class).putExtra("tipo",SeccionDetalle.servicios));
                        break;
                    case "Contacto":
                        startActivity(new Intent(getActivity(), Contacto.class));
                        break;
                    case "Normas y políticas de privacidad":
                        startActivity(new Intent(getActivity(), AvisoPrivacidad.class));
                        break;
                }
            }
        });
        rvSecciones.setAdapter(adapter);
    }
}
