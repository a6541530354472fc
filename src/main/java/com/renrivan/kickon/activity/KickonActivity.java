/*
 * Base for screens about a single kickon. After the back bar is set up, it reads the object_id and
 * title extras, fails fast when no id is given, and shows the title in the bar.
 */
package com.renrivan.kickon.activity;

import android.os.Bundle;
import android.text.TextUtils;

public abstract class KickonActivity extends BackActivity {

    protected String kickonId;
    protected String kickonTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kickonId = getIntent().getStringExtra("object_id");
        if (TextUtils.isEmpty(kickonId)) {
            // Subclasses can rely on kickonId being non-empty after super.onCreate returns.
            throw new RuntimeException("Kickon id is null!");
        }
        kickonTitle = getIntent().getStringExtra("title");
        getNavigationBar().setActionTitle(kickonTitle);

    }
}
