/*
 * Immutable value for one tutorial step; the constructor fixes all three values and the getters
 * only read them.
 */
package de.melvono.petrosit.lottowunder.util;

/**
 * One step of the first-run tutorial: a title, a text and the id of the view it points at, or
 * -1 when the step has no target view.
 */
public final class TutorialStep {
    private final String title;
    private final String text;
    /**
     * Compare with -1 before looking up a view by this id.
     */
    private final int viewId;

    public TutorialStep(String title, String text, int viewId) {
        this.title = title;
        this.text = text;
        this.viewId = viewId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getViewId() {
        return viewId;
    }
}
