/*
 * Builds a row of category menu items inside a LinearLayout from a list of SectVo entries, and
 * restyles them as D-pad focus moves. setMenu inflates one item per entry, tags each with its
 * index and routes focus and click events to onFocus. On focus gain, onFocus moves the enlarged
 * focused look from currentMenu to the new item, records its index in titlePosition and tells the
 * listener. On blur, an item is painted as selected only if its index equals titlePosition. Icons
 * come from a lazily built map from category code plus a state suffix to drawable ids; setMenu
 * must run before the other calls.
 */
package com.brivetor.lib_common.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.SectVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperaCategoryMenuDelegate {

    /**
     * Container filled by setMenu; setGenreofdrama looks items up by child index, so its children
     * must line up with listCategory.
     */
    private LinearLayout mLlTitle;
    /**
     * Index of the item that last gained focus; on blur, the item whose tag equals it keeps the
     * selected look.
     */
    private int titlePosition;
    /**
     * Item currently drawn in the focused style; it stays unset until setMenu reaches the
     * requested position.
     */
    private View currentMenu;
    private int colorSelected;
    private int colorDefault;
    private List<SectVo> listCategory;
    private Activity mActivity;
    private OperaCategoryMenuFocusChangeListener listener;
    /**
     * Built on first use by getResMap and dropped by destroy, so a lookup after destroy rebuilds
     * it.
     */
    private Map<String,Integer> resMap;

    /**
     * Keys are a category code followed by "_" for the plain icon, "_selected" for the
     * chosen-but-blurred icon, or "_focused" for the focused icon; for example "kunqu_" +
     * "focused" resolves to R.drawable.kunqu_focused.
     */
    private Map<String,Integer> getResMap(){
        if(resMap == null){
            resMap = new HashMap<>();
            resMap.put("jingju_", R.drawable.jingju_);
            resMap.put("chaoju_", R.drawable.chaoju_);
            resMap.put("yueju_", R.drawable.yueju_);
            resMap.put("liuqx_", R.drawable.liuqx_);
            resMap.put("minju_", R.drawable.minju_);
            resMap.put("huju_", R.drawable.huju_);
            resMap.put("qinq_", R.drawable.qinq_);
            resMap.put("yuju_", R.drawable.yuju_);
            resMap.put("xiju_", R.drawable.xiju_);
            resMap.put("luju_", R.drawable.luju_);

            resMap.put("gddx_", R.drawable.gddx_);
            resMap.put("huagx_", R.drawable.huagx_);
            resMap.put("hbbz_", R.drawable.hbbz_);
            resMap.put("hmx_", R.drawable.hmx_);
            resMap.put("ejx_", R.drawable.ejx_);
            resMap.put("quju_", R.drawable.quju_);
            resMap.put("hnzz_", R.drawable.hnzz_);
            resMap.put("yued_", R.drawable.yued_);
            resMap.put("hndgs_", R.drawable.hndgs_);
            resMap.put("hnqs_", R.drawable.hnqs_);
            resMap.put("pingju_", R.drawable.pingju_);
            resMap.put("chuanju_", R.drawable.chuanju_);
            resMap.put("jiju_", R.drawable.jiju_);
            resMap.put("wuju_", R.drawable.wuju_);
            resMap.put("else_", R.drawable.else_);
            resMap.put("bangzi_", R.drawable.bangzi_);
            resMap.put("kunqu_", R.drawable.kunqu_);
            resMap.put("sdbz_", R.drawable.sdbz_);
            // The zangxi keys map to the bangzi drawables in all three states.
            resMap.put("zangxi_", R.drawable.bangzi_);
            resMap.put("huaju_", R.drawable.huaju_);
            resMap.put("lvjv_", R.drawable.lvju_);

            resMap.put("jingju_selected", R.drawable.jingju_selected);
            resMap.put("chaoju_selected", R.drawable.chaoju_selected);
            resMap.put("yueju_selected", R.drawable.yueju_selected);
            resMap.put("liuqx_selected", R.drawable.liuqx_selected);
            resMap.put("minju_selected", R.drawable.minju_selected);
            resMap.put("huju_selected", R.drawable.huju_selected);
            resMap.put("qinq_selected", R.drawable.qinq_selected);
            resMap.put("yuju_selected", R.drawable.yuju_selected);
            resMap.put("xiju_selected", R.drawable.xiju_selected);
            resMap.put("luju_selected", R.drawable.luju_selected);

            resMap.put("gddx_selected", R.drawable.gddx_selected);
            resMap.put("huagx_selected", R.drawable.huagx_selected);
            resMap.put("hbbz_selected", R.drawable.hbbz_selected);
            resMap.put("hmx_selected", R.drawable.hmx_selected);
            resMap.put("ejx_selected", R.drawable.ejx_selected);
            resMap.put("quju_selected", R.drawable.quju_selected);
            resMap.put("hnzz_selected", R.drawable.hnzz_selected);
            resMap.put("yued_selected", R.drawable.yued_selected);
            resMap.put("hndgs_selected", R.drawable.hndgs_selected);
            resMap.put("hnqs_selected", R.drawable.hnqs_selected);
            resMap.put("pingju_selected", R.drawable.pingju_selected);
            resMap.put("chuanju_selected", R.drawable.chuanju_selected);
            resMap.put("jiju_selected", R.drawable.jiju_selected);
            resMap.put("wuju_selected", R.drawable.wuju_selected);
            resMap.put("else_selected", R.drawable.else_selected);
            resMap.put("bangzi_selected", R.drawable.bangzi_selected);
            resMap.put("kunqu_selected", R.drawable.kunqu_selected);
            resMap.put("sdbz_selected", R.drawable.sdbz_selected);
            resMap.put("zangxi_selected", R.drawable.bangzi_selected);
            resMap.put("huaju_selected", R.drawable.huaju_selected);
            resMap.put("lvjv_selected", R.drawable.lvju_focused);

            resMap.put("jingju_focused", R.drawable.jingju_focused);
            resMap.put("chaoju_focused", R.drawable.chaoju_focused);
            resMap.put("yueju_focused", R.drawable.yueju_focused);
            resMap.put("liuqx_focused", R.drawable.liuqx_focused);
            resMap.put("minju_focused", R.drawable.minju_focused);
            resMap.put("huju_focused", R.drawable.huju_focused);
            resMap.put("qinq_focused", R.drawable.qinq_focused);
            resMap.put("yuju_focused", R.drawable.yuju_focused);
            resMap.put("xiju_focused", R.drawable.xiju_focused);
            resMap.put("luju_focused", R.drawable.luju_focused);

            resMap.put("gddx_focused", R.drawable.gddx_focused);
            resMap.put("huagx_focused", R.drawable.huagx_focused);
            resMap.put("hbbz_focused", R.drawable.hbbz_focused);
            resMap.put("hmx_focused", R.drawable.hmx_focused);
            resMap.put("ejx_focused", R.drawable.ejx_focused);
            resMap.put("quju_focused", R.drawable.quju_focused);
            resMap.put("hnzz_focused", R.drawable.hnzz_focused);
            resMap.put("yued_focused", R.drawable.yued_focused);
            resMap.put("hndgs_focused", R.drawable.hndgs_focused);
            resMap.put("hnqs_focused", R.drawable.hnqs_focused);
            resMap.put("pingju_focused", R.drawable.pingju_focused);
            resMap.put("chuanju_focused", R.drawable.chuanju_focused);
            resMap.put("jiju_focused", R.drawable.jiju_focused);
            resMap.put("wuju_focused", R.drawable.wuju_focused);
            resMap.put("else_focused", R.drawable.else_focused);
            resMap.put("bangzi_focused", R.drawable.bangzi_focused);
            resMap.put("kunqu_focused", R.drawable.kunqu_focused);
            resMap.put("sdbz_focused", R.drawable.sdbz_focused);
            resMap.put("zangxi_focused", R.drawable.bangzi_focused);
            resMap.put("huaju_focused", R.drawable.huaju__focused);
            resMap.put("lvjv_focused", R.drawable.lvju_selected);
        }
        return resMap;
    }

    /**
     * Returns the drawable id for a key, or -1 when the key is absent or maps to a non-positive
     * id, so callers can test resId > 0 before using it.
     */
    private int getResource(String kes){
        Integer res = getResMap().get(kes);
        if(res!= null && res > 0){
            return res;
        }
        return -1;
    }

    /**
     * Shared by focus changes, clicks and setGenreofdrama. The view's tag is the index setMenu
     * gave it; views without a tag are ignored, and so is every call once destroy has cleared the
     * listener.
     */
    private void onFocus(View v, boolean hasFocus){
        if(listener==null)return;
        if(v.getTag()==null)return;
        int tag = Integer.parseInt(v.getTag().toString());
        if(hasFocus){
            // First return the previously focused item to the plain look: normal scale, default
            // color and the "_" icon, or a hidden v_ban bar when the item has no iv_image.
            currentMenu.setSelected(false);
            TextView t = currentMenu.findViewById(R.id.tv_name);
            t.animate().scaleX(1).scaleY(1).setDuration(100).start();
            t.setTextColor(colorDefault);
            ImageView iv = currentMenu.findViewById(R.id.iv_image);
            if(iv!=null){
                iv.setImageResource(getResource(iv.getTag()+"_"));
            }else {
                currentMenu.findViewById(R.id.v_ban).setVisibility(View.INVISIBLE);
            }
            currentMenu.animate().scaleX(1).scaleY(1).setDuration(200).start();
            // Then apply the focused look to v: the item grows to 1.06 and its label to 1.08, the
            // text keeps the default color and the icon switches to its "_focused" variant.
            currentMenu = v;
            t = currentMenu.findViewById(R.id.tv_name);

            currentMenu.setSelected(false);
            currentMenu.animate().scaleX(1.06f).scaleY(1.06f).setDuration(200).start();
            t.animate().scaleX(1.08f).scaleY(1.08f).setDuration(100).start();
            t.setTextColor(colorDefault);
            iv = currentMenu.findViewById(R.id.iv_image);
            if(iv!=null){
                iv.setImageResource(getResource(iv.getTag()+"_focused"));
            }else {
                currentMenu.findViewById(R.id.v_ban).setVisibility(View.INVISIBLE);
            }
            // Record the index before notifying, so that when this item later loses focus it is
            // painted as selected.
            titlePosition = tag;
            listener.focusedOn(currentMenu,tag);
        }else {
            // On blur the item is styled by whether it was the last focused one: with
            // titlePosition 2, item 2 gets colorSelected and the "_selected" icon or a visible
            // v_ban, while item 3 gets the default color and the "_" icon or a hidden v_ban.
            v.setSelected(titlePosition == tag);
            TextView t = v.findViewById(R.id.tv_name);
            t.setTextColor(titlePosition == tag ? colorSelected : colorDefault);
            ImageView iv = v.findViewById(R.id.iv_image);
            if(iv!=null){
                String imageviewTag = (String) iv.getTag();
                int resId = getResource(imageviewTag + (titlePosition == tag?"_selected":"_"));
                // The icon is changed only when the key resolves; otherwise the current image
                // stays.
                if (resId > 0) {
                    iv.setImageResource(getResource(imageviewTag + (titlePosition == tag?"_selected":"_")));
                }
            }else {
                v.findViewById(R.id.v_ban).setVisibility(titlePosition == tag ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * After this, onFocus returns early because the listener is null.
     */
    public void destroy(){
        this.listener = null;
        if(resMap!=null){
            resMap.clear();
            resMap = null;
        }
    }

    public View getCurrentMenu() {
        return currentMenu;
    }

    /**
     * Pointing next-focus-right at the item's own id keeps focus on it when right is pressed; the
     * id comes from View.generateViewId in setMenu.
     */
    public void setFocusedOnMenu(){
        if(currentMenu!=null){
            currentMenu.requestFocus();
            currentMenu.setNextFocusRightId(currentMenu.getId());
        }
    }

    /**
     * Selects the category whose code equals genreofdrama by replaying a focus gain on the child
     * at the same index. The replay is posted to the UI thread because views may only be touched
     * there. Every matching entry is posted, in list order. Nothing happens before setMenu has set
     * listCategory, or for a null or empty code.
     */
    public void setGenreofdrama(String genreofdrama) {
        if(listCategory==null || TextUtils.isEmpty(genreofdrama))return;
        for(int i=0; i<listCategory.size();i++){
            if(listCategory.get(i).getCode().equals(genreofdrama)){
                int finalI = i;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFocus(mLlTitle.getChildAt(finalI),true);
                    }
                });
            }
        }
    }

    /**
     * Receives the item view and its index each time an item gains focus or is clicked.
     */
    public interface OperaCategoryMenuFocusChangeListener{
        void focusedOn(View menuView,int position);
    }

    /**
     * Builds the menu with the first item as the initial focus.
     */
    public void setMenu(List<SectVo> list, Activity activity, LinearLayout ll,
                        OperaCategoryMenuFocusChangeListener listener){
        setMenu( list,  activity,  ll, listener, 0);
    }

    /**
     * position picks the item that becomes currentMenu and receives focus. It must index an entry
     * of list, or currentMenu must already be set, because requestFocus is called on currentMenu
     * at the end.
     */
    public void setMenu(List<SectVo> list, Activity activity, LinearLayout ll,
                        OperaCategoryMenuFocusChangeListener listener,int position){
        this.listener = listener;
        this.mActivity = activity;
        int menuWidth = (int) activity.getResources().getDimension(R.dimen.width_360);
        listCategory = list;
        colorSelected = activity.getResources().getColor(R.color.menu_selected);
        colorDefault = activity.getResources().getColor(R.color.white_ffffff);

        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onFocus(v,hasFocus);
            }
        };
        // A click is handled as a focus gain, so it moves the focused look and notifies the
        // listener.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFocus(v,true);
            }
        };

        // Every item shares this one LayoutParams, width_360 wide and wrap-content high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(menuWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup view ;
        int i=0;
        for(SectVo item:list){
            // The layout depends on whether the code has a "_" drawable; onFocus treats an item
            // without iv_image as using the v_ban bar instead of an icon.
            int resId = getResource(item.getCode() + "_");
            if(resId > 0){
                view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.opera_menu_item_layout_v13,null);
            }else{
                view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.opera_menu_item_layout,null);
            }
            TextView t = view.findViewById(R.id.tv_name);
            t.setText(item.getName());
            ImageView iv = view.findViewById(R.id.iv_image);
            if(iv!=null){
                iv.setImageResource(resId);
                // The ImageView keeps the bare code so that onFocus can rebuild the state keys
                // from it.
                iv.setTag(item.getCode());
            }
            view.setLayoutParams(layoutParams);
            // The index tag links the view to listCategory and titlePosition, and the generated id
            // lets focus navigation target it.
            view.setTag(i);
            view.setId(View.generateViewId());
            ViewHelper.setOnFocusChangeListener(view,focusChangeListener);
            view.setOnClickListener(onClickListener);
            ll.addView(view);
            if(i==position){
                currentMenu = view;
            }
            i++;
        }
        // Stored only after the loop; setGenreofdrama reads children from it.
        mLlTitle = ll;
        currentMenu.requestFocus();
    }
}
