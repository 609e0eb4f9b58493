/*
 * Hosts the app's four main tab fragments in the R.id.linear container and switches among them
 * from the bottom radio group. It hides the tabs and then shows or adds the chosen one. Fragments
 * report events back through listener interfaces: data changed, item deleted, help, logout and
 * back. The activity passes each event on to the other fragments or to a tab change. On every
 * resume it checks a saved "jpush" flag and, if set, clears it, jumps to the home tab and hands
 * the stored mac and content to the home fragment. The back key needs two presses within 2 seconds
 * to exit.
 */
package com.tormemex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.umeng.update.UmengUpdateAgent;
import com.tormemex.fragment.AddEquipmentsFragment;
import com.tormemex.fragment.EquipmentFragment;
import com.tormemex.fragment.EquipmentListFragment1;
import com.tormemex.fragment.HomePageFragment;
import com.tormemex.fragment.PersonalCenterFragment1;
import com.tormemex.fragment.QueryFragment1;
import com.tormemex.utils.PreferencesUtils;
import com.tormemex.utils.ToastUtils;

import java.util.List;

/**
 * 文件名：MainActivity。java
 * 描述：项目的主界面
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
		AddEquipmentsFragment.ChangeDataClickListener,EquipmentListFragment1.DelDataClickListener,PersonalCenterFragment1.HelpClickListener,HomePageFragment.HelpBack{
	/**
	 * Assigned in initHomeFragment; showFrag relies on it, so initHomeFragment must run before any
	 * tab switch or listener callback.
	 */
	private FragmentManager fragmentManager;

	// 主页面碎片
	private HomePageFragment homePageFragment;
	private PersonalCenterFragment1 personalCenterFragment;
	private QueryFragment1 queryFragment;
	private EquipmentFragment equipmentFragment;

	private RadioGroup radioGroup;
	// 是否处于帮助页面
	private boolean isHelp=false;

	/**
	 * Static, so it is shared by every instance; true only during the 2-second window after the
	 * first back press, and cleared by mHandler.
	 */
	private static boolean isExit = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face);
		radioGroup=(RadioGroup)findViewById(R.id.menu_radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		homePageFragment=new HomePageFragment();
		queryFragment=new QueryFragment1();
		personalCenterFragment=new PersonalCenterFragment1();
		equipmentFragment = new EquipmentFragment();
		// Only the home fragment is added up front; each other tab is added by showFrag the first
		// time it is selected.
		initHomeFragment();
		// Allows the update check on any network and asks for full rather than delta packages.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.update(getApplication());
	}
	/**
	 * 判断是否接收极光推送
	 */
	private void toHome() {
		boolean isJpush = PreferencesUtils.getBoolean(
				MainActivity.this, "jpush", false);
		JPushInterface.clearAllNotifications(getApplicationContext());
		Log.e("极光推送", isJpush+"");
		// The flag is reset before the message is shown, so each stored push is handled once;
		// onDestroy also clears it.
		if (isJpush) {
			PreferencesUtils.putBoolean(MainActivity.this, "jpush",false);
			String msg=PreferencesUtils.getString(this, "mac", "");
			String content=PreferencesUtils.getString(this, "content", "");
			showFrag(homePageFragment);
			radioGroup.check(R.id.homepage);
			homePageFragment.showReceiverMsg(msg ,content);
		}
	}
	private void initHomeFragment() {
		fragmentManager=getSupportFragmentManager();
		fragmentManager.beginTransaction().add(R.id.linear,homePageFragment).commit();
	}
	/**
	 * Each of the four known tab fragments is hidden in its own transaction; any other fragment in
	 * the manager is left as it is.
	 */
	private void showFrag(Fragment fragment) {
		List<Fragment> fragments=fragmentManager.getFragments();
		for (Fragment fragmentTO:fragments) {
			if (fragmentTO==equipmentFragment||fragmentTO==homePageFragment||fragmentTO==queryFragment||fragmentTO==personalCenterFragment) {
				fragmentManager.beginTransaction().hide(fragmentTO).commit();
			}
		}
		// A fragment the manager already holds is only shown, because adding the same instance
		// again would fail.
		if (fragments.contains(fragment)) {
			fragmentManager.beginTransaction().show(fragment).commit();
		}else {
			fragmentManager.beginTransaction().add(R.id.linear,fragment).commit();
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
			switch (checkedId)
			{
			case R.id.homepage:
				showFrag(homePageFragment);
				break;
			case R.id.query :
				showFrag(queryFragment);
				break;
				case R.id.equipment :
					showFrag(equipmentFragment);
					break;
			case R.id.personal_center:
				showFrag(personalCenterFragment);
				break;
			default:
				break;
			}
			// After help mode, any tab selection restores the home popups and title, even if a tab
			// other than home is chosen.
			if (isHelp) {
				homePageFragment.updatePopWindows();
				homePageFragment.setTitleName();
				isHelp=false;
			}
			if (queryFragment!=null) {
				queryFragment.hideToast();
			}
		} catch (Exception e) {
			Log.e("切换页面失败", e.toString());
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// super is not called for back, so the default back handling is skipped and exit()
			// alone decides whether to close.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Any message clears the exit flag. Example: a press at 0 s sets it and shows a toast, a press
	 * at 1.5 s exits, but a press at 2.5 s counts as a first press again.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	private void exit() {
		if (!isExit) {
			isExit = true;
			ToastUtils.showLong(getApplicationContext(), "再按一次退出程序");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
			// After finish, the process is also ended outright.
			System.exit(0);
		}
	}
	/**
	 * Called after equipment data changes; refreshes the home and query popups and the equipment
	 * list.
	 */
	@Override
	public void changeDataClick() {
		if (homePageFragment!=null) {
			homePageFragment.updatePopWindows();
		}
		if (queryFragment!=null) {
			queryFragment.updatePopWindows();
		}
		if (equipmentFragment!=null) {
			equipmentFragment.update();
		}
		}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Routes results by request code: 0 goes to the equipment fragment, 1 to the home
		// fragment, and any other code is ignored.
		switch (requestCode) {
		case 0:
			equipmentFragment.onActivityResult(requestCode,
					resultCode, data);
			break;
			case 1:
				homePageFragment.onActivityResult(requestCode,resultCode,data);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// toHome runs on every resume, so a push flag saved while the activity was paused is
		// picked up when it returns.
		toHome();
		JPushInterface.onResume(this);
	}

	@Override
	public void delDataClick(int position) {
		if (homePageFragment!=null){
			homePageFragment.updatePopWindows(position);
		}
		if (queryFragment!=null){
			queryFragment.updatePopWindows(position);
		}
	}

	@Override
	public void helpClick() {
		homePageFragment.help();
		showFrag(homePageFragment);
		// With no tab checked, a tap on any tab, home included, fires onCheckedChanged and ends
		// help mode.
		radioGroup.clearCheck();
		showFrag(homePageFragment);
		isHelp=true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PreferencesUtils.putBoolean(MainActivity.this, "jpush", false);
	}

	@Override
	public void exitClick() {
		// Every stored preference is removed before returning to the login screen.
		PreferencesUtils.clear(this);
		ToastUtils.showLong(this,"即将退出，欢迎下次使用");
		Intent intent=new Intent(MainActivity.this,LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void back() {
		showFrag(personalCenterFragment);
		// Checking the tab also fires onCheckedChanged, which shows the fragment again and, if
		// help mode is on, resets it.
		radioGroup.check(R.id.personal_center);
	}
}
