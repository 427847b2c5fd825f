// Stand-in for MaterialShowcaseView's ShowcaseConfig (a tutorial overlay library not served
// here): holds the delay before each item of a sequence shows.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    long getDelay() {
        return delay;
    }
}
