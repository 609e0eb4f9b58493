/*
 * Lets the user edit nickname and sex. The values passed in the intent are shown as the starting
 * point. Sex is picked from a popup list built from R.array.xingbie_name. Confirm rejects blank or
 * unchanged input, then posts the new values for the stored account name. When the server returns
 * "1", the values are saved to the local database through UserDaoDB, the USER_UPDATE preference is
 * set, and the new nick and sex go back to the caller with RESULT_OK.
 */
package com.tormemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.tormemex.application.Configuration;
import com.tormemex.bean.UserMsg;
import com.tormemex.dao.UserDaoDB;
import com.tormemex.utils.JsonUtils;
import com.tormemex.utils.PreferencesUtils;
import com.tormemex.utils.ToastUtils;
import com.tormemex.volley.IRequest;
import com.tormemex.volley.RequestListener;
import com.tormemex.volley.RequestParams;
import com.tormemex.widget.AbstractSpinerAdapter;
import com.tormemex.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

public class ModifiedDataActivity extends BaseActivity implements
		View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {
	/**
	 * These fields are package-private so the generated binder can assign them during
	 * ButterKnife.bind in onCreate.
	 */
	@Bind(R.id.xingbie_edittext)
	TextView xingbie_edittext;
	@Bind(R.id.xuanzexingbie)
	RelativeLayout xuanzexingbie;
	@Bind(R.id.confirm)
	Button confirm;
	@Bind(R.id.name_edittext)
	EditText name_edittext;
	@Bind(R.id.head_img)
	ImageView head_img;
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Hold the original values for the unchanged check; they become null if the intent lacks those
	 * extras.
	 */
	private String nameStr = "";
	private String sexStr = "";
	private List<String> nameList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_data);
		// Must run before the listener and setupViews calls, since both use the bound views.
		ButterKnife.bind(this);
		setActionBar("修改资料");
		confirm.setOnClickListener(this);
		setupViews();
		init();
	}

	/**
	 * 获取到传过来的值并显示出来
	 */
	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			nameStr = intent.getStringExtra("name");
			sexStr = intent.getStringExtra("sex");
			// With a missing extra the field stays null, so nick.equals(nameStr) is false and any
			// non-blank input counts as changed.
			if (nameStr != null) {
				name_edittext.setText(nameStr);
				name_edittext.setSelection(nameStr.length());
			}
			if (sexStr != null) {
				xingbie_edittext.setText(sexStr);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xuanzexingbie:
			showSpinWindow();
			break;
		case R.id.confirm:
			String nick = name_edittext.getText().toString();
			String sex = xingbie_edittext.getText().toString();
			if (nick == null || sex == null || (nick.trim()).equals("")
					|| (sex.trim()).equals("")) {
				ToastUtils.showLong(ModifiedDataActivity.this, "姓名或性别不能为空");
			} else {
				// The comparison uses untrimmed text, so "Tom " against an original "Tom" counts
				// as a change.
				if (nick.equals(nameStr) && sex.equals(sexStr)) {
					ToastUtils.showLong(ModifiedDataActivity.this, "未修改个人信息");
				} else {
					ModifyuserMsg(nick, sex);
				}
			}
			break;
		default:
			break;
		}
	}

	private void showSpinWindow() {
		// The popup is sized to the width of the row it drops down from.
		mSpinerPopWindow.setWidth(xuanzexingbie.getWidth());
		mSpinerPopWindow.showAsDropDown(xuanzexingbie);
	}

	@Override
	public void onItemClick(int pos) {
		// Positions outside the list are ignored.
		if (pos >= 0 && pos < nameList.size()) {
			String value = nameList.get(pos);
			xingbie_edittext.setText(value);
		}
	}

	private void setupViews() {
		xuanzexingbie.setOnClickListener(this);

		String[] names = getResources().getStringArray(R.array.xingbie_name);
		for (int i = 0; i < names.length; i++) {
			nameList.add(names[i]);
		}

		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(nameList, 0);
		mSpinerPopWindow.setItemListener(this);
	}

	/**
	 * 修改用户信息请求，把姓名性别修改请求到服务器
	 *
	 * @param nick
	 * @param sex
	 */
	private void ModifyuserMsg(final String nick, final String sex) {
		// This local nameStr shadows the field: it is the stored account name, not the original
		// nickname.
		String nameStr = PreferencesUtils.getString(
				ModifiedDataActivity.this, Configuration.NAME, "");
		RequestParams params = new RequestParams();
		params.put("username", nameStr);
		params.put("nick", nick);
		params.put("sex", sex);
		IRequest.post(this, Configuration.CHANGE_NICKNAME_SEX, params,
				new RequestListener() {

					@Override
					public void requestSuccess(String json) {
						// Every newline and space is stripped before parsing, as in the other
						// request handlers.
						String newjson = json.replace("\n", "").trim()
								.replace(" ", "");
						UserMsg userMsg = JsonUtils.object(newjson,
								UserMsg.class);
						if (userMsg != null) {// 获取到了用户信息
							if (userMsg.getResult() != null && userMsg.getResult().equals("1")) {
								ToastUtils.showLong(ModifiedDataActivity.this,
										"修改用户信息成功");
								modifyOk(nick, sex);
							} else {
								ToastUtils.showLong(ModifiedDataActivity.this,
										"修改用户信息失败");
							}
						} else {
							ToastUtils.showLong(ModifiedDataActivity.this,
									"修改用户信息失败");
						}
					}

					@Override
					public void requestError(VolleyError e) {
						ToastUtils.showLong(ModifiedDataActivity.this,
								"获取用户信息失败，请检查网络");
					}
				});
	}

	/**
	 * 把修改后的姓名性别保存到本地数据库，并返回给上一个页面。
	 *
	 * @param nick
	 * @param sex
	 */
	private void modifyOk(String nick, String sex) {
		UserDaoDB dao = new UserDaoDB();
		String num = PreferencesUtils
				.getString(this, Configuration.NAME, "");
		// The record is looked up by account name. There are three branches: no record means a new
		// one is added, a record without rows is also added anew, and otherwise only name and sex
		// are updated.
		UserMsg msg = dao.query(this, num);
		if (msg == null) {
			Log.e("添加用户信息", "添加用户信息");
			msg = new UserMsg();
			msg.getRows().get(0).setUsername(num);
			msg.getRows().get(0).setNick(nick);
			msg.getRows().get(0).setSex(sex);
			msg.getRows().get(0).setAddr("");
			msg.getRows().get(0).setShengri("");
			dao.add(this, msg);
		} else {
			if (msg.getRows() == null) {
				Log.e("添加用户信息", "添加用户信息");
				msg = new UserMsg();
				msg.getRows().get(0).setNick(nick);
				msg.getRows().get(0).setSex(sex);
				msg.getRows().get(0).setAddr("");
				msg.getRows().get(0).setShengri("");
				dao.add(this, msg);
			} else {
				Log.e("修改用户名", "修改用户名");
				dao.modificationNameSex(this, nick, sex, num);
			}
		}

		PreferencesUtils.putBoolean(this, Configuration.USER_UPDATE, true);
		name_edittext.setHint(nick);
		xingbie_edittext.setHint(sex);
		// The caller receives the new values as the "nick" and "sex" extras in its
		// onActivityResult.
		Intent intent = new Intent();
		intent.putExtra("nick", nick);
		intent.putExtra("sex", sex);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
