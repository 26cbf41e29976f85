/*
 * Shows a paged message list with pull-down refresh and pull-up loading. Both gestures set
 * isRefresh and call requestData with a page number. When the response arrives, the flag decides
 * whether the adapter's data is replaced or appended to, and then the refresh indicator and
 * loading bar are hidden. Tapping a message with a non-empty url opens it in WebActivity_.
 */
package com.taltavik.sharp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.MessageListAdapter;
import com.taltavik.sharp.entity.Message;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestMessage;
import com.taltavik.sharp.manager.OkHttpManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message_list)
public class MessageListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    @ViewById(R.id.lv_message)
    PullToRefreshListView listView;

    @ViewById(R.id.pb_londing)
    ProgressBar bar;

    MessageListAdapter adapter;

    @AfterViews
    void initData() {
        adapter = new MessageListAdapter(this, new ArrayList<Message>());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The first load reuses the pull-down path with a null view, which that method never
        // reads. So page 1 is fetched and the list is replaced.
        onPullDownToRefresh(null);
    }

    private void requestData(String pageNum) {
        RequestMessage request = new RequestMessage(pageNum);
        OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/getMessages", request, new
                HttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseResult<Message>>() {
                        }.getType();
                        BaseResult<Message> result = gson.fromJson(response, type);
                        List<Message> list = result.returnData;
                        // isRefresh is read when the response arrives, so it reflects the most
                        // recent gesture that set it.
                        if (isRefresh) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        listView.onRefreshComplete();
                        bar.setVisibility(View.GONE);
                    }
                });
    }

    boolean isRefresh;

    @Click(R.id.ll_back)
    void onBack() {
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        requestData(String.valueOf(1));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        int size = adapter.getList().size();
        // The next page is ceil(size / 10) + 1, which assumes 10 items per page. For example, 0
        // items gives page 1, 10 gives 2, and 15 gives ceil(1.5) + 1 = 3. The long cast turns 3.0
        // into "3" rather than "3.0".
        double pagenumD = 1.0;
        if (size != 0) {
            pagenumD = Math.ceil(size / 10.0) + 1;
        }
        requestData(String.valueOf((long) pagenumD));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message message = (Message) parent.getAdapter().getItem(position);
        String url = message.url;
        // Tapping a message with an empty url does nothing.
        if (!url.equals("")) {
            WebActivity_.intent(MessageListActivity.this).url(url).start();
        }
    }
}
