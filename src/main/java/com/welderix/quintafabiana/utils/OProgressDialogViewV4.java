package com.welderix.quintafabiana.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Indeterminate progress dialog for support-library activities.
 */
public class OProgressDialogViewV4 extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return OProgressDialogView.crearDialogo(getActivity());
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
