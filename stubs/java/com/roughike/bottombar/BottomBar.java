// Stand-in for BottomBar (com.roughike.bottombar): a row of tabs read from the xml resource named
// by app:bb_tabXmlResource (<tabs><tab id=".." icon=".." title=".."/>..</tabs>). Each tab is a
// clickable view (icon over title) carrying the tab's id; a tap reports onTabSelected, or
// onTabReSelected for the current tab. The first tab starts selected.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

public class BottomBar extends LinearLayout {
    private int currentTabId = View.NO_ID;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Reads only the tab xml; BottomBar's other attributes, such as bb_activeTabColor or
        // bb_behavior, are ignored here.
        int tabsXml = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "bb_tabXmlResource", 0);
        if (tabsXml != 0) {
            addTabs(tabsXml);
        }
    }

    private void addTabs(int tabsXml) {
        try (XmlResourceParser parser = getResources().getXml(tabsXml)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                    addTab(parser.getAttributeResourceValue(null, "id", View.NO_ID),
                            parser.getAttributeResourceValue(null, "icon", 0),
                            titleRes != 0 ? getResources().getString(titleRes) : parser.getAttributeValue(null, "title"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Can't read the BottomBar tabs", e);
        }
    }

    private void addTab(int id, int icon, String title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setId(id);
        tab.setClickable(true);
        ImageView iconView = new ImageView(getContext());
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        tab.addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tab.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(v -> onTabClicked(id));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (currentTabId == View.NO_ID) {
            currentTabId = id;
        }
        showSelection();
    }

    private void onTabClicked(int id) {
        if (id == currentTabId) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(id);
            }
            return;
        }
        currentTabId = id;
        showSelection();
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(id);
        }
    }

    /** The current tab is drawn fully opaque, the others faded. */
    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(tab.getId() == currentTabId);
            tab.setAlpha(tab.getId() == currentTabId ? 1f : 0.5f);
        }
    }

    /** Reports the current tab at once, as the real BottomBar does. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentTabId != View.NO_ID) {
            listener.onTabSelected(currentTabId);
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }
}
