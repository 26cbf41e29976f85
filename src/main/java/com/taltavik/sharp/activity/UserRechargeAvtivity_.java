/*
 * Subclass of UserRechargeAvtivity that binds the screen's views and click handlers and provides
 * intent builders for starting it. onCreate points the static notifier slot at this instance's
 * notifier, registers this instance as a listener, runs the parent onCreate, restores the slot and
 * then sets the layout. Each setContentView override fires the notifier, which calls
 * onViewChanged. onViewChanged fills the inherited view fields, attaches the click handlers and
 * finally calls initViewData. onActivityResult passes request code 0 on to onResult, and
 * IntentBuilder_ starts the screen from a Context, a platform Fragment or a support Fragment.
 */
package com.taltavik.sharp.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.taltavik.sharp.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserRechargeAvtivity_
    extends UserRechargeAvtivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_; notifyViewChanged hands this activity to each
     * of them as the HasViews source.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes registrations made during init_ and the parent
        // onCreate land on this instance's notifier; restoring it afterwards puts back whatever
        // the slot held before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored. The override below then triggers
        // onViewChanged, so every view field is still null while the parent onCreate runs.
        setContentView(R.layout.hm_userrecharge);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration is what makes notifyViewChanged call onViewChanged on this activity.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent has inflated the layout means the lookups in onViewChanged
        // can find their views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserRechargeAvtivity_ .IntentBuilder_ intent(Context context) {
        return new UserRechargeAvtivity_ .IntentBuilder_(context);
    }

    public static UserRechargeAvtivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new UserRechargeAvtivity_ .IntentBuilder_(fragment);
    }

    public static UserRechargeAvtivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserRechargeAvtivity_ .IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // An id missing from the current layout yields null, and the null checks further down then
        // skip that handler. A view of a different class than the cast expects would throw
        // ClassCastException here.
        pslRefresh = ((PullToRefreshScrollView) hasViews.internalFindViewById(R.id.psl_refresh));
        ll_selecthome = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_select_home));
        tv_home = ((TextView) hasViews.internalFindViewById(R.id.tv_hm_home));
        edit_inputcardnum = ((EditText) hasViews.internalFindViewById(R.id.edit_hm_input_cardnum));
        edit_inputcardnum_again = ((EditText) hasViews.internalFindViewById(R.id.edit_hm_input_cardnum_again));
        edit_inputusername = ((EditText) hasViews.internalFindViewById(R.id.edit_hm_input_user_name));
        edit_inputuserphone = ((EditText) hasViews.internalFindViewById(R.id.edit_hm_input_user_phone));
        ll_payfive = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_hm_pay_five));
        ll_paytwo = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_hm_pay_two));
        ll_payone = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_hm_pay_one));
        ll_payfifty = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_hm_pay_fifty));
        tv_five = ((TextView) hasViews.internalFindViewById(R.id.tv_hm_price_five));
        tv_two = ((TextView) hasViews.internalFindViewById(R.id.tv_hm_price_two));
        tv_one = ((TextView) hasViews.internalFindViewById(R.id.tv_hm_price_one));
        tv_fifty = ((TextView) hasViews.internalFindViewById(R.id.tv_hm_price_fifty));
        edit_inputreachnum = ((EditText) hasViews.internalFindViewById(R.id.edit_hm_input_reachnum));
        im_updown = ((ImageView) hasViews.internalFindViewById(R.id.iv_hm_up_down));
        tv_discount = ((TextView) hasViews.internalFindViewById(R.id.tv_hm_discount));
        tv_paynum = ((TextView) hasViews.internalFindViewById(R.id.tv_hm_pay_num));
        btn_reach = ((Button) hasViews.internalFindViewById(R.id.btn_hm_reach));
        tvProtocolBreeze = ((TextView) hasViews.internalFindViewById(R.id.tv_about_breeze));
        ll_input_reachnum = ((View) hasViews.internalFindViewById(R.id.ll_hm_input_reachnum));
        {
            // The back view is not kept in a field; it is looked up only to attach the OnBack
            // handler.
            View view = hasViews.internalFindViewById(R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserRechargeAvtivity_ .this.OnBack();
                    }

                }
                );
            }
        }
        // Each handler is attached only when its view exists, so a layout without that view just
        // has no click action for it.
        if (ll_selecthome!= null) {
            ll_selecthome.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserRechargeAvtivity_ .this.onSelecthome();
                }

            }
            );
        }
        if (ll_payfive!= null) {
            ll_payfive.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserRechargeAvtivity_ .this.onFive();
                }

            }
            );
        }
        if (ll_paytwo!= null) {
            ll_paytwo.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserRechargeAvtivity_ .this.onTwo();
                }

            }
            );
        }
        if (ll_payone!= null) {
            ll_payone.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserRechargeAvtivity_ .this.onOne();
                }

            }
            );
        }
        if (ll_payfifty!= null) {
            ll_payfifty.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserRechargeAvtivity_ .this.onFifty();
                }

            }
            );
        }
        if (im_updown!= null) {
            im_updown.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserRechargeAvtivity_ .this.onUpdownnum();
                }

            }
            );
        }
        if (btn_reach!= null) {
            btn_reach.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserRechargeAvtivity_ .this.onReach();
                }

            }
            );
        }
        // initViewData runs last, after every field is bound and every click handler is attached.
        initViewData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 reaches onResult; results for other codes go only to the parent
        // implementation.
        switch (requestCode) {
            case  0 :
                this.onResult(resultCode, data);
                break;
        }
    }

    /**
     * Builder for the launch intent. At most one of the two fragment fields is set, depending on
     * the constructor used, and that choice decides which object starts the activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserRechargeAvtivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserRechargeAvtivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder context, so the fragment must already be
            // attached to an activity when this builder is made.
            super(fragment.getActivity(), UserRechargeAvtivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserRechargeAvtivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment first, then platform fragment, then the plain
            // context. Starting through a fragment routes the result back to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    // Only an Activity context can receive a result. Any other context starts the
                    // screen with plain startActivity, and requestCode is ignored.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // The startActivity overload that takes options exists from JELLY_BEAN
                        // (API 16); on older systems lastOptions is dropped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                }
            }
            // Returns a PostActivityStarter on the builder's context for calls made after the
            // start.
            return new PostActivityStarter(context);
        }

    }

}
