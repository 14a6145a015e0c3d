// Stand-in for Firebase's FirebaseInstanceIdService: a Service whose onTokenRefresh hook is
// called when the push token changes. Not the real library; nothing here calls the hook by
// itself, the host does.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
