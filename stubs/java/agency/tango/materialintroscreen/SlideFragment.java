package agency.tango.materialintroscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;

/**
 * Stand-in for material-intro-screen's SlideFragment (not served): one slide with an image, a
 * title and a description on a background colour.
 */
public class SlideFragment extends Fragment {
    static final String IMAGE = "image";
    static final String BACKGROUND_COLOR = "background_color";
    static final String BUTTONS_COLOR = "buttons_color";
    static final String TITLE = "title";
    static final String DESCRIPTION = "description";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stub_slide, container, false);
        Bundle args = getArguments();
        view.setBackgroundColor(ContextCompat.getColor(inflater.getContext(), backgroundColor()));
        ((ImageView) view.findViewById(R.id.stub_slide_image)).setImageResource(args.getInt(IMAGE));
        ((TextView) view.findViewById(R.id.stub_slide_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.stub_slide_description)).setText(args.getString(DESCRIPTION));
        return view;
    }

    public int backgroundColor() {
        return getArguments().getInt(BACKGROUND_COLOR);
    }

    public int buttonsColor() {
        return getArguments().getInt(BUTTONS_COLOR);
    }
}
