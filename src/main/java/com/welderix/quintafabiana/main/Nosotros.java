/*
 * About screen. A WebView shows a local HTML page while a modal progress dialog waits for it to
 * load. Below it, a ViewPager of image fragments pages itself every four seconds, with a row of
 * dot indicators. onCreate shows the dialog, loads the asset page and calls iniciarPager, which
 * sets the adapter and page listener, builds one dot per fragment and starts a Timer. The timer
 * thread only posts work to the UI thread, and onPageSelected keeps the selected dot in step with
 * the current page. The adapter, the dots and the timer task all share listaFragmentImagenes, so
 * its size must not change after iniciarPager.
 */
package com.welderix.quintafabiana.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.utils.OProgressDialogViewV4;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Nosotros extends AppCompatActivity implements View.OnClickListener {

    private WebView wvNosotros;
    private ImageView ivVolver;
    private ViewPager vpNosotros;
    private ScreenSlidePagerAdapter mPagerAdapter;
    /**
     * The page fragments; the indicator array is sized from this list once, so the list has to be
     * filled before iniciarPager runs.
     */
    private List<Fragment> listaFragmentImagenes = new ArrayList<>();
    private ImageView[] indicador;
    private LinearLayout llSelectores;
    private Timer timer;
    /**
     * Loading dialog that the user cannot cancel; it is closed from onPageFinished.
     */
    private OProgressDialogViewV4 pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nosotros);

        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llBara), 4);

        ivVolver = findViewById(R.id.ivVolver);
        ivVolver.setOnClickListener(this);

        pd = new OProgressDialogViewV4();
        pd.setCancelable(false);

        wvNosotros = findViewById(R.id.wvNosotros);
        vpNosotros = findViewById(R.id.vpNosotros);
        llSelectores = findViewById(R.id.llSelectores);

        wvNosotros.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismisses the dialog once the HTML has loaded; since the user cannot cancel it,
                // this is how it goes away.
                pd.cancel();
            }
        });
        // The dialog is shown before loadUrl, so it is already up when onPageFinished fires.
        pd.show(getSupportFragmentManager(),"GIO");
        // getDimension returns pixels as a float scaled for screen density, and the cast truncates
        // it, so for example 15.75 becomes 15.
        wvNosotros.getSettings().setDefaultFontSize((int)getResources().getDimension(R.dimen.nosotros_web_size));
        // Loaded from the app's assets folder, so no network is needed.
        wvNosotros.loadUrl("file:///android_asset/nosotros.html");
        iniciarPager();
    }

    /**
     * seconds is converted to milliseconds for the period: 4 gives a tick every 4000 ms, and the
     * first tick comes at once because the delay is 0.
     */
    public void pageSwitcher(int seconds) {
        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    private void iniciarPager() {
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), listaFragmentImagenes);
        vpNosotros.setAdapter(mPagerAdapter);
        vpNosotros.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < listaFragmentImagenes.size(); i++) {
                    // Resets every dot first so that only one shows as selected afterwards.
                    indicador[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_dot));
                }
                // Change the current position intimation

                indicador[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Dots are built after the listener is attached but before the first setCurrentItem, so
        // the array exists by the time a page selection is reported.
        setViewPagerController();
        vpNosotros.setCurrentItem(0);
        // Starts auto-paging at a 4-second interval.
        pageSwitcher(4);
    }

    private void setViewPagerController() {
        // One dot per page, in page order.
        indicador = new ImageView[listaFragmentImagenes.size()];

        for (int i = 0; i < listaFragmentImagenes.size(); i++) {
            indicador[i] = new ImageView(this);
            indicador[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 10 px on each side, so neighbouring dots sit 20 px apart.
            params.setMargins(10, 0, 10, 0);
            llSelectores.addView(indicador[i], params);
        }
        // The first page starts as selected; with an empty list the check leaves no dots and
        // raises no error.
        if (indicador.length > 0) {
            indicador[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
        }

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivVolver) onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page switcher runs on its own thread and would go on after the screen is gone.
        timer.cancel();
    }

    /**
     * Serves fragments straight from the shared list; FragmentStatePagerAdapter may destroy page
     * fragments that are off screen and keep only their saved state.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        private ScreenSlidePagerAdapter(FragmentManager fm, List<Fragment> fl) {
            super(fm);
            fragments = fl;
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

    // Advances the pager one page, wrapping back to the first after the last
    private class RemindTask extends TimerTask {

        @Override
        public void run() {
            // The Timer runs on its own background thread, and views may only be changed on the UI
            // thread, so the page change is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Wrap check: with three pages, current item 2 equals 3 - 1, so the pager
                    // returns to 0; from page 0 or 1 it moves forward by one.
                    if (vpNosotros.getCurrentItem() == (listaFragmentImagenes.size() - 1)) {
                        vpNosotros.setCurrentItem(0);
                    } else {
                        vpNosotros.setCurrentItem(vpNosotros.getCurrentItem() + 1);
                    }
                }
            });
        }
    }
}
