/*
 * Shows the payment result screen: back and done both close it, and the order-history link opens
 * OrderHisListActivity.
 */
package com.taltavik.sharp.activity;

import com.taltavik.sharp.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_pay_success)
public class PayBackActivity extends BaseActivity {

    @Click(R.id.ll_back)
    void onBack() {
        finish();
    }

    @Click(R.id.tv_pay_back_done)
    void done() {
        finish();
    }

    @Click(R.id.tv_pay_back_order_his)
    void orderHis() {
        // This screen is not finished here, so pressing back in the order history returns to it.
        OrderHisListActivity_.intent(this).start();
    }
}
