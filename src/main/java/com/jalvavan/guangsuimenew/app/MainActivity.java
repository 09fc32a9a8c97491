/*
 * Main screen that pages between four tab views in a CustomViewPager, with a row of four clickable
 * tabs, each an icon and a label. onCreate sizes the tab arrays and sets currentTab to -1. It then
 * finds the views, creates the four pages in index order into pages for MainPagerAdapter, and
 * selects tab 0. selectTab either highlights a tab directly or moves the pager. When the pager
 * moves, MainPageChangeListener does the highlighting and records currentTab. On resume each
 * existing page gets showIfReady, and on destroy each gets cancelToast. The HTTP callbacks only
 * pass through to BaseActivity.
 */
package com.jalvavan.guangsuimenew.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.widget.CustomViewPager;
import com.jalvavan.guangsuimenew.R;
import com.jalvavan.guangsuimenew.app.tab.TabFourView;
import com.jalvavan.guangsuimenew.app.tab.TabOneView;
import com.jalvavan.guangsuimenew.app.tab.TabThreeView;
import com.jalvavan.guangsuimenew.app.tab.TabTwoView;

import java.util.ArrayList;

/**
 * MainActivity ，加载4个tab .
 */
public class MainActivity extends BaseActivity {

    /**
     * Must run before initViews, which writes into these arrays. It always returns true, so
     * onCreate always goes on to initViews.
     */
    private boolean initTabState()
    {
        tabIcons = new ImageView[4];
        tabLabels = new TextView[4];
        // -1 means no tab is highlighted yet, so the first highlightTab has no previous tab to
        // reset.
        currentTab = -1;
        return true;
    }

    private CustomViewPager viewPager;
    private LinearLayout oneTabLayout;
    private LinearLayout twoTabLayout;
    private LinearLayout threeTabLayout;
    private LinearLayout fourTabLayout;
    private ImageView[] tabIcons;
    private TextView[] tabLabels;
    /**
     * Package-visible so MainPageChangeListener can set it after calling highlightTab.
     */
    int currentTab;

    private void initViews()
    {
        viewPager = (CustomViewPager) findViewById(R.id.vp_activityMain_viewPage);
        viewPager.setOnPageChangeListener(new MainPageChangeListener(MainActivity.this));
        viewPager.setIsSlideSkip(false);
        tabIcons[0] = (ImageView) findViewById(R.id.iv_activityMain_oneTab);
        tabIcons[1] = (ImageView) findViewById(R.id.iv_activityMain_twoTab);
        tabIcons[2] = (ImageView) findViewById(R.id.iv_activityMain_threeTab);
        tabIcons[3] = (ImageView) findViewById(R.id.iv_activityMain_fourTab);
        tabLabels[0] = (TextView) findViewById(R.id.tv_activityMain_oneTab);
        tabLabels[1] = (TextView) findViewById(R.id.tv_activityMain_twoTab);
        tabLabels[2] = (TextView) findViewById(R.id.tv_activityMain_threeTab);
        tabLabels[3] = (TextView) findViewById(R.id.tv_activityMain_fourTab);
        oneTabLayout = (LinearLayout) findViewById(R.id.ll_activityMain_oneTab);
        twoTabLayout = (LinearLayout) findViewById(R.id.ll_activityMain_twoTab);
        threeTabLayout = (LinearLayout) findViewById(R.id.ll_activityMain_threeTab);
        fourTabLayout = (LinearLayout) findViewById(R.id.ll_activityMain_fourTab);
        oneTabLayout.setOnClickListener(tabClickListener);
        twoTabLayout.setOnClickListener(tabClickListener);
        threeTabLayout.setOnClickListener(tabClickListener);
        fourTabLayout.setOnClickListener(tabClickListener);
        firstPage = new TabOneView(context);
        secondPage = new TabTwoView(context);
        thirdPage = new TabThreeView(context);
        fourthPage = new TabFourView(context);
        // The order of these adds sets page indexes 0 to 3. These must match the tabIcons and
        // tabLabels indexes and the cases in highlightTab and MainPageChangeListener.
        pages = new ArrayList();
        pages.add(firstPage);
        pages.add(secondPage);
        pages.add(thirdPage);
        pages.add(fourthPage);
        // pages is fully built before the adapter is attached.
        viewPager.setAdapter(pagerAdapter);
        // Example: with currentTab -1 and the pager reporting item 0, the direct branch runs
        // highlightTab(0). The previous-label reset is skipped, label 0 turns pressed, the first
        // switch hits default, tab_one_pressed is set, and currentTab becomes 0.
        selectTab(0, false);
    }

