/*
 * RecyclerView adapter for a list of CaracteristicasModelo items, each shown as a name and an
 * icon. The caller's list is kept by reference, so its size drives getItemCount and its entries
 * are read at bind time. onCreateViewHolder inflates the layout id given to the constructor, and
 * ViewHolder caches the two views for reuse.
 */
package com.welderix.quintafabiana.main;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.modelosdb.CaracteristicasModelo;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each CaracteristicasModelo to one item inflated from the given layout. That layout must
 * contain a txtNombre view and an ivIcono image.
 */
public class CaracteristicasAdapter extends RecyclerView.Adapter<CaracteristicasAdapter.ViewHolder> {

    private Context context;
    private int layout;
    private List<CaracteristicasModelo> listaCaracteristicas =new ArrayList<>();


    /**
     * context is used only for its assets, to load the typeface when binding; layout must be a
     * layout resource id. The list passed in replaces the default empty list and is not copied.
     */
    public CaracteristicasAdapter(Context context, int layout, List<CaracteristicasModelo> listaCaracteristicas) {
        this.context = context;
        this.layout = layout;
        this.listaCaracteristicas = listaCaracteristicas;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtNombre;
        ImageView ivIcono;

        public ViewHolder(View itemView) {
            super(itemView);
            txtNombre=itemView.findViewById(R.id.txtNombre);
            ivIcono=itemView.findViewById(R.id.ivIcono);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // still passed so the root's layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout,viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The font is loaded from assets on every bind, creating a new Typeface each time;
        // MyriadProLight.otf must exist in assets.
        Typeface myriad_light= Typeface.createFromAsset(context.getAssets(),  "MyriadProLight.otf");

        viewHolder.txtNombre.setTypeface(myriad_light);
        // The item is read through getAdapterPosition rather than the i argument. getIcon must
        // return a drawable resource id, since it goes to setImageResource.
        viewHolder.txtNombre.setText(listaCaracteristicas.get(viewHolder.getAdapterPosition()).getNombre());
        viewHolder.ivIcono.setImageResource(listaCaracteristicas.get(viewHolder.getAdapterPosition()).getIcon());
    }

    @Override
    public int getItemCount() {
        return listaCaracteristicas.size();

    }
}
