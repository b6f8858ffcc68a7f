package de.melvono.petrosit.lottowunder.adapter;

/**
 * Callbacks for the claim, reveal and scratch steps of a scratch card.
 */
public interface ScratchCardCallbacks {

    void onClaim();
    void onReveal();
    void onScratch();
}
