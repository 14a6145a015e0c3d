/*
 * Binds PromocionesModelo records into rows of a caller-supplied layout, showing title, date and a
 * Picasso-loaded image, and reports row taps through OnItemClick. It reads the list it was given
 * on every call, so its rows and getItemCount follow whatever the owner puts in that list, once
 * the owner notifies. ViewHolder looks up the row views once per inflated row, and
 * onBindViewHolder fills them for each position.
 */
package com.welderix.quintafabiana.main;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.modelosdb.PromocionesModelo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PromocionesAdapter extends RecyclerView.Adapter<PromocionesAdapter.ViewHolder> {
    private Context context;
    private int layout;
    private List<PromocionesModelo> listaPromociones;
    private OnItemClick onItemClick;

    /**
     * Keeps the given list reference rather than a copy. layout is the row resource inflated for
     * every item.
     */
    public PromocionesAdapter(Context context, int layout, List<PromocionesModelo> listaPromociones, OnItemClick onItemClick) {
        this.context = context;
        this.layout = layout;
        this.listaPromociones = listaPromociones;
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Reads the record through holder.getAdapterPosition() at bind time. Title and date are set on
     * every bind, so a recycled row never keeps the previous record's text.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // The font is read from assets on every bind.
        Typeface myriadLight = Typeface.createFromAsset(context.getAssets(), "MyriadProLight.otf");

        holder.txtTitulo.setTypeface(myriadLight);
        holder.txtFecha.setTypeface(myriadLight);

        // The image loads only for a non-null, non-empty URL. Otherwise ivFoto is emptied, as a
        // recycled holder may still show, or be loading, another promotion's image.
        if (listaPromociones.get(holder.getAdapterPosition()).getImagen_url() != null && !listaPromociones.get(holder.getAdapterPosition()).getImagen_url().equals("")) {
            Picasso.with(context)
                    .load(listaPromociones.get(holder.getAdapterPosition()).getImagen_url())
                    .into(holder.ivFoto);
        } else {
            Picasso.with(context).cancelRequest(holder.ivFoto);
            holder.ivFoto.setImageDrawable(null);
        }

        holder.txtFecha.setText(listaPromociones.get(holder.getAdapterPosition()).getFecha());
        holder.txtTitulo.setText(listaPromociones.get(holder.getAdapterPosition()).getTitulo());

        // The listener is replaced on each bind and looks up the position only when tapped. It
        // then reports the row's current position, the record's id and the row's ImageView for the
        // shared-element transition.
        holder.llPromocion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onItemClick.click(listaPromociones.get(holder.getAdapterPosition()).getPromociones_id(), holder.getAdapterPosition(), holder.ivFoto);
            }
        });
    }


    @Override
    public int getItemCount() {
        return listaPromociones.size();
    }

    /**
     * Caches the four row views once per inflated row. All four ids must exist in the layout, or
     * the setters in onBindViewHolder fail on a null view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFoto;
        TextView txtTitulo, txtFecha;
        LinearLayout llPromocion;

        ViewHolder(View itemView) {
            super(itemView);
            ivFoto = itemView.findViewById(R.id.ivFoto);
            txtTitulo = itemView.findViewById(R.id.txtTitulo);
            txtFecha = itemView.findViewById(R.id.txtFecha);
            llPromocion = itemView.findViewById(R.id.llPromocion);
        }

    }

    /**
     * Callback for row taps. The ImageView is passed so the caller can use it as the shared
     * element.
     */
    interface OnItemClick {
        void click(String promocionesId, int position, View ivFoto);
    }
}
