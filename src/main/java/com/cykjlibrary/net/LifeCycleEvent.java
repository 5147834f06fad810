package com.cykjlibrary.net;

/**
 * Lifecycle events that BaseActivity and BaseFragment emit; RetrofitUtil ends a request on DESTROY.
 */
public enum LifeCycleEvent {
    /**
     * The constants follow the Activity lifecycle order, from CREATE to DESTROY.
     */
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
