package agency.tango.materialintroscreen;

import android.view.View;

/**
 * Stand-in for material-intro-screen's IViewTranslation (not served): moves a view as a slide
 * scrolls in, percentage 0..1.
 */
public interface IViewTranslation {
    void translate(View view, float percentage);
}
