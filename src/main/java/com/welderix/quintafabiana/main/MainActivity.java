/*
 * Entry screen: shows SeccionesFragment in the container and registers the device for push
 * messages. firebaseService subscribes to the "news" topic, fetches the instance token and sends
 * it through WebServices. This activity is set as the callback, so the result arrives in
 * wsOnResponse.
 */
package com.welderix.quintafabiana.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.app.WebServices;
import com.welderix.quintafabiana.utils.TypeFaceChanger;
import com.welderix.quintafabiana.utils.UtilsHotelDiana;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, WebServices.WSInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TypeFaceChanger.create().setActivity(this).change();
        UtilsHotelDiana.getInstance().setSupportElevation(this, findViewById(R.id.llBara), 4);
        // replace puts the sections fragment in flContainer and removes anything already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, new SeccionesFragment()).commit();
        firebaseService();
    }

    private void firebaseService() {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        String token = FirebaseInstanceId.getInstance().getToken();
        // The listener is set before addToken so that the request's result reaches this activity.
        WebServices.setWsInterface(this);
        WebServices.getInstance().addToken(this, token);
    }

    @Override
    public void wsOnResponse(String name, String response, VolleyError volleyError) {
        // The result is only printed to standard output; nothing else uses it.
        System.out.println("name = [" + name + "], response = [" + response + "], volleyError = [" + volleyError + "]");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        // finish closes this activity directly.
        finish();
    }
}
