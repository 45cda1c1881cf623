package com.zenralix.mbroadcast.thinappthirtyone.telemedicine;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The telemedicine home slider: one page per image, each given as a drawable id in decimal text.
 */
public class SliderPagerAdapter extends PagerAdapter {

    private FragmentActivity activity;
    private ArrayList<String> image_list;

    public SliderPagerAdapter(FragmentActivity activity, ArrayList<String> image_list) {
        this.activity = activity;
        this.image_list = image_list;
    }

    @Override
    public int getCount() {
        return image_list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(Integer.parseInt(image_list.get(position)));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
