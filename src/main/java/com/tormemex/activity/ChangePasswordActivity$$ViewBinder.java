/*
 * Binds the four views of ChangePasswordActivity to its fields by resource id, and clears them
 * again on unbind.
 */
package com.tormemex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

public class ChangePasswordActivity$$ViewBinder<T extends com.tormemex.activity.ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is absent from source;
    // castView then casts the view to the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.new_password2, "field 'new_password2'");
    target.new_password2 = finder.castView(view, R.id.new_password2, "field 'new_password2'");

    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");

    view = finder.findRequiredView(source, R.id.new_password, "field 'new_password'");
    target.new_password = finder.castView(view, R.id.new_password, "field 'new_password'");

    view = finder.findRequiredView(source, R.id.old_password, "field 'old_password'");
    target.old_password = finder.castView(view, R.id.old_password, "field 'old_password'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be released once the screen is gone.
    target.new_password2 = null;
    target.confirm = null;
    target.new_password = null;
    target.old_password = null;
  }
}
