// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence (a tutorial overlay library not
// served here): a small working replacement. start() shows the items one after another, each
// after the config's delay, and once the last is dismissed the sequence id is remembered in the
// SharedPreferences file PREFS_NAME so a sequence with that id never shows again. A sequence
// left unfinished starts over from its first item next time.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    public static final String PREFS_NAME = "material_showcaseview_prefs";

    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config;
    private OnSequenceItemShownListener onItemShownListener;

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        this.onItemShownListener = listener;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
    }

    public void start() {
        if (items.isEmpty() || prefs().getBoolean(sequenceId, false)) {
            return;
        }
        showItem(0);
    }

    private void showItem(final int position) {
        if (position >= items.size()) {
            prefs().edit().putBoolean(sequenceId, true).apply();
            return;
        }
        long delay = config == null ? 0 : config.getDelay();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                MaterialShowcaseView item = items.get(position);
                item.show(activity, new Runnable() {
                    @Override
                    public void run() {
                        showItem(position + 1);
                    }
                });
                if (onItemShownListener != null) {
                    onItemShownListener.onShow(item, position);
                }
            }
        }, delay);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
