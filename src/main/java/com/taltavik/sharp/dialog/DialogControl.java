/*
 * Shows the app's pop-up dialogs through one shared instance and keeps any one kind of dialog from
 * being stacked on screen twice. Each show method picks a fixed string tag and builds and
 * configures the dialog only when that tag is absent from the map of open dialogs. It then
 * attaches a dismiss listener bound to the tag, records the dialog and shows it. When the dialog
 * is dismissed, that listener removes the tag, which lets the next call for the same tag open a
 * fresh dialog.
 */
package com.taltavik.sharp.dialog;

import android.content.Context;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.R;
import com.taltavik.sharp.dialog.widget.AgeSelectDialog;
import com.taltavik.sharp.dialog.widget.BaseDialog;
import com.taltavik.sharp.dialog.widget.ClearCacheDialog;
import com.taltavik.sharp.dialog.widget.SelectCityDialog;
import com.taltavik.sharp.dialog.widget.SelectOilNumDialog;
import com.taltavik.sharp.dialog.widget.SelectPayDialog;
import com.taltavik.sharp.dialog.widget.SelectPicDialog;
import com.taltavik.sharp.dialog.widget.SexSelectDialog;
import com.taltavik.sharp.dialog.widget.TerritoriaDialog;
import com.taltavik.sharp.dialog.widget.TipDialog;
import com.taltavik.sharp.dialog.widget.UploadDialog;

