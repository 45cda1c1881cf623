/*
 * Lets the user build the subscriber list of a channel passed in the arguments, then saves the
 * channel with that list. initialize reads the channel and an optional list, sets up the search
 * field and click handlers, adds subscribers decoded from the channel's stored JSON string, and
 * binds everything to ContactListAdapter. Contacts reach the list through addSearchedContact or a
 * picked-contact result, and both paths apply the same three checks. A mobile number must exist,
 * it must not occur within the user's own stored number, and it must not already be listed. Done
 * serializes the list to a JSON array string, stamps the channel, stores it through ChannelService
 * and finishes the activity.
 */
package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddMultipleSubscriberActivity;
import com.zenralix.mbroadcast.thinappthirtyone.adapters.ContactListAdapter;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Channel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.Subscriber;
import com.zenralix.mbroadcast.thinappthirtyone.services.ChannelService;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.AppPreferences;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;

public class FragAddSubscriber extends Fragment implements View.OnClickListener {

    private View view;
    private ContactListAdapter cListAdapter;
    private SearchView searchVSubscriber;
    private Channel channel;
    /**
     * The single list behind the adapter. Later additions call notifyDataSetChanged rather than
     * building a new adapter.
     */
    private ArrayList<Subscriber> subscriberList = new ArrayList<>();
    private TextView txtASDone;
    private ListView lvASubscriber;
    private ImageButton imgBtnASBack;
    private ImageView imgVASAdd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout parameters of the layout's root element are not
        // resolved against the container.
        view = inflater.inflate(R.layout.frag_add_subscriber, null, false);
        // Sets the window to resize for the soft keyboard, so the layout shrinks to fit above it
        // while the search field is used.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initialize();
        return view;
    }

    private void initialize() {
        // getArguments must not be null here. The channel is read from the key Serializable, and
        // this same object is changed when Done is tapped.
        channel = (Channel) getArguments().getSerializable("Serializable");

        imgBtnASBack = (ImageButton) view.findViewById(R.id.imgBtnASBack);
        txtASDone = (TextView) view.findViewById(R.id.txtASDone);
        imgVASAdd = (ImageView) view.findViewById(R.id.imgVASAdd);
        lvASubscriber = (ListView) view.findViewById(R.id.lvASubscriber);
        searchVSubscriber = (SearchView) view.findViewById(R.id.searchVSubscriber);

        if (getArguments().getSerializable("list") != null) {
            // Entries passed under list are added before the ones decoded from the channel in
            // setSelectedSubscribers, so they appear first.
            subscriberList.addAll((ArrayList<Subscriber>) getArguments().getSerializable("list"));
        }
        setSearchView();
        imgBtnASBack.setOnClickListener(this);
        txtASDone.setOnClickListener(this);
        imgVASAdd.setOnClickListener(this);
        Util.applyRippleEffect(imgBtnASBack);
        Util.applyRippleEffect(txtASDone);
        setSelectedSubscribers();
        setContactListData();
    }

    private void setContactListData() {
        cListAdapter = new ContactListAdapter(view.getContext(), subscriberList);
        lvASubscriber.setAdapter(cListAdapter);
        cListAdapter.notifyDataSetChanged();
    }

    private void setSearchView() {
        SearchManager searchManager = (SearchManager) view.getContext().getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(getActivity().getComponentName());
        searchVSubscriber.setSearchableInfo(searchableInfo);
        // Looks up the platform search plate view by its resource name to recolour its background
        // with the app colour.
        int searchPlateId = searchVSubscriber.getContext()
                .getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlateView = searchVSubscriber.findViewById(searchPlateId);
        searchPlateView.setBackgroundColor(getResources().getColor(R.color.app_bg_color));
        searchVSubscriber.setIconifiedByDefault(false);
        try {
            // Reaches SearchView's private close button by reflection, disables it and gives it a
            // different icon. If the field is missing or inaccessible, the exception is printed
            // and the default button stays as it is.
            Field searchField = SearchView.class.getDeclaredField("mCloseButton");
            searchField.setAccessible(true);
            ImageView mSearchButton = (ImageView) searchField.get(searchVSubscriber);
            if (mSearchButton != null) {
                mSearchButton.setEnabled(false);
                mSearchButton.setImageResource(R.drawable.ic_right);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgVASAdd:
                Intent intent = new Intent(getActivity(), AddMultipleSubscriberActivity.class);
                // Started from the activity, so the result for request code 1245 is delivered to
                // the activity. This fragment's handler below checks only code 1239.
                getActivity().startActivityForResult(intent, 1245);
                break;
            case R.id.imgBtnASBack:
                // Hides the keyboard before the fragment is removed, so it does not stay open over
                // the screen underneath.
                Util.hideKeyBordOnStartup(getActivity());
                Util.unloadFragment(getActivity(), this);
                break;
            case R.id.txtASDone:
                addNewChannel(channel);
                break;
        }
    }

    /**
     * Clears the query first, so the field is emptied even when the contact is rejected. The
     * own-number test is a substring match. For example, a stored number containing 9876543210
     * rejects both 9876543210 and 98765.
     */
    public void addSearchedContact(Subscriber subscriber) {
        searchVSubscriber.setQuery("", false);
        if (subscriber.getMobile() != null) {
            if (!AppPreferences.getInstance(getActivity()).getMobileNo().contains(subscriber.getMobile())) {
                if (!isAlreadySelected(subscriber)) {
                    subscriberList.add(subscriber);
                    cListAdapter.notifyDataSetChanged();
                } else {
                    Util.showCenteredToast(view.getContext(), getString(R.string.subscriber_already_exist));
                }
            } else {
                Util.showCenteredToast(view.getContext(), "can't add your own number");
            }
        } else {
            Util.showCenteredToast(view.getContext(), getString(R.string.msg_phone_no_not_found));
        }
    }

    /**
     * Scans the list comparing mobile strings exactly. The same number written with and without a
     * country code therefore counts as two different entries.
     */
    private boolean isAlreadySelected(Subscriber subscriber) {
        boolean isSelected = false;
        for (Subscriber sub : subscriberList) {
            if (sub.getMobile().equals(subscriber.getMobile())) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Opens the contacts picker limited to phone entries. Its result comes back to
     * onActivityResult under request code 1239.
     */
    private void selectContact() {
        searchVSubscriber.setQuery("", false);
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, 1239);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled picks. Util.getSelectedContact turns the
        // picked URI into a Subscriber, which is then checked the same way as in
        // addSearchedContact.
        if (requestCode == 1239 && resultCode == Activity.RESULT_OK) {
            Subscriber subscriber = Util.getSelectedContact(view.getContext(), data.getData());
            if (subscriber.getMobile() != null) {
                if (!AppPreferences.getInstance(getActivity()).getMobileNo().contains(subscriber.getMobile())) {
                    if (!isAlreadySelected(subscriber)) {
                        subscriberList.add(subscriber);
                        cListAdapter.notifyDataSetChanged();
                    } else {
                        Util.showCenteredToast(view.getContext(), getString(R.string.subscriber_already_exist));
                    }
                } else {
                    Util.showCenteredToast(view.getContext(), "can't add your own number");
                }
            } else {
                Util.showCenteredToast(view.getContext(), getString(R.string.msg_phone_no_not_found));
            }
        }
    }

    private void addNewChannel(Channel channel) {
        // added_on and modified get the current date from the same helper. Pending status -1 is
        // set before the channel is stored.
        channel.setAdded_on(Util.currentDateForSqlite());
        // Yields null when the list is empty, so a channel with no subscribers is saved with a
        // null subscriber string.
        channel.setSubscriber_str(getSelectSubscribers());
        channel.setPending_status(-1);
        channel.setModified(Util.currentDateForSqlite());
        ChannelService.addChannel(view.getContext(), channel);
        // The whole host activity is finished right after saving, not only this fragment.
        getActivity().finish();
    }

    private String getSelectSubscribers() {
        JSONArray jsonArray;
        String subscriberJsonArray = null;
        try {
            // An empty list and a serialization error both leave the result null.
            if (subscriberList.size() > 0) {
                jsonArray = new JSONArray();
                for (Subscriber subscriber : subscriberList) {
                    jsonArray.put(Util.getClassObjectToJson(subscriber));
                }
                subscriberJsonArray = jsonArray.toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscriberJsonArray;
    }

    private void setSelectedSubscribers() {
        JSONArray subscribers;
        String sub_str = channel.getSubscriber_str();
        // Text that is not a JSON array is silently ignored, leaving only the entries from the
        // arguments. Entries decoded before a failing element stay in the list.
        if (sub_str != null) {
            try {
                subscribers = new JSONArray(sub_str);
                for (int i = 0; i < subscribers.length(); i++) {
                    Subscriber subscriber = (Subscriber) Util.getJsonToClassObject(subscribers.getJSONObject(i).toString(), Subscriber.class);
                    subscriberList.add(subscriber);
                }
            } catch (Exception e) {

            }
        }
    }
}
