/*
 * Fills a grid with one cell per Servicio and turns a tap into the start of the booking form.
 * getView reuses a recycled cell when given one, sets the title font and text, and loads the image
 * when its URL is non-empty. It then attaches a new tap listener bound to that position's service,
 * replacing any listener the recycled cell carried.
 */
package com.welderix.quintafabiana.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.modelosdb.Servicio;

import java.util.ArrayList;

/**
 * Grid of services: image and title. A tap opens DatosReservacion in event mode for that service.
 */
public class ServiciosAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Servicio> servicios;

    public ServiciosAdapter(Context context, ArrayList<Servicio> servicios) {
        this.context = context;
        this.servicios = servicios;
    }

    @Override
    public int getCount() {
        return servicios.size();
    }

    @Override
    public Object getItem(int position) {
        return servicios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated against the parent without attaching, as AdapterView expects.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.adapter_servicios, parent, false);
        final Servicio servicio = servicios.get(position);
        ImageView ivFoto = view.findViewById(R.id.ivFoto);
        TextView txtTitulo = view.findViewById(R.id.txtTitulo);
        // The font is read from assets on every call.
        txtTitulo.setTypeface(Typeface.createFromAsset(context.getAssets(), "MyriadProLight.otf"));
        txtTitulo.setText(servicio.getTitulo());
        // Picasso rejects an empty path, so a null or empty URL skips loading.
        if (servicio.getImagen() != null && !servicio.getImagen().equals("")) {
            Picasso.with(context).load(servicio.getImagen()).into(ivFoto);
        }
        // DatosReservacion reads "evento" as the title and "eventoID" as text.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DatosReservacion.class)
                        .putExtra("evento", servicio.getTitulo())
                        .putExtra("eventoID", servicio.getId()));
            }
        });
        return view;
    }
}
