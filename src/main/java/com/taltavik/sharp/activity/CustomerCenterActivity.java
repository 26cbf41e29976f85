/*
 * Shows a customer help screen: once the layout is ready it fetches hot questions from the server,
 * fills a list, and offers topic, dial and back buttons. The reply is parsed with Gson into
 * BaseResult<Custumer>. Only the first Custumer entry is used, and it supplies both the question
 * list for the adapter and the hotline kept in customer_phone. Tapping a question opens
 * QAActivity_ with its title and content, and the topic buttons open ProblemClassifyActivity_ with
 * a kind code.
 */
package com.taltavik.sharp.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.CustomerAdapter;
import com.taltavik.sharp.entity.Custumer;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestHotQuestion;
import com.taltavik.sharp.manager.OkHttpManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_customer_center)
public class CustomerCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewById(R.id.lv_costomer_list)
    ListView listView;
    @ViewById(R.id.pb_londing)
    ProgressBar bar;

    CustomerAdapter adapter;
    /**
     * Hotline taken from the first returned entry; it stays null until a reply with at least one
     * entry arrives, and onPhone allows for that.
     */
    String customer_phone;
    public static final String ACTION_CALL_PRIVILEGED = "android.intent.action.CALL_PRIVILEGED";

    @AfterViews
    void initData() {
        // The list starts empty so it can be shown and clicked before the request returns;
        // setNewData later swaps in the questions.
        adapter = new CustomerAdapter(CustomerCenterActivity.this,new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        requestData();

    }

    private void requestData() {
        RequestHotQuestion request = new RequestHotQuestion("ishot");
        OkHttpManager.getInstance().getRequestGetBuilder("http://app.example/app/getQuestions", request, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseResult<Custumer>>() {
                }.getType();
                BaseResult<Custumer> result = gson.fromJson(response,type);
                List<Custumer> questions = result.returnData;
                // An empty returnData leaves the list empty and customer_phone null, so only the
                // spinner is hidden.
                if (questions.isEmpty()) {
                    bar.setVisibility(View.GONE);
                    return;
                }
                // Only the first entry counts: with two entries, the second one's questions and
                // hotline are ignored.
                List<Custumer.Question> questionList = questions.get(0).questionsList;
                customer_phone = questions.get(0).hotline;
                adapter.setNewData(questionList);
                bar.setVisibility(View.GONE);
            }
        });
    }

    @Click(R.id.other_back)
    void onBack(){
        finish();
    }

    @Click(R.id.customer_lt_01)
    void onCoupon(){
        // Each topic button passes a kind code ("0", "1" or "2") and a title string to the
        // classify screen.
        ProblemClassifyActivity_.intent(CustomerCenterActivity.this).kind("0").tiltbar("帮助").start();
    }


    @Click(R.id.customer_lt_02)
    void onAccounts(){
        ProblemClassifyActivity_.intent(CustomerCenterActivity.this).kind("1").tiltbar("账户").start();
    }

    @Click(R.id.customer_lt_03)
    void onPay(){
        ProblemClassifyActivity_.intent(CustomerCenterActivity.this).kind("2").tiltbar("支付").start();
    }

    @Click(R.id.customer_lt_04)
    void onPhone(){
        // ACTION_DIAL only opens the dialer with the number filled in. Before the hotline has
        // loaded, the URI is just "tel:", which gives an empty dialer.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (customer_phone == null ? "" : customer_phone)));
        startActivity(intent);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current items, which are the questions from the last
        // setNewData; the content is passed through the count extra.
        String title =  ((Custumer.Question)adapter.getItem(position)).title;
        String content =  ((Custumer.Question)adapter.getItem(position)).content;
        QAActivity_.intent(CustomerCenterActivity.this).title(title).count(content).start();
    }
}
