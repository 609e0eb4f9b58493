/*
 * Binds the twelve views of ChongZhiActivity to its fields by resource id; unbind sets every one
 * of those fields back to null.
 */
package com.tormemex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ChongZhiActivity$$ViewBinder<T extends com.tormemex.activity.ChongZhiActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each pair looks up a required view in source, failing with the quoted field description if
    // the id is missing, then casts it to the field's type. The field types are Button, EditText,
    // TextView, ImageView and GridView, as declared on the activity.
    View view;
    view = finder.findRequiredView(source, R.id.jiner, "field 'jiner'");
    target.jiner = finder.castView(view, R.id.jiner, "field 'jiner'");

    view = finder.findRequiredView(source, R.id.twelve, "field 'twelve'");
    target.twelve = finder.castView(view, R.id.twelve, "field 'twelve'");

    view = finder.findRequiredView(source, R.id.three, "field 'three'");
    target.three = finder.castView(view, R.id.three, "field 'three'");

    view = finder.findRequiredView(source, R.id.qian_num, "field 'qian_num'");
    target.qian_num = finder.castView(view, R.id.qian_num, "field 'qian_num'");

    view = finder.findRequiredView(source, R.id.custom, "field 'custom'");
    target.custom = finder.castView(view, R.id.custom, "field 'custom'");

    view = finder.findRequiredView(source, R.id.img_isxuanzhong, "field 'img_isxuanzhong'");
    target.img_isxuanzhong = finder.castView(view, R.id.img_isxuanzhong, "field 'img_isxuanzhong'");

    view = finder.findRequiredView(source, R.id.six, "field 'six'");
    target.six = finder.castView(view, R.id.six, "field 'six'");

    // The grid is cast to GridView, which the activity later fills with device codes and listens
    // to for item taps.
    view = finder.findRequiredView(source, R.id.grid, "field 'grid'");
    target.grid = finder.castView(view, R.id.grid, "field 'grid'");

    view = finder.findRequiredView(source, R.id.one, "field 'one'");
    target.one = finder.castView(view, R.id.one, "field 'one'");

    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");

    view = finder.findRequiredView(source, R.id.twenty_four, "field 'twenty_four'");
    target.twenty_four = finder.castView(view, R.id.twenty_four, "field 'twenty_four'");

    view = finder.findRequiredView(source, R.id.zidongtixing, "field 'zidongtixing'");
    target.zidongtixing = finder.castView(view, R.id.zidongtixing, "field 'zidongtixing'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every bound field so the target no longer references the views once unbound. A field
    // added to bind must be added here too.
    target.jiner = null;
    target.twelve = null;
    target.three = null;
    target.qian_num = null;
    target.custom = null;
    target.img_isxuanzhong = null;
    target.six = null;
    target.grid = null;
    target.one = null;
    target.confirm = null;
    target.twenty_four = null;
    target.zidongtixing = null;
  }
}
