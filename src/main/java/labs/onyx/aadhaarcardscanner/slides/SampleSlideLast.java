/*
 * A separate slide type for the end of the tour, built through withLayout just as SampleSlide is.
 */
package labs.onyx.aadhaarcardscanner.slides;

/**
 * The tour's last slide, after which Done is pressed. It shows the layout passed to newInstance.
 */
public class SampleSlideLast extends SampleSlide {

    public static SampleSlideLast newInstance(int layoutResId) {
        return withLayout(new SampleSlideLast(), layoutResId);
    }
}
