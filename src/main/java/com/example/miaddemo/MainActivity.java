/*
 * Starts an activity that passes itself to ADCode.initView, calls ADCode.showResumeIntersititial,
 * then builds a full-size red View and hands it to ADCode.createBanner.
 */
package com.example.miaddemo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ads.ad.ADCode;

public class MainActivity extends ActionBarActivity {
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ADCode.initView(this);
        ADCode.showResumeIntersititial();

        // 集成广告
        contentView = new View(this);
        // Match-parent in both directions, so the red view fills whatever parent it is placed in.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(p);
        contentView.setBackgroundColor(Color.RED);

        ADCode.createBanner(contentView);
    }
}
