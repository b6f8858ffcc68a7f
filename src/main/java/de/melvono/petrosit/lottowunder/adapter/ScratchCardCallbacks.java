package de.melvono.petrosit.lottowunder.adapter;

/**
 * Callbacks of the lotto number selection: six picked, a pick past the limit, one deselected.
 */
public interface ScratchCardCallbacks {

    void onSelectionComplete();
    void onSelectionLimitReached();
    void onNumberDeselected();
}
