/*
 * Runs one subclass-supplied Observable per request on the io scheduler and passes each result or
 * error to a single registered callback on the Android main thread. Each subscription is kept both
 * as the current Disposable and in a CompositeDisposable. Callers can therefore cancel just the
 * latest request, clear all requests while keeping the source usable, or dispose everything
 * permanently.
 */
package tv.prisazo.cn.libfocuslayout.mvp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class MvpDataSource<T extends MvpCallback<E>, E> {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Disposable mDisposable;
    private T mCallback;

    void setCallback(T callback) {
        this.mCallback = callback;
    }

    public T getCallback() {
        return mCallback;
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    public Disposable getDisposable() {
        return mDisposable;
    }

    public void getData(BaseRequest req) {
        // Callbacks are delivered on the main thread, and a null callback silently drops the
        // result or error.
        mDisposable = getDataObservable(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<E>() {
                    @Override
                    public void accept(E e) throws Exception {
                        if (mCallback != null) {
                            mCallback.onGetDataSuccess(e);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mCallback != null) {
                            mCallback.onFailed(throwable.getLocalizedMessage());
                        }
                    }
                });
        addSubscription(mDisposable);
    }

    public void addSubscription(Disposable subscribe) {
        this.mDisposable = subscribe;
        if (subscribe != null) {
            mCompositeDisposable.add(subscribe);
        }
    }

    public void cancelCurrentRequest(){
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * The destroy hook runs first. After the composite is disposed, RxJava disposes any later
     * subscription as soon as it is added.
     */
    public void destroyAllRequest() {
        destroy();
        mCompositeDisposable.dispose();
    }

    /**
     * Unlike destroyAllRequest, clearing leaves the composite reusable for new requests.
     */
    public void cancelAllRequest() {
        clear();
        mCompositeDisposable.clear();
    }

    abstract protected Observable<E> getDataObservable(BaseRequest baseRequest);
    protected void clear(){}
    protected void destroy(){}

}
