/*
 * Shows a three-row settings list and turns each tap on a row into a message for a handler that
 * the host supplies. When inflation finishes, the list view is looked up, the click listener is
 * attached and the rows are filled, in that order, because the last two steps use the list view.
 * Each tap is also logged as an analytics event.
 */
package com.renrivan.kickon.ui.Settings.Views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.renrivan.kickon.R;

import java.util.ArrayList;

public class SettingsLayout extends LinearLayout {
	
	ListView listview;
	/**
	 * Receives the action messages. It stays null until the host calls setParentHandler.
	 */
	Handler parentHandler;
	ArrayList<String> list = new ArrayList<String>();
	
	public SettingsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SettingsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SettingsLayout(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initialize();
	}
	
	private void initialize(){
		
		// Must run first, because setListener and refreshView both use listview.
		getView();
		
		setListener();
		
		refreshView();
		
	}

	public void getView(){

		listview = (ListView)findViewById(R.id.frm_setting_listview);
		
	}

	private void setListener(){
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order in which refreshView adds the rows: 0 is contact
				// (action 1), 1 is tell a friend (2) and 2 is sign out (3). Reordering the labels
				// changes which action each row sends.
				if(position == 0){
					FlurryAgent.logEvent("com.kickon.settings.contactkickon");
					sendMessageToParentHandler(1, null);
				}else if(position == 1){
					FlurryAgent.logEvent("com.kickon.settings.tellfriends");
					sendMessageToParentHandler(2, null);
				}else if(position == 2){
					FlurryAgent.logEvent("com.kickon.settings.signout");
					sendMessageToParentHandler(3, null);
				}
				
			}
		});
		
	}
	
	public void refreshView(){

		// The order of these labels must match the position checks in setListener.
		list.add("Contact KickOn");
		list.add("Tell your friend about KickOn");
		list.add("Sign Out");
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), 
				android.R.layout.simple_list_item_1,list);
	
		listview.setAdapter(adapter);
		
	}
	
	public Handler getParentHandler() {
		return parentHandler;
	}

	/**
	 * Must be set before any tap if the tap's action is to reach the host.
	 */
	public void setParentHandler(Handler parentHandler) {
		this.parentHandler = parentHandler;
	}
	
	/**
	 * Puts the action id in arg1 and any extras in the message data. If no parent handler has been
	 * set, the null dereference is caught and the tap is silently dropped.
	 */
	private void sendMessageToParentHandler(int actionId, Bundle extras) {
		Message msg = new Message();
		msg.arg1 = actionId;
		if(extras != null){
			msg.setData(extras);
		}
		try {
			getParentHandler().sendMessage(msg);
		} catch(NullPointerException e){}
	}

}
