/*
 * Supplies rows for a ListView-style widget from a list of FaceInfo entries, each row showing an
 * icon file and a Chinese name. Rows are reused through a holder stored in the view tag, and each
 * row's clickable layout carries its FaceInfo as a tag. The adapter itself listens for clicks on
 * every row and passes the tagged FaceInfo on to the registered OnFaceClickListener, if there is
 * one.
 */
package com.hm.hxz.room.face.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.hxz.utils.ImageLoader2;
import com.hm.yuanwei.R;
import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.io.File;
import java.util.List;

/**
 * ChatRoom  表情列表
 *
 */
public class FaceListAdapter extends BaseAdapter implements View.OnClickListener {

    private OnFaceClickListener listener;

    public void setListener(OnFaceClickListener listener) {
        this.listener = listener;
    }

    private List<FaceInfo> faces;
    private Context context;

    public FaceListAdapter(Context context, List<FaceInfo> faces) {
        this.faces = faces;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the widget shows no rows instead of failing.
        if (faces == null) {
            return 0;
        } else {
            return faces.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; clicks recover their FaceInfo from the row layout's tag
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceItemHolder faceItemHolder = null;
        if (convertView == null) {
            faceItemHolder = new FaceItemHolder();
            // New rows are inflated without a parent, so the layout root's own params are not
            // applied. The child views found here are cached in a holder that is stored as the row
            // tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_hxz_face, null);
            faceItemHolder.image = convertView.findViewById(R.id.face_image);
            faceItemHolder.name = convertView.findViewById(R.id.face_name);
            faceItemHolder.layout = convertView.findViewById(R.id.face_layout);
            convertView.setTag(faceItemHolder);
        } else {
            faceItemHolder = (FaceItemHolder) convertView.getTag();
        }
        FaceInfo faceInfo = faces.get(position);
        // The tag and listener are reset on every bind, so a recycled row reports the face now at
        // this position, not the one it showed before.
        faceItemHolder.layout.setTag(faceInfo);
        faceItemHolder.layout.setOnClickListener(this);

        // The icon comes from a local file picked by the face's icon image index and is loaded
        // with the application context.
        File imageFile = new File(faceInfo.getFacePath(faceInfo.getIconImageIndex()));
        ImageLoader2.loadImageFile(BasicConfig.INSTANCE.getAppContext(), imageFile, faceItemHolder.image);

        faceItemHolder.name.setText(faceInfo.getCNName());

        return convertView;
    }


    @Override
    public void onClick(View v) {
        if (null != listener){
            FaceInfo faceInfo = (FaceInfo) v.getTag();
            listener.onFaceClick(faceInfo);
        }
    }

    private class FaceItemHolder {
        private ImageView image;
        private TextView name;
        private View layout;
    }

    public interface OnFaceClickListener{
        void onFaceClick(FaceInfo faceInfo);
    }
}
