/*
 * When Firebase issues a new instance token, the service prints it and hands it to
 * WebServices.addToken. Before that call it registers itself as the static response listener. Its
 * wsOnResponse callback only prints the request name, the response and any Volley error.
 */
package com.welderix.quintafabiana.notificaciones;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.welderix.quintafabiana.app.WebServices;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService implements WebServices.WSInterface{
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        System.out.println("refreshedToken" + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        System.out.println(token);
        WebServices.setWsInterface(this);
        WebServices.getInstance().addToken(this,token);
    }

    @Override
    public void wsOnResponse(String name, String response, VolleyError volleyError) {
        System.out.println("name = [" + name + "], response = [" + response + "], volleyError = [" + volleyError + "]");
    }
}
