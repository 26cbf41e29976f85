/*
 * Shows one question and its answer text, taken from the title and count extras, in two text
 * views, with a back button that closes the screen.
 */
package com.taltavik.sharp.activity;

import android.widget.TextView;

import com.taltavik.sharp.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_qa)
public class QAActivity extends BaseActivity{

    @ViewById(R.id.tv_qa_count)
    TextView tv_count;

    @ViewById(R.id.tv_qa_title)
    TextView tv_title;


    @AfterViews
    void initDate(){
        // count holds the answer text passed by ProblemClassifyActivity, not a number.
        tv_count.setText(count);
        tv_title.setText(title);
    }

    @Click(R.id.iv_back)
    void onBack(){
        finish();
    }

    @Extra
    String title;
    @Extra
    String count;


}
