package agency.tango.materialintroscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.cyveza.wifiidgo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for material-intro-screen's MaterialIntroActivity (not served): a plain slide pager
 * with back, skip, next and done buttons (back fades in as the enter translation says). Skip and
 * done (next on the last slide) call onFinish; the buttons take the current slide's buttons
 * colour.
 */
public class MaterialIntroActivity extends AppCompatActivity {
    private final List<SlideFragment> slides = new ArrayList<>();
    private ViewPager pager;
    private Button backButton, skipButton, nextButton;
    private ViewTranslationWrapper backButtonTranslationWrapper;
    private boolean lastSlideAlphaExitTransition = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_material_intro);
        pager = findViewById(R.id.stub_intro_pager);
        backButton = findViewById(R.id.stub_intro_back);
        skipButton = findViewById(R.id.stub_intro_skip);
        nextButton = findViewById(R.id.stub_intro_next);
        backButtonTranslationWrapper = new ViewTranslationWrapper(backButton);

        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0) {
                    backButtonTranslationWrapper.enterTranslate(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateButtons();
            }
        });
        backButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));
        skipButton.setOnClickListener(v -> onFinish());
        nextButton.setOnClickListener(v -> {
            if (pager.getCurrentItem() < slides.size() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                if (lastSlideAlphaExitTransition) {
                    pager.setAlpha(0f);
                }
                onFinish();
            }
        });
        skipButton.setVisibility(View.GONE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        pager.getAdapter().notifyDataSetChanged();
        updateButtons();
    }

    private void updateButtons() {
        if (slides.isEmpty()) {
            return;
        }
        int position = pager.getCurrentItem();
        backButton.setEnabled(position > 0);
        backButton.setAlpha(position > 0 ? 1f : 0f);
        nextButton.setText(position == slides.size() - 1 ? R.string.stub_intro_done : R.string.stub_intro_next);
        int color = ContextCompat.getColor(this, slides.get(position).buttonsColor());
        backButton.setBackgroundColor(color);
        skipButton.setBackgroundColor(color);
        nextButton.setBackgroundColor(color);
    }

    public void addSlide(SlideFragment slide) {
        slides.add(slide);
        pager.getAdapter().notifyDataSetChanged();
    }

    public void enableLastSlideAlphaExitTransition(boolean enable) {
        lastSlideAlphaExitTransition = enable;
    }

    public ViewTranslationWrapper getBackButtonTranslationWrapper() {
        return backButtonTranslationWrapper;
    }

    public void setSkipButtonVisible() {
        skipButton.setVisibility(View.VISIBLE);
    }

    public void onFinish() {
    }
}
