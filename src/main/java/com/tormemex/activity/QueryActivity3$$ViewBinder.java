/*
 * Looks up the six views that QueryActivity3 needs by resource id in the given source and casts
 * each into the matching field of the target, three progress bars and three text views. unbind
 * sets the same six fields back to null. Each lookup goes through findRequiredView, so bind fails
 * when the source has no view with one of these ids.
 */
package com.tormemex.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormemex.activity.R;
import com.tormemex.view.HomeRoundProgressBar;

public class QueryActivity3$$ViewBinder<T extends QueryActivity3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.one, "field 'one'");
    target.one = finder.castView(view, R.id.one, "field 'one'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.two, "field 'two'");
    target.two = finder.castView(view, R.id.two, "field 'two'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.gaojing_neirong, "field 'gaojing_neirong'");
    target.gaojing_neirong = finder.castView(view, R.id.gaojing_neirong, "field 'gaojing_neirong'");
    view = finder.findRequiredView(source, R.id.three, "field 'three'");
    target.three = finder.castView(view, R.id.three, "field 'three'");
  }

  /**
   * Clears all six references so the target stops holding the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.one = null;
    target.date = null;
    target.two = null;
    target.time = null;
    target.gaojing_neirong = null;
    target.three = null;
  }
}
