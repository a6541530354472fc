/*
 * Fixed indexes into the list that FindView.getListView builds and MyOnClickListener reads back by
 * position.
 */
package com.renrivan.kickon.ui.adapter.support.koEventsPagerAdapter;

public class Constants {
    public static final int POS_kickon_details_linear_layout = 0;
    public static final int POS_kickon_party_details = 1;
    public static final int POS_kickon_ll_after_like = 2;
    public static final int POS_kickon_ll_like_dislike = 3;
}
