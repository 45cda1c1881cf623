package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.FeedItem;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The doctor pager of the quick-appointment board: one page per doctor with photo, name and fee.
 */
public class RecyclerviewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<FeedItem> doctors;

    public RecyclerviewPagerAdapter(Context context, List<FeedItem> doctors) {
        this.mContext = context;
        this.doctors = doctors;
    }

    @Override
    public int getCount() {
        return doctors.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(mContext).inflate(R.layout.doctor_pager_item, container, false);
        FeedItem doctor = doctors.get(position);
        ((TextView) page.findViewById(R.id.doctor_name)).setText(doctor.getDoctor_name());
        ((TextView) page.findViewById(R.id.doctor_fees)).setText(doctor.getService_amount() + " /-");
        Util.loadImage((CircleImageView) page.findViewById(R.id.doctor_image), doctor.getProfile_photo(), R.drawable.user_placeholder);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
