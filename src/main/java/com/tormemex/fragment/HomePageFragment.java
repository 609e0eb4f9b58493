/*
 * Shows the readings of one stored device at a time and lets the user switch devices, rename the
 * current one and pull to refresh. Devices come from EquipmentDaoDB into list, and nameList holds
 * one label per entry at the same index. update(i) makes entry i current and starts an
 * asynchronous chain: an online check, a realtime query, then createListMsg, which rebuilds the
 * pager entries and sets the warning flags. A scheduler thread posts to a main-thread Handler
 * every 100000 ms to rerun update for the saved index. For each warning, a separate thread drives
 * the image animation until islive is cleared or a newer thread takes over.
 */
package com.tormemex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.tormemex.activity.CaptureActivity;
import com.tormemex.activity.R;
import com.tormemex.adapter.HomeAdapter;
import com.tormemex.adapter.NothingHomeAdapter;
import com.tormemex.application.Configuration;
import com.tormemex.application.TormemexApplication;
import com.tormemex.bean.AlarmMsg;
import com.tormemex.bean.Equipment;
import com.tormemex.bean.EquipmentRealtimeMsg;
import com.tormemex.bean.HomeGaojingMsg;
import com.tormemex.bean.OnlineStatus;
import com.tormemex.bean.State;
import com.tormemex.bean.ViewPagerMsg;
import com.tormemex.dao.EquipmentDaoDB;
import com.tormemex.dao.EquipmentDaoInfer;
import com.tormemex.dao.GaojingMsgDB;
import com.tormemex.utils.JsonUtils;
import com.tormemex.utils.PreferencesUtils;
import com.tormemex.utils.TimeUtil;
import com.tormemex.utils.ToastUtils;
import com.tormemex.volley.IRequest;
import com.tormemex.volley.RequestListener;
import com.tormemex.volley.RequestParams;
import com.tormemex.widget.AbstractSpinerAdapter;
import com.tormemex.widget.CircleIndicator;
import com.tormemex.widget.CircleIndicator2;
import com.tormemex.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 * 
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener,
		AbstractSpinerAdapter.IOnItemSelectListener, CircleIndicator.MyOnPageSelected,
		SwipeRefreshLayout.OnRefreshListener {
	/************ 首页界面 ************/
	// 所有显示view
	private View view = null;
	/*** 水平滚动控件ViewPager ***/
	private ViewPager viewPager;
	// 适配器
	private HomeAdapter pagerAdapter;
	/*** ViewPager的指示器（小点） ***/
	private CircleIndicator circleIndicator;
	// 刷新用的Layout
	@Bind(R.id.swipe_container)
	SwipeRefreshLayout swipe_container;
	// 实时数据的采集时间
	@Bind(R.id.shishishuju)
	TextView shishishuju;
	// 显示部分
	@Bind(R.id.relativeLayout_gaojing)
	RelativeLayout relativeLayout_gaojing;
	// 当前含量
	@Bind(R.id.name)
	TextView name;
	// 当前设备状态
	@Bind(R.id.msg)
	TextView msg;
	// 提示
	@Bind(R.id.tishixinxi)
	TextView tishixinxi;
	// 在线
	@Bind(R.id.online)
	TextView online;
	// 显示设备序号
	@Bind(R.id.shebei_edittext)
	TextView shebei_edittext;
	// 告警动画图片
	@Bind(R.id.img)
	ImageView img;
	// Title的返回键
	@Bind(R.id.back_img)
	ImageView back_img;
	// 上次告警msg
	@Bind(R.id.shangyicigaojing_msg)
	TextView shangyicigaojing_msg;
	// 没有数据的时候的平幕
	@Bind(R.id.nothing)
	RelativeLayout nothing;
	// 下拉框
	@Bind(R.id.shebei)
	RelativeLayout shebei;
	@Bind(R.id.equipment_name)
	LinearLayout equipment_name;
	// 小平幕的父Layout
	@Bind(R.id.pingmu)
	RelativeLayout pingmu;
	// 告警头部文字
	@Bind(R.id.gaojing)
	TextView gaojing;
	// 告警信息
	@Bind(R.id.warning_message)
	TextView warning_message;
	// 设备名
	@Bind(R.id.device_code)
	EditText device_code;
	// 下拉框
	private SpinerPopWindow mSpinerPopWindow;
	// 设备名
	private List<String> nameList = new ArrayList<>();
	/**
	 * Devices loaded from EquipmentDaoDB; nameList is refilled with one label per entry alongside
	 * it, so the same index selects a device and its label, as update relies on.
	 */
	private List<Equipment> list;
	// 设备
	private Equipment equipment;
	// 没有数据时的ViewPager指示器
	private CircleIndicator2 nothing_indicator;
	/**
	 * The no-device pager; the empty-state and help paths return it to page 0.
	 */
	private ViewPager nothing_viewpager;
	private NothingHomeAdapter nothingHomeAdapter;
	/*** 告警内容 ***/
	private AlarmMsg.Rows rows;
	// 数据源
	List<ViewPagerMsg> listView = new ArrayList<ViewPagerMsg>();

	/**
	 * Assigned by loadDropDown during onCreateView and reused by every later reload of list, so
	 * those reloads must not run before it.
	 */
	private EquipmentDaoInfer dao;
	// 定时器传递数据到这个线程中处理
	private final ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(5);
	// 定时器
	private ScheduledFuture<?> sf1;
	// 是否有设备数据
	private boolean hasData = false;
	// 当前保存的设备序号
	private int num = -1;
	// 位置
	private int pos = -1;

	private String jsonStr = null;
	// 是否为改名字
	private boolean isChangeName = false;
	// 设备类型
	private String macType = "";
	// 查询的类型
	private String OnlineType = "";
	// 是否有告警
	private boolean isWarning = false;
	// 告警的动画
	Handler donghua = null;
	// 执行动画的开关
	private volatile boolean islive = false;
	// 动画，只有最新的线程执行
	private volatile Thread thread;

	public interface AddClickListener {
		void addBtnClick();
	}

	/**
	 * 帮助回调
	 */
	public interface HelpBack {
		/**
		 * Called from the back image shown by help when the host activity implements this
		 * interface; otherwise that button does nothing.
		 */
		void back();
	}

	/**
	 * Order matters here: the views are bound before any listener uses them, the pager exists
	 * before resolveConflict attaches its touch handler, and setupViews fills list and nameList
	 * before setRefresh schedules its first tick at delay 0.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_homepage, container, false);
		ButterKnife.bind(this, view);
		setTitleName(view, "首页");
		nothingDoing(view);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		circleIndicator = (CircleIndicator) view.findViewById(R.id.indicator);
		circleIndicator.setFragment(this);
		pagerAdapter = new HomeAdapter(getActivity(), listView);
		viewPager.setAdapter(pagerAdapter);
		// 设置指示器
		circleIndicator.setViewPager(viewPager);

		setupViews(); // 设置下拉窗口
		swipe_container.setOnRefreshListener(this);
		swipe_container.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// 解决刷新冲突呢
		resolveConflict();
		// 定时刷新数据
		setRefresh();
		// 设置改名监听
		changeOnListener();
		return view;
	}

	private void changeOnListener() {
		pingmu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Making the layout focusable and taking focus pulls focus off device_code, which
				// fires its focus-loss listener below and so commits a rename; returning false
				// leaves the touch to be handled as usual.
				pingmu.setFocusable(true);
				pingmu.setFocusableInTouchMode(true);
				pingmu.requestFocus();
				return false;
			}
		});
		device_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// 失去焦点
					String name = device_code.getText().toString();
					// A rename is sent only when the text is not blank and differs from the
					// current device's name, so leaving the name unchanged or entering only spaces
					// sends nothing.
					if (!name.equals(equipment.getName())
							&& (name != null && !name.trim().equals(""))) {
						// The in-memory name changes only when the server accepts it. doChangeName
						// then writes this same object to the database.
						changeName(equipment.getDevicecode(), name);

					}
				}
			}
		});
	}

	/**
	 * 初始化 当没有数据的时候的界面
	 * 
	 * @param view
	 */
	private void nothingDoing(View view) {
		nothing_viewpager = (ViewPager) view.findViewById(R.id.nothing_viewpager);
		nothing_indicator = (CircleIndicator2) view
				.findViewById(R.id.nothing_indicator);
		nothing_indicator.setFragment(this);
		nothingHomeAdapter = new NothingHomeAdapter(getActivity());
		// The empty-state page's scan click opens the scanner through doQe; its result comes back
		// in onActivityResult under request code 1.
		nothingHomeAdapter.setQeClickListener(new NothingHomeAdapter.QeClickListener() {
			
			@Override
			public void QeClick() {
				doQe();
			}
		});
		nothing_viewpager.setAdapter(nothingHomeAdapter);
		nothing_indicator.setViewPager(nothing_viewpager);

	}

	/**
	 * 系统自己去刷新
	 */
	private void setRefresh() {

		// Created on the thread running onCreateView, so handleMessage runs there and may touch
		// views, while the scheduler thread below only posts messages to it.
		Handler handler = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 定时刷新事件
				if (nameList.size() > 0) {
					Log.e("自动更新", "自动更新");
					// hasData is false while the database holds no devices, so ticks then do
					// nothing.
					if (hasData) {
						// 刷新
						Log.e("自动更新", "自动更新");
						num = PreferencesUtils.getInt(getActivity(),
								"serialNumber", -1);
						// The saved index is reused only while it still fits nameList; otherwise
						// the first device is shown, e.g. a saved 4 with three devices gives
						// update(0).
						if (num >= 0 && num < nameList.size()) {
							//刷新
							update(num);
						} else {
						  if(nameList.size()>0)
							update(0);
						}
					}
				} else {
					Log.e("没有数据自动更新", "没有数据自动更新");
				}
			}
		};
		// 定时发送消息给handler
		sf1 = scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}, 0, 100000, TimeUnit.MILLISECONDS);

	}

	/**
	 * 视图切换手势冲突
	 */
	private void resolveConflict() {
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the pager is dragged horizontally the pull-to-refresh layout is disabled
				// so it cannot take the gesture, and it is re-enabled on release or cancel;
				// returning false lets the ViewPager still handle every event.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					swipe_container.setEnabled(false);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					swipe_container.setEnabled(true);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * serialNumber must index both list and nameList. The call chain is update, then
	 * equipmentSelfChecking, then setOnlineStatus, then loadRealData, then createListMsg.
	 */
	public void update(int serialNumber) {
		// An index outside list throws here before any view or preference changes.
		equipment = list.get(serialNumber);
		IRequest.cancelAll(this);
		// 设备
		String value = nameList.get(serialNumber);
		shebei_edittext.setText(value);
		device_code.setText(list.get(serialNumber).getName());
		// Saving the index makes the timed refresh and pull-to-refresh reselect this device.
		PreferencesUtils.putInt(getActivity(), "serialNumber", serialNumber);
		// 设备号
		String devicecode = list.get(serialNumber).getDevicecode();
		// 设备名字
		String devicename = list.get(serialNumber).getName();
		// The warning text is requested separately from the online check below, so the two replies
		// may arrive in either order.
		showGaojingMsg(devicecode, devicename);
		// 设备类型
		macType = list.get(serialNumber).getType();
		// 位置
		pos = serialNumber;
		// 自检 是否连接
		equipmentSelfChecking(devicecode);
	}

	/**
	 * 检查设备是否在线
	 * 
	 * @param id
	 */
	private void equipmentSelfChecking(final String id) {
		RequestParams params = new RequestParams();
		params.put("id", id);

		IRequest.post(getActivity(), Configuration.ONLINE_URL, params,
				new RequestListener() {

					@Override
					public void requestSuccess(String json) {
						// 自检
						try {
							// Line breaks and all spaces are removed before parsing, including any
							// inside values.
							String s = json.replace("\n", "").trim()
									.replace(" ", "");
							OnlineStatus status = JsonUtils.object(s,
									OnlineStatus.class);
							if (status != null) {
								// Outcomes: a null parse result or a request error counts as
								// online; a positive total uses the first row's isState, where "1"
								// means online; an absent or zero total means offline, and
								// OnlineType then keeps its previous value. A non-numeric total
								// throws, the empty catch swallows it, and no realtime query
								// follows for this round.
								if (status.getTotal() != null
										&& (Integer.parseInt(status.getTotal()) > 0)) {
									if (status.getRows().get(0).getIsState()
											.equals("1")) {
										// 在线
										setOnlineStatus("1", id);
										// 得到返回类型
										OnlineType = status.getRows().get(0)
												.getDVersion();
									} else {
										// 离线
										setOnlineStatus("0", id);
										// OnlineType is assigned after setOnlineStatus has started
										// the realtime request; createListMsg reads it only when
										// that request's reply arrives.
										OnlineType = status.getRows().get(0).getDVersion();
									}
								} else {
									// 离线
									setOnlineStatus("0", id);
								}
							} else {
								// 在线
								setOnlineStatus("1", id);
							}

						} catch (Exception e) {
						}
					}

					@Override
					public void requestError(VolleyError e) {
						setOnlineStatus("1", id);
					}
				});

	}

	protected void setOnlineStatus(String status, String mac) {
		TormemexApplication app = (TormemexApplication) getActivity()
				.getApplication();
		// Only "0" and "1" change the label and the application's online flag; the realtime query
		// is sent for any status.
		if (status.equals("0")) {
			online.setText("离线数据：");
			app.setOnline(false);

		} else if (status.equals("1")) {
			online.setText("在线数据：");
			app.setOnline(true);
		}
		//加载实时数据
		loadRealData(mac);
	}

	/**
	 * 查找实时数据
	 * 
	 * @param devicecode
	 */
	private void loadRealData(String devicecode) {
		RequestParams params = new RequestParams();
		params.put("id", devicecode);

		IRequest.post(getActivity(), Configuration.EQUIPMENT_REAL_TIME,
				params, new RequestListener() {

					@Override
					public void requestSuccess(String json) {
						createListMsg(json);
					}

					@Override
					public void requestError(VolleyError e) {
						// On failure only a toast is shown; the pager keeps the previous reply's
						// entries.
						ToastUtils.showLong(getActivity(), "请检查网络");
					}
				});
	}

	/**
	 * 界面
	 * 
	 * @param json
	 */
	private void createListMsg(String json) {
		try {
			EquipmentRealtimeMsg equipmentRealtimeMsg = JsonUtils.object(json,
					EquipmentRealtimeMsg.class);
			// A null result or null total throws here, and the empty catch at the end then leaves
			// the screen unchanged.
			if (equipmentRealtimeMsg.getTotal().equals("0")) {
				// 没有数据
				ToastUtils.showLong(getActivity(), "没有数据");
				// With no data the pager is emptied, the warning animation and flag are cleared,
				// and the alarm area and indicator are hidden.
				listView.clear();
				// 当前无告警
				islive = false;
				isWarning = false;
				isWarning();
				pagerAdapter = new HomeAdapter(getActivity(), listView);
				viewPager.setAdapter(pagerAdapter);
				// 设置指示器
				circleIndicator.setViewPager(viewPager);
				circleIndicator.shuxin(list.size(), 0.0F);
				circleIndicator.setVisibility(View.GONE);
				relativeLayout_gaojing.setVisibility(View.GONE);
				name.setText("当前该设备没有数据，请确保该设备已经联网正常！");
				msg.setText("");
				tishixinxi.setText("提示：服务器当前没有该设备的实时信息");
			} else {
				relativeLayout_gaojing.setVisibility(View.VISIBLE);
				Log.e("测试在线返回的状态", "OnlineType:" + OnlineType + "macType"
						+ macType);
				// A non-blank type from the online check that differs from the device's type
				// replaces macType and is saved by updateDB, so the branch below builds pages for
				// the reported type; e.g. stored "1" and reported "2" gives the CH4 layout.
				if (OnlineType != null && !OnlineType.trim().equals("")) {
					if (!OnlineType.equals(macType)) {
						// 设备类型变化时更新数据库
						macType = OnlineType;
						updateDB(OnlineType);
						Log.e("测试在线返回的状态", "OnlineType:" + OnlineType + "macType"
								+ macType);

					}
				}
				// The entries are rebuilt from nothing on every reply. Temperature is entry 0;
				// type "1" adds CO, type "2" adds CH4, and any other type adds CO then CH4, giving
				// two, two or three pages.
				listView.clear();
					
				circleIndicator.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				// 界面展示
				shishishuju.setText(TimeUtil.dateChangeStr(equipmentRealtimeMsg
						.getRows().get(0).getCollectTime()));
				// 判断界面
				ViewPagerMsg viewPagerMsg1 = null;
				// 初始化告警
				int currentItemViewpager = 0;
				// 添加温度
				viewPagerMsg1 = new ViewPagerMsg();
				viewPagerMsg1.setType(3);
				viewPagerMsg1.setData(equipmentRealtimeMsg.getRows().get(0)
						.getCOTemperature());
				listView.add(viewPagerMsg1);
				// A reading that is not an integer makes parseInt throw below; the empty catch
				// then skips the adapter reset and texts, leaving listView holding only the
				// entries added so far.
				if (macType.equals("1")) {
					// 判断一氧化碳和温度告警
					// 一氧化碳
					viewPagerMsg1 = new ViewPagerMsg();
					viewPagerMsg1.setType(1);
					viewPagerMsg1.setData(equipmentRealtimeMsg.getRows().get(0)
							.getCOChroma());
					listView.add(viewPagerMsg1);
					// The first test that passes picks the page to open, so CO at 200 or more wins
					// over a temperature of 70 or more: CO 250 with 75 degrees opens page 1.
					if (Integer.parseInt(equipmentRealtimeMsg.getRows().get(0).getCOChroma()) >= 200) {
						isWarning = true;
						currentItemViewpager = 1;
					} else if (Integer.parseInt(equipmentRealtimeMsg.getRows().get(0).getCOTemperature()) >= 70) {
						isWarning = true;
						currentItemViewpager = 0;
					} else {
						// 当前无告警
						islive = false;
						isWarning = false;
					}

				} else if (macType.equals("2")) {
					// 甲烷
					viewPagerMsg1 = new ViewPagerMsg();
					viewPagerMsg1.setType(2);
					viewPagerMsg1.setData(equipmentRealtimeMsg.getRows().get(0)
							.getCH4Chroma());
					listView.add(viewPagerMsg1);

					if (Integer.parseInt(equipmentRealtimeMsg.getRows().get(0).getCH4Chroma()) >= 5000) {
						isWarning = true;
						currentItemViewpager = 1;
					} else if (Integer.parseInt(equipmentRealtimeMsg.getRows().get(0).getCOTemperature()) >= 70) {
						isWarning = true;
						currentItemViewpager = 0;
					} else {
						// 当前无告警
						islive = false;
						isWarning = false;
					}

				} else {
					// 一氧化碳
					viewPagerMsg1 = new ViewPagerMsg();
					viewPagerMsg1.setType(1);
					viewPagerMsg1.setData(equipmentRealtimeMsg.getRows().get(0)
							.getCOChroma());

					listView.add(viewPagerMsg1);
					// 甲烷
					viewPagerMsg1 = new ViewPagerMsg();
					viewPagerMsg1.setType(2);
					viewPagerMsg1.setData(equipmentRealtimeMsg.getRows().get(0)
							.getCH4Chroma());

					listView.add(viewPagerMsg1);
					// With three pages CH4 is tested first, then CO, then temperature; e.g. CH4
					// 6000 opens page 2, CH4 100 with CO 250 opens page 1, and all below their
					// limits opens page 0 with no warning.
					if (Integer.parseInt(equipmentRealtimeMsg.getRows().get(0).getCH4Chroma()) >= 5000) {
						isWarning = true;
						currentItemViewpager = 2;
					} else if (Integer.parseInt(equipmentRealtimeMsg.getRows().get(0).getCOChroma()) >= 200) {
						isWarning = true;
						currentItemViewpager = 1;
					} else if (Integer.parseInt(equipmentRealtimeMsg.getRows().get(0).getCOTemperature()) >= 70) {
						isWarning = true;
						currentItemViewpager = 0;
					} else {
						// 当前无告警
						islive = false;
						isWarning = false;
					}
				}
				// A new adapter is set and the indicator re-attached on each reply; setCurrentItem
				// follows so the chosen index exists in the new adapter.
				pagerAdapter = new HomeAdapter(getActivity(), listView);
				viewPager.setAdapter(pagerAdapter);
				// 设置指示器
				circleIndicator.setViewPager(viewPager);
				viewPager.setCurrentItem(currentItemViewpager);
				// Each call while isWarning is true starts a new animation thread; the one before it
				// stops at its next wake-up, and all stop when islive goes false.
				isWarning();
				circleIndicator.shuxin(listView.size(), 0.0F);
				// 改变告警文字
				name.setText("当前温度：");
				msg.setText(equipmentRealtimeMsg.getRows().get(0)
						.getCOTemperature() + "℃");
                tishixinxi.setText("提示：范围(-20~105℃)55℃以下为正常，55℃~70℃为预警，70℃以上为告警");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 修改数据库
	 * @param OnlineType
	 */
	private void updateDB(String OnlineType) {
		Log.e("测试在线返回的状态", "OnlineType:" + OnlineType);
		// The in-memory device takes the new type before changeType writes it, and the activity is
		// told through ChangeDataClickListener when it implements that interface.
		equipment.setType(OnlineType);
		EquipmentDaoDB equipmentDaoDB = new EquipmentDaoDB();
		// 修改数据库
		if (equipment != null) {
			equipmentDaoDB.changeType(getActivity(), equipment);
			if (getActivity() instanceof AddEquipmentsFragment.ChangeDataClickListener) {
				((AddEquipmentsFragment.ChangeDataClickListener) getActivity()).changeDataClick();
			}
		}
	}

	private void setupViews() {
		shebei.setOnClickListener(this);
		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		mSpinerPopWindow.setItemListener(this);
		// loadDropDown must come first: it assigns dao and list, which showwarning uses straight
		// away.
		loadDropDown();
		// 启动之后检查告警
		showwarning();
	}

	private void showSpinWindow() {
		mSpinerPopWindow.setWidth(shebei.getWidth());
		mSpinerPopWindow.showAsDropDown(shebei);
	}

	@Override
	public void onItemClick(int pos) {
		if (pos >= 0 && pos <= nameList.size()) {
			// 动画
			islive = false;
			this.pos = pos;
			update(pos);
		}
	}

	/**
	 * 设置告警消息
	 * 
	 * @param devicecode
	 * @param devicename
	 */
	private void showGaojingMsg(final String devicecode,
			final String devicename) {
		Log.e("devicecode", devicecode);
		// 本地数据库
		GaojingMsgDB gaojingMsgDB = new GaojingMsgDB();
		// The locally stored last warning is shown at once and is replaced only when the server
		// reply has rows.
		HomeGaojingMsg homeGaojingMsg = gaojingMsgDB.query(getActivity(),
				devicecode);
		if (homeGaojingMsg == null) {
			shangyicigaojing_msg.setText("上一次告警：暂无");
		} else {
			shangyicigaojing_msg.setText(homeGaojingMsg.getMsg());
		}
		// 服务器返回告警设备
		RequestParams params = new RequestParams();
		params.put("id", devicecode);
		IRequest.post(getActivity(), Configuration.OLD_WARNING, params,
				new RequestListener() {

					@Override
					public void requestSuccess(String json) {
						String s = json.replace("\n", "").trim();

						final AlarmMsg alarmMsg = JsonUtils.object(s,
								AlarmMsg.class);
						if (alarmMsg != null) {
							if (alarmMsg.getTotal() != null) {
								// A total of "0" or the text "null" counts as no warnings and
								// clears rows and jsonStr, as a request error does.
								if (!alarmMsg.getTotal().equals("0")
										&& !alarmMsg.getTotal().equals("null")) {
									jsonStr = s;
									// The last row of the reply is the one displayed.
									rows = alarmMsg.getRows().get(
											alarmMsg.getRows().size() - 1);
									// 显示
									String gaojingmsg = "上一次告警："
											+ TimeUtil.dateChange(rows
													.getCollectTime())
											+ " 告警设备:"
											+ devicecode
											+ "  昵称:"
											+ devicename + " 告警内容:";
									// Each reading is appended only when it reaches its threshold,
									// 5000 for CH4, 200 for CO and 70 for temperature, so CH4
									// 6000, CO 50 and temperature 30 add just the CH4 part; a null
									// reading is skipped.
									if (rows.getCH4Chroma() != null) {
										int ch4 = Integer.parseInt(rows
												.getCH4Chroma());
										if (ch4 >= 5000) {
											gaojingmsg += " 甲烷：";
											gaojingmsg += rows.getCH4Chroma()
													+ "ppm";
										}
									}
									if (rows.getCOChroma() != null) {
										int co = Integer.parseInt(rows
												.getCOChroma());
										if (co >= 200) {
											gaojingmsg += " 一氧化碳：";
											gaojingmsg += rows.getCOChroma()
													+ "ppm";
										}
									}
									if (rows.getCOTemperature() != null) {
										int temperature = Integer.parseInt(rows
												.getCOTemperature());
										if (temperature >= 70) {
											gaojingmsg += " 温度：";
											gaojingmsg += rows
													.getCOTemperature() + "℃";
										}
									}
									shangyicigaojing_msg.setText(gaojingmsg);

								} else {
									rows = null;
									jsonStr = "";
								}
							}
						}

					}

					@Override
					public void requestError(VolleyError e) {
						rows = null;
						jsonStr = "";
					}
				});

	}

	private void loadDropDown() {
		dao = new EquipmentDaoDB();
		list = dao.queryAll(getActivity());
		// An empty or null device list shows the no-device layout, and hasData false makes the
		// timed refresh skip.
		if (list == null || list.size() == 0) {
			// 使用空数据
			nothing.setVisibility(View.VISIBLE);
			swipe_container.setVisibility(View.GONE);
			hasData = false;
		} else {
			hasData = true;
			nothing.setVisibility(View.GONE);
			swipe_container.setVisibility(View.VISIBLE);
			// Each label is the same prefix followed by i + 1, so entry 0 is numbered 1 and
			// nameList grows to the length of list.
			for (int i = 0; i < list.size(); i++) {
				nameList.add("设备" + (i + 1));
			}
			mSpinerPopWindow.refreshData(nameList, 0);
		}
	}

	// 设备增删后刷新下拉弹出窗口数据
	public void updatePopWindows(int position) {
		// position is compared with pos below so that the shown device is kept after a removal.
		list.clear();
		list = dao.queryAll(getActivity());
		if (list == null || list.size() == 0) {
			// 使用空数据，切换页面到第一页
			nothing_viewpager.setCurrentItem(0);
			nothing.setVisibility(View.VISIBLE);
			swipe_container.setVisibility(View.GONE);
			hasData = false;
			nameList.clear();
			shebei_edittext.setText("");
			device_code.setText("");
			// With no devices left, pos returns to -1 so the next non-empty reload selects the
			// first device.
			pos = -1;
			// 初始化刷新
			listView.clear();
			// 当前无告警
			islive = false;
			isWarning = false;
			isWarning();
			pagerAdapter = new HomeAdapter(getActivity(), listView);
			viewPager.setAdapter(pagerAdapter);
			// 设置指示器
			circleIndicator.setViewPager(viewPager);
			circleIndicator.shuxin(list.size(), 0.0F);
			circleIndicator.setVisibility(View.GONE);
			relativeLayout_gaojing.setVisibility(View.GONE);
			name.setText("当前该设备没有数据");
			msg.setText("");
			tishixinxi.setText("提示：服务器当前没有该设备的实时信息，请确保设备已经联网！");
		} else {
			hasData = true;
			nothing.setVisibility(View.GONE);
			swipe_container.setVisibility(View.VISIBLE);
			nameList.clear();
			for (int i = 0; i < list.size(); i++) {
				nameList.add("设备" + (i + 1));
			}
			mSpinerPopWindow.refreshData(nameList, 0);
			// 添加
			if (pos == -1 && nameList.size() > 0) {
				update(0);
			} else {
				if (nameList.size() > 0) {
					// 删除
					Log.e("删除", "position:" + position + " pos:" + pos);
					if (pos == 0) {
						update(0);
					} else if (position == pos) {
						update(0);
					} else if (position <= pos) {
						update(pos - 1);
					}
				}
			}
		}
	}

	// 刷新下拉弹出窗口数据，改名时跳过
	public void updatePopWindows() {
		// isChangeName is set by doChangeName, so the call that follows a rename skips the reload;
		// the flag is cleared below either way, so only one call is skipped.
		if (!isChangeName) {
			list.clear();
			list = dao.queryAll(getActivity());
			if (list == null || list.size() == 0) {
				// 使用空数据
				nothing_viewpager.setCurrentItem(0);
				nothing.setVisibility(View.VISIBLE);
				swipe_container.setVisibility(View.GONE);

				nameList.clear();
				hasData = false;
			} else {
				hasData = true;
				nothing.setVisibility(View.GONE);
				swipe_container.setVisibility(View.VISIBLE);
				nameList.clear();
				for (int i = 0; i < list.size(); i++) {
					nameList.add("设备" + (i + 1));
				}
				mSpinerPopWindow.refreshData(nameList, 0);
				Log.e("添加数据", pos + "");
				// Here only a missing selection triggers update; an existing pos is kept as is.
				if (pos == -1 && nameList.size() > 0) {
					update(0);
				}

			}
		}
		isChangeName = false;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.shebei:
			showSpinWindow();
			break;
		default:
			break;
		}
	}

	@Override
	public void myOnPageSelected(int position) {
		// position must index listView; the entry type set in createListMsg picks the texts: 1 for
		// CO, 2 for CH4, 3 for temperature.
		if (listView.get(position).getType() == 1) {
			name.setText("一氧化碳：");
			msg.setText(listView.get(position).getData() + "ppm");
			tishixinxi.setText("提示：范围(0~300ppm)其中 150以下为正常，150~200为预警，200以上为告警");
		} else if (listView.get(position).getType() == 2) {
			name.setText("甲烷气体：");
			msg.setText(listView.get(position).getData() + "ppm");
			tishixinxi
					.setText("提示：范围(0~7500ppm) 2500以下为正常，2500~5000为预警，5000以上为告警");
		} else if (listView.get(position).getType() == 3) {
			name.setText("当前温度：");
			msg.setText(listView.get(position).getData() + "℃");
			tishixinxi.setText("提示：范围(-20~105℃)55℃以下为正常，55℃~70℃为预警，70℃以上为告警");
		}
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		int num = PreferencesUtils.getInt(getActivity(), "serialNumber", -1);
		Log.e("num", num + "");
		if (num >= 0) {
			// 刷新
			update(num);
		}
		// The spinner is stopped and success shown after a fixed 4000 ms, whether or not the
		// replies have arrived.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				swipe_container.setRefreshing(false);
				ToastUtils.showLong(getActivity(), "刷新成功");
			}
		}, 4000);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and shutting the executor ends the periodic refresh, and clearing
		// islive ends the animation loop at its next wake-up.
		sf1.cancel(true);
		scheduler.shutdown();
		islive = false;
		nothingHomeAdapter.delReceiver();

	}

	@SuppressLint("HandlerLeak")
	private void isWarning() {
		if (isWarning) {
			warning_message.setText("发现设备告警，请检查您的燃气是否泄漏");
			// 动画必须在主线程执行
			donghua = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// 界面已关闭：线程在onDestroy之前发出的最后一次动画
					if (getActivity() == null) {
						return;
					}
					Animation shangxia = AnimationUtils.loadAnimation(
							getActivity(), R.anim.myanim2);
					img.startAnimation(shangxia);

				}
			};
			// 创建线程，每3秒触发一次动画
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// thread is stored and islive set before start, so the first check passes; an
					// interrupted sleep is only printed and the loop continues.
					while (islive && thread == Thread.currentThread()) {
						// 发送信息
						donghua.sendEmptyMessage(1);
						try {
							// One message every 3000 ms, each starting the animation once on the
							// handler's thread.
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				}
			});
			//启动动画线程
			islive = true;
			thread.start();
		} else {
			warning_message.setText("当前无告警信息");
		}
	}

	public void help() {
		// Help reuses the no-device pager from its first page and shows a back button;
		// setTitleName() restores the title and hides that button.
		nothing_viewpager.setCurrentItem(0);
		nothing.setVisibility(View.VISIBLE);
		swipe_container.setVisibility(View.GONE);
		back_img.setVisibility(View.VISIBLE);
		setTitleName(view, "帮助");
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() instanceof HelpBack) {
					((HelpBack) getActivity()).back();
				}
			}
		});
	}

	public void setTitleName() {
		setTitleName(view, "首页");
		back_img.setVisibility(View.GONE);
	}

	/**
	 * 显示接收的消息
	 * 
	 * @param msg
	 * @param content
	 */
	public void showReceiverMsg(String msg, String content) {
		// 查看数据库中的设备是否存在于数据库中
		warning_message.setText(content);
		list.clear();
		list = dao.queryAll(getActivity());
		if (list == null || list.size() == 0) {
			// 使用空数据
			nothing.setVisibility(View.VISIBLE);
			swipe_container.setVisibility(View.GONE);
			hasData = false;
		} else {
			hasData = true;
			nothing.setVisibility(View.GONE);
			swipe_container.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				// Codes are compared after trimming, removing "-" and lowering ASCII capitals, so
				// "AB-12" matches "ab12"; the first match is selected, and when none matches only
				// the warning text changes.
				String mac = convertString(list.get(i).getDevicecode().trim()
						.replace("-", ""));
				// Normalising msg again on each pass gives the same result, since the steps change
				// nothing on a second run.
				msg = convertString(msg.trim().replace("-", ""));
				Log.e("对比", msg + ":" + mac);
				if (mac.equals(msg)) {
					update(i);
					return;
				}
			}
		}
	}

	/**
	 * 系统启动时检查设备是否有告警
	 */
	public void showwarning() {
		list.clear();
		list = dao.queryAll(getActivity());
		if (list == null || list.size() == 0) {
			// 使用空数据
			nothing.setVisibility(View.VISIBLE);
			swipe_container.setVisibility(View.GONE);
			hasData = false;
		} else {
			hasData = true;
			nothing.setVisibility(View.GONE);
			swipe_container.setVisibility(View.VISIBLE);
			// One realtime request per device; the index is copied to a final so the callback can
			// select that device.
			for (int i = 0; i < list.size(); i++) {
				final String mac = convertString(list.get(i).getDevicecode()
						.trim());
			    final	int nowdevice = i;
				Log.e("查看是否有报警", msg + ":" + mac);
				RequestParams params = new RequestParams();
				params.put("id", mac);
				IRequest.post(getActivity(),
						Configuration.EQUIPMENT_REAL_TIME, params,
						new RequestListener() {

							@Override
							public void requestSuccess(String json) {
								EquipmentRealtimeMsg equipmentRealtimeMsg = JsonUtils
										.object(json,
												EquipmentRealtimeMsg.class);
								// 判断是否有告警
								try {
									// The three tests run left to right and stop at the first that
									// passes; a non-integer value reached before that throws and
									// the empty catch ignores the reply. Each reply that passes
									// calls update for its own device.
									if ((Integer.parseInt(equipmentRealtimeMsg
											.getRows().get(0).getCH4Chroma()) >= 5000)
											|| (Integer
													.parseInt(equipmentRealtimeMsg
															.getRows().get(0)
															.getCOChroma()) >= 200)
											|| (Integer
													.parseInt(equipmentRealtimeMsg
															.getRows().get(0)
															.getCOTemperature()) >= 70)) {
										// 触发告警
										update(nowdevice);
									}
								} catch (Exception e) {
								}
							}

							@Override
							public void requestError(VolleyError e) {

							}
						});
			}

		}
	}

	/**
	 * 转小写
	 * 
	 * @param s
	 * @return
	 */
	public String convertString(String s) {
		// Only ASCII capitals, codes 65 to 90, are shifted by 32 to lower case; e.g. "AB-c9"
		// becomes "ab-c9", and all other characters are left alone.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int t = cs[i];
			if (t <= 90 && t >= 65) {
				cs[i] = (char) (t + 32);
			}
		}
		return String.valueOf(cs);
	}



	/**
	 * 修改数据库name和服务器数据
	 */
	private void changeName(String id, final String nick) {
		RequestParams params = new RequestParams();
		// The user name comes from preferences and is sent empty when none is stored.
		String username = PreferencesUtils.getString(getActivity(),
				Configuration.NAME, "");
		params.put("id", id);
		params.put("username", username);
		params.put("nick", nick);
		Log.e("改名", "id:" + id + "username:" + username + "nick:" + nick);
		IRequest.post(getActivity(), Configuration.CHANGE_EQUIPMENT_NAME,
				params, new RequestListener() {

					@Override
					public void requestSuccess(String json) {
						try {
							String s = json.replace("\n", "").trim()
									.replace(" ", "");
							// 返回0，失败，返回1，成功
							State status = JsonUtils.object(s, State.class);
							if (status != null) {
								// Only a result of "1" counts as success; a null parse, any other
								// result or a request error only shows a toast, and parse
								// exceptions are swallowed without one.
								if (status.getResult() != null
										&& status.getResult().equals("1")) {
									ToastUtils.showShort(getActivity(), "修改名字成功");
									// The name and the local database are changed only after the
									// server returns result "1".
									equipment.setName(nick);
									doChangeName();

								} else {
									ToastUtils.showShort(getActivity(), "修改名字失败");
								}
							} else {
								ToastUtils.showShort(getActivity(), "修改名字失败");
							}

						} catch (Exception e) {
						}
					}

					@Override
					public void requestError(VolleyError e) {
						ToastUtils.showShort(getActivity(), "修改名字失败，请检查网络");
					}
				});
	}

	/**
	 * 修改本地数据库
	 */
	private void doChangeName() {
		// Set before the activity callback, so a following no-argument updatePopWindows skips its
		// reload.
		isChangeName = true;
		Log.e("修改名字", "修改名字");
		EquipmentDaoDB equipmentDaoDB = new EquipmentDaoDB();
		// 修改数据库
		if (equipment != null) {
			// changeNick writes the equipment object whose name was just set, and the activity is
			// notified afterwards when it implements ChangeDataClickListener.
			equipmentDaoDB.changeNick(getActivity(), equipment);
			if (getActivity() instanceof AddEquipmentsFragment.ChangeDataClickListener) {
				((AddEquipmentsFragment.ChangeDataClickListener) getActivity()).changeDataClick();
			}
		}
	}
	/**
	 * 二维码扫描
	 */
	private void doQe() {
		Intent intent = new Intent(getActivity(), CaptureActivity.class);
		startActivityForResult(intent, 1);
	}
	/**
	 * 扫描之后的处理
	 */
	private void doQebackMsg(String qucode) {
		// The first 17 characters form one part and the rest the other, so a 20-character result
		// splits 17 + 3. A result shorter than 17 characters is refused with a toast.
		if (qucode.length() < 17) {
			ToastUtils.showLong(getActivity(), "二维码格式不对");
			return;
		}
		String substringQucode = qucode.substring(0, 17);
		String biaoshima = qucode.substring(17);
		nothingHomeAdapter.qeAdd(substringQucode,biaoshima);
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with request code 1 is handled, and its scanned text is read
		// from the "result" extra.
		if (resultCode == Activity.RESULT_OK) {
			// Handle successful scan
			if (requestCode == 1) {
				String qucode = data.getStringExtra("result");
				doQebackMsg(qucode);
			}
		}
	}
}
