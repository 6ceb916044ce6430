/*
 * Loads home-page data from the server and keeps a short list of category codes. requestPageHome
 * posts a page request, stores the background image URL in shared preferences, then triggers
 * refreshSectList; that request's result is ordered and trimmed by storeSectList into the static
 * artSectCodes list exposed by getArtSectList. Both requests are asynchronous, so the list stays
 * empty until the second callback succeeds.
 */
package com.brivetor.utils;

import android.text.TextUtils;
import android.util.Log;

import com.prisazo.core.AppConstants;
import com.google.gson.Gson;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.req.OperaCategoryRequest;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道数据管理
 */
public class CommonDataManager {

    /**
     * Shared static list, replaced on each successful category response; getArtSectList hands out
     * this same instance, not a copy.
     */
    private static final List<String> artSectCodes = new ArrayList<>();

    static void refreshSectList() {
        requestSectList();
    }

    /**
     * Keeps at most the first three codes and always appends "allin", so the list holds one to
     * four entries: [B, C, A, D] becomes [B, C, A, allin].
     */
    private static void storeSectList(List<SectVo> datas) {

        if (!artSectCodes.isEmpty()) {
            artSectCodes.clear();
        }
        for (int i = 0; i < Math.min(3, datas.size()); i++) {
            try {
                artSectCodes.add(datas.get(i).getCode());
            } catch (Throwable e) {
                com.prisazo.core.utils.LogUtils.e("getRecommendSys ERROR-->", e);
            }
        }
        artSectCodes.add("allin");
    }

    private static void requestSectList() {
        OperaCategoryRequest request = new OperaCategoryRequest();

        // Sends the client IP for app names containing "ott" or province "100"; otherwise sends
        // the province id.
        if (ConstantCommon.app.contains("ott") || "100".equalsIgnoreCase(ConstantValue.provinceId)) {
            request.setIp(ConstantValue.cip);
        } else {
            request.setProvince(ConstantValue.provinceId);
        }

        request.setType("opera");
        request.setProject(ConstantValue.project);
        request.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(RequestUrl.SELECTED_USER, request, new BeanResponseCallback<OperaCategoryResponse>(OperaCategoryResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(OperaCategoryResponse response) {
                try {
                    if (response == null || response.getData() == null) {
                        return;
                    }

                    // Two passes put entries with isset 1 before those with isset 0, each in
                    // server order; other isset values and empty codes are dropped. Server order
                    // [A(0), B(1), C(1)] yields [B, C, A].
                    List<SectVo> temp = new ArrayList<>();
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (1 == response.getData().get(i).getIsset() && !TextUtils.isEmpty(response.getData().get(i).getCode())) {
                            temp.add(response.getData().get(i));
                        }
                    }
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (0 == response.getData().get(i).getIsset() && !TextUtils.isEmpty(response.getData().get(i).getCode())) {
                            temp.add(response.getData().get(i));
                        }
                    }
                    storeSectList(temp);
                } catch (Throwable e) {
                    com.prisazo.core.utils.LogUtils.e("REQUEST ERROR-->", e);
                }

            }
        });
    }

    public static List<String> getArtSectList() {
        return artSectCodes;
    }


    public static void requestPageHome() {
        //首页背景
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, new PageRequest(ConstantCommon.pageHome, ConstantValue.provinceId), new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse response) {
                try {
                    if (response == null || response.getPage() == null) {
                        return;
                    }

                    // Logs the whole response, serialized as JSON, at error level.
                    Log.e("CommonDataManager","getPageData "+new Gson().toJson(response));


                    String bgUrl = response.getPage().getBgImage();
                    // A missing or empty background URL is saved as an empty string, overwriting
                    // any earlier value.
                    if (!TextUtils.isEmpty(bgUrl)) {
                        SharedPreferencesUtils.saveString(AppConstants.getApplication(),"img_bg",bgUrl);
                    }else{
                        SharedPreferencesUtils.saveString(AppConstants.getApplication(),"img_bg","");
                    }

                    // The category refresh starts only after a response with a non-null page.
                    refreshSectList();
                } catch (Throwable e) {
                    com.prisazo.core.utils.LogUtils.e("REQUEST ERROR-->", e);
                }

            }
        });
    }
}
