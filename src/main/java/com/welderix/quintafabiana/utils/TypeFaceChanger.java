/*
 * Applies custom fonts from the app assets to the text views of an activity. setActivity stores
 * the activity in the one static instance. change then loads font file names from the typeface
 * string array resource and walks the tree under the content view's first child. Each EditText,
 * Button or TextView uses its tag as an index into that array and keeps its current style, with
 * the font created from the assets. The static getType overload performs the same lookup for a
 * single tag with any Context.
 */
package com.welderix.quintafabiana.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welderix.quintafabiana.R;

public class TypeFaceChanger {

    private Activity activity;
    private String[] typeface;
    private static TypeFaceChanger instance;

    static {
        instance = new TypeFaceChanger();
    }

    public static TypeFaceChanger create() {
        return instance;
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Returns the shared instance so calls can chain, as in create().setActivity(a).change().
     */
    public TypeFaceChanger setActivity(Activity activity) {
        this.activity = activity;
        return instance;
    }

    private View getView() throws NullPointerException {
        // Only the first child of the content frame is walked, so views added directly to
        // android.R.id.content beside it are skipped.
        ViewGroup vg = activity.findViewById(android.R.id.content);
        return vg.getChildAt(0);
    }

    public void change() throws NullPointerException {
        if (getActivity() == null) {
            Log.e("TypeFaceChanger", "El Activity no puede ser null");
            return;
        }


        // The array is reloaded on each change call, so it follows the resources of whichever
        // activity is currently set.
        typeface = getActivity().getResources().getStringArray(R.array.typeface);
        loadTypeface(getView());
    }

    private void loadTypeface(View view) {
        if (view instanceof EditText) {
            try {
                EditText editText = (EditText) view;
                // A view without a tag throws a NullPointerException here, which is caught below,
                // so that view keeps its font. An empty tag falls back to index 0.
                String tag = editText.getTag().toString();
                int style = 0;
                try {
                    // A null typeface leaves style at 0, which is Typeface.NORMAL.
                    style = editText.getTypeface().getStyle();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(tag)) {
                    tag = String.valueOf(0);
                }
                editText.setTypeface(getType(tag), style);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view instanceof Button) {
            try {
                Button button = (Button) view;
                String tag = button.getTag().toString();
                int style = 0;
                try {
                    style = button.getTypeface().getStyle();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(tag)) {
                    tag = String.valueOf(0);
                }
                button.setTypeface(getType(tag), style);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view instanceof TextView) {
            try {
                TextView tv = (TextView) view;
                String tag = tv.getTag().toString();
                int style = 0;
                try {
                    style = tv.getTypeface().getStyle();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(tag)) {
                    tag = String.valueOf(0);
                }
                tv.setTypeface(getType(tag), style);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Recursion runs for every ViewGroup, whether or not it was also handled as a text view
        // above.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = ((ViewGroup) view).getChildAt(i);
                loadTypeface(inner);
            }
        }
    }

    private Typeface getType(String tag) {
        // A non-numeric tag throws NumberFormatException, and an index past the end of the array
        // throws ArrayIndexOutOfBoundsException; loadTypeface catches and prints both. For tag "2"
        // the third entry of the array is loaded.
        int tagInt = Integer.parseInt(tag);

        return Typeface.createFromAsset(getActivity().getAssets(), typeface[tagInt]);
    }

    /**
     * Works without setActivity, but parse and index errors are not caught here and reach the
     * caller.
     */
    public static Typeface getType(String tag, Context context) {

        int tagInt = Integer.parseInt(tag);
        String[] typefaceNew = context.getResources().getStringArray(R.array.typeface);

        return Typeface.createFromAsset(context.getAssets(), typefaceNew[tagInt]);
    }


}
