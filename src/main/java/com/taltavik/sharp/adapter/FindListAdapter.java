/*
 * Binds discovery entries to rows with a picture, title, description and creation time. The
 * picture is loaded through the shared GalleryFinalManager instance, while the text fields are
 * copied straight from the entry. Rows are recycled with a holder kept in the view tag.
 */
package com.taltavik.sharp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.FindList;
import com.taltavik.sharp.manager.GalleryFinalManager;

import java.util.List;

/**
 * 发现适配器
 */
public class FindListAdapter extends BaseAdapter<FindList> {
    Context context;

    public FindListAdapter(Context _context, List<FindList> result) {
        super(result);
        context = _context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_find_list, parent, false);
            viewHolder.find_pic = (ImageView) convertView.findViewById(R.id.iv_find_pic);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_find_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_find_content);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_find_date);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        FindList info = getItem(position);
        // The image loads through the manager singleton from the entry's URL and replaces whatever
        // a recycled row showed.
        GalleryFinalManager.getInstance().displayPhoto(viewHolder.find_pic, info.imgUrl);
        viewHolder.title.setText(info.title);
        viewHolder.content.setText(info.description);
        // createTime is displayed as given, with no formatting here.
        viewHolder.date.setText(info.createTime);

        return convertView;
    }

    public class ViewHolder {
        ImageView find_pic;
        TextView title;
        TextView content;
        TextView date;
    }
}
