/*
 * Shows the services available for one category as a checkable list and sends the chosen service
 * ids back to the server. onCreateView reads the category id and name from the arguments, wires
 * the buttons and requests the list at offset 0. onWSResultEvent receives both the list response
 * and the edit response; a list response fills categoryList and builds a fresh adapter over it.
 * The adapter holds the selected ids, seeded from rows whose linked flag is YES and then updated
 * by checkbox changes. The save button reads that selection to build the edit request.
 */
package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;
import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddCategory;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.EditCategoryServiceListModel;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ResponseEditCategoryList;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDEditServiceFromCategory;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDGetAllServiceListForCategory;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

public class EditCategoryServiceListFragment extends Fragment implements WSEventListener {


    View view;
    /**
     * Passed by reference to the adapter, so it is the same list the rows are drawn from. It is
     * cleared only when a response for offset 0 arrives.
     */
    ArrayList<EditCategoryServiceListModel> categoryList = new ArrayList<>();
    /**
     * Offset of the last list request, read when its response arrives to decide whether the list
     * is replaced or appended to.
     */
    int offset;
    /**
     * Stays 0 when there is no arguments bundle or it has no ID entry, and is sent as category_id
     * in both requests.
     */
    int categoryId;
    EditCategoryServiceAdapter adapter;
    private MaterialEditText categoryName;
    private Button save;
    private Button skip;
    ListView lvcategorylist;
    private String cName;
    private String imageurl;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.addservicecategoryfragment, container, false);
        // Toggles the soft keyboard as the view is created. Being a toggle, the result depends on
        // whether the keyboard was already showing.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt falls back to 0 when no ID is stored. cName stays null if NAME is absent, and
            // that value is sent as the name in the edit request.
            categoryId = bundle.getInt("ID", 0);
            cName = bundle.getString("NAME");
        }

        ((AddCategory) getActivity()).setActionBarTitle("Add Services");
        // init must run before the listeners below are attached, because save and skip are null
        // until it has run.
        init(view);


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The selection starts from the linked rows and is then updated by checkbox change
                // events in the adapter, so rows never scrolled into view still count.
                ArrayList<Integer> list = adapter.getSelectedString();
                if (list.size() > 0) {
                    // The selection becomes the request array in list order: seeded ids first, in
                    // row order, then ids checked later. For example, seeded 4 and then checked 9
                    // gives {4, 9}.
                    Integer[] services_ids_array = list.toArray(new Integer[list.size()]);
                    edit_service_from_category(services_ids_array);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.wrongservicelist), Toast.LENGTH_SHORT).show();
                }


            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Requests the first page. The adapter that save reads is created only after this response
        // has been handled.
        getCategoryList(0);
        return view;
    }


    private void init(View view) {

        save = (Button) view.findViewById(R.id.save);
        lvcategorylist = (ListView) view.findViewById(R.id.lvcategorylist);
        skip = (Button) view.findViewById(R.id.skip);
    }


    /**
     * Stores offset before sending, so the handler knows whether this was a first page. The
     * response reaches onWSResultEvent with ResponseEditCategoryList as its data type, and the
     * progress dialog shown here is dismissed at the start of that handler.
     */
    public void getCategoryList(int offset) {
        this.offset = offset;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDGetAllServiceListForCategory();
        cmd.addData("offset", offset);
        cmd.addData("category_id", categoryId);

        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseEditCategoryList.class, this);
        wsInteraction.execute();

    }

    /**
     * Sends the chosen ids together with the category id and name. No response class is given, and
     * the reply reaches the same onWSResultEvent, which dismisses the dialog and shows the server
     * message on failure.
     */
    public void edit_service_from_category(Integer[] services_ids_array) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDEditServiceFromCategory();
        cmd.addData("services_ids_array", services_ids_array);
        cmd.addData("name", cName);
        cmd.addData("category_id", categoryId);

        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        // Runs first for every response, success or failure, matching the dialog shown by both
        // request methods.
        Util.dimissProDialog();
        try {
            if (networkResponse.isSuccess()) {
                if (networkResponse.action.equals("get_all_service_list_for_category")) {
                    // Offset 0 replaces the rows on screen. Any other offset appends the new page
                    // to them.
                    if (offset == 0) {
                        categoryList.clear();
                    }
                    ResponseEditCategoryList responseStandardServices = (ResponseEditCategoryList) networkResponse.data;
                    List<EditCategoryServiceListModel> s = responseStandardServices.getService_list();
                    // A null service list throws here, and the catch below logs it and refreshes
                    // the list on screen.
                    for (EditCategoryServiceListModel ser : s) {
                        categoryList.add(ser);
                    }
                    // A new adapter is built after every page. Its selection is therefore reseeded
                    // from the linked flags of all rows loaded so far, and checkbox changes made
                    // on the previous adapter are not carried over.
                    setStafList();
                } else if (networkResponse.action.equals("edit_service_from_category")) {

                }


            } else {
                Util.showCenteredToast(getActivity(), networkResponse.getMessage());
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while handling, including a null action or data of another type, is
            // logged with the host activity. The adapter, if one exists, is then refreshed.
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setStafList() {
        adapter = new EditCategoryServiceAdapter(getActivity(), categoryList);
        lvcategorylist.setAdapter(adapter);
    }

    /**
     * Binds each service to a row showing its name and a checkbox, and holds the list of selected
     * ids that the save button reads. The list starts from linked rows and changes only through
     * checkbox events.
     */
    public class EditCategoryServiceAdapter extends BaseAdapter {


        private Context mContext;
        private LayoutInflater layoutInflater;
        ArrayList<EditCategoryServiceListModel> data;
        /**
         * Ids of checked services, taken from getAddress_id. The checkbox listener adds an id only
         * when it is not already present.
         */
        ArrayList<Integer> selectedStrings = new ArrayList<>();
        TextView textView;
        int pos;
        Dashboard context;

        public EditCategoryServiceAdapter(Context context, ArrayList<EditCategoryServiceListModel> data) {
            this.mContext = context;
            this.data = data;
            for (EditCategoryServiceListModel model : data) {
                // The match ignores case, so yes or Yes also count. A null flag counts as not
                // linked because the literal is the receiver of equalsIgnoreCase.
                if ("YES".equalsIgnoreCase(model.getIs_linked())) {
                    selectedStrings.add(model.getAddress_id());
                }
            }
            layoutInflater = LayoutInflater.from(mContext);

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int posotion) {
            return data.get(posotion);
        }

        @Override
        public long getItemId(int posotion) {
            // The position is returned as the id, so ids follow row order rather than the service.
            return posotion;
        }

        @Override
        public View getView(final int posotion, View convertView, ViewGroup parent) {

            final Holder holder;
            // The ListView recycles rows. A view is inflated only when none is passed in, and its
            // holder is stored as the tag so that later binds can reuse it.
            if (convertView == null) {
                holder = new Holder();
                convertView = layoutInflater.inflate(R.layout.servicecategorylistrow, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.chkbox = (CheckBox) convertView.findViewById(R.id.chkbox);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.name.setText(data.get(posotion).getName());
            // The listener is set before setChecked below. A recycled row therefore replaces the
            // old row's listener before its state changes, and the checked state is taken from the
            // current selection, so recording it changes nothing.
            holder.chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b == true) {
                        // Ids are added only once, so rebinding a row does not add the same id
                        // again.
                        if (!selectedStrings.contains(data.get(posotion).getAddress_id())) {
                            selectedStrings.add(data.get(posotion).getAddress_id());
                        }
                    } else {

                        // The cast to Integer selects remove(Object) rather than remove(int
                        // index). For example, id 3 removes the value 3, not the fourth entry.
                        selectedStrings.remove((Integer)data.get(posotion).getAddress_id());

                    }

                }
            });

            // The box reflects the current selection, which starts from the linked rows.
            if (selectedStrings.contains(data.get(posotion).getAddress_id())){
                holder.chkbox.setChecked(true);
            }else{
                holder.chkbox.setChecked(false);
            }

            return convertView;
        }


        /**
         * Returns the adapter's own list, so the save handler sees every checkbox change made so
         * far.
         */
        public ArrayList<Integer> getSelectedString() {
            return selectedStrings;
        }


        /**
         * Caches a row's name and checkbox views so that a recycled row skips findViewById.
         */
        public class Holder {
            private TextView name;
            private CheckBox chkbox;
        }

    }
}
