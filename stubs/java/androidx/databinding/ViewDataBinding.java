// Stand-in for androidx.databinding.ViewDataBinding (the data-binding runtime is not served here):
// the base of the classes that stubs/BindingGenerator.java writes.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
