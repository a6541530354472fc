package com.renrivan.kickon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renrivan.kickon.R;

/**
 * Lets the user pick one of the titles passed as "data" (a String[]), with
 * "selected_position" checked. A tap returns the tapped row as "selected_position" with RESULT_OK.
 */
public class SelectionActivity extends BackActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_activity);

        String[] titles = getIntent().getStringArrayExtra("data");

        ListView list = (ListView) findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
        list.setItemChecked(getIntent().getIntExtra("selected_position", 0), true);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent result = new Intent();
        result.putExtra("selected_position", position);
        setResult(RESULT_OK, result);
        finish();
    }
}
