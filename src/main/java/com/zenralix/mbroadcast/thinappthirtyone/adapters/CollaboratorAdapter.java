/*
 * Lists collaborators in a ListView, each row showing a mobile number, a status, a User/Admin role
 * spinner and a remove control, with the llbottom section shown only for Active entries. A role
 * change or removal shows a progress dialog and posts a command through WSInteraction. Replies
 * reach onWSResultEvent, which dismisses the dialog and shows the server message; after a
 * successful cancel it asks the hosting AddCollaborator activity to remove the row at pos, so the
 * context must be an AddCollaborator. The userSelect flag keeps selections made while binding from
 * sending a role change.
 */
package com.zenralix.mbroadcast.thinappthirtyone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.activities.AddCollaborator;
import com.zenralix.mbroadcast.thinappthirtyone.datamodels.CollaboratorList;
import com.zenralix.mbroadcast.thinappthirtyone.network.NetworkResponse;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSEventListener;
import com.zenralix.mbroadcast.thinappthirtyone.network.WSInteraction;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDCancelCollaboratorRequest;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDChangeCollaboratorRole;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.FontTypeface;
import com.zenralix.mbroadcast.thinappthirtyone.utilities.Util;

import java.util.ArrayList;
import java.util.List;

public class CollaboratorAdapter extends BaseAdapter implements WSEventListener {
	/**
	 * Label of the role last picked by the user, "User" or "Admin", as sent to the server.
	 */
	String role;
	private ArrayList<CollaboratorList> data;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Index handed to AddCollaborator.removeItem after a successful cancel; written both by the
	 * remove click and by the cancel reply handler.
	 */
	int pos;
	/**
	 * Set by a touch on a spinner and reset once that selection has been sent or a row is bound.
	 */
	boolean userSelect;

	public CollaboratorAdapter(Context context, ArrayList<CollaboratorList> data) {
		this.data = data;
		this.context = context;

		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	class ViewHolder {

		private TextView txtContactNumber;
		private Spinner spinner;
		private TextView remove;
		private TextView txtCollaboratorStatus;
		private LinearLayout mainll;
		private LinearLayout llbottom;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final View results;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.add_collaborator_list_row, parent, false);
			holder.mainll = (LinearLayout) convertView.findViewById(R.id.mainll);
			holder.llbottom = (LinearLayout) convertView.findViewById(R.id.llbottom);

			holder.spinner = convertView.findViewById(R.id.spinner);
			holder.txtContactNumber = convertView.findViewById(R.id.txtcontactnumber);
			holder.remove = convertView.findViewById(R.id.remove);
			holder.txtCollaboratorStatus = convertView.findViewById(R.id.txtCollaboratorStatus);


			convertView.setTag(holder);
			results = convertView;
		} else {
			holder = (ViewHolder) convertView.getTag();
			results = convertView;

		}

		holder.txtContactNumber.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));
		// Status is compared ignoring case, so "ACTIVE" also shows the bottom section.
		if (data.get(position).getCol_status().equalsIgnoreCase("Active")) {
			holder.llbottom.setVisibility(View.VISIBLE);
		} else {
			holder.llbottom.setVisibility(View.GONE);
		}

		holder.remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				removeRequest(data.get(position).getCol_id());
				// This index is stored after the request starts. Each cancel response sets it again
				// from the col_id of its own request before the item is removed.
				pos = position;
			}
		});


		holder.txtCollaboratorStatus.setText(data.get(position).getCol_status());


		holder.txtContactNumber.setText(data.get(position).getCol_mobile());
		// A fresh spinner adapter is built on each bind; index 0 is User and 1 is Admin, and any
		// role other than USER ignoring case selects Admin.
		List<String> roles = new ArrayList<>();
		roles.add("User");
		roles.add("Admin");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, roles);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		holder.spinner.setAdapter(dataAdapter);
		// Cleared just before setSelection, so a selection event raised by this bind rather than
		// by a touch sends nothing.
		userSelect = false;
		if (data.get(position).getCol_role().equalsIgnoreCase("USER")) {
			holder.spinner.setSelection(0);
		} else {
			holder.spinner.setSelection(1);
		}
		holder.spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning false leaves the touch unconsumed, so the spinner still opens its
				// dropdown.
				userSelect = true;
				return false;
			}

		});

		holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Sends at most one role change per touch; clearing the flag first stops a later
				// programmatic selection from resending.
				if (userSelect) {
					userSelect = false;
					role = (String) adapterView.getItemAtPosition(i);
					change_collaborator_role(role, data.get(position).getCol_id());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		return results;
	}

	/**
	 * Sends the spinner label as the role, for example "Admin", with this adapter as listener, so
	 * the reply goes to onWSResultEvent, which dismisses the dialog shown here.
	 */
	public void change_collaborator_role(String role, String col_id) {
		Util.showProDialog(context);
		Cmd cmd = new CMDChangeCollaboratorRole();
		cmd.addData("role", role);
		cmd.addData("col_id", col_id);
		WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
		ws.execute();
	}

	public void removeRequest(String col_id) {
		Util.showProDialog(context);
		Cmd cmd = new CMDCancelCollaboratorRequest();
		cmd.addData("col_id", col_id);
		WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, new WSEventListener() {
			@Override
			public void onWSResultEvent(NetworkResponse networkResponse) {
				// On a successful cancel, the list is searched for the entry with this col_id so
				// pos names its current index; if none matches, pos keeps its earlier value.
				if (networkResponse.isSuccess() && networkResponse.action.equals("cancel_collaborator_request")) {
					for (int i = 0; i < data.size(); i++) {
						if (col_id.equals(data.get(i).getCol_id())) {
							pos = i;
							break;
						}
					}
				}
				// Every reply is passed on, success or not, so the progress dialog shown in
				// removeRequest is dismissed in onWSResultEvent.
				CollaboratorAdapter.this.onWSResultEvent(networkResponse);
			}
		});
		ws.execute();
	}

	@Override
	public void onWSResultEvent(NetworkResponse networkResponse) {
		Util.dimissProDialog();

		// For a failed reply of either action only the server message is shown, and the list is
		// left as it is.
		if (networkResponse.isSuccess()) {

			if (networkResponse.action.equals("change_collaborator_role")) {
				Util.showCenteredToast(context, networkResponse.getMessage());

			} else if (networkResponse.action.equals("cancel_collaborator_request")) {
				// The context is cast to AddCollaborator here; any other host activity throws
				// ClassCastException on a successful cancel.
				Util.showCenteredToast(context, networkResponse.getMessage());
				((AddCollaborator) context).removeItem(pos);

			}
		} else {
			Util.showCenteredToast(context, networkResponse.getMessage());

		}

	}
}
