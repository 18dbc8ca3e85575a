// Stand-in for the BottomBar library's BottomBarTab (com.roughike.bottombar), written from its callers in this app:
// one tab of a BottomBar, a title and a count badge (a child TextView, shown only while a count is set).
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {

    private final TextView badge;

    BottomBarTab(Context context, int id, String title) {
        super(context);
        setId(id);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText(title);
        addView(text);
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.RED);
        badge.setVisibility(View.GONE);
        addView(badge);
    }

    public void setBadgeCount(int count) {
        badge.setText(String.valueOf(count));
        badge.setVisibility(View.VISIBLE);
    }

    public void removeBadge() {
        badge.setVisibility(View.GONE);
    }
}
