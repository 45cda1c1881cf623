package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.FeedItem;

import java.util.List;

/**
 * The address pager of the quick-appointment board: one page per address with its place, address
 * and opening hours.
 */
public class RecyclerviewAddressAdapter extends PagerAdapter {

    private Context mContext;
    private List<FeedItem> addresses;

    public RecyclerviewAddressAdapter(Context context, List<FeedItem> addresses) {
        this.mContext = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(mContext).inflate(R.layout.address_pager_item, container, false);
        FeedItem address = addresses.get(position);
        ((TextView) page.findViewById(R.id.place)).setText(address.getPlace());
        ((TextView) page.findViewById(R.id.address)).setText(address.getAddress());
        ((TextView) page.findViewById(R.id.timing)).setText(address.getFrom_time() + " - " + address.getTo_time());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
