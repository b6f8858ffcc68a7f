/*
 * Binds the content frame that snackbars attach to and nulls it on unbind. After that,
 * showShortSnackbar drops messages because the field is null.
 */
package de.melvono.petrosit.lottowunder.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvono.petrosit.lottowunder.R;

public class BaseLceFragment_ViewBinding<T extends BaseLceFragment> implements Unbinder {
  protected T target;

  public BaseLceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.baseContent = Utils.findRequiredViewAsType(source, R.id.base_content, "field 'baseContent'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Target is cleared last, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseContent = null;

    this.target = null;
  }
}
