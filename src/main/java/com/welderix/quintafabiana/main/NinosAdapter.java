/*
 * Builds the list of children's ages. Each row shows the child's number and a spinner over a fixed
 * list of age strings, preselected from the model's age. The caller's listener receives the row
 * index and the chosen spinner position and must store the new age itself, because the adapter
 * never writes back to the model.
 */
package com.welderix.quintafabiana.main;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.modelosdb.NinosModelo;
import com.welderix.quintafabiana.utils.SimpleTextSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per child: a label and a spinner of ages 0 to 18. A selection reports the row and the
 * spinner position, which equals the age.
 */
public class NinosAdapter extends RecyclerView.Adapter<NinosAdapter.ViewHolder> {
    private Context context;
    private List<NinosModelo> listaNinos;
    private int layout;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds 19 entries, "0" to "18". It is built once and shared by every row's spinner adapter.
     */
    private List<String> edades = new ArrayList<>();

    public NinosAdapter(Context context, List<NinosModelo> listaNinos, int layout, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.listaNinos = listaNinos;
        this.layout = layout;
        this.onItemClickListener = onItemClickListener;
        // The bound is inclusive, so index 18 holds age 18.
        for (int edad = 0; edad <= 18; edad++) {
            edades.add(String.valueOf(edad));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Loaded from assets again on every bind.
        Typeface light = Typeface.createFromAsset(context.getAssets(), "MyriadProLight.otf");
        holder.txtNino.setTypeface(light);
        holder.txtNino.setText("Edad niño " + listaNinos.get(position).getNumero());
        holder.spinnerEdad.setAdapter(new SimpleTextSpinnerAdapter(context, R.layout.simple_text_spinner, edades, light));
        // The model's age is parsed as the spinner index, so it must be a whole number from 0 to
        // 18; for example, "5" selects the sixth entry, which is age 5.
        holder.spinnerEdad.setSelection(Integer.parseInt(listaNinos.get(position).getEdad()));
        // Replaced on each bind, so a recycled row reports only for the item it now shows.
        holder.spinnerEdad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int positionSpinner, long id) {
                // Uses getAdapterPosition rather than the bound position, so the index stays
                // current after rows move; it is -1 (NO_POSITION) when the row is not attached to
                // the adapter.
                onItemClickListener.onClick(holder.getAdapterPosition(), positionSpinner);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return listaNinos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtNino;
        Spinner spinnerEdad;

        ViewHolder(View itemView) {
            super(itemView);
            txtNino = itemView.findViewById(R.id.txtNino);
            spinnerEdad = itemView.findViewById(R.id.spinnerEdad);
        }
    }

    interface OnItemClickListener {
        void onClick(int positionList, int positionSpinner);
    }
}
