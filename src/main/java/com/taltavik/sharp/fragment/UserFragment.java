/*
 * Builds the personal center screen: a header with the user's name and avatar, and a set of rows
 * that each open another activity or a web page. onResume reads MyApplication.getCurrentUser into
 * the user field every time the fragment resumes, so the header follows login and logout, and the
 * settings-row click reads that field. The order row reads the current user itself at click time
 * and sends logged-out users to login first. initDate fills the header over the network by
 * fetching member info by id. The cache size is computed once in onCreateView and passed to the
 * settings screen.
 */
package com.taltavik.sharp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.activity.CustomerCenterActivity_;
import com.taltavik.sharp.activity.LoginActivity_;
import com.taltavik.sharp.activity.MessageListActivity_;
import com.taltavik.sharp.activity.OrderHisListActivity_;
import com.taltavik.sharp.activity.PersonalSettingActivity_;
import com.taltavik.sharp.activity.UserSettingActivity_;
import com.taltavik.sharp.activity.WebActivity_;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestUserid;
import com.taltavik.sharp.manager.GalleryFinalManager;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.manager.PathManager;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 个人中心页面
 */
public class UserFragment extends BaseFragment {
    /**
     * Refreshed in onResume; null means nobody is logged in, and click handlers that read it see
     * the value from the last resume.
     */
    private User user;
    private View rootView;
    private RelativeLayout rl_user_ms;
    private RelativeLayout rl_order;
    private RelativeLayout rl_message_box;
    private RelativeLayout rl_user_new;
    private RelativeLayout rl_customer_service;
    private RelativeLayout rl_setting;
    private RelativeLayout other_order_info;//加油卡订单
    private ProgressBar bar;
    private ImageView user_icon;
    private TextView user_name;
    private TextView user_login;
    /**
     * Empty until onCreateView computes it, and stays empty if that computation throws.
     */
    private String cacheSize = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_user, container, false);
        rl_user_ms = (RelativeLayout) rootView.findViewById(R.id.rl_user_message_setting);
        rl_order = (RelativeLayout) rootView.findViewById(R.id.rl_user_order);
        rl_message_box = (RelativeLayout) rootView.findViewById(R.id.rl_user_message_box);
        rl_customer_service = (RelativeLayout) rootView.findViewById(R.id.rl_user_customer_service);
        rl_setting = (RelativeLayout) rootView.findViewById(R.id.rl_user_setting);
        rl_user_new = (RelativeLayout) rootView.findViewById(R.id.rl_user_new);
        other_order_info = (RelativeLayout) rootView.findViewById(R.id.other_order_info);
        user_icon = (ImageView) rootView.findViewById(R.id.iv_user_icon);
        user_name = (TextView) rootView.findViewById(R.id.tv_user_name);
        user_login = (TextView) rootView.findViewById(R.id.tv_user_login);
        bar = (ProgressBar) rootView.findViewById(R.id.pb_londing);
        // Any exception from the size calculation is only logged, so cacheSize keeps its previous
        // value and the view still builds.
        try {
            cacheSize = PathManager.getInstance().getTotalCacheSize(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl_user_ms.setOnClickListener(new View.OnClickListener() {//个人设置“登录”
            @Override
            public void onClick(View v) {
                // Logged-out users go to login with request code 1; logged-in users go to the
                // personal settings screen.
                if (user==null) {
                    LoginActivity_.intent(context).startForResult(1);
                }else {
                    PersonalSettingActivity_.intent(context).start();
                }
            }
        });

        rl_order.setOnClickListener(new View.OnClickListener() {//订单管理
            @Override
            public void onClick(View v) {
                // Unlike the first row, this handler asks MyApplication directly instead of using
                // the user field.
                User currentUser = MyApplication.getCurrentUser();
                // 未登录时先跳转登录
                if (currentUser == null) {
                    LoginActivity_.intent(context).startForResult(1);
                    return;
                }
                // The member id is appended as the memberId query parameter of the orders page.
                String userId = currentUser.memberId;
                String url = "http://app.example/page/myorders?memberId=" + userId;
                WebActivity_.intent(getContext()).url(url).start();
            }
        });

        rl_message_box.setOnClickListener(new View.OnClickListener() {//消息盒子
            @Override
            public void onClick(View v) {
                MessageListActivity_.intent(context).start();
            }
        });

        rl_user_new.setOnClickListener(new View.OnClickListener() {//新手指导
            @Override
            public void onClick(View v) {
                String url = "http://app.example/page/guidelines";
                WebActivity_.intent(getContext()).url(url).start();
            }
        });

        rl_customer_service.setOnClickListener(new View.OnClickListener() {//客服中心
            @Override
            public void onClick(View v) {
                CustomerCenterActivity_.intent(context).start();
            }
        });

        rl_setting.setOnClickListener(new View.OnClickListener() {//设置
            @Override
            public void onClick(View v) {
                // Passes the cache size captured when the view was created, not a value measured
                // at click time.
                UserSettingActivity_.intent(context).cacheSize(cacheSize).start();
            }
        });

        other_order_info.setOnClickListener(new View.OnClickListener() {//加油卡订单
            @Override
            public void onClick(View view) {
                OrderHisListActivity_.intent(context).start();
            }
        });

        return rootView;
    }

    private void initDate() {
        // The bar is shown before the branch and hidden right after it. In the logged-in branch
        // the request call returns at once, and the header is filled later in the callback.
        bar.setVisibility(View.VISIBLE);
        if (user != null) {
            // The request carries only the stored member id.
            RequestUserid request = new RequestUserid(user.memberId);
            OkHttpManager.getInstance()
                    .getRequestGetBuilder("http://app.example/app/getMemberInfo", request, new HttpCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<BaseResult<User>>() {
                            }.getType();
                            BaseResult<User> result = gson.fromJson(response, type);
                            // Only the first returned record is used for the nickname and avatar,
                            // and the login hint is hidden once data arrives.
                            List<User> list = result.returnData;
                            user_login.setVisibility(View.GONE);
                            user_name.setText(list.get(0).nickName);
                            GalleryFinalManager.getInstance().displayUserAvatar(user_icon, list.get(0).picHead);
                        }
                    });
        } else {
            user_login.setVisibility(View.VISIBLE);
            user_icon.setImageResource(R.drawable.user_info_avatar);
        }
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the user afresh on each resume, so coming back from the login screen updates the
        // header without a network call.
        user=MyApplication.getCurrentUser();
        if (user!=null){
            user_login.setVisibility(View.GONE);
            user_name.setText(user.nickName);
            GalleryFinalManager.getInstance().displayUserAvatar(user_icon, user.picHead);
        } else {
            // The logged-out state shows the login hint, clears the name and restores the default
            // avatar drawable.
            user_login.setVisibility(View.VISIBLE);
            user_name.setText("");
            user_icon.setImageResource(R.drawable.user_info_avatar);
        }
    }
}
