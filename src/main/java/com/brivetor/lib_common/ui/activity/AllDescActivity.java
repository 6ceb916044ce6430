/*
 * Shows the name and description of the AlbumVo passed as the album_detail parcelable extra.
 */
package com.brivetor.lib_common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.process.constant.Okhttps_host;

public class AllDescActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);

        TextView mTvInfo = (TextView) findViewById(R.id.tv_info);
        TextView mTvInfoTitle = (TextView) findViewById(R.id.tv_name);

        Intent mIntent = getIntent();
        AlbumVo vo = mIntent.getParcelableExtra("album_detail");

        // getParcelableExtra returns null when album_detail is absent; both text views then keep
        // the text the layout defines.
        if (vo != null) {
            mTvInfo.setText(vo.getDes());
            mTvInfoTitle.setText(vo.getName());
        }

        if (vo != null && !TextUtils.isEmpty(vo.getImg()) && !vo.getImg().contains("http:")) {
            String REST_URL = Okhttps_host.Host_rop;
            String imgurl = REST_URL + vo.getImg();
        }
    }
}
