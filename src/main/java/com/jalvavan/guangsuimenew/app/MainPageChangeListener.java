/*
 * Reacts to page changes in the main pager. When a page is selected, it marks that page shown and
 * calls its showIfReady. It then highlights the matching tab and stores the position as the
 * activity's currentTab. Scroll callbacks do nothing.
 */
package com.jalvavan.guangsuimenew.app;

import android.support.v4.view.ViewPager;

public class MainPageChangeListener
        implements ViewPager.OnPageChangeListener
{


    final MainActivity activity;

    public MainPageChangeListener(final MainActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Cases 0 to 3 follow the order of pages in MainActivity.initViews; any other position
        // skips straight to the highlight step.
        switch (position)
        {
            case 0:
                if(activity.firstPage != null)
                {
                    activity.firstPage.markShown();
                    activity.firstPage.showIfReady();
                }
                break;
            case 1:
                if(activity.secondPage != null)
                {
                    activity.secondPage.markShown();
                    activity.secondPage.showIfReady();
                }
                break;
            case 2:
                if(activity.thirdPage != null)
                {
                    activity.thirdPage.markShown();
                    activity.thirdPage.showIfReady();
                }
                break;
            case 3:
                if(activity.fourthPage != null)
                {
                    activity.fourthPage.markShown();
                    activity.fourthPage.showIfReady();
                }
                break;
            default:
                break;
        }
        // highlightTab compares the position with the old currentTab to reset the previous tab.
        // Storing currentTab first would make it return without changing anything.
        activity.highlightTab(position);
        activity.currentTab = position;
    }
}
