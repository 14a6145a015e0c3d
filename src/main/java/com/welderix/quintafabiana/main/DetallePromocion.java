/*
 * Shows one promotion. The back arrow is wired first, then the image is loaded from the "imagen"
 * extra only when it is non-empty, then the title and body are set. The body text comes from
 * AppConfig rather than from the intent.
 */
package com.welderix.quintafabiana.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.utils.AppConfig;
import com.welderix.quintafabiana.utils.TypeFaceChanger;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

/**
 * One promotion: title and image from the "titulo" and "imagen" extras, body from AppConfig, where
 * Promociones leaves it.
 */
public class DetallePromocion extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_promocion);
        // Fonts are swapped on views that already exist, so this must follow setContentView.
        TypeFaceChanger.create().setActivity(this).change();
        // Gives the top bar 4 dp of elevation.
        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llBara), 4);

        findViewById(R.id.ivVolver).setOnClickListener(this);
        ImageView ivFoto = findViewById(R.id.ivFoto);
        String imagen = getIntent().getStringExtra("imagen");
        // A missing or empty extra keeps the layout's own image, because Picasso rejects an empty
        // path.
        if (imagen != null && !imagen.equals("")) {
            Picasso.with(this).load(imagen).into(ivFoto);
        }
        ((TextView) findViewById(R.id.txtTitulo)).setText(getIntent().getStringExtra("titulo"));
        ((TextView) findViewById(R.id.txtCuerpo)).setText(AppConfig.getInstance().getPROMODATA(this));
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener.
        if (v.getId() == R.id.ivVolver) {
            onBackPressed();
        }
    }
}
