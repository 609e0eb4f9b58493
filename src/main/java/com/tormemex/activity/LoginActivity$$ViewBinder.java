/*
 * Binds and releases the nine view fields of LoginActivity for ButterKnife. bind looks up each
 * required view by its resource id in the given source and casts it into the matching field of the
 * target, and unbind sets every one of those fields back to null. The fields stay non-private in
 * LoginActivity so this class, in the same package, can assign them. Each id and field pair here
 * has to match the @Bind annotations there.
 */
package com.tormemex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormemex.view.CircleImageView;

public class LoginActivity$$ViewBinder<T extends com.tormemex.activity.LoginActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call gets a description such as "field 'login'", which the finder uses
   * to name the field in the error it raises when that id is absent, so binding stops at the first
   * missing view and later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_password, "field 'forget_password'");
    target.forget_password = finder.castView(view, R.id.forget_password, "field 'forget_password'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = finder.castView(view, R.id.line, "field 'line'");
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    view = finder.findRequiredView(source, R.id.name_login, "field 'name_login'");
    target.name_login = finder.castView(view, R.id.name_login, "field 'name_login'");
    view = finder.findRequiredView(source, R.id.login_circleImageView, "field 'login_circleImageView'");
    target.login_circleImageView =
        finder.castView(view, R.id.login_circleImageView, "field 'login_circleImageView'");
    view = finder.findRequiredView(source, R.id.linear_name_login, "field 'linear_name_login'");
    target.linear_name_login = finder.castView(view, R.id.linear_name_login, "field 'linear_name_login'");
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = finder.castView(view, R.id.line2, "field 'line2'");
    view = finder.findRequiredView(source, R.id.password_login, "field 'password_login'");
    target.password_login = finder.castView(view, R.id.password_login, "field 'password_login'");
    view = finder.findRequiredView(source, R.id.register_now, "field 'register_now'");
    target.register_now = finder.castView(view, R.id.register_now, "field 'register_now'");
  }

  /**
   * Clears the same nine fields bind set, so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.forget_password = null;
    target.line = null;
    target.login = null;
    target.name_login = null;
    target.login_circleImageView = null;
    target.linear_name_login = null;
    target.line2 = null;
    target.password_login = null;
    target.register_now = null;
  }
}
