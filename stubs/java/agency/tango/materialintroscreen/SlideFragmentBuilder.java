package agency.tango.materialintroscreen;

import android.os.Bundle;

/**
 * Stand-in for material-intro-screen's SlideFragmentBuilder (not served).
 */
public class SlideFragmentBuilder {
    private final Bundle args = new Bundle();

    public SlideFragmentBuilder image(int image) {
        args.putInt(SlideFragment.IMAGE, image);
        return this;
    }

    public SlideFragmentBuilder backgroundColor(int backgroundColor) {
        args.putInt(SlideFragment.BACKGROUND_COLOR, backgroundColor);
        return this;
    }

    public SlideFragmentBuilder buttonsColor(int buttonsColor) {
        args.putInt(SlideFragment.BUTTONS_COLOR, buttonsColor);
        return this;
    }

    public SlideFragmentBuilder title(String title) {
        args.putString(SlideFragment.TITLE, title);
        return this;
    }

    public SlideFragmentBuilder description(String description) {
        args.putString(SlideFragment.DESCRIPTION, description);
        return this;
    }

    public SlideFragment build() {
        SlideFragment fragment = new SlideFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