    /** Set a tab to  selected state.  */
    public void highlightTab(int position)
    {
        // Example: when tab 2 is already current, highlightTab(2) returns without touching any
        // view. So callers must update currentTab only after calling it.
        if (position < 0 || position >= 4 || currentTab == position)
        {
            // Not VALID or no need
            return;
        }

        // Range check before indexing, because currentTab may be -1.
        if (currentTab >= 0 && currentTab < 4)
        {
            tabLabels[currentTab].setTextColor(context.getResources()
                    .getColor(R.color.tabTextColor_normal));
        }

        tabLabels[position].setTextColor(context.getResources().getColor(
                R.color.tabTextColor_press));
        // The first switch restores the previous tab's normal icon; the second sets the new tab's
        // pressed icon.
        switch (currentTab)
        {
            case 0:
                tabIcons[0].setImageResource(R.drawable.tab_one_normal);
                break;
            case 1:
                tabIcons[1].setImageResource(R.drawable.tab_two_normal);
                break;
            case 2:
                tabIcons[2]
                        .setImageResource(R.drawable.tab_three_normal);
                break;
            case 3:
                tabIcons[3].setImageResource(R.drawable.tab_four_normal);
                break;
            default:
                break;
        }
        switch (position)
        {
            case 0:
                tabIcons[0].setImageResource(R.drawable.tab_one_pressed);
                break;
            case 1:
                tabIcons[1].setImageResource(R.drawable.tab_two_pressed);
                break;
            case 2:
                tabIcons[2]
                        .setImageResource(R.drawable.tab_three_pressed);
                break;
            case 3:
                tabIcons[3].setImageResource(R.drawable.tab_four_pressed);
                break;
            default:
                break;
        }

    }

    /** select a tab(and highlight it). */
    public void selectTab(int index, boolean smoothScroll)
    {
        // The pager is not moved here, so the highlight and currentTab are updated directly rather
        // than by the page listener.
        if (viewPager.getCurrentItem() == index)
        {
            highlightTab(index);
            currentTab = index;
        }
        else
        {
            // Here the highlight and the currentTab update are left to
            // MainPageChangeListener.onPageSelected.
            viewPager.setCurrentItem(index, smoothScroll);
        }
    }

    /** On Tab Click Listener. */
    private View.OnClickListener tabClickListener = new MainTabClickListener(MainActivity.this);

    /**
     * Package-visible so MainPageChangeListener can reach each page by index.
     */
    TabOneView firstPage;
    TabTwoView secondPage;
    TabThreeView thirdPage;
    TabFourView fourthPage;
    ArrayList pages;
    /** Pager Adapter. */
    private PagerAdapter pagerAdapter = new MainPagerAdapter(MainActivity.this);

    /**
     * This override and the four below only forward to BaseActivity.
     */
    @Override
    protected void onProgress(String flag, long count, long current, HttpResult result) {

        super.onProgress(flag, count, current, result);
    }

    @Override
    protected void onSuccess(String flag, HttpResult result) {

        super.onSuccess(flag, result);
    }

    @Override
    protected void onSuccessWithTag(String flag, String tag, HttpResult result) {

        super.onSuccessWithTag(flag, tag,result);
    }

    @Override
    protected void onFailure(String flag, HttpResult result) {

        super.onFailure(flag, result);
    }

    @Override
    protected void onError(String flag, HttpResult result) {

        super.onError(flag, result);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        setContentView(R.layout.activity_main);
        if (!initTabState())
        {
            finish();
        } else
        {
            initViews();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each page's cancelToast runs when the activity ends; the null checks skip pages that
        // were never created.
        if (secondPage != null)
        {
            secondPage.cancelToast();
        }
        if (thirdPage != null)
        {
            thirdPage.cancelToast();
        }
        if (firstPage != null)
        {
            firstPage.cancelToast();
        }
        if (fourthPage != null)
        {
            fourthPage.cancelToast();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only firstPage is marked shown here. The other pages are marked only when
        // MainPageChangeListener selects them, so on resume they get showIfReady alone.
        if(firstPage != null)
        {
            firstPage.markShown();
            firstPage.showIfReady();
        }
        if(secondPage != null)
        {
            secondPage.showIfReady();
        }
        if(thirdPage != null)
        {
            thirdPage.showIfReady();
        }
        if(fourthPage != null)
        {
            fourthPage.showIfReady();
        }
    }
}
