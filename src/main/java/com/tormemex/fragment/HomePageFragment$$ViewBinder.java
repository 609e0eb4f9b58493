/*
 * Connects each view field of a HomePageFragment to the view with the same id in the inflated
 * layout, and clears those fields again. bind looks each id up in source through the Finder and
 * casts the view to the field's declared type. unbind sets the same 18 fields back to null, so it
 * belongs after bind, once that view tree is no longer used.
 */
package com.tormemex.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormemex.activity.R;

/**
 * The type parameter lets one binder serve HomePageFragment and its subclasses, since every field
 * written here is declared on HomePageFragment.
 */
public class HomePageFragment$$ViewBinder<T extends HomePageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder decides how source is searched, so the same code works whichever root object the
   * caller passes. Fields are filled in the order written, and a failure stops the method part
   * way, leaving earlier fields set and later ones untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source rather than returning null, and the
    // quoted description names the field in that failure's message. castView then assigns the view
    // to the field's type.
    view = finder.findRequiredView(source, R.id.online, "field 'online'");
    target.online = finder.castView(view, R.id.online, "field 'online'");
    view = finder.findRequiredView(source, R.id.msg, "field 'msg'");
    target.msg = finder.castView(view, R.id.msg, "field 'msg'");
    view = finder.findRequiredView(source, R.id.shebei_edittext, "field 'shebei_edittext'");
    target.shebei_edittext = finder.castView(view, R.id.shebei_edittext, "field 'shebei_edittext'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.back_img, "field 'back_img'");
    target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
    view = finder.findRequiredView(source, R.id.shangyicigaojing_msg, "field 'shangyicigaojing_msg'");
    target.shangyicigaojing_msg = finder.castView(view, R.id.shangyicigaojing_msg, "field 'shangyicigaojing_msg'");
    view = finder.findRequiredView(source, R.id.nothing, "field 'nothing'");
    target.nothing = finder.castView(view, R.id.nothing, "field 'nothing'");
    view = finder.findRequiredView(source, R.id.shebei, "field 'shebei'");
    target.shebei = finder.castView(view, R.id.shebei, "field 'shebei'");
    view = finder.findRequiredView(source, R.id.equipment_name, "field 'equipment_name'");
    target.equipment_name = finder.castView(view, R.id.equipment_name, "field 'equipment_name'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
    view = finder.findRequiredView(source, R.id.shishishuju, "field 'shishishuju'");
    target.shishishuju = finder.castView(view, R.id.shishishuju, "field 'shishishuju'");
    view = finder.findRequiredView(source, R.id.relativeLayout_gaojing, "field 'relativeLayout_gaojing'");
    target.relativeLayout_gaojing = finder.castView(view, R.id.relativeLayout_gaojing, "field 'relativeLayout_gaojing'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tishixinxi, "field 'tishixinxi'");
    target.tishixinxi = finder.castView(view, R.id.tishixinxi, "field 'tishixinxi'");
    view = finder.findRequiredView(source, R.id.pingmu, "field 'pingmu'");
    target.pingmu = finder.castView(view, R.id.pingmu, "field 'pingmu'");
    view = finder.findRequiredView(source, R.id.gaojing, "field 'gaojing'");
    target.gaojing = finder.castView(view, R.id.gaojing, "field 'gaojing'");
    view = finder.findRequiredView(source, R.id.warning_message, "field 'warning_message'");
    target.warning_message = finder.castView(view, R.id.warning_message, "field 'warning_message'");
    view = finder.findRequiredView(source, R.id.device_code, "field 'device_code'");
    target.device_code = finder.castView(view, R.id.device_code, "field 'device_code'");
  }

  /**
   * Nulling every bound field drops the fragment's references to the old view tree; any use of
   * these fields after this call finds null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.online = null;
    target.msg = null;
    target.shebei_edittext = null;
    target.img = null;
    target.back_img = null;
    target.shangyicigaojing_msg = null;
    target.nothing = null;
    target.shebei = null;
    target.equipment_name = null;
    target.swipe_container = null;
    target.shishishuju = null;
    target.relativeLayout_gaojing = null;
    target.name = null;
    target.tishixinxi = null;
    target.pingmu = null;
    target.gaojing = null;
    target.warning_message = null;
    target.device_code = null;
  }
}
