package agency.tango.materialintroscreen;

import android.view.View;

/**
 * Stand-in for material-intro-screen's ViewTranslationWrapper (not served): the translation a
 * view gets while the second slide scrolls in over the first.
 */
public class ViewTranslationWrapper {
    private final View view;
    private IViewTranslation enterTranslation;

    ViewTranslationWrapper(View view) {
        this.view = view;
    }

    public ViewTranslationWrapper setEnterTranslation(IViewTranslation enterTranslation) {
        this.enterTranslation = enterTranslation;
        return this;
    }

    void enterTranslate(float percentage) {
        if (enterTranslation != null) {
            enterTranslation.translate(view, percentage);
        }
    }
}
