/*
 * Lists every saved booking record from the local Realm database in a vertical list. When no
 * records exist it shows an empty-state label instead. Going back, by system button or the back
 * icon, restarts MainActivity on a cleared task.
 */
package com.welderix.quintafabiana.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.modelosdb.HistorialDB;
import com.welderix.quintafabiana.modelosdb.RealmDB;
import com.welderix.quintafabiana.utils.TypeFaceChanger;

import java.util.List;

public class Folios extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rvHistorial;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager manager;
    ImageView ivVolver;
    TextView txtSinElementos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folios);
        TypeFaceChanger.create().setActivity(this).change();

        rvHistorial = findViewById(R.id.rvHistorial);
        ivVolver = findViewById(R.id.ivVolver);
        txtSinElementos = findViewById(R.id.txtSinElementos);

        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvHistorial.setLayoutManager(manager);

        adapter = new FoliosAdapter(this, historial(), R.layout.adapter_folio);
        rvHistorial.setAdapter(adapter);

        ivVolver.setOnClickListener(this);
    }

    private List<HistorialDB> historial() {
        // Reads every HistorialDB row, with no filter or ordering.
        List<HistorialDB> listaHistorial = RealmDB.getInstance().getRealm().where(HistorialDB.class).findAll();

        // Toggles the empty-state label here, so it must be bound before this runs, as onCreate
        // does.
        if (listaHistorial.size() <= 0)
            txtSinElementos.setVisibility(View.VISIBLE);
        else
            txtSinElementos.setVisibility(View.GONE);

        return listaHistorial;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clears the existing task, so going back from here cannot return to the screens opened
        // before this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivVolver) {
            onBackPressed();
        }
    }
}
