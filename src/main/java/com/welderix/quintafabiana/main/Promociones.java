/*
 * Shows a vertical list of promotions fetched from a web service, with pull-to-refresh and a
 * tap-through to a detail screen. onCreate and refreshContent both check connectivity, register
 * the activity with WebServices, show the progress dialog and request promotions. wsOnResponse
 * later hides the dialog and spinner, refills listaPromociones from the JSON "data" array and
 * notifies the adapter. The adapter holds the same list instance as this activity, so any change
 * to the list must be followed by a notify. Tapping a row stores the promotion body in AppConfig
 * and opens DetallePromocion with title and image URL extras and a shared-element transition.
 */
package com.welderix.quintafabiana.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.app.WebServices;
import com.welderix.quintafabiana.modelosdb.PromocionesModelo;
import com.welderix.quintafabiana.utils.AppConfig;
import com.welderix.quintafabiana.utils.Connectivity;
import com.welderix.quintafabiana.utils.OProgressDialogViewV4;
import com.welderix.quintafabiana.utils.TypeFaceChanger;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Promociones extends AppCompatActivity implements View.OnClickListener, WebServices.WSInterface {

    private ImageView ivVolver;

    private RecyclerView rvPromociones;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Created here and handed by reference to PromocionesAdapter. wsOnResponse clears and refills
     * it in place rather than replacing it, so the adapter keeps reading the current data.
     */
    private List<PromocionesModelo> listaPromociones = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * A single non-cancelable progress dialog, shown before each request and before opening a
     * detail. Every response cancels it.
     */
    private OProgressDialogViewV4 pd;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promociones);

        UtilsHotelDiana.getInstance().setSupportElevation(Promociones.this, findViewById(R.id.llBara), 4);
        TypeFaceChanger.create()
                .setActivity(this)
                .change();
        mSwipeRefreshLayout = findViewById(R.id.srLayout);

        pd = new OProgressDialogViewV4();
        pd.setCancelable(false);
        ivVolver = findViewById(R.id.ivVolver);
        ivVolver.setOnClickListener(this);
        rvPromociones = findViewById(R.id.rvPromociones);
        // Vertical and not reversed, so the first record of "data" appears at the top.
        mLayoutManager = new LinearLayoutManager(this);

        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        ((LinearLayoutManager) mLayoutManager).setReverseLayout(false);
        rvPromociones.setLayoutManager(mLayoutManager);
        adapter = new PromocionesAdapter(this, R.layout.adapter_promociones, listaPromociones, new PromocionesAdapter.OnItemClick() {
            @Override
            public void click(String promocionesId, final int position, View ivFoto) {
                final Intent intent = new Intent(Promociones.this, DetallePromocion.class);
                pd.show(Promociones.this.getSupportFragmentManager(), "GIO");
                // The body text goes through AppConfig rather than as an extra. Only the title and
                // image URL go in the intent.
                AppConfig.getInstance().setPROMODATA(listaPromociones.get(position).getContenido(), Promociones.this);
                intent.putExtra("titulo", listaPromociones.get(position).getTitulo());
                intent.putExtra("imagen", listaPromociones.get(position).getImagen_url());
                // The tapped row's ivFoto is the shared element, paired under the transition name
                // "fotoPromocion".
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(Promociones.this, ivFoto, "fotoPromocion");
                pd.cancel();
                startActivity(intent, options.toBundle());

            }
        });
        rvPromociones.setAdapter(adapter);

        // The request is sent only when the mobile or the Wi-Fi check passes. Otherwise only a
        // snackbar appears and the list stays empty.
        if (Connectivity.isConnectedMobile(this) || Connectivity.isConnectedWifi(this)) {
            WebServices.setWsInterface(this);
            pd.show(getSupportFragmentManager(), "GIO");
            WebServices.getInstance().promociones(this);
        } else {
            UtilsHotelDiana.getInstance().showSnackBar(this, ivVolver, "Revisa tu conexión a internet", Snackbar.LENGTH_LONG);
        }

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshContent();
                    }
                }
        );

    }

    /**
     * Pull-to-refresh handler that follows the same request path as onCreate. The offline branch
     * must stop the spinner itself: no request is sent, so wsOnResponse, which normally stops it,
     * never runs.
     */
    private void refreshContent() {

        if (Connectivity.isConnectedMobile(this) || Connectivity.isConnectedWifi(this)) {
            WebServices.setWsInterface(this);
            pd.show(getSupportFragmentManager(), "GIO");
            WebServices.getInstance().promociones(this);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            UtilsHotelDiana.getInstance().showSnackBar(this, ivVolver, "Revisa tu conexión a internet", Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ivVolver) {
            onBackPressed();
        }
    }

    @Override
    public void wsOnResponse(String name, String response, VolleyError volleyError) {
        // The dialog and the refresh spinner are dismissed on every response, including failures
        // where response is null.
        pd.cancel();
        mSwipeRefreshLayout.setRefreshing(false);
        System.out.println("name = [" + name + "], response = [" + response + "], volleyError = [" + volleyError + "]");

        if (response != null) {

            try {
                // The list is cleared inside the try, before parsing. A response that isn't valid
                // JSON or has no "data" array therefore leaves an empty list, while a null
                // response on failure keeps the old list.
                listaPromociones.clear();
                JSONObject json = new JSONObject(response);
                JSONArray jsonArray = json.getJSONArray("data");

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonRecord = jsonArray.getJSONObject(j);
                    PromocionesModelo promocionesModelo = new PromocionesModelo();
                    // Each record must carry all five keys. getString throws JSONException on a
                    // missing key, which ends the loop with the records read so far.
                    promocionesModelo.setPromociones_id(jsonRecord.getString("idPromociones"));
                    promocionesModelo.setFecha(jsonRecord.getString("fecha"));
                    promocionesModelo.setImagen_url(jsonRecord.getString("imagen"));
                    promocionesModelo.setTitulo(jsonRecord.getString("titulo"));
                    promocionesModelo.setContenido(jsonRecord.getString("cuerpo"));
                    listaPromociones.add(promocionesModelo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This also runs after a parse error, so the rows read so far are shown. For example,
            // with three records where the third lacks "fecha", two rows appear.
            rvPromociones.getAdapter().notifyDataSetChanged();
        }
    }

}
