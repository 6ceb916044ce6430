/*
 * Runs an album detail screen through four request presenters: episode list, recommendations,
 * last-play progress and artist search. Each presenter is given a request and a view through a
 * pair of setters, and a get method starts its fetch. Episode-list results are intercepted before
 * they reach the view. The episodes are copied into a shared list and resorted with sort-0 entries
 * (trailers) last. That list is then cut into a page index before the view receives both the index
 * and the resorted list. Subscriptions from that step live in a CompositeDisposable, which onPause
 * and onDestroy clear.
 */
package com.brivetor.lib_common.presenter;

import com.brivetor.lib_common.bean.AlbumPageInfo;
import com.brivetor.lib_common.bean.AlbumResListResponse;
import com.brivetor.lib_common.bean.ArtistSearchResponse;
import com.brivetor.lib_common.bean.RecommendAlbumListResponse;
import com.brivetor.lib_common.bean.ResLastPlayProcessResponse;
import com.brivetor.lib_common.bean.req.AlbumResListRequest;
import com.brivetor.lib_common.bean.req.ArtistListRequest;
import com.brivetor.lib_common.bean.req.LastPlayResRequest;
import com.brivetor.lib_common.bean.req.SplendidAlbumRequest;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.datasource.AlbumResListDataSource;
import com.brivetor.lib_common.datasource.ArtistSearchDataSource;
import com.brivetor.lib_common.datasource.ResLastPlayProcessDataSource;
import com.brivetor.lib_common.datasource.SplendidAlbumDataSource;
import com.brivetor.lib_common.iview.AlbumDetailView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.prisazo.cn.libfocuslayout.mvp.ResultView;

public class AlbumDetailPresenter {

    /**
     * Each presenter is created with its own new data source when this object is constructed.
     * Callers reach them only through the delegating methods below.
     */
    private AlbumResListPresenter mResListPresenter = new AlbumResListPresenter(new AlbumResListDataSource());
    private SplendidAlbumPresenter mSplendidAlbumPresenter = new SplendidAlbumPresenter(new SplendidAlbumDataSource());
    private ResLastPlayProcessPresenter mResInfoPresenter = new ResLastPlayProcessPresenter(new ResLastPlayProcessDataSource());
    private ArtistSearchPresenter mArtistPresenter = new ArtistSearchPresenter(new ArtistSearchDataSource());

    /**
     * Holds the index-building subscriptions made in the episode-list callbacks, so onPause or
     * onDestroy can drop them.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public AlbumDetailPresenter() {

    }

    /**
     * Shared list that every transformToAlbumPageInfo run rebuilds. It is then set as the
     * response's data list before the view is told of success.
     */
    private List<AlbumResVo> mAlbumResVos = new ArrayList<>();

