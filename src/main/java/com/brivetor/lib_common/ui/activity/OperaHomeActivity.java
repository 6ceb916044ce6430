/*
 * Shows a grid of up to fourteen tiles, each a rounded frame with an image and a scrolling name,
 * filled from a sect list fetched through a presenter. onCreate inflates the layout, looks up
 * every tile and records it by position in a map, asks the presenter for the list, then builds the
 * image options. When the presenter calls back with a response, the list entry at index i is
 * written into the tile stored under key i: its name as text and its sd image loaded with the
 * shared rounded-corner options. The activity is also the click listener for the frames and tells
 * them apart by comparing the clicked view with its fields.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.e.g;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.GetSectListResponse;
import com.brivetor.lib_common.bean.ViewBase;
import com.brivetor.lib_common.bean.vo.SectsBean;
import com.brivetor.lib_common.contract.SectListView;
import com.brivetor.lib_common.presenter.SectListPresenter;
import com.brivetor.lib_common.data.model.SectListModel;
import com.brivetor.lib_common.utils.RoundCornerTransform;
import com.brivetor.lib_common.utils.ImageLoader;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.HashMap;
import java.util.List;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class OperaHomeActivity extends BaseActivity implements View.OnClickListener, SectListView {

    /**
     * Shared by every image load in onSectListLoaded; it stays null until initImageOptions has
     * run.
     */
    private g imageOptions;
    private SectListPresenter sectListPresenter;
    /**
     * The frame, image and name fields with the same number make up one tile, and initViews groups
     * each such triple into a ViewBase.
     */
    private RoundedFrameLayout frameOne;
    private RoundedFrameLayout frameTwo;
    private RoundedFrameLayout frameThree;
    private RoundedFrameLayout frameFour;
    private RoundedFrameLayout frameFive;
    private RoundedFrameLayout frameSix;
    private RoundedFrameLayout frameSeven;
    private RoundedFrameLayout frameEight;
    private RoundedFrameLayout frameNine;
    private RoundedFrameLayout frameTen;
    private RoundedFrameLayout frameEleven;
    private RoundedFrameLayout frameTwelve;
    private RoundedFrameLayout frameThirteen;
    private RoundedFrameLayout frameFourteen;
    private ImageView oneImage;
    private ImageView twoImage;
    private ImageView threeImage;
    private ImageView fourImage;
    private ImageView fiveImage;
    private ImageView sixImage;
    private ImageView sevenImage;
    private ImageView eightImage;
    private ImageView nineImage;
    private ImageView tenImage;
    private ImageView elevenImage;
    private ImageView twelveImage;
    private ImageView thirteenImage;
    private ImageView fourteenImage;
    /**
     * Raw map from an autoboxed Integer position (0 to 13) to the ViewBase of that tile, filled
     * once in initViews and read in onSectListLoaded.
     */
    private HashMap viewBindings;
    /**
     * Holds the last list received from the presenter; it is null until the first callback.
     */
    private List<SectsBean> sects;
    private ScrollTextView oneName;
    private ScrollTextView twoName;
    private ScrollTextView threeName;
    private ScrollTextView fourName;
    private ScrollTextView fiveName;
    private ScrollTextView sixName;
    private ScrollTextView sevenName;
    private ScrollTextView eightName;
    private ScrollTextView nineName;
    private ScrollTextView tenName;
    private ScrollTextView elevenName;
    private ScrollTextView twelveName;
    private ScrollTextView thirteenName;
    private ScrollTextView fourteenName;

    public OperaHomeActivity() {
        // The presenter is built in the constructor with this activity as its view, so it already
        // exists when onCreate calls loadSectList.
        sectListPresenter = new SectListPresenter(new SectListModel(), this);
        viewBindings = new HashMap();
    }

    @Override
    @RequiresApi
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups in initViews need this layout inflated first, and the request goes out
        // only after the tiles are bound, since the callback writes into them.
        setContentView(R.layout.activity_opera_complete);
        initViews();
        loadSectList();
        initImageOptions();
    }

    private void initImageOptions() {
        // The dimension is cut to whole pixels before it is stored as a float, so a value that
        // resolves to 7.5 px gives a radius of 7.0.
        float round = (int) getResources().getDimension(R.dimen.width_5);
        // Options come from ImageLoader.createOptions(true) and are then given the head_default
        // drawable and a RoundCornerTransform with the radius above.
        imageOptions = ImageLoader.createOptions(true).a(R.drawable.head_default).a(new RoundCornerTransform(round));
    }

    private void loadSectList() {
        // Uses the context held by the base class; the result arrives through onSectListLoaded or
        // onSectListEmpty on this activity.
        sectListPresenter.getSectList(context);
    }

    private void initViews() {
        frameOne = (RoundedFrameLayout) findView(R.id.rf_one);
        frameTwo = (RoundedFrameLayout) findView(R.id.rf_two);
        frameThree = (RoundedFrameLayout) findView(R.id.rf_three);
        frameFour = (RoundedFrameLayout) findView(R.id.rf_four);
        frameFive = (RoundedFrameLayout) findView(R.id.rf_five);
        frameSix = (RoundedFrameLayout) findView(R.id.rf_six);
        frameSeven = (RoundedFrameLayout) findView(R.id.rf_seven);
        frameEight = (RoundedFrameLayout) findView(R.id.rf_eight);
        frameNine = (RoundedFrameLayout) findView(R.id.rf_nine);
        frameTen = (RoundedFrameLayout) findView(R.id.rf_ten);
        frameEleven = (RoundedFrameLayout) findView(R.id.rf_eleven);
        frameTwelve = (RoundedFrameLayout) findView(R.id.rf_twelve);
        frameThirteen = (RoundedFrameLayout) findView(R.id.rf_thirteen);
        frameFourteen = (RoundedFrameLayout) findView(R.id.rf_fourteen);
        // Each frame passed this activity as its listener sends its clicks to onClick below.
        frameOne.setOnClickListener(this);
        frameTwo.setOnClickListener(this);
        frameThree.setOnClickListener(this);
        frameFour.setOnClickListener(this);
        frameFive.setOnClickListener(this);
        frameSix.setOnClickListener(this);
        frameSeven.setOnClickListener(this);
        frameEight.setOnClickListener(this);
        frameNine.setOnClickListener(this);

        frameTwelve.setOnClickListener(this);
        frameThirteen.setOnClickListener(this);
        frameFourteen.setOnClickListener(this);

        oneImage = (ImageView) findView(R.id.one_image_Url);
        twoImage = (ImageView) findView(R.id.two_image_Url);
        threeImage = (ImageView) findView(R.id.three_image_Url);
        fourImage = (ImageView) findView(R.id.four_image_Url);
        fiveImage = (ImageView) findView(R.id.five_image_Url);
        sixImage = (ImageView) findView(R.id.six_image_Url);
        sevenImage = (ImageView) findView(R.id.seven_image_Url);
        eightImage = (ImageView) findView(R.id.eight_image_Url);
        nineImage = (ImageView) findView(R.id.nine_image_Url);
        tenImage = (ImageView) findView(R.id.ten_image_Url);
        elevenImage = (ImageView) findView(R.id.eleven_image_Url);
        twelveImage = (ImageView) findView(R.id.twelve_image_Url);
        thirteenImage = (ImageView) findView(R.id.thirteen_image_Url);
        fourteenImage = (ImageView) findView(R.id.fourteen_image_Url);
        oneName = findViewById(R.id.one_tv_name);
        twoName = findViewById(R.id.two_tv_name);
        threeName = findViewById(R.id.three_tv_name);
        fourName = findViewById(R.id.four_tv_name);
        fiveName = findViewById(R.id.five_tv_name);
        sixName = findViewById(R.id.six_tv_name);
        sevenName = findViewById(R.id.seven_tv_name);
        eightName = findViewById(R.id.eight_tv_name);
        nineName = findViewById(R.id.nine_tv_name);
        tenName = findViewById(R.id.ten_tv_name);
        elevenName = findViewById(R.id.eleven_tv_name);
        twelveName = findViewById(R.id.twelve_tv_name);
        thirteenName = findViewById(R.id.thirteen_tv_name);
        fourteenName = findViewById(R.id.fourteen_tv_name);
        // The key is the position in the loaded list, so this order decides which entry fills
        // which tile: for example sects.get(3) goes to fourName, fourImage and frameFour.
        viewBindings.put(0, new ViewBase(oneName, oneImage, frameOne));
        viewBindings.put(1, new ViewBase(twoName, twoImage, frameTwo));
        viewBindings.put(2, new ViewBase(threeName, threeImage, frameThree));
        viewBindings.put(3, new ViewBase(fourName, fourImage, frameFour));
        viewBindings.put(4, new ViewBase(fiveName, fiveImage, frameFive));
        viewBindings.put(5, new ViewBase(sixName, sixImage, frameSix));
        viewBindings.put(6, new ViewBase(sevenName, sevenImage, frameSeven));
        viewBindings.put(7, new ViewBase(eightName, eightImage, frameEight));
        viewBindings.put(8, new ViewBase(nineName, nineImage, frameNine));
        viewBindings.put(9, new ViewBase(tenName, tenImage, frameTen));
        viewBindings.put(10, new ViewBase(elevenName, elevenImage, frameEleven));
        viewBindings.put(11, new ViewBase(twelveName, twelveImage, frameTwelve));
        viewBindings.put(12, new ViewBase(thirteenName, thirteenImage, frameThirteen));
        viewBindings.put(13, new ViewBase(fourteenName, fourteenImage, frameFourteen));
    }

    @Override
    public void onSectListLoaded(GetSectListResponse sectListResponse) {
        // The loop runs over the whole response list, but only indices that have a binding are
        // drawn. With 20 entries, indices 14 to 19 are skipped. With 5 entries, tiles 5 to 13 keep
        // whatever the layout gave them.
        sects = sectListResponse.getData();
        for (int i = 0; i < sects.size(); i++) {
            if (viewBindings.containsKey(i)) {
                ViewBase viewBase = (ViewBase) viewBindings.get(i);
                ImageView imageView = viewBase.getImageView();
                TextView textView = viewBase.getTextView();
                // An empty or null name leaves the tile's current text in place instead of
                // clearing it.
                if (!TextUtils.isEmpty(sects.get(i).getName())) {
                    textView.setText(sects.get(i).getName());
                }
                // When an entry has no image set, no load is started and the view keeps its
                // current drawable. Otherwise the sd variant is loaded using the shared
                // rounded-corner options.
                if (sects.get(i).getImgs() != null) {
                    ImageLoader.loadImage(sects.get(i).getImgs().getSd(), imageView,imageOptions);
                }
            }
        }
    }

    @Override
    public void onSectListEmpty() {

    }

    /**
     * Clicks are matched by reference against the frame fields. Frames one, two and three share
     * one branch and frame four has its own, so a click on any other frame matches no branch.
     */
    @Override
    public void onClick(View v) {
        if (v == frameOne || v == frameTwo || v == frameThree) {

        }else if (v == frameFour) {

        }
    }
}
