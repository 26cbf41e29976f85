/*
 * Shows the questions of one category: the kind extra selects what is requested and tiltbar sets
 * the title text. initData fills the title, attaches an empty ProblemClassAdapter and starts the
 * request, and the HTTP callback replaces the adapter's contents with the parsed list and hides
 * the progress bar. Tapping a row opens QAActivity with that row's title and content.
 */
package com.taltavik.sharp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.ProblemClassAdapter;
import com.taltavik.sharp.entity.ProblemClass;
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_problem_class)
public class ProblemClassifyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewById(R.id.tv_problem_tiltbar)
    TextView tv_tiltbar;
    @ViewById(R.id.lv_problem_class)
    ListView listView;
    @ViewById(R.id.pb_londing)
    ProgressBar bar;

    ProblemClassAdapter adapter;

    @AfterViews
    void initData(){
        tv_tiltbar.setText(tiltbar);
        // The adapter starts with an empty list so the ListView is usable before the response
        // arrives; setNewData later swaps in the real items.
        adapter = new ProblemClassAdapter(this,new ArrayList<ProblemClass>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        requestData();
    }

    @Click(R.id.iv_back)
    void onBack(){
        finish();
    }

    @Extra
    String kind;
    @Extra
    String tiltbar;

    private void requestData() {
        RequestHotQuestion request = new RequestHotQuestion(kind);
        OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/getQuestions",request,new HttpCallback(){
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // TypeToken keeps the generic argument at runtime, so Gson builds ProblemClass
                // objects inside returnData instead of untyped maps.
                Type type = new TypeToken<BaseResult<ProblemClass>>(){}.getType();
                BaseResult<ProblemClass> result = gson.fromJson(response,type);
                List<ProblemClass> list = result.returnData;
                adapter.setNewData(list);
                bar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter directly; the cast holds because only ProblemClass lists
        // are given to this adapter.
        String title = ((ProblemClass) adapter.getItem(position)).title;
        String content= ((ProblemClass) adapter.getItem(position)).content;
        // The row's content travels as QAActivity's count extra, which that screen shows in
        // tv_count.
        QAActivity_.intent(this).title(title).count(content).start();
    }
}
