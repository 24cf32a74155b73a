/*
 * Pages through a fixed list of fragments with optional titles, hiding fragments that leave the
 * screen instead of destroying them. instantiateItem lets FragmentPagerAdapter attach or find the
 * fragment and then shows it, and destroyItem only hides it. setFragments removes every old
 * fragment from the given manager before swapping in the new list and notifying the pager.
 */
package com.kk.movie.base;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.kk.movie.utils.CollectionUtils;

import java.util.List;

public class BasePageStateAdapter extends FragmentPagerAdapter {


    public List<Fragment> list;
    private List<String> mTitles;
    public FragmentManager fm;//管理fragments

    public BasePageStateAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm);
        this.fm = fm;
        this.list = list;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Log.i("sssssssssssss", "getItem");
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {//实例化每个ITEM
        // Super attaches the fragment or finds it again through fm, and the show undoes any
        // earlier hide from destroyItem.
        Fragment item = (Fragment) super.instantiateItem(container, position);
        fm.beginTransaction().show(item).commit();
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title list gives "" for every page. Otherwise mTitles needs an entry for
        // every position in list.
        return !CollectionUtils.isNullOrEmpty(mTitles) ? mTitles.get(position) : "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {//只隐藏每个item，不销毁
        // Does not call super, so the fragment stays attached and keeps its view, only hidden.
        Fragment item = list.get(position);
        fm.beginTransaction().hide(item).commit();
    }

    /**
     * 设置列表
     */
    public void setFragments(FragmentManager manager, List<Fragment> fragments, List<String> titles) {
        mTitles = titles;
        if (this.list != null) {
            FragmentTransaction ft = manager.beginTransaction();
            for (Fragment f : this.list) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            // Runs the removal now, so the old fragments are gone before notifyDataSetChanged
            // makes the pager ask for the new ones.
            manager.executePendingTransactions();
        }
        this.list = fragments;
        notifyDataSetChanged();
    }


}
