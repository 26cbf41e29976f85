/*
 * Shows one station's icon, name and address, with a go button and a detail button. onCreateView
 * inflates the layout and keeps its views in fields. setStation writes into those views directly,
 * so it must be called after onCreateView has run, while the view fields are no longer null. The
 * listeners are only read at click time, so they may be set before or after the dialog is shown.
 */
package com.taltavik.sharp.dialog.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltavik.sharp.R;
import com.taltavik.sharp.manager.GalleryFinalManager;

public class NavStationDialog extends BaseDialog<NavStationDialog> {
    /**
     * Hides the inherited context field and holds the constructor argument; onCreateView's
     * inflater reads this field.
     */
    Context context;

    ImageView station_icon;
    TextView station_name;
    TextView station_address;
    RelativeLayout relativeLayout;
    Button btn_go;
    Button btn_look;

    OnGoClickListener go_listener;
    OnDetailClickListener detail_listener;

    public NavStationDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only looks up and stores the views; no text or listener is applied here.
     */
    @Override
    public View onCreateView() {

        //填充布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_nav_station, null);
        station_icon = (ImageView) view.findViewById(R.id.iv_dialog_station_icon);
        station_name = (TextView) view.findViewById(R.id.tv_dialog_station_name);
        station_address = (TextView) view.findViewById(R.id.tv_dialog_station_addrss);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_dialog_detial);
        btn_go = (Button) view.findViewById(R.id.btn_dialog_do_there);
        btn_look = (Button) view.findViewById(R.id.btn_dialog_look_detial);
        return view;
    }

    /**
     * The content comes only from setStation; go and detail run their listener, if one is set, and
     * then close the dialog.
     */
    @Override
    public void setUiBeforShow() {
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (go_listener != null) {
                    go_listener.onGoClick();
                }
                dismiss();
            }
        });
        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail_listener != null) {
                    detail_listener.onDetailClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Unlike the dialogs that hold their text in fields until setUiBeforShow, this writes straight
     * into the views. The icon string is handed to GalleryFinalManager's shared instance, which
     * loads it into station_icon.
     */
    public void setStation(String icon, String name, String address) {

        GalleryFinalManager.getInstance().displayPhoto(station_icon, icon);
        station_name.setText(name);
        station_address.setText(address);

    }

    /**
     * Stored only; it takes effect on the next tap of the go button, even while the dialog is
     * showing.
     */
    public void setGoClickListener(OnGoClickListener listener) {
        this.go_listener = listener;
    }

    /**
     * Like the go listener, it is read at click time and may be null, in which case a tap just
     * closes the dialog.
     */
    public void setDetailClickListener(OnDetailClickListener detail_listener) {
        this.detail_listener = detail_listener;
    }

    public interface OnGoClickListener {
        void onGoClick();
    }

    public interface OnDetailClickListener {
        void onDetailClick();
    }
}
