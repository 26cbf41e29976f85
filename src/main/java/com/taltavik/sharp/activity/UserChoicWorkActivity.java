/*
 * Shows a fixed list of industry labels and saves the one the user taps as their "vocation"
 * setting on the server. Once the views are ready, the label array is wrapped into item objects
 * that the adapter and the click handler share by position. The user id passed in when the screen
 * is started goes with each request. An "ok" status closes the screen; any other status shows the
 * server's message.
 */
package com.taltavik.sharp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.SelectWorkAdapter;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestPersonalSetting;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choice_work)
public class UserChoicWorkActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewById(R.id.lv_choice_work)
    ListView listView;

    SelectWorkAdapter adapter;
    /**
     * Replaced in initDate; click positions index this list, so it must stay the same list the
     * adapter shows.
     */
    List<WorkItem> workItems=new ArrayList<>();
    @Extra
    String userid;

    @AfterViews
    void initDate(){
        listView.setOnItemClickListener(this);
        // The adapter gets this same list instance, so a tapped position maps to the same item
        // here.
        workItems=getData();
        adapter=new SelectWorkAdapter(this,workItems);
        listView.setAdapter(adapter);
    }
    @Click(R.id.btn_back)
    void onBack(){
        finish();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String work=workItems.get(position).work;
        // Sends the field name "vocation" with the tapped label as its value, e.g. tapping row 0
        // sends the first label in Worklist.
        RequestPersonalSetting request=new RequestPersonalSetting(userid,"vocation",work);
        OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/memberInfoSetting", request, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                Gson gson=new Gson();
                Type type=new TypeToken<BaseResult>(){}.getType();
                BaseResult result=gson.fromJson(response,type);
                // On failure the screen stays open, so the user can tap another row or retry.
                if (!result.statusCode.equals("ok")) {
                    ToastUtils.showShort(UserChoicWorkActivity.this, result.message);
                    return;
                }
                UserChoicWorkActivity.this.finish();
            }
        });
    }
    /**
     * Array order sets the row order in the list.
     */
    String[] Worklist={"计算机软件",
            "计算机硬件",
            "计算机服务(系统、数据服务，维修)",
            "通信/电信/网络设备",
            "通信/电信运营、增值服务",
            "互联网/电子商务",
            "网络游戏",
            "电子技术/半导体/集成电路","仪器仪表/工业自动化","会计/审计",
            "金融/投资/证券","银行","保险","贸易/进出口","批发/零售",
            "快速消费品(食品,饮料,化妆品)"
            ,"服装/纺织/皮革","家具/家电/工艺品/玩具","办公用品及设备",
            "机械/设备/重工","汽车及零配件","制药/生物工程","医疗/护理/保健/卫生","医疗设备/器械","广告",
            "公关/市场推广/会展","影视/媒体/艺术","文字媒体/出版","印刷/包装/造纸",
            "房地产开发","建筑与工程","家居/室内设计/装潢",
            "物业管理/商业中心","中介服务","专业服务(咨询人力资源)","法律","教育/培训","学术/科研",
            "餐饮业","酒店/旅游","娱乐/休闲/体育","美容/保健","生活服务",
            "交通/运输/物流","航天/航空","石油/化工/矿产/地质",
            "采掘业/冶炼","电力/水利","原材料和加工", "政府","非盈利机构","环保","农业/渔业/林业"
            ,"多元化业务集团公司","其他行业"};

    /**
     * Builds a new list on each call, wrapping every label in the same order as Worklist.
     */
    public List<WorkItem> getData(){
        List<WorkItem> result=new ArrayList<>();
        for(int i=0;i<Worklist.length;i++){
            WorkItem item=new WorkItem();
           item.work=Worklist[i];
            result.add(item);
        }
        return result;
    }
    public class WorkItem{
        public String work;
    }
}
