/*
 * Shows picked photos, loading each url with Glide and giving each a delete button. An entry
 * without a url is drawn as the add-photo tile instead.
 */
package com.zf.windpower.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.zf.windpower.R;
import com.zf.windpower.core.data.pojo.report.PhotoVo;

import java.util.List;

public class PhotoAddAdapter extends BaseRecyclerAdapter<PhotoVo> {
    private List<PhotoVo> photoList;

    public PhotoAddAdapter(Context context, List<PhotoVo> list) {
        super(context, list, R.layout.item_photo_add);
        this.photoList = list;
    }

    @Override
    protected void convert(BaseViewHolder holder, final PhotoVo photo, final int position, List payloads) {
        ImageView ivPhoto = holder.getView(R.id.iv_photo);
        AppCompatImageView ivDel = holder.getView(R.id.iv_del);
        // An empty url marks the add slot, which gets the gray add icon and no delete button.
        if (!TextUtils.isEmpty(photo.url)) {
            Glide.with(getContext()).load(photo.url).into(ivPhoto);
            ivDel.setVisibility(View.VISIBLE);
        } else {
            ivPhoto.setImageResource(R.mipmap.add_gray);
            ivDel.setVisibility(View.GONE);
        }

        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check guards against a position captured at bind time that earlier
                // removals have put past the end. For example, deleting the only photo empties the
                // list, so a new PhotoVo with add set and no url is appended to keep an add tile
                // on screen.
                if (photoList != null && photoList.size() > position) {
                    photoList.remove(position);
                    if (photoList.size() == 0) {
                        PhotoVo photoNew = new PhotoVo();
                        photoNew.add = true;
                        photoList.add(photoNew);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }
}
