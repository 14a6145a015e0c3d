package com.welderix.quintafabiana.utils;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Indeterminate progress dialog for plain framework activities.
 */
public class OProgressDialogView extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return crearDialogo(getActivity());
    }

    /**
     * The dialog both progress views show.
     */
    static Dialog crearDialogo(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage("Cargando...");
        return dialog;
    }

    /**
     * Closes the dialog; does nothing when it was never shown or is already gone.
     */
    public void cancel() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
