package com.welderix.quintafabiana.utils;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.Patterns;
import android.view.View;

/**
 * Small UI helpers shared by every screen.
 */
public class UtilsHotelDiana {

    private static final UtilsHotelDiana ourInstance = new UtilsHotelDiana();

    public static UtilsHotelDiana getInstance() {
        return ourInstance;
    }

    /**
     * Sets the view's elevation in dp, converted to pixels with the screen density.
     */
    public void setSupportElevation(Activity activity, View view, int dp) {
        ViewCompat.setElevation(view, dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the text in a snackbar anchored to the view, or to the activity's content when the
     * view is null. duration is a Snackbar length (0 is LENGTH_LONG).
     */
    public void showSnackBar(Activity activity, View view, String text, int duration) {
        Snackbar.make(view != null ? view : activity.findViewById(android.R.id.content), text, duration).show();
    }

    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
