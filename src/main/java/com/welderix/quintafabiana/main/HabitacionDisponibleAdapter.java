/*
 * Binds a list of available-room records to RecyclerView rows. Each row's text views get one of
 * two asset fonts, and the "label: value" lines get a bold span over the label. Rows are inflated
 * from the layout id passed in, and the view holder looks up the nine text views once. Each bind
 * fills them from the record at the holder's current adapter position. Tapping a row's reserve
 * text sends the room id, as a string, and the position back to the caller through
 * OnItemClickListener. stripHtml turns HTML markup into plain text, choosing the Html.fromHtml
 * overload by platform level.
 */
package com.welderix.quintafabiana.main;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.modelosdb.HabitacionesDisponiblesModelos;
import com.welderix.quintafabiana.utils.CustomTypefaceSpan;

import java.util.List;

public class HabitacionDisponibleAdapter extends RecyclerView.Adapter<HabitacionDisponibleAdapter.ViewHolder> {

    private Context context;
    private int layout;
    /**
     * Kept by reference, so the item count and bound data follow whatever the caller holds in this
     * list.
     */
    private List<HabitacionesDisponiblesModelos> listaHabitacionesDisponibles;
    /**
     * The caller's callback for the reserve action; every row's reserve click calls it, so it must
     * be non-null.
     */
    private OnItemClickListener onItemClickListener;

    public HabitacionDisponibleAdapter(Context context, int layout, List<HabitacionesDisponiblesModelos> listaHabitacionesDisponibles, OnItemClickListener onItemClickListener) {

        this.context = context;
        this.layout = layout;
        this.listaHabitacionesDisponibles = listaHabitacionesDisponibles;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // row still takes the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The record is read at the holder's adapter position rather than from the position
        // argument.
        final HabitacionesDisponiblesModelos modelos = listaHabitacionesDisponibles.get(holder.getAdapterPosition());
        // Both font files are read from the app's assets on every bind; only txtHeaderUno gets the
        // bold face, and the other views get the light one.
        Typeface myriadProLight = Typeface.createFromAsset(context.getAssets(), "MyriadProLight.otf");
        Typeface myriadProBold = Typeface.createFromAsset(context.getAssets(), "MyriadProBold.otf");

        holder.txtHeaderUno.setTypeface(myriadProBold);
        holder.txtTipoHabitacion.setTypeface(myriadProLight);
        holder.txtCantCamas.setTypeface(myriadProLight);
        holder.txtTarifa.setTypeface(myriadProLight);
        holder.txtPromocion.setTypeface(myriadProLight);
        holder.txtPromocionTarifa.setTypeface(myriadProLight);
        holder.txtIVA.setTypeface(myriadProLight);
        holder.txtReservar.setTypeface(myriadProLight);
        holder.txtHuespedes.setTypeface(myriadProLight);

        holder.txtTipoHabitacion.setText(modelos.getTipoHabitacion());

        // The label prefix of each line is drawn in bold
        SpannableString ssCamas = new SpannableString("Cant. Camas: " + modelos.getCantCamas());
        // The span covers characters 0 to 13, which is exactly "Cant. Camas: " (5 for "Cant.", a
        // space, 5 for "Camas", a colon and a space), so only the value stays light.
        ssCamas.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(context.getAssets(), "MyriadProBold.otf")), 0, 13, 0);
        holder.txtCantCamas.setText(ssCamas);

        SpannableString ssTarifa = new SpannableString("Tarifa: " + modelos.getTarifa());
        // "Tarifa: " is 8 characters, so the label, its colon and its space are bold.
        ssTarifa.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(context.getAssets(), "MyriadProBold.otf")), 0, 8, 0);
        holder.txtTarifa.setText(ssTarifa);

        // The promotion text is set as is, with no bold label.
        SpannableString promo = new SpannableString(modelos.getPromocion());
        holder.txtPromocion.setText(promo);

        SpannableString ssPromocion = new SpannableString("Tarifas de promocion: " + modelos.getPromocionTarifa());
        // "Tarifas de promocion: " is 22 characters, so the span ends right after the trailing
        // space.
        ssPromocion.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(context.getAssets(), "MyriadProBold.otf")), 0, 22, 0);

        holder.txtPromocionTarifa.setText(ssPromocion);

        SpannableString ssHuespedes = new SpannableString("Cant. Huespedes: " + modelos.getHuespedes());
        // "Cant. Huespedes: " is 17 characters long; if the label text changes, this end index
        // must change with it, or the bold run will cut into the value or stop short of the
        // label's end.
        ssHuespedes.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(context.getAssets(), "MyriadProBold.otf")), 0, 17, 0);

        holder.txtHuespedes.setText(ssHuespedes);

        // The lambda captures this bind's record for the id but reads the position at click time,
        // so the reported position reflects any later shifts in the list.
        holder.txtReservar.setOnClickListener(view -> onItemClickListener.onClick(String.valueOf(modelos.getIdHabitacion()), holder.getAdapterPosition()));

    }

    /**
     * On API 24 (N) and later, the two-argument fromHtml with legacy mode is used, because earlier
     * versions only have the one-argument form; either way toString flattens the Spanned result
     * and drops all styling.
     */
    public String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    @Override
    public int getItemCount() {
        return listaHabitacionesDisponibles.size();
    }


    /**
     * Holds the row's text views, found once when the row is created so that binds don't search
     * the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtHeaderUno;
        TextView txtTipoHabitacion;
        TextView txtCantCamas;
        TextView txtTarifa;
        TextView txtPromocion;
        TextView txtPromocionTarifa;
        TextView txtIVA;
        TextView txtReservar;
        TextView txtHuespedes;

        ViewHolder(View itemView) {
            super(itemView);

            txtHeaderUno = itemView.findViewById(R.id.txtHeaderUno);
            txtTipoHabitacion = itemView.findViewById(R.id.txtTipoHabitacion);
            txtCantCamas = itemView.findViewById(R.id.txtCantCamas);
            txtTarifa = itemView.findViewById(R.id.txtTarifa);
            txtPromocion = itemView.findViewById(R.id.txtPromocion);
            txtPromocionTarifa = itemView.findViewById(R.id.txtPromocionTarifa);
            txtIVA = itemView.findViewById(R.id.txtIVA);
            txtReservar = itemView.findViewById(R.id.txtReservar);
            txtHuespedes = itemView.findViewById(R.id.txtHuespedes);
        }
    }

    /**
     * Callback for the reserve action: id is the room's id converted to a string, and posicion is
     * the row's adapter position.
     */
    interface OnItemClickListener {
        void onClick(String id, int posicion);
    }
}
