/*
 * Runs data requests through an RxJava Observable that the subclass supplies. Each request
 * subscribes on the io scheduler and delivers its result or error to the attached callback on the
 * Android main thread. Every subscription goes into one shared CompositeDisposable, while
 * mDisposable keeps only the latest, so cancelCurrentRequest can stop that one alone.
 * cancelAllRequest clears the container so it stays usable. destroyAllRequest disposes the
 * container, and RxJava then disposes anything added to it later as soon as it is added. Each of
 * these runs its subclass hook first.
 */
package tv.prisazo.cn.libfocuslayout.mvp;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePresenter<T extends DataCallback<E>, E> {
    private T mCallback;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Disposable mDisposable;

    /**
     * A null argument still overwrites mDisposable but adds nothing to the container.
     */
    public void addSubscription(Disposable disposable) {
        mDisposable = disposable;
        if (mDisposable != null) {
            mCompositeDisposable.add(mDisposable);
        }
    }

    protected void clear() {
        // Hook for subclasses, called before all subscriptions are cleared
    }

    public void cancelAllRequest() {
        clear();
        mCompositeDisposable.clear();
    }

    /**
     * Only the most recent subscription is disposed; earlier requests still held in the composite
     * keep running.
     */
    public void cancelCurrentRequest() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    protected void destroy() {
        // Hook for subclasses, called before all subscriptions are disposed
    }

    /**
     * After this, any later getData subscription is disposed immediately on being added.
     */
    public void destroyAllRequest() {
        destroy();
        mCompositeDisposable.dispose();
    }

    public T getCallback() {
        return mCallback;
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }


    protected abstract Observable<E> getDataObservable(RequestParams params);

    /**
     * Each call starts a new subscription and replaces mDisposable without cancelling earlier
     * requests. Results and errors are dropped when no callback is set.
     */
    public void getData(RequestParams params) {
        addSubscription(mDisposable = getDataObservable(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<E>() {
                    @Override
                    public void accept(E e) {
                        if (mCallback != null) {
                            mCallback.onGetDataSuccess(e);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Only the localized message is passed on, and it can be null for
                        // exceptions created without a message.
                        if (mCallback != null) {
                            mCallback.onFailed(throwable.getLocalizedMessage());
                        }
                    }
                }));
    }

    public Disposable getDisposable() {
        return mDisposable;
    }

    /**
     * Package-private, so the callback can be attached only from classes in this package.
     */
    void setCallback(T callback) {
        this.mCallback = callback;
    }
}
