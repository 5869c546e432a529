/*
 * Serves a fixed list of page views to a ViewPager. Each page's view doubles as its key object, so
 * isViewFromObject is a plain identity check. instantiateItem adds the view at its position to the
 * container, and destroyItem removes it again.
 */
package com.solnolix.momentconsole;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter
{

    private List views;

    public ViewPagerAdapter()
    {
    }

    public ViewPagerAdapter(List list)
    {
        views = list;
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        viewgroup.addView((View)views.get(i));
        return views.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    @Override
    public void destroyItem(View parent, int position, Object obj) {
        ((ViewPager) parent).removeView((View) obj);
    }
}
