/*
 * Shows a five-page swipeable introduction with five indicator images, Next, Skip and Finish
 * buttons, and a background tint blended from per-page colors while swiping. onCreate wires it in
 * order: adapter and ViewPager, indicators, the page-change listener, then the button handlers.
 * The shared currentPage field is written both by the listener and by the Next button. Skip and
 * Finish both close the activity and store the first-time preference as the string "false", so
 * this screen records that the intro has been seen.
 */
package com.lansabex.simplestockmanager.ui;

import android.animation.ArgbEvaluator;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import b.b.c.m;
import b.m.b.c0;
import b.m.b.h0;

import app.backup.BarcodeUtils;

import com.lansabex.simplestockmanager.R;

import java.util.ArrayList;

public class ActivityPager extends m {

    public PagerAdapter pagerAdapter;
    public ViewPager viewPager;

    public Button skipButton, finishButton, nextButton;
    public ImageView[] indicators;

    public static final int defaultIndex = 0;
    public int currentPage = defaultIndex;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, hence the version check; the two layout flags
        // let content extend under the status bar while keeping layout insets stable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );

            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlackTrans80));
        }

        setContentView(R.layout.activity_pager);


        // Adapter for the intro pages
        this.pagerAdapter = new PagerAdapter(n());

        nextButton = (Button) findViewById(R.id.intro_btn_next);
        skipButton = (Button) findViewById(R.id.intro_btn_skip);
        finishButton = (Button) findViewById(R.id.intro_btn_finish);
        CoordinatorLayout mainContentLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        ImageView imgIndicator0 = (ImageView) findViewById(R.id.intro_indicator_0);
        ImageView imgIndicator1 = (ImageView) findViewById(R.id.intro_indicator_1);
        ImageView imgIndicator2 = (ImageView) findViewById(R.id.intro_indicator_2);
        ImageView imgIndicator3 = (ImageView) findViewById(R.id.intro_indicator_3);
        ImageView imgIndicator4 = (ImageView) findViewById(R.id.intro_indicator_4);
        // The array length, five, also sets the page count through PagerAdapter.getCount, so
        // adding a page needs a new indicator view here.
        indicators = new ImageView[]{imgIndicator0, imgIndicator1, imgIndicator2, imgIndicator3, imgIndicator4};

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        // Called directly because the page-change listener is registered only further down, so
        // nothing else would mark page 0 as selected at start.
        viewPager.setCurrentItem(currentPage);
        updateIndicators(currentPage);

        // color setup for background and transition when swiping
        final int color1 = ContextCompat.getColor(this, R.color.colorBrownA300);
        final int color2 = ContextCompat.getColor(this, R.color.colorBrownA300);
        final int color3 = ContextCompat.getColor(this, R.color.colorBrownA300);
        final int color4 = ContextCompat.getColor(this, R.color.colorBrownA300);
        final int color5 = ContextCompat.getColor(this, R.color.colorBrownA300);
        // All five entries resolve the same color resource, so the swipe blend yields a constant
        // background; giving each page its own resource id is enough to get a gradient.
        final int[] colorList = new int[]{color1, color2, color3, color4, color5};
        final ArgbEvaluator evaluator = new ArgbEvaluator();

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Blends from this page's color toward the next one by the scroll fraction, e.g.
                // positionOffset 0.25 gives a color a quarter of the way; at position 4 the target
                // is clamped to index 4 so colorList is never read past its end.
                int colorForward = (int) evaluator.evaluate(positionOffset, colorList[position], colorList[(position==4)?position:position+1]);
                viewPager.setBackgroundColor(colorForward);
            }

            @Override
            public void c(int position) {
                // Stores the settled position so the Next button advances from it.
                currentPage = position;
                updateIndicators(position);

                // Positions 3 and 4 reach the default branch and take color3.
                switch (position) {
                    case 0:
                        viewPager.setBackgroundColor(color1);
                        break;
                    case 1:
                        viewPager.setBackgroundColor(color2);
                        break;
                    case 2:
                    default:
                        viewPager.setBackgroundColor(color3);
                        break;

                }
                // Index 4 is the last page: Next is hidden there and Finish takes its place.
                nextButton.setVisibility( position == 4 ? View.GONE : View.VISIBLE);
                finishButton.setVisibility( position == 4 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void b(int state) {
            }
        };
        // The list may not exist yet, so it is created before the listener is added.
        if (viewPager.W == null) {
            viewPager.W = new ArrayList<>();
        }
        viewPager.W.add(pageChangeListener);


        // Next button click OnClickListener
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pre-increment advances currentPage before the call, so from page 2 the pager is
                // given 3.
                viewPager.v(++currentPage, true);
            }
        });


        // Skip button click OnClickListener
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Store the first-time flag as false
                finish();
                // finish() only schedules the activity to close, so the preference is still saved
                // after it; the stored value is the string "false", not a boolean.
                BarcodeUtils.savePreference(ActivityPager.this, ActivityPager.this.getResources().getString(R.string.SavePrefUserFirstTimeListKeyName), "false");
            }
        });


        // Finish button click listener
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Store the first-time flag as false
                finish();
                BarcodeUtils.savePreference(ActivityPager.this, ActivityPager.this.getResources().getString(R.string.SavePrefUserFirstTimeListKeyName), "false");
            }
        });
    }


    /**
     * Only the indicator at position gets the selected drawable; a position outside 0–4 leaves
     * every indicator unselected.
     */
    public void updateIndicators(int position) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(
                    i == position ? R.drawable.intro_page_indicator_selected : R.drawable.intro_page_indicator_unselected
            );
        }
    }


    /**
     * Builds a new IntroPageFragment each time getItem is called, one per indicator.
     */
    public class PagerAdapter extends h0 {

        public PagerAdapter(c0 fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return indicators.length;
        }

        // Page n shows section n + 1.
        @Override
        public b.m.b.m getItem(int position) {
            IntroPageFragment fragment = new IntroPageFragment();
            Bundle args = new Bundle();
            // section_number is 1-based; IntroPageFragment subtracts one again to index its
            // arrays.
            args.putInt("section_number", position + 1);
            fragment.setArguments(args);
            return fragment;
        }
    }


    /**
     * Title, description and image are picked by section_number from three five-entry arrays,
     * which must stay as long as the indicator array.
     */
    public static class IntroPageFragment extends b.m.b.m {

        public ImageView sectionImage;

        public int[] imageResIds = {
                R.drawable.intro_page01,
                R.drawable.intro_page02,
                R.drawable.intro_page03,
                R.drawable.intro_page04,
                R.drawable.intro_page05
        };


        @Override
        public View T(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_pager, container, false);

            String[] titles = {
                    D(R.string.intro_title_page_01),
                    D(R.string.intro_title_page_02),
                    D(R.string.intro_title_page_03),
                    D(R.string.intro_title_page_04),
                    D(R.string.intro_title_page_05)
            };

            String[] descriptions = {
                    D(R.string.intro_page_01),
                    D(R.string.intro_page_02),
                    D(R.string.intro_page_03),
                    D(R.string.intro_page_04),
                    D(R.string.intro_page_05)
            };

            TextView sectionLabel = (TextView) rootView.findViewById(R.id.section_label);
            // section_number − 1 gives the array index, e.g. section 1 selects titles[0]; getCount
            // caps pages at five, keeping the index within 0–4.
            sectionLabel.setText(titles[i.getInt("section_number")-1]);

            TextView descriptionLabel = (TextView) rootView.findViewById(R.id.description_label);
            descriptionLabel.setText(descriptions[i.getInt("section_number")-1]);

            sectionImage = (ImageView) rootView.findViewById(R.id.section_img);
            sectionImage.setBackgroundResource(imageResIds[i.getInt("section_number")-1]);

            return rootView;
        }
    }
}
