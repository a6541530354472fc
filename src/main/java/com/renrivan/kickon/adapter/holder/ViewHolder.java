/*
 * Base holder that injects its annotated views, keeps the root view tagged with itself, and stores
 * the bound model for subclasses.
 */
package com.renrivan.kickon.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

public abstract class ViewHolder<T> {
    protected View view;
    protected T object;

    public ViewHolder(View view) {
        // Injection runs before any subclass constructor body, so subclasses can use injected
        // fields right after super(view). An initializer on such a field would overwrite the
        // injected view.
        ButterKnife.inject(this, view);
        this.view = view;
        // Lets code that has only the view get the holder back with getTag().
        view.setTag(this);
    }

    public void setObject(T object) {
        this.object = object;
    }

    public View getView() {
        return view;
    }

    public T getObject() {
        return object;
    }
}
