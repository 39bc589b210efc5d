/*
 * Shows a walkthrough of eight slides built on MaterialIntroActivity. onCreate first sets how the
 * screen behaves: no alpha fade when leaving the last slide, a back button that fades in, and a
 * visible skip button. It then adds the slides in display order, each with an image, a background
 * color, a button color, a title and a description. Completing the slides closes the activity, and
 * the system back key is ignored.
 */
package com.cyveza.wifiidgo.view.ui;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.SlideFragmentBuilder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cyveza.wifiidgo.R;

public class IntroActivity extends MaterialIntroActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Disables the fade on the last slide's exit, so the screen closes without that alpha
        // transition.
        enableLastSlideAlphaExitTransition(false);

        getBackButtonTranslationWrapper()
                .setEnterTranslation((view, percentage) -> {
                    view.setAlpha(percentage);
                });

        setSkipButtonVisible();

        // Slides show in the order of these addSlide calls. Their strings are resolved now, so
        // they use the locale that is active when the activity is created.
        addSlide(new SlideFragmentBuilder()
                .image(R.drawable.wigo_tmoney)
                .backgroundColor(R.color.goRed)
                .buttonsColor(R.color.goGreyTransparent)
                .title(getString(R.string.intro1))
                .description(getString(R.string.introDescription1))
                .build());

        addSlide(new SlideFragmentBuilder()
                .image(R.drawable.use_tmoney)
                .backgroundColor(R.color.goRed)
                .buttonsColor(R.color.goGreyTransparent)
                .title(getString(R.string.intro2))
                .description(getString(R.string.introDescription2))
                .build());

        addSlide(new SlideFragmentBuilder()
                .image(R.drawable.connect)
                .backgroundColor(R.color.goMagenta)
                .buttonsColor(R.color.goGreyTransparent)
                .title(getString(R.string.intro3))
                .description(getString(R.string.introDescription3))
                .build());

        addSlide(new SlideFragmentBuilder()
                .image(R.drawable.buy_voucher_menu)
                .backgroundColor(R.color.goRedWallet)
                .buttonsColor(R.color.goGreyTransparent)
                .title(getString(R.string.intro4))
                .description(getString(R.string.introDescription4_1))
                .build());

        addSlide(new SlideFragmentBuilder()
                .image(R.drawable.connection_settings)
                .backgroundColor(R.color.goOrangeUser)
                .buttonsColor(R.color.goGreyTransparent)
                .title(getString(R.string.intro7))
                .description(getString(R.string.introDescription7_1))
                .build());

        addSlide(new SlideFragmentBuilder()
                .image(R.drawable.connection_on)
                .backgroundColor(R.color.goOrangeUser)
                .buttonsColor(R.color.goGreyTransparent)
                .title(getString(R.string.intro9))
                .description(getString(R.string.introDescription9))
                .build());

        addSlide(new SlideFragmentBuilder()
                .image(R.drawable.inbox)
                .backgroundColor(R.color.goOrangeDark)
                .buttonsColor(R.color.goGreyTransparent)
                .title(getString(R.string.intro10))
                .description(getString(R.string.introDescription10))
                .build());

        addSlide(new SlideFragmentBuilder()
                .image(R.drawable.use_voucher)
                .backgroundColor(R.color.goOrangeDark)
                .buttonsColor(R.color.goGreyTransparent)
                .title(getString(R.string.intro12))
                .description(getString(R.string.introDescription12))
                .build());
    }

    @Override
    public void onFinish() {
        // Closes the activity when the library reports that the intro is finished.
        super.finish();
    }

    /**
     * Left empty so that the back key never closes the intro or moves between its slides.
     */
    @Override
    public void onBackPressed() {

    }
}
