/*
 * Chat screen layout that holds a message list, a text field, a send button and a progress bar.
 * After inflation it looks up these child views and wires the send button, which forwards to the
 * fragment in the host activity's container. That fragment does the actual sending. The adapter is
 * supplied later through setAdapter, and refreshView shows the progress bar until the host calls
 * hideProgress.
 */
package com.renrivan.kickon.ui.ShowMessage.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.ui.ShowMessage.Controllers.ShowMessageActivity;
import com.renrivan.kickon.ui.adapter.AwesomeAdapter;

public class ShowMessageLayout extends RelativeLayout{
	
	EditText text;
	
	ListView listview ;
	ProgressBar pb_showmessage;
	Button sendMessage;
	AwesomeAdapter adapter;
	
	public AwesomeAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Only valid after inflation has finished, because listview is assigned in getView.
	 */
	public void setAdapter(AwesomeAdapter adapter) {
		this.adapter = adapter;
		listview.setAdapter(adapter);
	}

	public ShowMessageLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public ShowMessageLayout(Context context){
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initialize();
	}
	
	private void initialize(){
		
		getView();
		
		setListener();
		
		refreshView();
		
	}

	public ListView getListView(){
		return listview;
	}
	
	/**
	 * Returns the input field, an EditText, typed as a TextView.
	 */
	public TextView getText(){
		return text;
	}
	
	private void getView(){
		
		text = (EditText)findViewById(R.id.text_message);
		pb_showmessage = (ProgressBar)findViewById(R.id.pb_showmessage);
		sendMessage = (Button)findViewById(R.id.sendMessage);
		listview = (ListView)findViewById(R.id.list_message);
	
		
	}
	
	private void setListener(){
		
		sendMessage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The screen's own fragment, which holds the chat this layout shows.
				ShowMessageActivity show = (ShowMessageActivity) getContext();
				// The context must be a ShowMessageActivity and R.id.container must hold its
				// PlaceholderFragment, or these casts throw.
				ShowMessageActivity.PlaceholderFragment showp = (ShowMessageActivity.PlaceholderFragment)
						show.getSupportFragmentManager().findFragmentById(R.id.container);
				showp.sendMessage();
			}
		});
		
	}
	
	public void hideProgress(){
		// INVISIBLE keeps the bar's space in the layout, unlike GONE.
		pb_showmessage.setVisibility(View.INVISIBLE);
	}

	
	public void refreshView(){
		// During initialize the adapter is still null, so the list starts empty until setAdapter
		// is called.
		pb_showmessage.setVisibility(View.VISIBLE);
		listview.setAdapter(adapter);
	}

}
