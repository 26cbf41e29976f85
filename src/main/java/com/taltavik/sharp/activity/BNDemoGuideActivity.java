/*
 * Shows the start and end of the route the navigation engine last planned, each as a name with
 * longitude and latitude. The start comes from the "routePlanNode" extra and the end from the last
 * node of BaiduNaviManager's last route. The screen stays in BaiduNavActivity.activityList while
 * it exists, and the back view finishes it.
 */
package com.taltavik.sharp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.taltavik.sharp.R;

import java.util.List;

/**
 * 导航页面: 显示导航引擎规划的路线(起点、终点)
 */
public class BNDemoGuideActivity extends BaseActivity implements View.OnClickListener {

    private BNRoutePlanNode mBNRoutePlanNode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the shared list holds this screen only while it
        // exists.
        BaiduNavActivity.activityList.add(this);
        setContentView(R.layout.activity_bn_guide);
        findViewById(R.id.ll_back).setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mBNRoutePlanNode = (BNRoutePlanNode) bundle.getSerializable("routePlanNode");
        }
        // 终点取自导航引擎最近规划的路线
        List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().getLastRoute();
        // The route must have at least two nodes to have an end apart from its start; with one
        // node or none the end label stays empty, and for three nodes index 2 is used.
        BNRoutePlanNode endNode = route.size() > 1 ? route.get(route.size() - 1) : null;
        ((TextView) findViewById(R.id.tv_bn_guide_start)).setText(nodeText(mBNRoutePlanNode));
        ((TextView) findViewById(R.id.tv_bn_guide_end)).setText(nodeText(endNode));
    }

    /**
     * A null node gives an empty label; otherwise name "A", longitude 116.4 and latitude 39.9 give
     * "A (116.4, 39.9)".
     */
    private String nodeText(BNRoutePlanNode node) {
        if (node == null) {
            return "";
        }
        return node.getName() + " (" + node.getLongitude() + ", " + node.getLatitude() + ")";
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        BaiduNavActivity.activityList.remove(this);
        super.onDestroy();
    }
}
