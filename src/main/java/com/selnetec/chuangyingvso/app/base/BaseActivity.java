/*
 * Connects screens to the presenter layer through IProjectView. requestTask may open a loading
 * dialog and then calls onRequestData. getSuccess and getFail close that dialog before passing
 * results to onSuccess or onError, which subclasses override. Each lifecycle callback emits its
 * event on lifeSubject for any subscriber, and helper methods handle the status bar, full screen,
 * the keyboard and resource lookup.
 */
package com.selnetec.chuangyingvso.app.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cykjlibrary.net.LifeCycleEvent;
import com.cykjlibrary.util.LoadingDailog;
import com.selnetec.chuangyingvso.R;

import io.reactivex.subjects.PublishSubject;

/**
 * Base of every screen: onCreate runs setContentLayout, obtainData and initEvent in that order;
 * requestTask shows a loading dialog (unless the first parameter is "noDialog") and hands the
 * request to onRequestData; the presenter's answer comes back through onSuccess / onError.
 */
public abstract class BaseActivity extends AppCompatActivity implements IProjectView {
    /**
     * Emits CREATE through DESTROY as the activity moves through its lifecycle; a PublishSubject
     * delivers only the events that come after a subscription.
     */
    private final PublishSubject<LifeCycleEvent> lifeSubject = PublishSubject.create();
    /**
     * At most one loading dialog is tracked at a time; the field is null when none is showing.
     */
    private LoadingDailog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE is emitted before setContentLayout, so subscribers see it before obtainData can
        // start a request.
        lifeSubject.onNext(LifeCycleEvent.CREATE);
        setContentLayout();
        obtainData();
        initEvent();
    }

    protected abstract void setContentLayout();

    protected abstract void obtainData();

    protected abstract void initEvent();

    public abstract void onRequestData(int requestCode, String... params);

    protected void initView() {
    }

    public void requestTask(int requestCode, String... params) {
        // With no parameters, or a first parameter other than noDialog in any letter case, the
        // dialog is shown; for example, requestTask(2, "NODIALOG") skips it.
        if (params.length == 0 || !"noDialog".equalsIgnoreCase(params[0])) {
            // Closes any dialog that is still open, so a second request replaces the first dialog
            // instead of leaving it untracked.
            dismissLoadingDilog();
            loadingDialog = showLoadingDialog2();
        }
        // The parameters, including the noDialog marker, are passed on unchanged.
        onRequestData(requestCode, params);
    }

    public void onSuccess(int requestCode, Object result, int type) {
    }

    public void onError(int requestCode, int errorCode, String msg, int type) {
    }

    @Override
    public void getSuccess(int reqCode, Object result, int type, String extra) {
        // The dialog closes before onSuccess runs, so a handler that starts another request opens
        // a fresh one.
        dismissLoadingDilog();
        onSuccess(reqCode, result, type);
    }

    @Override
    public void getFail(int reqCode, int errorCode, String msg, int type) {
        dismissLoadingDilog();
        onError(reqCode, errorCode, msg, type);
    }

    @Override
    public PublishSubject<LifeCycleEvent> getLifeSubject() {
        return lifeSubject;
    }

    public Context getContext() {
        return this;
    }

    public void dismissLoadingDilog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Set to null so that a later call does nothing.
            loadingDialog = null;
        }
    }

    public LoadingDailog showLoadingDialog2() {
        return showDialog(new LoadingDailog.Builder(this).setShowMessage(false));
    }

    public LoadingDailog showMessageLoadingDialog2(String msg) {
        return showDialog(new LoadingDailog.Builder(this).setShowMessage(true).setMessage(msg));
    }

    private LoadingDailog showDialog(LoadingDailog.Builder builder) {
        // Both cancel options are turned off, so the dialog is closed through dismissLoadingDilog.
        LoadingDailog dialog = builder.setCancelable(false).setCancelOutside(false).create();
        ImageView image = dialog.findViewById(R.id.progressBar1);
        ((AnimationDrawable) image.getBackground()).start();
        dialog.show();
        return dialog;
    }

    /**
     * false: white status bar with dark icons; true: the content draws under a transparent bar.
     */
    protected void setTransparentBar(boolean transparent) {
        Window window = getWindow();
        window.setStatusBarColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        // Each branch replaces all of the system UI flags, so switching modes also clears the
        // other mode's flags.
        window.getDecorView().setSystemUiVisibility(transparent
                ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Full screen, for the splash.
     */
    protected void setWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void hideInput() {
        View view = getCurrentFocus();
        // Does nothing when no view has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected Drawable getResourceDrawable(int id) {
        return ContextCompat.getDrawable(this, id);
    }

    protected int getResourceColor(int id) {
        return ContextCompat.getColor(this, id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifeSubject.onNext(LifeCycleEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifeSubject.onNext(LifeCycleEvent.RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifeSubject.onNext(LifeCycleEvent.PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifeSubject.onNext(LifeCycleEvent.STOP);
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog before DESTROY is emitted, so the dialog does not outlive the
        // window.
        dismissLoadingDilog();
        lifeSubject.onNext(LifeCycleEvent.DESTROY);
        super.onDestroy();
    }
}
