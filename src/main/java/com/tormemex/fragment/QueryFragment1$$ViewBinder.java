/*
 * Fills and clears the view fields of a QueryFragment1 instance. bind looks up each of the eight
 * fields by its layout id and casts it to the field's type, and unbind sets the same eight fields
 * back to null. A fragment's fields are only usable between a bind and the matching unbind.
 */
package com.tormemex.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tormemex.activity.R;

public class QueryFragment1$$ViewBinder<T extends QueryFragment1> implements ButterKnife.ViewBinder<T> {
    /**
     * Looks each view up in source and casts it to the field's declared type. Each lookup is
     * required, so a layout without one of these ids fails here rather than later with a null
     * field. The quoted field name is used only as the description for that failure.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.device_code, "field 'device_code'");
        target.device_code = finder.castView(view, R.id.device_code, "field 'device_code'");
        view = finder.findRequiredView(source, R.id.frist_msg, "field 'frist_msg'");
        target.frist_msg = finder.castView(view, R.id.frist_msg, "field 'frist_msg'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
        target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
        view = finder.findRequiredView(source, R.id.shebei, "field 'shebei'");
        target.shebei = finder.castView(view, R.id.shebei, "field 'shebei'");
        view = finder.findRequiredView(source, R.id.shebei_edittext, "field 'shebei_edittext'");
        target.shebei_edittext = finder.castView(view, R.id.shebei_edittext, "field 'shebei_edittext'");
        view = finder.findRequiredView(source, R.id.xiangqing, "field 'xiangqing'");
        target.xiangqing = finder.castView(view, R.id.xiangqing, "field 'xiangqing'");
        view = finder.findRequiredView(source, R.id.pingmu, "field 'pingmu'");
        target.pingmu = finder.castView(view, R.id.pingmu, "field 'pingmu'");
        view = finder.findRequiredView(source, R.id.find_more, "field 'find_more'");
        target.find_more = finder.castView(view, R.id.find_more, "field 'find_more'");
    }

    /**
     * Nulls exactly the fields that bind set, in the same order, so the fragment keeps no views
     * after unbind.
     */
    @Override public void unbind(T target) {
        target.device_code = null;
        target.frist_msg = null;
        target.swipe_container = null;
        target.shebei = null;
        target.shebei_edittext = null;
        target.xiangqing = null;
        target.pingmu = null;
        target.find_more = null;
    }
}
