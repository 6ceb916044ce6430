/*
 * Wraps one RecyclerView item view and caches its child views by id, so an adapter can fill a
 * row's widgets without searching the view tree each time. Instances come only from the two static
 * create methods. The click and text helpers all go through getView.
 */
package com.brivetor.lib_common._base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    //按控件id缓存已查找到的控件
    private SparseArray<View> mViews;
    private View mConvertView;
    private ViewHolder(View itemView) {
        super(itemView);
        this.mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    //加载布局并创建一个ViewHolder
    public static ViewHolder create(Context context, int layoutId, ViewGroup parent) {
        // Passing parent with attachToRoot false gives the item the parent's layout params but
        // leaves it unattached, because RecyclerView adds it itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(itemView);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getSwipeView() { // 获取结构为列表 + SwipeView 的列表, 默认列表view 在第一位, SwipeView 在第二位.
        // The cast assumes the item root is a ViewGroup, and any child count other than two yields
        // null.
        ViewGroup viewGroup = (ViewGroup) mConvertView;
        if(viewGroup.getChildCount() == 2) { // 默认有 列表, 和动效, 两项
            return viewGroup.getChildAt(1);
        } else {
            return null;
        }
    }

    //获取当前item里的各个控件，如果没有就从itemView中获取，
    //然后加入到SparseArray集合中，这样就可以重用item中的控件了
    public <T extends View> T getView(int id) {
        View v = mViews.get(id);
        if (v == null) {
            v = mConvertView.findViewById(id);
            mViews.put(id, v);
        }
        // T is inferred from the caller's target type, so a mismatched widget type fails with
        // ClassCastException where the result is assigned.
        return (T) v;
    }
    //为下面控件提供常见方法的设置，例如textview等，可自行添加
    public void setOnClickListener(int id,View.OnClickListener onClickListener){
        View v =getView(id);
        v.setOnClickListener(onClickListener);
    }
    public void setText(int id,String txt){
        TextView tv =getView(id);
        tv.setText(txt);
    }

    public void setText(int id,int  txtid){
        TextView tv =getView(id);
        // This overload treats the int as a string resource id, not as a number to display.
        tv.setText(txtid);

    }

    public static ViewHolder create(View itemView) {
        return new ViewHolder(itemView);
    }
}
