/*
 * Shows one room's details, all taken from the launching intent: the name, a JSON string under
 * "contenido" holding beds, guests, weekday and weekend prices, promotion text and promotion
 * prices, and an optional string array of images. The images are shown in a swipeable pager with a
 * row of dot indicators. Prices and labels get a bold asset typeface on chosen character ranges
 * through spans. A blocking progress dialog opens during onCreate and is closed once the pager is
 * built, or at once when no image array arrives. A phone-call routine asks for CALL_PHONE at
 * runtime under request code 100, and the permission callback re-enters it once the permission is
 * granted.
 */
package com.welderix.quintafabiana.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.modelosdb.CaracteristicasModelo;
import com.welderix.quintafabiana.utils.CustomTypefaceSpan;
import com.welderix.quintafabiana.utils.OProgressDialogViewV4;
import com.welderix.quintafabiana.utils.TypeFaceChanger;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetalleHabitacion extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivVolver;
    private TextView txtTitulo;
    TextView txtTarifa, txtPromocion, txtCantCamas, txtPromocionTarifa, txtHuespedes, lblTarifa, lblTarifa2;
    TextView txtIVA;
    TextView txtReservar;
    private ViewPager vpDetalleHabitacion;
    private LinearLayout llSelectores;
    private OProgressDialogViewV4 pd;

    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private ScreenSlidePagerAdapter mPagerAdapter;
    private List<CaracteristicasModelo> listaCaracteristicas = new ArrayList<>();
    private List<Fragment> listaFragmentImagenes = new ArrayList<>();
    /**
     * One dot per image, in the same order as listaFragmentImagenes, so a pager position indexes
     * both.
     */
    private ImageView[] indicador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_habitacion);
        TypeFaceChanger.create().setActivity(this).change();
        // Set toolbar elevation
        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llBara), 4);

        pd = new OProgressDialogViewV4();
        // Not cancellable, so it stays until pd.cancel() runs in iniciarPager or in the no-images
        // branch.
        pd.setCancelable(false);

        ivVolver = findViewById(R.id.ivVolver);
        ivVolver.setOnClickListener(this);

        txtTitulo = findViewById(R.id.txtTitulo);
        txtTarifa = findViewById(R.id.txtTarifa);
        txtPromocion = findViewById(R.id.txtPromocion);
        txtCantCamas = findViewById(R.id.txtCantCamas);
        txtPromocionTarifa = findViewById(R.id.txtPromocionTarifa);
        txtIVA = findViewById(R.id.txtIVA);
        txtReservar = findViewById(R.id.txtReservar);
        txtHuespedes = findViewById(R.id.txtHuespedes);
        vpDetalleHabitacion = findViewById(R.id.vpDetalleHabitacion);
        llSelectores = findViewById(R.id.llSelectores);
        lblTarifa = findViewById(R.id.lblTarifa);
        lblTarifa2 = findViewById(R.id.lblTarifa2);

        Spannable lbl1 = new SpannableString("Tarifa:");
        // The span covers the whole label, from 0 to its length.
        lbl1.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "MyriadProBold.otf")), 0, lbl1.length(), 0);
        lblTarifa.setText(lbl1);

        Spannable lbl2 = new SpannableString("Tarifas de promoción:");
        lbl2.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "MyriadProBold.otf")), 0, lbl2.length(), 0);
        lblTarifa2.setText(lbl2);

        // Shown before parsing, so any path through onCreate must reach a pd.cancel() for the
        // dialog to close.
        pd.show(getSupportFragmentManager(), "GIO");

        txtTitulo.setText(getIntent().getExtras().getString("nombre"));

        try {
            // A JSONException on any key skips the rest of this block, leaving the later text
            // views unset, but image loading below still runs.
            JSONObject jHabitacion = new JSONObject(getIntent().getExtras().getString("contenido"));

            Spannable texto1 = new SpannableString("Cant. Camas: " + jHabitacion.getString("camas"));
            // 13 is the length of "Cant. Camas: ", so only the label is bold and the bed count is
            // not.
            texto1.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "MyriadProBold.otf")), 0, 13, 0);
            txtCantCamas.setText(texto1);

            String precios = jHabitacion.getString("precio_uno") + "MXN \tde lunes a jueves \n" + jHabitacion.getString("precio_dos") + "MXN \tde viernes a domingo";
            Spannable texto2 = new SpannableString(precios);
            // Bolds the first price plus the 3 characters of "MXN"; for example "1200" gives 0..7,
            // covering "1200MXN".
            texto2.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "MyriadProBold.otf")), 0, jHabitacion.getString("precio_uno").length() + 3, 0);
            // The second span starts where precio_dos is first found on the second line and also
            // runs 3 characters past it. For example, "1200" and "1500" give 28..35, covering
            // "1500MXN" on the second line.
            texto2.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "MyriadProBold.otf")), precios.indexOf(jHabitacion.getString("precio_dos"), precios.indexOf("\n")), precios.indexOf(jHabitacion.getString("precio_dos"), precios.indexOf("\n")) + jHabitacion.getString("precio_dos").length() + 3, 0);
            txtTarifa.setText(texto2);

            SpannableString texto3 = new SpannableString(jHabitacion.getString("texto_promocion"));
            txtPromocion.setText(texto3);

            String promociones = jHabitacion.getString("precio_uno_promocion") + "MXN \tde lunes a jueves \n" + jHabitacion.getString("precio_dos_promocion") + "MXN \tde viernes a domingo";
            Spannable texto4 = new SpannableString(promociones);
            texto4.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "MyriadProBold.otf")), 0, jHabitacion.getString("precio_uno_promocion").length()+3, 0);
            // Same scheme as the regular prices; searching from the newline keeps a second price
            // that also appears inside the first line from matching there.
            texto4.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "MyriadProBold.otf")), promociones.indexOf(jHabitacion.getString("precio_dos_promocion"), promociones.indexOf("\n")), promociones.indexOf(jHabitacion.getString("precio_dos_promocion"), promociones.indexOf("\n")) + jHabitacion.getString("precio_dos_promocion").length() + 3, 0);
            txtPromocionTarifa.setText(texto4);

            Spannable texto5 = new SpannableString("Cant. Huespedes: " + jHabitacion.getString("huespedes"));
            // 17 is the length of "Cant. Huespedes: ", so only the label is bold.
            texto5.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "MyriadProBold.otf")), 0, 17, 0);
            txtHuespedes.setText(texto5);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String[] imagenes = getIntent().getExtras().getStringArray("imagenes");

        if (imagenes != null) {
            for (String imagen : imagenes) {
                // Each image string becomes one page fragment, and the pages keep the array order.
                listaFragmentImagenes.add(ImagePageFragment.getinstance(imagen, ""));
            }
            iniciarPager();
        } else
            pd.cancel();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivVolver) {
            onBackPressed();
        }
    }

    private void iniciarPager() {
        // The adapter gets the activity's own list, so both see the same fragments.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), listaFragmentImagenes);
        vpDetalleHabitacion.setAdapter(mPagerAdapter);
        pd.cancel();
        vpDetalleHabitacion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Resets every dot, then marks only the selected one; this relies on indicador
                // having one entry per page.
                for (int i = 0; i < listaFragmentImagenes.size(); i++) {
                    indicador[i].setImageDrawable(getResources()
                            .getDrawable(R.drawable.non_selected_dot));
                }
                indicador[position].setImageDrawable(getResources()
                        .getDrawable(R.drawable.selected_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Must run before any page can be selected, because onPageSelected reads indicador, which
        // is only created here.
        setViewPagerController();
        vpDetalleHabitacion.setCurrentItem(0);
    }

    private void setViewPagerController() {
        // Sized from the fragment list, so an empty list gives an empty array and no dots.
        indicador = new ImageView[listaFragmentImagenes.size()];

        for (int i = 0; i < listaFragmentImagenes.size(); i++) {
            indicador[i] = new ImageView(this);
            indicador[i].setImageDrawable(getResources()
                    .getDrawable(R.drawable.non_selected_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            int padding = 10;
            params.setMargins(padding, 0, padding, 0);
            // Dots are appended to llSelectores, so each call adds a new row of dots after any
            // that are already there.
            llSelectores.addView(indicador[i], params);
        }
        // Element visible default
        if (indicador.length > 0) {
            indicador[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // By now the permission is granted, so llamar starts the call instead of asking again.
            llamar();
        } else {
            // Any other request code, or a denial, also ends here.
            UtilsHotelDiana.getInstance().showSnackBar(this, findViewById(R.id.llPop), "Permisos necesarios para realizar la llamada", Snackbar.LENGTH_LONG);
        }
    }

    private void llamar() {
        // From Android M on, CALL_PHONE must be granted at runtime; on older versions it is
        // granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives asynchronously in onRequestPermissionsResult, which calls
                // back into this method.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 100);
            } else {
                startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + getString(R.string.telefono))));
            }
        } else {
            Intent dialIntent = new Intent(Intent.ACTION_CALL);
            dialIntent.setData(Uri.parse("tel:" + getString(R.string.telefono)));
            // Starts the call only when some activity can handle ACTION_CALL, so a device without
            // a dialer does nothing here.
            if (dialIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(dialIntent);
            }
        }
    }

    /**
     * Serves the pre-built fragments by position, and its page count follows the list size.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        private ScreenSlidePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
