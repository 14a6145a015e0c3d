/*
 * Renders room summaries as RecyclerView rows, each with a photo and a title in a light asset
 * font, and reports taps on the row container back to the owning screen. The list and the click
 * callback come from the constructor. onBindViewHolder reads the item at the holder's adapter
 * position. The click handler reads it again at tap time to pass the room id and position to
 * OnItemClick.
 */
package com.welderix.quintafabiana.main;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.modelosdb.HabitacionesModelo;

import java.util.List;

public class HabitacionesAdapter extends RecyclerView.Adapter<HabitacionesAdapter.ViewHolder> {

    private Context context;
    private int layout;
    private List<HabitacionesModelo> listaHabitaciones;
    /**
     * Must be non-null, because every row's click calls it.
     */
    private OnItemClick onItemClick;

    public HabitacionesAdapter(Context context, int layout, List<HabitacionesModelo> habitaciones, OnItemClick onItemClick) {
        this.context = context;
        this.layout = layout;
        this.listaHabitaciones = habitaciones;
        this.onItemClick = onItemClick;
    }

    @Override
    public HabitacionesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The font is read from assets on each bind and applied only to the title.
        Typeface myriadLight = Typeface.createFromAsset(context.getAssets(), "MyriadProLight.otf");
        holder.txtTitulo.setTypeface(myriadLight);
        // The image is a drawable resource id stored in the model, not a URL.
        holder.ivFoto.setImageResource(listaHabitaciones.get(holder.getAdapterPosition()).getImgRes());
        holder.txtTitulo.setText(listaHabitaciones.get(holder.getAdapterPosition()).getTitulo());

        // The listener is replaced on every bind, so a recycled row never keeps the previous
        // item's handler.
        holder.rlHabitacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so the id and index match the row's current
                // place in the list.
                onItemClick.click(listaHabitaciones.get(holder.getAdapterPosition()).getHabitaciones_id(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listaHabitaciones.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivFoto;
        TextView txtTitulo;
        RelativeLayout rlHabitacion;

        ViewHolder(View itemView) {
            super(itemView);
            ivFoto = itemView.findViewById(R.id.ivFoto);
            txtTitulo = itemView.findViewById(R.id.txtTitulo);
            rlHabitacion = itemView.findViewById(R.id.rlHabitacion);
        }
    }

    /**
     * id is the model's habitaciones_id, and posicion is the adapter position of the tapped row.
     */
    interface OnItemClick {
        void click(String id, int posicion);
    }
}
