package com.selnetec.chuangyingvso.app.intent;

/**
 * Holds the view a presenter reports to.
 */
public class BasePresenter<V> {
    /**
     * This is null when the presenter was built with the no-argument constructor.
     */
    protected V mIView;

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        this.mIView = view;
    }
}
