package de.melvono.petrosit.lottowunder.adapter;

/**
 * List element for the ticket adapter.
 */
public interface AdapterItem {
}
