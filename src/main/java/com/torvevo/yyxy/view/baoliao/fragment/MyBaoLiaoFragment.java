/*
 * Holds a two-page pager, with uploaded items at index 0 and uploads in progress at index 1, under
 * a tab indicator. The adapter keeps a reference to the uploading page so that this fragment's
 * hidden-state changes can be forwarded to it. showUploadingTab may be called before or after the
 * view exists; a flag carries the request into onCreateView.
 */
package com.torvevo.yyxy.view.baoliao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.baoliao.UploadedFragment;
import com.torvevo.yyxy.view.baoliao.UploadingFragment;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.viewpagerindicator.TabPageIndicator;

public class MyBaoLiaoFragment extends Fragment implements View.OnClickListener {

    private TextView tvTitle;
    private ViewPager pager;
    private TabPageIndicator indicator;
    private ImageButton back;
    private ViewPagerAdapter adapter;
    private UploadingFragment uploadingFragment;
    private boolean showUploading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTheme(R.style.StyledIndicators);
        View v = inflater.inflate(R.layout.fragment_mybaoliao, null);
        findview(v);
        initview();
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        // Applies a showUploadingTab request made while the indicator did not yet exist.
        if (showUploading) {
            indicator.setCurrentItem(1);
        }
        return v;
    }

    private void findview(View v) {
        back = (ImageButton) v.findViewById(R.id.activity_back_button);
        tvTitle = (TextView) v.findViewById(R.id.activity_title_text_view);
        tvTitle.setText("我的快拍");
        pager = (ViewPager) v.findViewById(R.id.pager);
        indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
    }

    private void initview() {
        back.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (uploadingFragment != null) {
            // The uploading page is forwarded this fragment's hidden state, so it learns when the
            // whole screen is hidden or shown.
            uploadingFragment.onHiddenChanged(hidden);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        }
    }

    /**
     * Index 1 is the uploading tab. A call made before the view exists takes effect when it is made.
     */
    public void showUploadingTab() {
        // The flag stays set, so every later onCreateView also opens on index 1. When the view
        // already exists, the switch happens immediately.
        showUploading = true;
        if (indicator != null) {
            indicator.setCurrentItem(1);
        }
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "已经上传" : "正在上传";
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            if (position == 0) {
                fragment = new UploadedFragment();
            } else {
                // A newly created uploading page is remembered here for onHiddenChanged.
                uploadingFragment = new UploadingFragment();
                fragment = uploadingFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may hand back a fragment already held by the fragment manager
            // without calling getItem, so the reference is refreshed here too.
            Object item = super.instantiateItem(container, position);
            if (position == 1) {
                uploadingFragment = (UploadingFragment) item;
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
        }
    }
}
