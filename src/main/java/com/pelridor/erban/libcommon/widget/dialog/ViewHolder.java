package com.pelridor.erban.libcommon.widget.dialog;

import android.util.SparseArray;
import android.view.View;

/**
 * <p> 封装配置布局界面View控件。 </p>
 */

public class ViewHolder {
    /**
     * View控件缓存集合
     */
    private SparseArray<View> viewCache;
    /**
     * 布局文件根view
     */
    private View rootView;

    /**
     * 私有构造方法，控制ViewHolder的创建
     *
     * @param rootView 布局文件根view
     **/
    private ViewHolder(View rootView) {
        this.rootView = rootView;
        viewCache = new SparseArray<>();
    }

    /**
     * 创建ViewHolder
     *
     * @param rootView 布局文件根view
     */
    public static ViewHolder from(View rootView) {
        return new ViewHolder(rootView);
    }


    /**
     * 获取布局文件控件实例方法
     *
     * @param resId 传递的控件id
     * @return 控件泛型实例
     */
    public <T extends View> T getView(int resId) {
        // Each id is looked up in the root view tree once and the result is reused on later calls
        // for the same id.
        View view = viewCache.get(resId);
        if (view == null) {
            view = rootView.findViewById(resId);
            // A null result from findViewById is cached too, but the null check above means a
            // missing id is searched again on every call.
            viewCache.put(resId, view);
        }
        // Unchecked cast: the caller's target type decides T, so asking for the wrong view class
        // fails with ClassCastException at the caller.
        return (T) view;
    }
}
