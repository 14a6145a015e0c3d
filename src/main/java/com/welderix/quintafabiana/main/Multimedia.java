/*
 * Plays a video from the app's own resources in a VideoView with standard media controls and a
 * back button. onCreate wires the listeners, sets the resource URI, attaches a MediaController
 * anchored to the view and starts playback. onPrepared turns off looping. Leaving with back and
 * destroying the screen both stop playback.
 */
package com.welderix.quintafabiana.main;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.utils.TypeFaceChanger;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

public class Multimedia extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    private VideoView vvReproductor;
    private ImageView ivVolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multimedia);

        TypeFaceChanger.create().setActivity(this).change();
        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llBara), 4);

        ivVolver = findViewById(R.id.ivVolver);
        ivVolver.setOnClickListener(this);

        vvReproductor = findViewById(R.id.vvReproductor);
        vvReproductor.setOnCompletionListener(this);
        vvReproductor.setOnPreparedListener(this);

        // The URI uses the android.resource scheme with this package's name followed by a slash.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/");

        vvReproductor.setVideoURI(uri);

        MediaController mediaController = new MediaController(this);
        // Anchoring ties the controller's on-screen position to the video view.
        mediaController.setAnchorView(vvReproductor);
        vvReproductor.setMediaController(mediaController);

        // Calling start before preparation finishes is allowed; VideoView begins playing once the
        // media is ready.
        vvReproductor.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and releases the player when the screen is torn down.
        vvReproductor.stopPlayback();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which finishes the activity, so playback stops right away instead of
        // waiting for onDestroy.
        vvReproductor.stopPlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback ends after a single pass instead of restarting.
        mp.setLooping(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivVolver) onBackPressed();
    }
}
