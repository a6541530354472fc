/*
 * Shows a title and a web page in a title-less dialog with a close button. The "title" argument
 * fills the title, and the "message" argument is passed to the WebView as the address to load.
 * Views are bound by ButterKnife when the layout is inflated, and onCreateView reads
 * getArguments() without a null check, so instances need arguments set, as getInstance does.
 */
package com.renrivan.kickon.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renrivan.kickon.R;

public class WebInfoDialog extends DialogFragment implements View.OnClickListener{

    @InjectView(R.id.title)
    public TextView title;
    @InjectView(R.id.info)
    public WebView info;
    @InjectView(R.id.close)
    public Button close;

    public static WebInfoDialog getInstance(Bundle args) {
        WebInfoDialog webInfoDialog = new WebInfoDialog();
        webInfoDialog.setArguments(args);
        webInfoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return webInfoDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.web_info_dialog, container, false);
        ButterKnife.inject(this, root);
        close.setOnClickListener(this);
        title.setText(getArguments().getString("title"));
        // The message argument is used as a URL to load, not as text or HTML to display.
        info.loadUrl(getArguments().getString("message"));
        return root;
    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled; a click on any other view does nothing.
        switch (view.getId()){
            case R.id.close:
                dismiss();
                break;
        }
    }
}
