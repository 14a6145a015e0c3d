/*
 * Binds ModeloSecciones entries to rows inflated from a layout the caller passes in. Each row
 * shows the entry's name in a font bundled with the app and its image. Taps on the name, the
 * gradient or the button all call the caller's OnItemClick with the entry's name and adapter
 * position, so the caller decides what happens. The list is held by reference, so what the rows
 * show depends on the caller's list at bind time.
 */
package com.welderix.quintafabiana.main;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.modelosdb.ModeloSecciones;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SeccionesAdapter extends RecyclerView.Adapter<SeccionesAdapter.ViewHolder>{
    private List<ModeloSecciones> listaSecciones;
    private int layout;
    private Context context;
    private OnItemClick onItemClick;
    /**
     * Both stay true with the four-argument constructor; only the six-argument one changes them.
     */
    private Boolean showVerMas = true, showGradient = true;

    public SeccionesAdapter(Context context, int layout, List<ModeloSecciones> listaSecciones, OnItemClick onItemClick) {
        this.context = context;
        this.layout = layout;
        this.listaSecciones = listaSecciones;
        this.onItemClick = onItemClick;
    }

    public SeccionesAdapter(Context context, int layout, List<ModeloSecciones> listaSecciones, OnItemClick onItemClick, Boolean showVerMas, Boolean showGradient) {
        this.context = context;
        this.layout = layout;
        this.listaSecciones = listaSecciones;
        this.onItemClick = onItemClick;
        this.showVerMas = showVerMas;
        this.showGradient = showGradient;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The font is created from assets on every bind.
        Typeface fuenteTextos = Typeface.createFromAsset(context.getAssets(), "MyriadProLight.otf");
        holder.txtNombre.setTypeface(fuenteTextos);

        holder.txtNombre.setText(listaSecciones.get(holder.getAdapterPosition()).getNombre());
        // The drawable resource is set first; when the entry has a non-empty image URL, Picasso
        // then loads that URL into the same view.
        holder.ivImgRes.setImageResource(listaSecciones.get(holder.getAdapterPosition()).getImgRes());
        if(!listaSecciones.get(holder.getAdapterPosition()).getImage().equals(""))
            Picasso.with(context)
                    .load(listaSecciones.get(holder.getAdapterPosition()).getImage())
                    .into(holder.ivImgRes);
        // Alternates alignment: even positions put the name at top-start, odd ones at top-end.
        if(position%2==0){
            holder.txtNombre.setGravity(Gravity.START | Gravity.TOP);
        }else {
            holder.txtNombre.setGravity(Gravity.END | Gravity.TOP);
        }
        if(!showVerMas)
            holder.verMas.setText("Reservar");

        // An unnamed first entry, like the banner row in SeccionesFragment, hides the gradient and
        // the button. Every other row sets both visible again, which a recycled holder needs
        // because it keeps its last visibility.
        if(position==0 && listaSecciones.get(holder.getAdapterPosition()).getNombre().equals("")){
            holder.ivGradiente.setVisibility(View.GONE);
            holder.verMas.setVisibility(View.GONE);
        }else{
            holder.ivGradiente.setVisibility(View.VISIBLE);
            holder.verMas.setVisibility(View.VISIBLE);
        }

        // getAdapterPosition() is read when the tap happens, so the callback gets the row's
        // current index rather than the one it was bound with.
        holder.txtNombre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.click(listaSecciones.get(holder.getAdapterPosition()).getNombre(), holder.getAdapterPosition());
            }
        });

        holder.ivGradiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.click(listaSecciones.get(holder.getAdapterPosition()).getNombre(), holder.getAdapterPosition());
            }
        });
        holder.verMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.click(listaSecciones.get(holder.getAdapterPosition()).getNombre(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listaSecciones.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtNombre;
        ImageView ivImgRes, ivGradiente;
        Button verMas;

        ViewHolder(View itemView) {
            super(itemView);

            ivImgRes=itemView.findViewById(R.id.ivImgRes);
            ivGradiente=itemView.findViewById(R.id.ivGradiente);
            txtNombre=itemView.findViewById(R.id.txtNombre);
            verMas=itemView.findViewById(R.id.btnVerMas);
        }
    }
    /**
     * Callback that receives the tapped entry's name and its adapter position.
     */
    interface OnItemClick{
        void click(String nombreSeccion, int position);
    }
}
