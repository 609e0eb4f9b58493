/*
 * Copies views from a layout into ModifiedDataActivity's package-private fields and clears them
 * again. bind looks up five required views by id in source and casts each one to its field's type.
 * unbind sets the same five fields back to null.
 */
package com.tormemex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ModifiedDataActivity$$ViewBinder<T extends ModifiedDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The error description strings name the field, so a missing id points to the field that could
   * not be filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xingbie_edittext, "field 'xingbie_edittext'");
    target.xingbie_edittext = finder.castView(view, R.id.xingbie_edittext, "field 'xingbie_edittext'");
    view = finder.findRequiredView(source, R.id.xuanzexingbie, "field 'xuanzexingbie'");
    target.xuanzexingbie = finder.castView(view, R.id.xuanzexingbie, "field 'xuanzexingbie'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.name_edittext, "field 'name_edittext'");
    target.name_edittext = finder.castView(view, R.id.name_edittext, "field 'name_edittext'");
    view = finder.findRequiredView(source, R.id.head_img, "field 'head_img'");
    target.head_img = finder.castView(view, R.id.head_img, "field 'head_img'");
  }

  /**
   * Clears exactly the fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.xingbie_edittext = null;
    target.xuanzexingbie = null;
    target.confirm = null;
    target.name_edittext = null;
    target.head_img = null;
  }
}