    /**
     * Must be the last call. The resource-info, recommend, episode-list and artist presenters, the
     * disposable container and the stored list end up null, so onPause or any method that reaches
     * them afterwards throws. Exceptions here are printed, not rethrown.
     */
    public void onDestroy() {
        try {
            mCompositeDisposable.clear();

            mResInfoPresenter.cancelAllRequest();
            mResInfoPresenter.setView(null);
            mResInfoPresenter = null;

            mSplendidAlbumPresenter.cancelAllRequest();
            mSplendidAlbumPresenter.setView(null);
            mSplendidAlbumPresenter = null;

            mResListPresenter.cancelAllRequest();
            mResListPresenter.setView(null);
            mResListPresenter = null;

            mArtistPresenter.cancelAllRequest();
            mArtistPresenter.setView(null);
            mArtistPresenter = null;

            mCompositeDisposable.clear();
            mCompositeDisposable = null;

            mAlbumResVos.clear();
            mAlbumResVos = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause(){
        // clear(), unlike dispose(), leaves the container able to accept new subscriptions after
        // resume. Only the recommendation and episode-list requests are cancelled here. Last-play
        // and artist requests keep running, and no view is detached.
        mCompositeDisposable.clear();
        mSplendidAlbumPresenter.cancelAllRequest();
        mResListPresenter.cancelAllRequest();
    }

    public void setArtistSearchRequest(ArtistListRequest request) {
        this.mArtistPresenter.setRequest(request);
    }

    public void setArtistSearchView(ResultView<ArtistSearchResponse> resultView) {
        this.mArtistPresenter.setView(resultView);
    }

    public void getArtistData() {
        mArtistPresenter.getData();
    }


    public void setRecommendRequest(SplendidAlbumRequest request) {
        this.mSplendidAlbumPresenter.setRequest(request);
    }

    public void setRecommendView(ResultView<RecommendAlbumListResponse> mView) {
        this.mSplendidAlbumPresenter.setView(mView);
    }

    public void getRecommendAlbumList() {
        this.mSplendidAlbumPresenter.getData();
    }


    public void setResInfoRequest(LastPlayResRequest request) {
        this.mResInfoPresenter.setRequest(request);
    }

    public void setResInfoView(ResultView<ResLastPlayProcessResponse> mView) {
        this.mResInfoPresenter.setView(mView);
    }

    public void getResInfo() {
        this.mResInfoPresenter.getData();
    }


    public void setResListRequest(AlbumResListRequest request) {
        this.mResListPresenter.setRequest(request);
    }

    public void setResListView(AlbumDetailView mvpView) {
        // Wraps the AlbumDetailView so the episode-list presenter never calls it directly. Both
        // success paths rebuild the index before reporting, and failures pass straight through.
        mResListPresenter.setView(new ResultView<AlbumResListResponse>() {
            @Override
            public void onFailed(String msg) {
                mvpView.onFailed(msg);
            }

            @Override
            public void onAddDataSuccess(AlbumResListResponse data) {
                // No scheduler is set on the Observable, so the index is built synchronously
                // inside this call. The view hears onGetAlbumPageInfoSuccess before
                // onGetDataSuccess, and an added page is also reported through onGetDataSuccess.
                Disposable disposable = transformToAlbumPageInfo(data).subscribe(new Consumer<List<AlbumPageInfo>>() { //分页索引创建返回
                    @Override
                    public void accept(List<AlbumPageInfo> albumPageInfos) {
                        mvpView.onGetAlbumPageInfoSuccess(albumPageInfos);

                        //把重新排序的集数列表传递到视图层显示列表
                        data.getPb().setDataList(mAlbumResVos);
                        mvpView.onGetDataSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any exception from sorting or indexing ends up here. The view then gets
                        // only a fixed message and never receives this response's data.
                        mvpView.onFailed("转换错误！");
                    }
                });
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onGetDataSuccess(AlbumResListResponse data) {
                Disposable disposable = transformToAlbumPageInfo(data).subscribe(new Consumer<List<AlbumPageInfo>>() { //分页索引创建返回
                    @Override
                    public void accept(List<AlbumPageInfo> albumPageInfos) {
                        mvpView.onGetAlbumPageInfoSuccess(albumPageInfos);

                        //把重新排序的集数列表传递到视图层显示列表
                        data.getPb().setDataList(mAlbumResVos);
                        mvpView.onGetDataSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mvpView.onFailed("转换错误！");
                    }
                });

                mCompositeDisposable.add(disposable);
            }
        });
    }

    public void getAlbumResList() {
        this.mResListPresenter.getData();
    }



    /**
     * 通过起始点位置获取滑动的步长，逻辑较为复杂，步长不能超过最大限制，步长也不能让起始点跨集跳跃，其中有些细节在代码中已有注释
     *
     * @param startPoint 起始点位置
     * @param resVos     集数列表
     * @return 步长
     */
    private int getStep(int startPoint, List<AlbumResVo> resVos) {
        // Returns how many positions past startPoint the page reaches, so the page spans start to
        // start plus the result. max drops once per consecutive pair, which caps a page at four
        // entries. For example, sorts 7,8,9,10,11 from 0 return 3, giving the page 7-10.
        int max = 4;
        for (int i = startPoint; i < resVos.size(); i++) {
            if (resVos.get(i).getSort() == 0) {
                //预告片，不接受
                return i - startPoint;
            }

            //否则继续遍历
            if (i + 1 < resVos.size()) {
                // A gap or a duplicate sort ends the page at i, because it fails the pre + 1 test.
                // A following trailer is counted in: sorts 1,2,3,0 from 0 return 3, and the caller
                // then steps back off the trailer.
                int current = resVos.get(i + 1).getSort();
                int pre = resVos.get(i).getSort();
                if (current == pre + 1) {
                    //集数连续,查看是否超过最大步长
                    max--;
                    if (max == 0) {
                        //超过最大步长
                        return i - startPoint;
                    }
                } else {
                    //集数跳动
                    if (current == 0) {
                        //如果是预告片，则包括预告片
                        return i - startPoint + 1;
                    } else {
                        //否则不包括当前集数
                        return i - startPoint;
                    }
                }
            } else {
                //已经移动到了最后
                return i + 1 - startPoint;
            }
        }

        //起始位置已超出列表范围，则步长为0
        return 0;
    }

    /**
     * Builds one index entry from a start position. Position 0 gives text "1" at adapter position
     * 0. Otherwise the text is the builder's contents plus the sort of the entry before firstPos,
     * and the position is firstPos minus 20. For example, firstPos 40, entry 39 with sort 40 and
     * an empty builder give "40" at 20. The builder is emptied in both branches.
     */
    private AlbumPageInfo getPageInfo(List<AlbumResVo> resVos, StringBuilder builder, int firstPos, int lastPos) {
        AlbumPageInfo pageInfo = new AlbumPageInfo();
        if (firstPos == 0) {
            builder.delete(0, builder.length());
            pageInfo.setText("1");
            pageInfo.setAdapterPosition(firstPos);
        } else {
            builder.append(resVos.get(firstPos - 1).getSort());
            pageInfo.setText(builder.toString());
            pageInfo.setAdapterPosition(firstPos - 20);
            builder.delete(0, builder.length());
        }

        return pageInfo;
    }

    /**
     * 对集数列表重新排序，并生成分页索引信息
     */
    private Observable<List<AlbumPageInfo>> transformToAlbumPageInfo(AlbumResListResponse data) {
        // Works on mAlbumResVos, not on the response's list: it is cleared, refilled and resorted,
        // then read by the success consumer. With no episodes an empty index is returned and the
        // stored list is emptied. Example: sorts 1..6 give "1-4" at 0 and "5-6" at 4, then
        // one "片段" entry per trailer.
        return Observable.just(data)
                .map(new Function<AlbumResListResponse, List<AlbumPageInfo>>() {
                    @Override
                    public List<AlbumPageInfo> apply(AlbumResListResponse listResponse) {
                        List<AlbumPageInfo> pageInfoList = new ArrayList<>();
                        // getPb() must be non-null here and again in the success consumer, which
                        // reads the same response.
                        List<AlbumResVo> resVos = listResponse.getPb().getDataList();

                        if (resVos == null || resVos.isEmpty()) {
                            //没有数据，直接返回
                            mAlbumResVos.clear();
                            return pageInfoList;
                        } else {

                            //有数据，开始进行逻辑计算
                            mAlbumResVos.clear();
                            mAlbumResVos.addAll(resVos);
                            resortAlbumResVo(mAlbumResVos);

                            int total = mAlbumResVos.size();
                            int firstPosition = 0;//默认从0开始
                            int lastPosition;//根据上一次计算出来的步长来确定结尾坐标
                            lastPosition = firstPosition + getStep(firstPosition, mAlbumResVos);//第一集加步长
                            // At the last index getStep counts one past the end. For example,
                            // sorts 1,2 give a step of 2 and lastPosition 2, and the clamp turns
                            // that into 1 so j stays a valid index.
                            lastPosition = Math.min(lastPosition, total - 1);//取最小值，防止步长超过最大值

                            int i = firstPosition;
                            int j = lastPosition;

                            // i marks the start and j the end of the current page. Each pass
                            // either emits a page, then moves i to j+1 and computes a new j, or
                            // pulls j back off a trailer. Stopping at the first sort 0 depends on
                            // the resort having put every trailer last.
                            while (i < mAlbumResVos.size()) {
                                if (mAlbumResVos.get(i).getSort() == 0) {
                                    //预告片后面不做计算
                                    break;
                                }

                                //接着开始滚动步长

                                if (i == j) {
                                    // A one-episode page shows a single number. For example, sorts
                                    // 1,2,5 give "1-2" at 0 and then "5" at 2.
                                    AlbumPageInfo pageInfo = new AlbumPageInfo();
                                    pageInfo.setText("" + mAlbumResVos.get(i).getSort());
                                    pageInfo.setAdapterPosition(i);
                                    pageInfoList.add(pageInfo);
                                    //一样快和慢指针相遇了，又从一开始滑动起点
                                    i++;
                                    if (i >= total) {
                                        break;
                                    }

                                    i = j + 1;//快指针在步长内遍历

                                    j = Math.min(total - 1, i + getStep(i, mAlbumResVos));//取两个值的最小值，防止步长超过最大值

                                } else {
                                    // With sorts 1,2,3,0 the first j lands on the trailer at 3 and
                                    // is stepped back to 2. The next pass then emits "1-3" at 0.
                                    if (mAlbumResVos.get(j).getSort() == 0) {
                                        //预告片的话往前退一集，这样就不会跳到预告片处
                                        j--;
                                    } else {
                                        AlbumPageInfo pageInfo = new AlbumPageInfo();
                                        pageInfo.setText(mAlbumResVos.get(i).getSort() + "-" + mAlbumResVos.get(j).getSort());
                                        pageInfo.setAdapterPosition(i);
                                        pageInfoList.add(pageInfo);

                                        i = j + 1;//快指针在步长内遍历

                                        j = Math.min(total - 1, i + getStep(i, mAlbumResVos));//取两个值的最小值，防止步长超过最大值
                                    }
                                }
                            }


                            // i stopped at the first trailer, and each remaining position gets its
                            // own entry with the trailer label, such as position 3 in 1,2,3,0. If
                            // the loop ran to the end, nothing is added.
                            if (i < total) {
                                //存在预告片，则取消连接，直接添加预告片标识
                                for (int k = i; k < total; k++) {
                                    AlbumPageInfo pageInfo = new AlbumPageInfo();
                                    pageInfo.setText("片段");
                                    pageInfo.setAdapterPosition(k);
                                    pageInfoList.add(pageInfo);
                                }
                            }
                        }

                        return pageInfoList;
                    }
                });
    }

    /**
     * Sorts by ascending sort number with every sort-0 entry after all others, so 3,0,1 becomes
     * 1,3,0. Collections.sort is stable, so trailers and equal sorts keep their incoming order.
     */
    private void resortAlbumResVo(List<AlbumResVo> resVos) {
        Collections.sort(resVos, new Comparator<AlbumResVo>() {
            @Override
            public int compare(AlbumResVo o1, AlbumResVo o2) {
                if (o1.getSort() == 0) {
                    //第一个为0（预告片）
                    if (o2.getSort() != 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                }

                if (o2.getSort() == 0) {
                    return -1;
                }

                return o1.getSort() - o2.getSort();
            }
        });
    }


}
