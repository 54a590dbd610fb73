package com.yixia.testutil;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.miaopai.detial.DetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Reaching a post the way a user does: scroll the visible list to a row showing a text, tap the row.
 */
public final class Feeds {

    private Feeds() {
    }

    /** The first shown RecyclerView under root. */
    public static RecyclerView list(View root) {
        if (root instanceof RecyclerView && root.isShown()) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = list(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list until a row shows the text; returns that row's view. */
    public static View row(RecyclerView list, String text) throws Exception {
        TextView found = Taps.findText(list, text);
        for (int i = 0; i < 20 && found == null; i++) {
            list.scrollBy(0, 300);
            App.settle();
            found = Taps.findText(list, text);
        }
        if (found == null) {
            throw new AssertionError("no row shows \"" + text + "\"");
        }
        return list.findContainingItemView(found);
    }

    /**
     * Taps the home feed row showing the description and opens the detail page it starts, in the
     * system's order: the home screen pauses, the page is created and shown, the home screen stops.
     */
    public static DetailActivity openDetail(Activity home, String description) throws Exception {
        row(list(home.getWindow().getDecorView()), description).performClick();
        App.settle();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("the tap opened nothing");
        }
        new Instrumentation().callActivityOnPause(home);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        new Instrumentation().callActivityOnStop(home);
        App.settle();
        return detail;
    }
}
