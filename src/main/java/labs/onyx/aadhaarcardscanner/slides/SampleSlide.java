/*
 * A fragment that inflates whatever layout resource id is stored in its arguments, so one class
 * can serve any number of plain tour slides.
 */
package labs.onyx.aadhaarcardscanner.slides;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tour slide that shows the layout passed to newInstance.
 */
public class SampleSlide extends Fragment {

    private static final String ARG_LAYOUT_RES_ID = "layoutResId";

    public static SampleSlide newInstance(int layoutResId) {
        return withLayout(new SampleSlide(), layoutResId);
    }

    /**
     * The id travels in the arguments rather than a constructor parameter because the system
     * recreates fragments with the no-argument constructor and restores their arguments. The
     * method is generic so a subclass gets its own type back.
     */
    static <T extends Fragment> T withLayout(T slide, int layoutResId) {
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        slide.setArguments(args);
        return slide;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws if the fragment was made without withLayout, since getArguments() is then null.
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getArguments().getInt(ARG_LAYOUT_RES_ID), container, false);
    }
}
