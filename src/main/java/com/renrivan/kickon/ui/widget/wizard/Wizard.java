package com.renrivan.kickon.ui.widget.wizard;

/**
 * A sequence of pages walked with jumpTo and previous, collecting data of type T.
 */
public interface Wizard<T> {

    T getData();

    /**
     * Shows the page at position and reports it through onPageSelected.
     */
    void jumpTo(int position);

    /**
     * Moves one page back, or reports onLowerBoundTouched on the first page.
     */
    void previous();

    int getCurrentPage();

    void setOnNavigationChangedListener(OnNavigationChangedListener listener);

    interface OnNavigationChangedListener {

        void onUpperBoundTouched();

        void onLowerBoundTouched();

        void onPageSelected(int position);
    }
}
