/*
 * One page of an image pager: it shows an image that Picasso loads from a location string, with a
 * name caption. getinstance packs both values into the arguments Bundle, which survives fragment
 * recreation. onViewCreated reads them back once the layout is inflated.
 */
package com.welderix.quintafabiana.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.utils.TypeFaceChanger;
import com.squareup.picasso.Picasso;

public class ImagePageFragment extends Fragment {
    private ImageView ivPage;
    private TextView txtNombre;

    public ImagePageFragment() {
        // Required empty public constructor
    }

    /**
     * This is the intended way to create the fragment; one built only with the empty constructor
     * has no arguments, and onViewCreated would fail when reading them.
     */
    public static ImagePageFragment getinstance(String img, String txt) {
        Bundle b = new Bundle();
        b.putString("img", img);
        b.putString("nombre", txt);
        ImagePageFragment fragment = new ImagePageFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the app's font changer to the host activity.
        TypeFaceChanger.create().setActivity(getActivity()).change();
        ivPage = view.findViewById(R.id.ivPage);

        // An empty image string skips the load and leaves the ImageView as the layout defines it;
        // the string itself must not be null.
        if (!getArguments().getString("img").isEmpty()) {
            Picasso.with(getContext()).load(getArguments().getString("img")).into(ivPage);
        }
        txtNombre = view.findViewById(R.id.txtNombre);
        txtNombre.setText(getArguments().getString("nombre"));
    }
}
