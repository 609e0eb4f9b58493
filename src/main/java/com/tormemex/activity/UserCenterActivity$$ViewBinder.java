/*
 * Butter Knife binder for UserCenterActivity. bind looks up each of the nine annotated views by
 * id, casts it to its field's type and assigns it to the target. unbind sets the same nine fields
 * back to null. The target's fields must not be private for these direct assignments to compile.
 */
package com.tormemex.activity;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class UserCenterActivity$$ViewBinder<T extends com.tormemex.activity.UserCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field description when the id is missing from the
   * inflated layout, so the layout must contain all nine ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shengri, "field 'shengri'");
    // castView casts to the field's declared type, and the description string names the field in
    // the error if the cast fails.
    target.shengri = finder.castView(view, R.id.shengri, "field 'shengri'");
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.head_img, "field 'head_img'");
    target.head_img = finder.castView(view, R.id.head_img, "field 'head_img'");
    view = finder.findRequiredView(source, R.id.addr, "field 'addr'");
    target.addr = finder.castView(view, R.id.addr, "field 'addr'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view = finder.findRequiredView(source, R.id.shengri_riqi, "field 'shengri_riqi'");
    target.shengri_riqi = finder.castView(view, R.id.shengri_riqi, "field 'shengri_riqi'");
    view = finder.findRequiredView(source, R.id.change_password, "field 'change_password'");
    target.change_password = finder.castView(view, R.id.change_password, "field 'change_password'");
    view = finder.findRequiredView(source, R.id.user_msg, "field 'user_msg'");
    target.user_msg = finder.castView(view, R.id.user_msg, "field 'user_msg'");
  }

  /**
   * After unbind, the activity's view fields are null and must not be used.
   */
  @Override public void unbind(T target) {
    target.shengri = null;
    target.sex = null;
    target.username = null;
    target.head_img = null;
    target.addr = null;
    target.confirm = null;
    target.shengri_riqi = null;
    target.change_password = null;
    target.user_msg = null;
  }
}
