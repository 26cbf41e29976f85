/*
 * Subclass of PersonalSettingActivity that builds the personal-settings screen, binds its views,
 * forwards clicks to the parent's handlers and moves avatar uploads onto a background thread.
 * onCreate installs this instance's OnViewChangedNotifier while init_ and the parent's onCreate
 * run, then sets the layout. Each setContentView override then fires onViewChanged, which fills
 * the view fields, attaches click listeners and calls initDate last. So the view fields stay unset
 * until setContentView has run, including during the parent's onCreate. IntentBuilder_ starts this
 * screen from a Context, a framework Fragment or a support Fragment, and picks the start call from
 * whichever of those it holds.
 */
package com.taltavik.sharp.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltavik.sharp.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalSettingActivity_ extends PersonalSettingActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; this activity is a listener on it only because init_ registers while
     * onCreate has it installed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier so any listener registered during init_ or the parent's
        // onCreate attaches to it; restoring the previous one right after limits the swap to this
        // call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored, and the setContentView override
        // then triggers onViewChanged, so all view binding happens here and not in the parent's
        // onCreate.
        setContentView(R.layout.activity_personal_setting);
    }

    /**
     * Only registers this activity as a view-change listener, which works because onCreate calls
     * it while this instance's notifier is the installed one.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three overloads set the content first and notify second, so onViewChanged can find the
     * new views; each later setContentView call repeats the whole binding, including initDate.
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
     * chosen decides which object startForResult uses to launch and who receives the result.
     */
    public static PersonalSettingActivity_.IntentBuilder_ intent(Context context) {
        return new PersonalSettingActivity_.IntentBuilder_(context);
    }

    public static PersonalSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PersonalSettingActivity_.IntentBuilder_(fragment);
    }

    public static PersonalSettingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PersonalSettingActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Runs after every setContentView call and casts each looked-up view into the parent's fields;
     * an id missing from the layout leaves that field null. initDate runs last, so it sees every
     * field and listener already assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        user_icon = ((ImageView) hasViews.internalFindViewById(R.id.iv_user_icon));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_persnoal_user_name));
        tv_sex = ((TextView) hasViews.internalFindViewById(R.id.tv_personalsetting_user_sex));
        tv_age = ((TextView) hasViews.internalFindViewById(R.id.tv_personalsetting_user_age));
        tv_autograph = ((TextView) hasViews.internalFindViewById(R.id.tv_personalsetting_user_autograph));
        tv_work = ((TextView) hasViews.internalFindViewById(R.id.tv_personalsetting_user_work));
        tv_oil = ((TextView) hasViews.internalFindViewById(R.id.tv_personalsetting_user_oil_num));
        tv_plate = ((TextView) hasViews.internalFindViewById(R.id.tv_personalsetting_user_plate));
        bar = ((ProgressBar) hasViews.internalFindViewById(R.id.pb_londing));
        // These clickable containers are only needed to attach listeners, so they stay local and
        // are not kept in fields.
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_rl_personal_setting_user_icon = hasViews.internalFindViewById(R.id.rl_personal_setting_user_icon);
        View view_rl_personal_setting_user_name = hasViews.internalFindViewById(R.id.rl_personal_setting_user_name);
        View view_rl_personal_setting_user_sex = hasViews.internalFindViewById(R.id.rl_personal_setting_user_sex);
        View view_rl_personal_setting_user_age = hasViews.internalFindViewById(R.id.rl_personal_setting_user_age);
        View view_rl_personal_setting_user_work = hasViews.internalFindViewById(R.id.rl_personal_setting_user_work);
        View view_rl_personal_setting_user_autograph = hasViews.internalFindViewById(R.id.rl_personal_setting_user_autograph);
        View view_rl_personal_setting_user_oil_num = hasViews.internalFindViewById(R.id.rl_personal_setting_user_oil_num);
        View view_rl_personal_setting_user_plate = hasViews.internalFindViewById(R.id.rl_personal_setting_user_plate);
        // Each listener is attached only if its view exists, so a layout without one of these ids
        // loses that click instead of throwing; the click calls the parent's handler through the
        // outer instance.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.onBack();
                }
            }
            );
        }
        if (view_rl_personal_setting_user_icon!= null) {
            view_rl_personal_setting_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.onUserIcon();
                }
            }
            );
        }
        if (view_rl_personal_setting_user_name!= null) {
            view_rl_personal_setting_user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.onUserName();
                }
            }
            );
        }
        if (view_rl_personal_setting_user_sex!= null) {
            view_rl_personal_setting_user_sex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.onUserSex();
                }
            }
            );
        }
        if (view_rl_personal_setting_user_age!= null) {
            view_rl_personal_setting_user_age.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.onUserAge();
                }
            }
            );
        }
        if (view_rl_personal_setting_user_work!= null) {
            view_rl_personal_setting_user_work.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.onUserWoek();
                }
            }
            );
        }
        if (view_rl_personal_setting_user_autograph!= null) {
            view_rl_personal_setting_user_autograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.onUserAutograph();
                }
            }
            );
        }
        if (view_rl_personal_setting_user_oil_num!= null) {
            view_rl_personal_setting_user_oil_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.onUserOilnum();
                }
            }
            );
        }
        if (view_rl_personal_setting_user_plate!= null) {
            view_rl_personal_setting_user_plate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonalSettingActivity_.this.onUserPlate();
                }
            }
            );
        }
        // Called after all fields and listeners are set, so it can use any bound view.
        initDate();
    }

    /**
     * Replaces the parent's direct call with a background task and returns at once, so the caller
     * gets neither a result nor an exception from the upload.
     */
    @Override
    void onUploadUserAvatar(final String user, final String item, final String photoBase64) {
        // The task is scheduled with zero delay and calls the parent's upload body on the
        // executor's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PersonalSettingActivity_.super.onUploadUserAvatar(user, item, photoBase64);
                } catch (Throwable e) {
                    // Errors from the upload go to the thread's default uncaught-exception handler
                    // instead of ending silently inside the executor.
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
            extends ActivityIntentBuilder<PersonalSettingActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonalSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, while the fragment
            // itself is kept so the result is delivered to it.
            super(fragment.getActivity(), PersonalSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonalSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in order: support fragment, then framework fragment, then an Activity
            // context, then any other Context. Only the two fragment paths and the Activity path
            // deliver a result; a plain Context just starts the activity and requestCode is
            // unused. The support-fragment call passes no options.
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
            // Wraps the same context so callers can chain follow-up calls after the start.
            return new PostActivityStarter(context);
        }
    }
}
