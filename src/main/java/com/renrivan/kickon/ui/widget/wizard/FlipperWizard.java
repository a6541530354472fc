package com.renrivan.kickon.ui.widget.wizard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

/**
 * Wizard whose pages are the children of a ViewFlipper, in the order they are added.
 */
public abstract class FlipperWizard<T> implements Wizard<T> {

    protected ViewFlipper viewFlipper;
    private OnNavigationChangedListener listener;

    public FlipperWizard(ViewFlipper viewFlipper) {
        this.viewFlipper = viewFlipper;
    }

    /**
     * Builds the page for position; container only supplies layout params. The default page is
     * empty.
     */
    public View createPage(ViewGroup container, int position) {
        return new FrameLayout(viewFlipper.getContext());
    }

    /**
     * Creates the page for position and appends it to the flipper.
     */
    public void addPage(ViewGroup container, int position) {
        viewFlipper.addView(createPage(container, position));
    }

    @Override
    public void setOnNavigationChangedListener(OnNavigationChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void jumpTo(int position) {
        viewFlipper.setDisplayedChild(position);
        if (listener != null) listener.onPageSelected(getCurrentPage());
    }

    @Override
    public void previous() {
        if (getCurrentPage() <= 0) {
            if (listener != null) listener.onLowerBoundTouched();
        } else {
            jumpTo(getCurrentPage() - 1);
        }
    }

    @Override
    public int getCurrentPage() {
        return viewFlipper.getDisplayedChild();
    }
}