import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DialogControl {
    /**
     * Lazily created single instance, assigned only inside getInstance; the constructor is
     * private, so no other code can make another.
     */
    private static DialogControl control;
    /**
     * Maps each tag to the dialog currently open under it. An entry lives from just before show
     * until the dialog's dismiss callback runs. While it is present, every show call with that tag
     * returns without doing anything.
     */
    private ConcurrentHashMap<String, BaseDialog> dialogs;

    private DialogControl() {
        dialogs = new ConcurrentHashMap<String, BaseDialog>();
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists. The
     * inner test, run under the class lock, stops two threads that both saw null from each
     * building an instance.
     */
    public static DialogControl getInstance() {
        if (control == null) {
            synchronized (DialogControl.class) {
                if (control == null) {
                    control = new DialogControl();
                }
            }
        }
        return control;
    }

    /**
     * 提示dialog
     *
     * @param context
     */
    public void showTipDialog(Context context) {
        // 通过 tag 判断 dialog 是否已经存在
        final String tag = "tip";
        // If a dialog with this tag is still open, the whole call is dropped, including the
        // context passed now. The open dialog keeps whatever it was built with; the same holds for
        // every show method below.
        if (dialogs != null && !dialogs.containsKey(tag)) {
            TipDialog dialog = new TipDialog(context);
            dialog.setText("正在登陆...");     //  提示框显示的正文
            // Attached before the put and the show, so however the dialog closes, dismissing it
            // clears this tag. Without it, the tag would stay and this dialog could never be shown
            // again.
            dialog.setOnDismissListener(new DialogOnDismissListener(tag));
            // Recorded before show, so a second call made while this one is on screen already
            // finds the tag.
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }

    public void showClearCache(Context context, ClearCacheDialog.OnConfirmListener listener) {
        final String tag = "clearcache";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            ClearCacheDialog dialog = new ClearCacheDialog(context);
            dialog.setConfirm(listener);
            dialog.setTitle("清除缓存", "是否清除缓存?");
            dialog.setOnDismissListener(new DialogOnDismissListener(tag));
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }
    public void showHome(Context context,ClearCacheDialog.OnCancelListener cancelListener,ClearCacheDialog.OnConfirmListener listener) {
        final String tag = "home";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            ClearCacheDialog dialog = new ClearCacheDialog(context);
            dialog.setConfirm(listener);
            dialog.setCancel(cancelListener);
            dialog.setTitle("设置", "请选择将本加油站设置为家或公司");
            // Replaces the default button labels. This is the only ClearCacheDialog here that also
            // receives a cancel listener.
            dialog.setButton("家", "公司");
            dialog.setOnDismissListener(new DialogOnDismissListener(tag));
            // Touching outside cancels the dialog. On an Android Dialog, cancelling also dismisses
            // it, so the tag is still removed.
            dialog.setCanceledOnTouchOutside(true);
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }
    public void showDelete(Context context,ClearCacheDialog.OnConfirmListener listener) {
        final String tag = "delete";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            ClearCacheDialog dialog = new ClearCacheDialog(context);
            dialog.setConfirm(listener);
            dialog.setTitle("删除", "是否确定删除？");
            dialog.setOnDismissListener(new DialogOnDismissListener(tag));
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }

    public void showVersionUpdate(Context context, ClearCacheDialog.OnConfirmListener listener) {
        final String tag = "versionupdate";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            ClearCacheDialog dialog = new ClearCacheDialog(context);
            dialog.setConfirm(listener);
            dialog.setTitle("检查更新", "发现新版本，是否立即更新?");
            dialog.setOnDismissListener(new DialogOnDismissListener(tag));
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }
    public void showIsWifi(Context context, ClearCacheDialog.OnConfirmListener listener) {
        final String tag = "wifi";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            ClearCacheDialog dialog = new ClearCacheDialog(context);
            dialog.setConfirm(listener);
            dialog.setTitle("提示", "当前为移动流量环境，可能会产生流量费用，是否立即更新?");
            dialog.setOnDismissListener(new DialogOnDismissListener(tag));
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }

    public void showLogin(Context context, ClearCacheDialog.OnConfirmListener listener) {
        final String tag = "Login";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            ClearCacheDialog dialog = new ClearCacheDialog(context);
            dialog.setConfirm(listener);
            dialog.setTitle("登陆提示", "您还未登陆，是否立即立即登录?");
            dialog.setOnDismissListener(new DialogOnDismissListener(tag));
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }

    /**
     * 城市选择dialog
     *
     * @param context
     * @param data
     * @param listener
     */
    public void showSelectCityDialog(Context context, Map<String, List<String>> data, SelectCityDialog.OnPositiveClickListener listener) {
        final String tag = "select_city";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            SelectCityDialog dialog = new SelectCityDialog(context);
            dialog.setData(data);
            dialog.setOnPositiveClickListener(listener);
            dialog.setOnDismissListener(new DialogOnDismissListener(tag));
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }

    /**
     * 图片选择dialog
     *
     * @param context
     * @param callback
     */
    public void showSelectPicDialog(Context context, GalleryFinal.OnHanlderResultCallback callback) {
        final String tag = "select_pic";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            SelectPicDialog pickDialog = new SelectPicDialog(context);
            pickDialog.setCallback(callback);
            pickDialog.setOnDismissListener(new DialogOnDismissListener(tag));
            dialogs.put(tag, pickDialog);
            pickDialog.show();
        }
    }

    /**
     * 图片选择dialog
     *
     * @param context
     * @param callback
     */
    public void showUploadDialog(Context context, GalleryFinal.OnHanlderResultCallback callback) {
        // Same tag as showSelectPicDialog, so while either picker is open, a call to the other is
        // ignored too. Dismissing either one frees the shared tag.
        final String tag = "select_pic";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            UploadDialog pickDialog = new UploadDialog(context);
            pickDialog.setCallback(callback);
            pickDialog.setMaxSelectSize(1);
            pickDialog.setOnDismissListener(new DialogOnDismissListener(tag));
            dialogs.put(tag, pickDialog);
            pickDialog.show();
        }
    }

    /**
     * 性别选择dialog
     *
     * @param context
     * @param listener
     */
    public void showSexSelectDialog(Context context, SexSelectDialog.SexListener listener) {
        final String tag = "select_sex";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            SexSelectDialog dialog = new SexSelectDialog(context);
            // The title and both option labels come from string resources, resolved against the
            // caller's context.
            dialog.setText(context.getString(R.string.dialog_sex_select_title), context.getString(R.string.dialog_sex_select_men), context.getString(R.string.dialog_sex_select_women));
            dialog.setSexListener(listener);
            dialog.setOnDismissListener(new DialogOnDismissListener(tag));
            dialog.setCanceledOnTouchOutside(true);
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }

    /**
     * 年龄选择dialog
     *
     * @param context
     * @param listener
     */
    public void showAgeSelectDialog(Context context, AgeSelectDialog.AgeListener listener) {
        final String tag = "select_age";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            AgeSelectDialog dialog = new AgeSelectDialog(context);
            dialog.setAgeListener(listener);
            dialog.setOnDismissListener(new DialogOnDismissListener(tag));
            dialog.setCanceledOnTouchOutside(true);
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }

    /**
     * 选择油号
     *
     * @param context
     * @param listener
     */
    public void showSelectOilDialog(Context context, SelectOilNumDialog.OnSelectOilListener listener) {
        final String tag = "select_oil";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            SelectOilNumDialog dialog = new SelectOilNumDialog(context);
            dialog.setSelectOilListener(listener);
            dialog.setOnDismissListener(new DialogOnDismissListener(tag));
            dialog.setCanceledOnTouchOutside(true);
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }

    public void showSelectAddressDialog(Context context, TerritoriaDialog.OnPositiveClickListener listener) {
        final String tag = "select_address";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            TerritoriaDialog dialog = new TerritoriaDialog(context);
            // Each time this dialog is newly built, Gson reads and parses the province_city raw
            // resource into a map from string keys to string lists. The anonymous TypeToken
            // subclass carries the full generic type, which a plain Map.class would lose.
            dialog.setData(new Gson().<Map<String, List<String>>>fromJson(new InputStreamReader(context.getResources()
                    .openRawResource(R.raw.province_city)), new TypeToken<Map<String, List<String>>>() {}.getType()));
            dialog.setOnPositiveClickListener(listener);
            dialog.setOnDismissListener(new DialogOnDismissListener(tag));
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }

    public void showSelectPayDialog(Context context, SelectPayDialog.OnChosePay chosePay, SelectPayDialog.OnChosePay chose_wx) {
        final String tag = "select_pay";
        if (dialogs != null && !dialogs.containsKey(tag)) {
            SelectPayDialog dialog = new SelectPayDialog(context);
            // Both listeners have the same type and go to separate setters, so the argument order
            // decides which option each one handles.
            dialog.setChose(chosePay);
            dialog.setChose_wx(chose_wx);
            dialog.setOnDismissListener(new DialogOnDismissListener(tag));
            dialogs.put(tag, dialog);
            dialog.show();
        }
    }


    /**
     * An inner, non-static class, so it can reach the enclosing instance's map. Each instance
     * remembers only the one tag it was created for.
     */
    class DialogOnDismissListener implements android.content.DialogInterface.OnDismissListener {
        private String tag;

        public DialogOnDismissListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onDismiss(android.content.DialogInterface dialog) {
            // Removing the entry reopens the tag, so the next show call for it passes the guard
            // and builds a new dialog. The dialog argument is not consulted; the stored tag alone
            // decides what is removed.
            dialogs.remove(tag);
        }
    }

}
