/*
 * Gives fragments a shared request cycle around a view that may be created and destroyed more than
 * once. Requests go out through requestTask, which may open the host activity's loading dialog and
 * then calls the subclass's onRequestData. Results come back through getSuccess or getFail, which
 * close that dialog and forward to onSuccess or onError. hasView, actionDone and loadingDialog are
 * the state these calls share, and onDestroy closes any dialog before sending DESTROY on
 * lifeSubject.
 */
package com.selnetec.chuangyingvso.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cykjlibrary.net.LifeCycleEvent;
import com.cykjlibrary.util.LoadingDailog;

import butterknife.ButterKnife;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of every fragment: onCreateView inflates through initView and binds the views, then runs
 * initAction (once per instance), obtainData and initEvent. requestTask works as in BaseActivity,
 * with the host activity's loading dialog.
 */
public abstract class BaseFragment extends Fragment implements IProjectView {
    private final PublishSubject<LifeCycleEvent> lifeSubject = PublishSubject.create();
    protected Context context;
    /**
     * Stays true after the first view is made, so when the view is rebuilt after onDestroyView,
     * initAction is skipped while obtainData and initEvent run again.
     */
    private boolean actionDone;
    private boolean hasView;
    private LoadingDailog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initView(inflater, container, savedInstanceState);
        // Binding needs the inflated view, and it must come before the hooks because they may use
        // the bound fields.
        ButterKnife.bind(this, view);
        hasView = true;
        if (!actionDone) {
            actionDone = true;
            initAction();
        }
        obtainData();
        initEvent();
        return view;
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void obtainData();

    protected abstract void initEvent();

    protected abstract void initAction();

    public abstract void onRequestData(int requestCode, String... params);

    /**
     * Does nothing while the fragment has no view: its presenter is made in obtainData.
     */
    public void requestTask(int requestCode, String... params) {
        if (!hasView) {
            return;
        }
        // A first parameter of "noDialog", in any letter case, skips the dialog, yet all params,
        // that one included, still reach onRequestData. A host that is not a BaseActivity gets no
        // dialog either. Any open dialog is closed first, so at most one is held.
        if ((params.length == 0 || !"noDialog".equalsIgnoreCase(params[0])) && getActivity() instanceof BaseActivity) {
            dismissLoadingDialog();
            loadingDialog = ((BaseActivity) getActivity()).showLoadingDialog2();
        }
        onRequestData(requestCode, params);
    }

    public void onSuccess(int requestCode, Object result, int type) {
    }

    public void onError(int requestCode, int errorCode, String msg, int type) {
    }

    @Override
    public void getSuccess(int reqCode, Object result, int type, String extra) {
        dismissLoadingDialog();
        onSuccess(reqCode, result, type);
    }

    @Override
    public void getFail(int reqCode, int errorCode, String msg, int type) {
        dismissLoadingDialog();
        onError(reqCode, errorCode, msg, type);
    }

    @Override
    public PublishSubject<LifeCycleEvent> getLifeSubject() {
        return lifeSubject;
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so requests made while the view is gone are dropped by
        // requestTask.
        hasView = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        lifeSubject.onNext(LifeCycleEvent.DESTROY);
        super.onDestroy();
    }
}
