// Stand-in for the BottomBar library's BottomBar (com.roughike.bottombar), written from its callers in this app:
// a row of tabs read from the XML resource named by the layout attribute app:bb_tabXmlResource,
// each <tab id="@+id/..." title="..."/>; the first tab starts selected.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import org.xmlpull.v1.XmlPullParser;

public class BottomBar extends LinearLayout {

    private OnTabSelectListener listener;
    private int currentTabId = View.NO_ID;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("bb_tabXmlResource")) {
                addTabs(attrs.getAttributeResourceValue(i, 0));
            }
        }
    }

    private void addTabs(int xmlRes) {
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("tab")) {
                    BottomBarTab tab = new BottomBarTab(getContext(),
                            parser.getAttributeResourceValue(null, "id", View.NO_ID),
                            parser.getAttributeValue(null, "title"));
                    tab.setOnClickListener(v -> selectTabWithId(v.getId()));
                    addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        parser.close();
        if (getChildCount() > 0) {
            show(getChildAt(0).getId());
        }
    }

    private void show(int tabId) {
        currentTabId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(tab.getId() == tabId);
            tab.setAlpha(tab.getId() == tabId ? 1f : 0.6f);
        }
    }

    public BottomBarTab getTabWithId(@IdRes int tabId) {
        return findViewById(tabId);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (getChildCount() > 0) {
            listener.onTabSelected(currentTabId);
        }
    }

    public void setDefaultTab(@IdRes int tabId) {
        selectTabWithId(tabId);
    }

    public void selectTabWithId(@IdRes int tabId) {
        if (tabId == currentTabId) {
            return;
        }
        show(tabId);
        if (listener != null) {
            listener.onTabSelected(tabId);
        }
    }
}
