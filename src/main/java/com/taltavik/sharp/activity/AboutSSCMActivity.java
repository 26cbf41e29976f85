/*
 * Shows a static about screen whose only behavior is that the title bar's left icon closes it.
 */
package com.taltavik.sharp.activity;

import com.taltavik.sharp.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * Description: 关于画面
 */
@EActivity(R.layout.activity_about_sscm)
public class AboutSSCMActivity extends BaseActivity {
    @Click(R.id.iv_title_left)
    void onBack() {
        finish();
    }
}
