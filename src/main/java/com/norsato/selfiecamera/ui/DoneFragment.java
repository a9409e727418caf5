/*
 * Shows the picture whose path arrives in the "path" argument, decoded upright and capped at
 * Constants.IMAGE_SIZE on each side, and shares that same file when the share view is tapped.
 * Callers build the arguments with getBundle.
 */
package com.norsato.selfiecamera.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsato.selfiecamera.R;
import com.norsato.selfiecamera.utility.AppUtilityMethods;
import com.norsato.selfiecamera.utility.Constants;
import com.norsato.selfiecamera.utility.ImageUtility;

/**
 * Done screen: shows the saved picture and shares it through the system chooser; back closes it.
 */
public class DoneFragment extends Fragment implements View.OnClickListener {
    private static final String KEY_PATH = "path";
    private String path;

    public static Bundle getBundle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_done, container, false);
        // The path is kept in a field because onClick shares it later; a fragment created without
        // getBundle's arguments has no Bundle here and fails.
        path = getArguments().getString(KEY_PATH);
        ImageView savedImage = view.findViewById(R.id.savedImage);
        // checkExifAndManageRotation returns null for a file it cannot decode, which leaves the
        // ImageView empty.
        savedImage.setImageBitmap(ImageUtility.getInstance().checkExifAndManageRotation(path, Constants.IMAGE_SIZE, Constants.IMAGE_SIZE));
        view.findViewById(R.id.share).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        AppUtilityMethods.getInstance().shareImage(getActivity(), path, null);
    }

    public void onBack() {
        // Finishes the host activity, running its shared-element return transition when one is
        // set.
        getActivity().supportFinishAfterTransition();
    }
}
