/*
 * Shows one of two categories, salas or salones, picked with two tabs. The picked category drives
 * two things: a WebView that loads a matching HTML page bundled with the app, and a ViewPager of
 * image fragments with a row of dot indicators. The flag salasSelected is the state that
 * iniciarPager, setViewPagerController, the page listener and setWvData all read to choose their
 * list or page. onCreate sets the WebViewClient before the first setWvData call, so the progress
 * dialog shown there is closed when the page finishes loading. A tab click restyles both tabs,
 * sets the flag, clears the dots, and then rebuilds the pager and the page, in that order.
 */
package com.welderix.quintafabiana.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.utils.OProgressDialogViewV4;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import java.util.ArrayList;
import java.util.List;

public class SalasSalones extends AppCompatActivity implements View.OnClickListener{
    private WebView wvSalasSalones;
    private ImageView ivSalas, ivSalones, ivVolver;
    private TextView txtSalas, txtSalones;
    private LinearLayout llSalas, llSalones;
    /**
     * Progress dialog shown in setWvData and cancelled only from the WebViewClient's
     * onPageFinished.
     */
    private OProgressDialogViewV4 pd;

    //Adapter para el pgareador de imagenes.
    private ViewPager vpSalasSalones;
    private ScreenSlidePagerAdapter mPagerAdapter;
    /**
     * Rebuilt with one dot per fragment on each setViewPagerController call; the page listener
     * indexes it by page position, so its length has to match the adapter's count.
     */
    private ImageView indicador[];//Para el vector de elemntos indicadores.
    private LinearLayout llSelectores;
    /**
     * Image fragment lists, one per category; the adapter keeps a reference to the list itself, so
     * the pager's page count and the dot row both follow these lists' sizes.
     */
    private List<Fragment> listaFragmentImagenesSalas=new ArrayList<>();
    private List<Fragment> listaFragmentImagenesSalones=new ArrayList<>();
    /**
     * Starts true, so salas is the category shown when the screen opens.
     */
    private boolean salasSelected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salas_salones);

        // The bar and the salas tab get elevation 4 and the salones tab 2, so the default selected
        // tab is drawn raised.
        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llBara),
                4);
        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llSalones),
                2);
        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llSalas),
                4);

        pd = new OProgressDialogViewV4();
        // With cancel disabled, the dialog stays until pd.cancel() runs in onPageFinished.
        pd.setCancelable(false);
        wvSalasSalones = findViewById(R.id.wvSalasSalones);
        ivSalas = findViewById(R.id.ivSalas);
        ivSalones = findViewById(R.id.ivSalones);
        txtSalas = findViewById(R.id.txtSalas);
        txtSalones = findViewById(R.id.txtSalones);
        llSalas = findViewById(R.id.llSalas);
        llSalones = findViewById(R.id.llSalones);
        llSalas.setOnClickListener(this);
        llSalones.setOnClickListener(this);

        ivVolver = findViewById(R.id.ivVolver);
        ivVolver.setOnClickListener(this);

        vpSalasSalones = findViewById(R.id.vpSalasSalones);
        llSelectores = findViewById(R.id.llSelectores);

        // The pager is built before the first page load; salasSelected is still true here, so the
        // salas list is used.
        iniciarPager();

        //Realiza el setup de la WebView
        wvSalasSalones.setWebViewClient(
                new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        pd.cancel();//Cancela la barrita de progreso.
                    }
                }
        );

        // Runs after the WebViewClient is attached, so onPageFinished is already in place to close
        // the dialog that setWvData shows.
        setWvData();
    }



    /**
     * Shows the dialog, sets the WebView default font size from a dimension resource, and loads
     * salas.html or salones.html from assets according to salasSelected. getDimension returns
     * pixels as a float and the cast truncates it, e.g. 15.75 becomes 15.
     */
    private void setWvData(){
        pd.show(getSupportFragmentManager(), "GIO");
        wvSalasSalones.getSettings().setDefaultFontSize((int)getResources().getDimension(R.dimen.nosotros_web_size));
        if(salasSelected)
            wvSalasSalones.loadUrl("file:///android_asset/salas.html");
        else
            wvSalasSalones.loadUrl("file:///android_asset/salones.html");
    }

    /**
     * The back icon calls onBackPressed; the two tab branches mirror each other with the roles
     * swapped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivVolver:
                onBackPressed();
                break;
            case R.id.llSalas:
                UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llSalones),
                        2);
                UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llSalas),
                        4);
                // Set before iniciarPager and setWvData, because both read it to choose the salas
                // list and page.
                salasSelected = true;

                txtSalas.setTextColor(getResources().getColor(R.color.blanco));
                ivSalas.setImageResource(R.mipmap.icn_salas_ejecutivas_seleccionado_);
                llSalas.setBackground(getResources().getDrawable(R.drawable.back_catego_morado));

                txtSalones.setTextColor(getResources().getColor(R.color.rosaDianaFuerte));
                ivSalones.setImageResource(R.mipmap.icn_salones_no_seleccionado_);
                llSalones.setBackground(getResources().getDrawable(R.drawable.back_catego_blanco));
                // Old dots are removed first because setViewPagerController appends new ones to
                // llSelectores; without this the row would grow on every tab change.
                llSelectores.removeAllViews();
                iniciarPager();
                setWvData();
                break;
            case R.id.llSalones:
                UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llSalones),
                        4);
                UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llSalas),
                        2);
                salasSelected = false;

                txtSalones.setTextColor(getResources().getColor(R.color.blanco));
                ivSalones.setImageResource(R.mipmap.icn_salones_seleccionado_);
                llSalones.setBackground(getResources().getDrawable(R.drawable.back_catego_morado));

                txtSalas.setTextColor(getResources().getColor(R.color.rosaDianaFuerte));
                ivSalas.setImageResource(R.mipmap.icn_salas_no_seleccionado_);
                llSalas.setBackground(getResources().getDrawable(R.drawable.back_catego_blanco));
                llSelectores.removeAllViews();
                iniciarPager();
                setWvData();
                break;
        }
    }

    /**
     * Builds a new adapter over the selected category's list and attaches it. It then adds a
     * listener that moves the selected dot, rebuilds the dot row and returns to the first page.
     */
    private void iniciarPager() {
       if(salasSelected){
            mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), listaFragmentImagenesSalas);
        } else{
            mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), listaFragmentImagenesSalones);
        }
        vpSalasSalones.setAdapter(mPagerAdapter);

        vpSalasSalones.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The list is picked again from salasSelected when a page is selected, so it
                // follows the tab active at that moment.
                List<Fragment> fragments;
                if(salasSelected)
                    fragments = listaFragmentImagenesSalas;
                else
                    fragments = listaFragmentImagenesSalones;

                // Resets every dot, then marks the one at position. For example, with three
                // fragments and position 2, dots 0 and 1 get the plain drawable and dot 2 the
                // selected one.
                for (int i = 0; i < fragments.size(); i++) {
                    indicador[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_dot));
                }
                indicador[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        setViewPagerController();
        vpSalasSalones.setCurrentItem(0);
    }

    //Metodo para configurar los controles del Pager.
    private void setViewPagerController() {
        // Creates one wrap-content ImageView dot per fragment, with 10 px left and right margins,
        // and marks the first as selected. For an empty list no dots are made and the length check
        // skips the marking.
        List<Fragment> fragments;
        if(salasSelected)
            fragments = listaFragmentImagenesSalas;
        else
            fragments = listaFragmentImagenesSalones;

        indicador = new ImageView[fragments.size()];//Aqui se establece la creacion de los elementos para los indicadores.
        for (int i = 0; i < fragments.size(); i++) {
            indicador[i] = new ImageView(this);
            indicador[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_dot));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10,0,10,0);
            llSelectores.addView(indicador[i], lp);
        }
        if (indicador.length > 0)
            indicador[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
    }

    //Adapter para el ViewPager
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the caller's list, so getCount and getItem reflect its current contents.
         */
        private List<Fragment> fragments;
        private ScreenSlidePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }
        @Override
        public Fragment getItem(int position) {
            // Returns the stored fragment instance for the position rather than creating a new
            // one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
