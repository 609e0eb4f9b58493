/*
 * Looks up the five views that QueryActivity2 needs by resource id in the given source, casts each
 * to its field's type and stores it in the matching field of the target. unbind sets the same five
 * fields back to null. Each lookup goes through findRequiredView, so bind fails when the source
 * has no view with one of these ids.
 */
package com.tormemex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormemex.activity.R;

public class QueryActivity2$$ViewBinder<T extends QueryActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error that findRequiredView raises when the id is
    // absent.
    view = finder.findRequiredView(source, R.id.shebei, "field 'shebei'");
    target.shebei = finder.castView(view, R.id.shebei, "field 'shebei'");
    view = finder.findRequiredView(source, R.id.equipment_name, "field 'equipment_name'");
    target.equipment_name = finder.castView(view, R.id.equipment_name, "field 'equipment_name'");
    view = finder.findRequiredView(source, R.id.device_code, "field 'device_code'");
    target.device_code = finder.castView(view, R.id.device_code, "field 'device_code'");
    view = finder.findRequiredView(source, R.id.shebei_id, "field 'shebei_id'");
    target.shebei_id = finder.castView(view, R.id.shebei_id, "field 'shebei_id'");
    view = finder.findRequiredView(source, R.id.history_list, "field 'history_list'");
    target.history_list = finder.castView(view, R.id.history_list, "field 'history_list'");
  }

  /**
   * Clears every reference bind set, so the activity no longer holds these views once unbound.
   */
  @Override public void unbind(T target) {
    target.shebei = null;
    target.equipment_name = null;
    target.device_code = null;
    target.shebei_id = null;
    target.history_list = null;
  }
}
