/*
 * Confirmation screen that shows a message and a folio from the launching intent, then leaves to
 * Folios with the task cleared. On API 21 and above, when the activity is freshly created and the
 * intent carries both reveal coordinates, the content starts invisible. It is then uncovered by a
 * circular reveal centered on those coordinates once the first layout pass has sized it.
 * revealActivity and unRevealActivity share revealX, revealY and rootLayout: the first grows the
 * circle from zero, the second shrinks it back and finishes. The back key and the Aceptar button
 * both restart Folios as a new task.
 */
package com.welderix.quintafabiana.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.utils.TypeFaceChanger;

public class ReservacionFinalizada extends AppCompatActivity implements View.OnClickListener {

    private TextView txtFolio, txtMensaje;
    private LinearLayout llAceptar;
    /**
     * Reveal center, relative to rootLayout, read from the intent extras. unRevealActivity reuses
     * it to shrink toward the same point.
     */
    private int revealX;
    private int revealY;
    /**
     * Intent keys
     */
    public static final String EXTRA_CIRCULAR_REVEAL_X = "EXTRA_CIRCULAR_REVEAL_X";
    public static final String EXTRA_CIRCULAR_REVEAL_Y = "EXTRA_CIRCULAR_REVEAL_Y";
    /**
     * Root container, shown and hidden with a circular reveal animation.
     */
    View rootLayout;
    private ImageView ivLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme has to run before setContentView so the transparent theme applies to the
        // inflated content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setTheme(R.style.AppTheme_Transparent);
        }
        setContentView(R.layout.activity_reservacion_finalizada);
        TypeFaceChanger.create()
                .setActivity(this)
                .change();

        txtFolio = findViewById(R.id.txtFolio);

        txtMensaje = findViewById(R.id.txtMensaje);
        llAceptar = findViewById(R.id.llAceptar);
        llAceptar.setOnClickListener(this);

        Intent intent = getIntent();
        this.ivLogo = findViewById(R.id.ivLogo);
        rootLayout = findViewById(R.id.root_layout);

        // savedInstanceState == null limits the reveal to the first creation, so recreating the
        // activity shows the content at once instead of replaying the animation.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                intent.hasExtra(EXTRA_CIRCULAR_REVEAL_X) &&
                intent.hasExtra(EXTRA_CIRCULAR_REVEAL_Y)) {
            rootLayout.setVisibility(View.INVISIBLE);
            this.revealX = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_X, 0);
            this.revealY = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_Y, 0);

            // Before layout, rootLayout is 0x0 and the computed radius would be zero, so the
            // reveal waits for the first global layout. The listener removes itself after the
            // first call, so the reveal runs once.
            ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        revealActivity(revealX, revealY);
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }
        // A missing key makes getString return null, so the folio line would read "Folio: null".
        txtMensaje.setText(getIntent().getExtras().getString("mensaje"));
        txtFolio.setText("Folio: " + getIntent().getExtras().getString("folio"));
    }

    protected void revealActivity(int x, int y) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The radius is 1.1 times the larger side of the root. For example, a 1080x1920 root
            // gives 1920 * 1.1 = 2112.
            float finalRadius = (float) (Math.max(rootLayout.getWidth(), rootLayout.getHeight()) * 1.1);
            // create the animator for this view (the start radius is zero)
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(rootLayout, x, y, 0, finalRadius);
            circularReveal.setDuration(500);
            circularReveal.setInterpolator(new AccelerateInterpolator());
            // make the view visible and start the animation
            rootLayout.setVisibility(View.VISIBLE);
            circularReveal.start();
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverse of revealActivity: shrinks from the same radius to zero around revealX and revealY,
     * then hides the root and finishes when the animation ends. Below API 21 it finishes at once
     * without animating.
     */
    protected void unRevealActivity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finish();
        } else {
            float finalRadius = (float) (Math.max(rootLayout.getWidth(), rootLayout.getHeight()) * 1.1);
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                    rootLayout, revealX, revealY, finalRadius, 0);
            circularReveal.setDuration(500);
            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rootLayout.setVisibility(View.INVISIBLE);
                    finish();
                }
            });
            circularReveal.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the task, so Folios becomes its only activity.
     * Back therefore never returns to the screens that led here.
     */
    @Override
    public void onBackPressed() {
        Intent inicio = new Intent(this, Folios.class);
        inicio.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(inicio);
        finish();
    }

    @Override
    public void onClick(View v) {

        // Leaves the same way as onBackPressed, with Folios as the only activity in a fresh task.
        if (v.getId() == R.id.llAceptar) {
            Intent inicio = new Intent(this, Folios.class);
            inicio.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(inicio);
            finish();
        }
    }
}
