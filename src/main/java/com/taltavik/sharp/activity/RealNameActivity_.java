/*
 * Subclass of RealNameActivity that copies the launch extras into the parent's fields, binds views
 * and click handlers, and runs city parsing on a background thread with its completion step back
 * on the UI thread. onCreate installs this instance's notifier while init_ registers for view
 * changes and injects the extras, then sets the layout. The setContentView override triggers
 * onViewChanged, which assigns the view fields, wires the clicks and calls initDate last.
 * setIntent reads the extras again whenever a new intent replaces the current one. IntentBuilder_
 * builds the launch intent with typed setters for the five string extras and picks the start call
 * from what started it.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltavik.sharp.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RealNameActivity_ extends RealNameActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder setters and injectExtras_, so a value put by phone(...)
     * is read back under the same key into the phone field.
     */
    public static final String CAR_TYPE_EXTRA = "car_type";
    public static final String CAR_NUM_EXTRA = "car_num";
    public static final String PASSWORDAGAIN_EXTRA = "passwordagain";
    public static final String PHONE_EXTRA = "phone";
    public static final String PASSWORD_EXTRA = "password";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected here, before the parent's onCreate, so phone, password and the other
        // extra fields are already set when it runs, while the view fields are not.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding happens only now, through the setContentView override, after the notifier has
        // been restored.
        setContentView(R.layout.activity_real_name);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * All three overloads set the content first and notify second, so onViewChanged can find the
     * new views; each later setContentView call repeats the binding and initDate.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Builder entry points for a Context, a framework Fragment or a support Fragment; the argument
     * chosen decides who launches and who gets the result.
     */
    public static RealNameActivity_.IntentBuilder_ intent(Context context) {
        return new RealNameActivity_.IntentBuilder_(context);
    }

    public static RealNameActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RealNameActivity_.IntentBuilder_(fragment);
    }

    public static RealNameActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RealNameActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * An id missing from the layout leaves its field null, and the matching listener is skipped by
     * the null checks below instead of throwing. initDate runs last, with every field assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        et_name = ((EditText) hasViews.internalFindViewById(R.id.et_real_name_name));
        tv_loction = ((TextView) hasViews.internalFindViewById(R.id.tv_real_name_loction));
        iv_plus = ((ImageView) hasViews.internalFindViewById(R.id.iv_real_name_plus));
        tv_tip = ((TextView) hasViews.internalFindViewById(R.id.tv_real_name_tip));
        iv_diver = ((ImageView) hasViews.internalFindViewById(R.id.iv_real_name));
        bar = ((ProgressBar) hasViews.internalFindViewById(R.id.pb_londing));
        View view_rl_real_name_location = hasViews.internalFindViewById(R.id.rl_real_name_location);
        View view_iv_real_name_loction = hasViews.internalFindViewById(R.id.iv_real_name_loction);
        View view_ll_real_name_upload = hasViews.internalFindViewById(R.id.ll_real_name_upload);
        View view_btn_real_name_click = hasViews.internalFindViewById(R.id.btn_real_name_click);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // Each click forwards to the parent's handler through the outer instance.
        if (view_rl_real_name_location!= null) {
            view_rl_real_name_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RealNameActivity_.this.onChoiceCity();
                }
            }
            );
        }
        if (view_iv_real_name_loction!= null) {
            view_iv_real_name_loction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RealNameActivity_.this.onLocate();
                }
            }
            );
        }
        if (view_ll_real_name_upload!= null) {
            view_ll_real_name_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RealNameActivity_.this.onUplod();
                }
            }
            );
        }
        if (view_btn_real_name_click!= null) {
            view_btn_real_name_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RealNameActivity_.this.onClick();
                }
            }
            );
        }
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RealNameActivity_.this.onBack();
                }
            }
            );
        }
        initDate();
    }

    /**
     * Only keys present in the bundle overwrite a field, so an absent key keeps the field's
     * current value and a null bundle changes nothing. Example: an intent carrying only phone and
     * car_num updates those two fields and leaves password, passwordagain and car_type as they
     * were.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PHONE_EXTRA)) {
                phone = extras_.getString(PHONE_EXTRA);
            }
            if (extras_.containsKey(PASSWORD_EXTRA)) {
                password = extras_.getString(PASSWORD_EXTRA);
            }
            if (extras_.containsKey(PASSWORDAGAIN_EXTRA)) {
                passwordagain = extras_.getString(PASSWORDAGAIN_EXTRA);
            }
            if (extras_.containsKey(CAR_NUM_EXTRA)) {
                car_num = extras_.getString(CAR_NUM_EXTRA);
            }
            if (extras_.containsKey(CAR_TYPE_EXTRA)) {
                car_type = extras_.getString(CAR_TYPE_EXTRA);
            }
        }
    }

    /**
     * The intent is replaced before re-injecting, so the fields follow the new intent's extras
     * instead of the old ones.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Posts the parent's success step to the UI thread with zero delay, so it may be called from
     * the parsing thread and still touch views.
     */
    @Override
    void onParseRawCitySuccess() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RealNameActivity_.super.onParseRawCitySuccess();
            }
        }, 0L);
    }

    /**
     * Runs the parent's parsing on a BackgroundExecutor thread and returns at once; when the
     * parent code calls onParseRawCitySuccess, the override above moves that call to the UI
     * thread.
     */
    @Override
    void parseRawCity() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RealNameActivity_.super.parseRawCity();
                } catch (Throwable e) {
                    // Failures go to the default uncaught-exception handler instead of ending
                    // silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Fluent builder for this activity's intent; the constructor used records the kind of starter,
     * and startForResult relies on that record.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<RealNameActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RealNameActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, while the fragment
            // itself is kept so the result is delivered to it.
            super(fragment.getActivity(), RealNameActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RealNameActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in order: support fragment, then framework fragment, then an Activity
            // context, then any other Context. Only the two fragment paths and the Activity path
            // deliver a result; a plain Context just starts the activity. The support-fragment
            // call passes no options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The Fragment overload that takes options needs API 16 (JELLY_BEAN); older
                    // devices start without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat deals with the options argument across API levels itself,
                        // so this path has no version check.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching key constant and returns the builder, so
         * calls chain before start(). A setter that is never called leaves its key out of the
         * intent, and injectExtras_ then leaves that field untouched.
         */
        public RealNameActivity_.IntentBuilder_ phone(String phone) {
            return super.extra(PHONE_EXTRA, phone);
        }

        public RealNameActivity_.IntentBuilder_ password(String password) {
            return super.extra(PASSWORD_EXTRA, password);
        }

        public RealNameActivity_.IntentBuilder_ passwordagain(String passwordagain) {
            return super.extra(PASSWORDAGAIN_EXTRA, passwordagain);
        }

        public RealNameActivity_.IntentBuilder_ car_num(String car_num) {
            return super.extra(CAR_NUM_EXTRA, car_num);
        }

        public RealNameActivity_.IntentBuilder_ car_type(String car_type) {
            return super.extra(CAR_TYPE_EXTRA, car_type);
        }
    }
}
