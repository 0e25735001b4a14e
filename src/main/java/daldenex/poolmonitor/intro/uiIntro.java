/*
 * Runs the intro screens: a ViewPager filled by a nested adapter that builds one slider fragment
 * per index up to PAGE_COUNT, a TabLayout bound to the pager as a page indicator, and a single
 * button. Tapping the button moves to the next page until the last one, where it closes the
 * activity. A page-change listener keeps the button label in step, showing the get-started text on
 * the last page and next elsewhere. The status bar is made transparent so the page backgrounds
 * show behind it.
 */
package daldenex.poolmonitor.intro;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import daldenex.poolmonitor.R;

public class uiIntro extends AppCompatActivity {

    private ViewPager viewPager;
    private Button button;
    private adapterIntro adapter;

    private void openMainActivity(){
            finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and up the layout extends under the status bar; with the transparent colour
        // set in changeStatusBarColor, the page background then fills the top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.ui_intro);

        viewPager = findViewById(R.id.pagerIntroSlider);
        TabLayout tabLayout = findViewById(R.id.tabs);
        button = findViewById(R.id.button);
        adapter = new adapterIntro(getSupportFragmentManager(), 0);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        changeStatusBarColor();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With four pages the last index is 3: on pages 0 to 2 a tap advances one page,
                // and on page 3 it finishes the activity.
                if (viewPager.getCurrentItem() < adapter.getCount() - 1) {

                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                } else {

                    openMainActivity();

                }

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {

                // This runs only when the page changes, so before the first change the button
                // keeps the text it started with.
                if (i == adapter.getCount() - 1) {

                    button.setText(R.string.get_started);

                } else {

                    button.setText(R.string.next);

                }

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void changeStatusBarColor() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Each index becomes a new slider fragment that carries that index. The count comes from the
     * fragment's own tables, so pager and pages stay in step.
     */
    private class adapterIntro extends FragmentPagerAdapter {

        public adapterIntro(FragmentManager fm, int behavior) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentSliderIntro.newInstance(position);
        }

        @Override
        public int getCount() {
            return fragmentSliderIntro.PAGE_COUNT;
        }
    }
}
