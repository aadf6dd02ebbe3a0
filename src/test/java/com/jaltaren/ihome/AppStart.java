package com.jaltaren.ihome;


import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltaren.ihome.ui.activity.StartActivity;

import org.junit.Test;


/**
 * The start command (README "Start"): the app in Robolectric against the stand-in server. Launches
 * StartActivity, lets the splash pass, follows the screens the app opens and prints the last one.
 */
public class AppStart extends AppCase {

    @Test
    public void run() throws Exception {
        Activity a = start(StartActivity.class);
        String trail = "StartActivity";
        Intent next;
        for (int i = 0; i < 5; i++) {
            idle(2500);
            if ((next = next(a)) == null) break;
            Class<?> cls = Class.forName(next.getComponent().getClassName());
            a = start(cls.asSubclass(Activity.class), next);
            trail += " -> " + cls.getSimpleName();
        }
        StringBuilder texts = new StringBuilder();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("\n屏幕: " + a.getClass().getSimpleName() + "  (" + trail + ")\n文字:" + (texts.length() == 0 ? " (无)" : texts) + "\n");
    }

    private static void collect(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("  [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
