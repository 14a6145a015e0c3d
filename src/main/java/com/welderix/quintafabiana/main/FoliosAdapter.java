/*
 * Binds booking history records to list rows for a RecyclerView, one row per record. Each row
 * shows five values (name, folio, date, check-in and check-out), each paired with a header label.
 * Values use a light asset typeface and headers a bold one. The item count follows the list passed
 * to the constructor, and the adapter holds that same list rather than a copy.
 */
package com.welderix.quintafabiana.main;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.modelosdb.HistorialDB;

import java.util.List;

public class FoliosAdapter extends RecyclerView.Adapter<FoliosAdapter.ViewHolder> {
    private Context context;
    private List<HistorialDB> listaHistorial;
    /**
     * Layout resource inflated for every row, supplied by the caller.
     */
    private int layout;

    public FoliosAdapter(Context context, List<HistorialDB> listaHistorial, int layout) {
        this.context = context;
        this.listaHistorial = listaHistorial;
        this.layout = layout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both typefaces are loaded from assets again on each bind, for every row.
        Typeface light = Typeface.createFromAsset(context.getAssets(), "MyriadProLight.otf");
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "MyriadProBold.otf");
        // Reads the record at the holder's adapter position rather than the position argument.
        final HistorialDB historial = listaHistorial.get(holder.getAdapterPosition());

        holder.txtNombre.setTypeface(light);
        holder.txtFolio.setTypeface(light);
        holder.txtFecha.setTypeface(light);
        holder.txtCheckIn.setTypeface(light);
        holder.txtCheckOut.setTypeface(light);

        holder.txtNombreHeader.setTypeface(bold);
        holder.txtFolioHeader.setTypeface(bold);
        holder.txtFechaHeader.setTypeface(bold);
        holder.txtCheckInHeader.setTypeface(bold);
        holder.txtCheckOutHeader.setTypeface(bold);

        // The values are set straight from the record's getters, and the header labels keep their
        // text from the layout.
        holder.txtNombre.setText(historial.getNombre());
        holder.txtFolio.setText(historial.getFolio());
        holder.txtFecha.setText(historial.getFecha());
        holder.txtCheckIn.setText(historial.getCheckin());
        holder.txtCheckOut.setText(historial.getCheckout());
    }

    @Override
    public int getItemCount() {
        return listaHistorial.size();
    }

    /**
     * Looks up all ten text views once per inflated row so that binding does not search the view
     * tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtNombre, txtFolio, txtFecha, txtCheckIn, txtCheckOut;
        TextView txtNombreHeader, txtFolioHeader, txtFechaHeader, txtCheckInHeader, txtCheckOutHeader;

        ViewHolder(View itemView) {
            super(itemView);

            txtNombre = itemView.findViewById(R.id.txtNombre);
            txtFolio = itemView.findViewById(R.id.txtFolio);
            txtFecha = itemView.findViewById(R.id.txtFecha);
            txtCheckIn = itemView.findViewById(R.id.txtCheckIn);
            txtCheckOut = itemView.findViewById(R.id.txtCheckOut);

            txtNombreHeader = itemView.findViewById(R.id.txtNombreHeader);
            txtFolioHeader = itemView.findViewById(R.id.txtFolioHeader);
            txtFechaHeader = itemView.findViewById(R.id.txtFechaHeader);
            txtCheckInHeader = itemView.findViewById(R.id.txtCheckInHeader);
            txtCheckOutHeader = itemView.findViewById(R.id.txtCheckOutHeader);
        }
    }
}
