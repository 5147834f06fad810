// Stands in for EpMedia (com.github.yangjie10930:EpMedia) OnEditorListener.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** Fraction done, 0..1. */
    void onProgress(float progress);
}
