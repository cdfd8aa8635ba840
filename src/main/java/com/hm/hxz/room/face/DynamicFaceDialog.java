/*
 * On creation, reads the face list once from the IFaceCore. It shows the faces in a five-column
 * grid on a bottom-anchored, full-width window that closes on an outside touch. A tap hands the
 * chosen face back to the core to send and then dismisses the dialog.
 */
package com.hm.hxz.room.face;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatDialog;

import com.hm.hxz.room.face.adapter.FaceListAdapter;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * The room's face picker: a grid of the loaded faces; picking one sends it and closes the dialog.
 */
public class DynamicFaceDialog extends AppCompatDialog {

    public DynamicFaceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IFaceCore faceCore = CoreManager.getCore(IFaceCore.class);
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(5);
        // The list is read only when the dialog is first created, so faces loaded later do not
        // appear in a dialog instance that has already been shown.
        FaceListAdapter adapter = new FaceListAdapter(getContext(), faceCore.getFaceInfos());
        adapter.setListener(faceInfo -> {
            // The face is sent before dismissing, so each opening of the dialog sends at most one
            // face.
            faceCore.sendFace(faceInfo);
            dismiss();
        });
        gridView.setAdapter(adapter);
        setContentView(gridView);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
    }
}
