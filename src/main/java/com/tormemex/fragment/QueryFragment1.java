/*
 * Shows one stored device at a time: the time of its latest alarm and a two-series line chart of
 * its history, each fetched by a posted request keyed on the device code. onCreateView builds the
 * chart and loads the device list from the local database into a drop-down. It then picks the
 * first device from a saved preference. Choosing a device, pulling to refresh or calling either
 * updatePopWindows overload runs queryAlarm and queryHistory again. The asynchronous callbacks
 * fill rows and jsonStr, and the two buttons read them to open detail screens. Each non-empty
 * alarm reply also has its latest row written to a local table keyed by device code.
 */
package com.tormemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.tormemex.activity.QueryActivity2;
import com.tormemex.activity.QueryActivity3;
import com.tormemex.activity.R;
import com.tormemex.application.Configuration;
import com.tormemex.bean.AlarmMsg;
import com.tormemex.bean.ChartPoint;
import com.tormemex.bean.Equipment;
import com.tormemex.bean.HistoryMsg;
import com.tormemex.bean.HomeGaojingMsg;
import com.tormemex.dao.EquipmentDaoDB;
import com.tormemex.dao.EquipmentDaoInfer;
import com.tormemex.dao.GaojingMsgDB;
import com.tormemex.utils.JsonUtils;
import com.tormemex.utils.PreferencesUtils;
import com.tormemex.utils.TimeUtil;
import com.tormemex.utils.ToastUtils;
import com.tormemex.view.BrokenLineChart;
import com.tormemex.volley.IRequest;
import com.tormemex.volley.RequestListener;
import com.tormemex.volley.RequestParams;
import com.tormemex.widget.AbstractSpinerAdapter;
import com.tormemex.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的：查询fragment1
 */
public class QueryFragment1 extends BaseFragment implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.device_code)
    EditText device_code;
    @Bind(R.id.frist_msg)
    TextView frist_msg;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;
    @Bind(R.id.shebei)
    RelativeLayout shebei;
    @Bind(R.id.shebei_edittext)
    TextView shebei_edittext;
    @Bind(R.id.xiangqing)
    RelativeLayout xiangqing;
    @Bind(R.id.pingmu)
    LinearLayout pingmu;
    @Bind(R.id.find_more)
    RelativeLayout find_more;
    /**
     * Holds the chart view. It must be found before setQuxian adds the chart into it.
     */
    private LinearLayout lin;
    /**
     * One label per device, "设备1", "设备2" and so on, so index i here and in list name the same
     * device. The label is also sent as "id" to QueryActivity2.
     */
    private List<String> nameList = new ArrayList<>();
    /**
     * Devices read from EquipmentDaoDB, and replaced on every updatePopWindows call. Indices from
     * the drop-down, the preference and pos all point into it.
     */
    private List<Equipment> list;
    private EquipmentDaoInfer dao;
    /**
     * Latest alarm row of the selected device. It is null when there is no alarm, when the request
     * failed or when the device list emptied, and null makes both buttons show a toast instead of
     * opening a screen.
     */
    private AlarmMsg.Rows rows;
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Created once in setQuxian, then updated or cleared by the history callbacks.
     */
    private BrokenLineChart chart;

    /**
     * Nickname and label of the selected device, handed to QueryActivity2.
     */
    private String name;
    private String id;
    /**
     * Raw alarm reply forwarded to QueryActivity2. It becomes "" after an empty or failed reply,
     * never null again.
     */
    private String jsonStr = null;
    /**
     * Index that onRefresh reloads. -1 means no device has been queried yet, so a refresh only
     * stops the spinner.
     */
    private int posNum = -1;
    /**
     * Index that updatePopWindows uses to decide what to reselect. -1 means nothing is loaded.
     */
    private int pos = -1;
    private int type;//设备的类型：1：C0告警，2：CH4告警，3：Co和CH4告警
    private View coimg;
    private View chimg;
    private TextView coimgtxt;
    private TextView chimgtxt;
    /**
     * Guards both updatePopWindows overloads, which touch views and the chart that exist only
     * after onCreateView.
     */
    private boolean isViewCreated = false;
    /**
     * Starts true. The no-arg updatePopWindows runs initdata while it is true and then clears it.
     * The positional overload sets it true again when the device list empties.
     */
    private boolean isNothing = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first, since every @Bind field is null until then.
        View view = inflater.inflate(R.layout.fragment_query, container, false);
        ButterKnife.bind(this, view);
        lin = (LinearLayout) view.findViewById(R.id.tubiao);
        setTitleName(view, "查询");
        find_more.setOnClickListener(this);
        xiangqing.setOnClickListener(this);
        // With touch focus off, tapping the field does not open a keyboard, so it works as a
        // display of the nickname.
        device_code.setFocusableInTouchMode(false);
        // Order matters here. setQuxian needs lin, and setupViews fills list and nameList, which
        // initdata indexes.
        setQuxian();
        setupViews();
        initdata();
        swipe_container.setOnRefreshListener(this);
        swipe_container.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Marks the views as built. Both updatePopWindows overloads do nothing until this is set.
        isViewCreated = true;
        coimg = view.findViewById(R.id.co_img);
        chimg = view.findViewById(R.id.hcho_img);
        coimgtxt = (TextView) view.findViewById(R.id.co_imgtxt);
        chimgtxt = (TextView) view.findViewById(R.id.hcho_imgtxt);
        // A tap anywhere in this area dismisses the chart's toast.
        pingmu.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideToast();
            }

        });
        return view;
    }

    private void initdata() {
        // A missing preference gives -1, which falls back to device 0. Nothing runs while nameList
        // is empty. A stored index must be below list.size(), or the get calls throw.
        int num = PreferencesUtils.getInt(getActivity(), "serialNumber", -1);
        if (nameList.size() > 0) {
            if (num >= 0) {
                queryAlarm(num);
                queryHistory(num);
                name = list.get(num).getName();
                id = nameList.get(num);
            } else {
                queryAlarm(0);
                queryHistory(0);
                name = list.get(0).getName();
                id = nameList.get(0);
            }
        }
    }

    /**
     * 请求查询历史数据。
     */
    private void queryHistory(int pos) {
        // type1 is captured here, so the callback charts the reply with the type of the device
        // that was requested, even if the selection changes before the reply arrives.
        final String mac = list.get(pos).getDevicecode();//设备码
        final String type1 = list.get(pos).getType();//1：C0告警，2：CH4告警，3：Co和CH4告警
        RequestParams params = new RequestParams();//请求参数
        params.put("id", mac);
        IRequest.post(getActivity(), Configuration.OLD_DATA, params, new RequestListener() {
            @Override
            public void requestSuccess(String json) {//请求成功
                //解析json数据
                String s = json.replace("\n", "").trim();//去掉请求回来的字符串中的空格和换行
                HistoryMsg historyMsg = JsonUtils.object(s, HistoryMsg.class);
                // A reply that fails to parse, or has no total, leaves the chart as it was. A
                // total of "0" empties it.
                if (historyMsg != null && historyMsg.getTotal() != null) {
                    if (!historyMsg.getTotal().equals("0")) {//有历史数据
                        update(historyMsg, type1);
                    } else {//没有历史数据
                        chart.clear();
                    }
                }
            }

            @Override
            public void requestError(VolleyError e) {//请求失败
                ToastUtils.showLong(getActivity(), "请求历史数据失败");
                chart.clear();
            }
        });
    }

    /**
     * 查询最后一次的报警信息
     */
    private void queryAlarm(int pos) {
        // Both indices follow the device whose alarm was last requested. onRefresh reads posNum,
        // and updatePopWindows reads pos.
        this.posNum = this.pos = pos;
        // These locals hide the fields id and name. The callback captures them, so saveGaojingMsg
        // records the device that was asked about.
        final String id = this.nameList.get(pos);
        final String name = this.list.get(pos).getName();
        shebei_edittext.setText(id);
        device_code.setText(name + "");
        final String mac = this.list.get(pos).getDevicecode();//设备码
        // Integer.parseInt throws NumberFormatException if the stored type is not numeric, before
        // any request is sent.
        type = Integer.parseInt(this.list.get(pos).getType());//1：C0告警，2：CH4告警，3：Co和CH4告警
        RequestParams params = new RequestParams();//请求参数
        params.put("id", mac);
        IRequest.post(getActivity(), Configuration.OLD_WARNING, params, new RequestListener() {
            @Override
            public void requestSuccess(String json) {//请求成功
                //解析json数据
                String s = json.replace("\n", "").trim();//去掉请求回来的字符串中的空格和换行
                AlarmMsg alarmMsg = JsonUtils.object(s, AlarmMsg.class);
                if (alarmMsg != null && alarmMsg.getTotal() != null) {
                    // A total of "0", or the literal text "null", counts as no alarms. A parsed
                    // message without a total changes nothing.
                    if (!alarmMsg.getTotal().equals("0") && !alarmMsg.getTotal().equals("null")) {
                        jsonStr = s;
                        // The last element of rows is taken as the latest alarm. An empty rows
                        // list with a non-zero total would throw here.
                        rows = alarmMsg.getRows().get(alarmMsg.getRows().size() - 1);//最近一次告警
                        frist_msg.setText(TimeUtil.dateChange(rows.getCollectTime()));
                        saveGaojingMsg(alarmMsg, mac, name);
                    } else {//告警数据为空
                        rows = null;
                        jsonStr = "";
                        frist_msg.setText("暂无数据");
                    }
                }
            }

            @Override
            public void requestError(VolleyError e) {//请求失败
                ToastUtils.showLong(getActivity(), "请求告警数据失败");
                rows = null;
                jsonStr = "";
                frist_msg.setText("暂无数据");
            }
        });
    }

    /**
     * 保存告警数据
     */
    private void saveGaojingMsg(AlarmMsg alarmMsg, final String mac, final String name) {
        // Builds a one-line summary. For example, CH4 6000, CO 150 and temperature 40 give
        // "上一次告警：<time> 设备码:<mac> 昵称:<name> 甲烷：6000ppm". The CO and temperature parts are skipped
        // because 150 < 200 and 40 < 70.
        AlarmMsg.Rows gaojingRows = alarmMsg.getRows().get(alarmMsg.getRows().size() - 1);
        HomeGaojingMsg save = new HomeGaojingMsg();
        save.setMac(mac);
        String msg = "上一次告警：";
        if (gaojingRows.getCollectTime() != null && !gaojingRows.getCollectTime().trim().equals("")) {
            msg += TimeUtil.dateChange(gaojingRows.getCollectTime());
        }
        msg += " 设备码:" + mac + " 昵称:" + name;
        // Each reading is parsed with Integer.parseInt, so a non-numeric value throws and nothing
        // is saved.
        if (gaojingRows.getCH4Chroma() != null && Integer.parseInt(gaojingRows.getCH4Chroma()) >= 5000) {
            msg += " 甲烷：" + gaojingRows.getCH4Chroma() + "ppm";
        }
        if (gaojingRows.getCOChroma() != null && Integer.parseInt(gaojingRows.getCOChroma()) >= 200) {
            msg += " 一氧化碳：" + gaojingRows.getCOChroma() + "ppm";
        }
        if (gaojingRows.getCOTemperature() != null && Integer.parseInt(gaojingRows.getCOTemperature()) >= 70) {
            msg += " 温度：" + gaojingRows.getCOTemperature() + "℃";
        }
        save.setMsg(msg);
        GaojingMsgDB gaojingdb = new GaojingMsgDB();
        //查询更新或者添加数据库
        HomeGaojingMsg query = gaojingdb.query(getActivity(), mac);
        if (query == null) {//添加
            gaojingdb.add(getActivity(), save);
            Log.e("增加", "增加");
        } else {//更新
            Log.e("告警数据", query.getMac() + ":" + query.getMsg());
            gaojingdb.modification(getActivity(), save);
            Log.e("修改", "修改");
        }
    }


    /**
     * 显示下拉列表
     */
    private void showSpinWindow() {
        // The popup takes the width of the shebei row before it is shown below it, so the two line
        // up.
        mSpinerPopWindow.setWidth(shebei.getWidth());
        mSpinerPopWindow.showAsDropDown(shebei);
    }

    /**
     * 下拉列表点击事件
     */
    @Override
    public void onItemClick(int pos) {
        // Sets posNum so that a later refresh reloads this device. queryAlarm then sets pos and
        // posNum again.
        if (pos >= 0 && pos <= nameList.size()) {
            posNum = pos;
            name = list.get(pos).getName();
            id = nameList.get(pos);
            // IRequest.cancelAll is called with this fragment before the new device's two requests
            // are issued.
            IRequest.cancelAll(this);
            queryAlarm(pos);
            queryHistory(pos);
        }
    }

    private void setupViews() {
        shebei.setOnClickListener(this);
        // The popup must exist before loadDropDown hands it the labels.
        mSpinerPopWindow = new SpinerPopWindow(getActivity());
        mSpinerPopWindow.setItemListener(this);
        loadDropDown();
    }

    /**
     * 加载设备列表
     */
    private void loadDropDown() {
        // A null list leaves nameList empty, so initdata then does nothing.
        dao = new EquipmentDaoDB();
        list = dao.queryAll(getActivity());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                nameList.add("设备" + (i + 1));
            }
            mSpinerPopWindow.refreshData(nameList, 0);
        }
    }

    /**
     * 更新当页面是刷新时的设备列表显示
     */
    public void updatePopWindows(int position) {
        // Reloads the devices and relabels them from 设备1 on. position is the index passed in by
        // the caller and is compared with the currently selected pos.
        if (isViewCreated) {
            EquipmentDaoDB dao1 = new EquipmentDaoDB();
            list.clear();
            list = dao1.queryAll(getActivity());
            // An empty list resets everything the screen shows, and sets isNothing so the next
            // no-arg update reloads through initdata.
            if (list == null || list.size() == 0) {//当设备列表里为空时
                this.rows = null;
                isNothing = true;
                pos = -1;
                jsonStr = "";
                frist_msg.setText("暂无数据");
                shebei_edittext.setText("");
                device_code.setText("");
                nameList.clear();
                chart.clear();
                mSpinerPopWindow.refreshData(nameList, 0);
                return;
            }
            nameList.clear();
            for (int i = 0; i < list.size(); i++) {
                nameList.add("设备" + (i + 1));
            }
            mSpinerPopWindow.refreshData(nameList, 0);
            // With nothing selected yet, the normal startup path picks the device.
            if (pos == -1 && (nameList.size() > 0)) {//加载全部数据
                initdata();
            } else {//刷新
                if (nameList.size() > 0) {
                    Log.e("删除的信息", "position:" + position + " pos:" + pos);
                    // Selection after reload: if pos is 0, or position equals pos, device 0 is
                    // selected. If position is below pos, pos - 1 is selected. If position is
                    // above pos, nothing is re-queried.
                    if (pos == 0) {
                        queryAlarm(0);
                        queryHistory(0);
                        name = list.get(0).getName();
                        id = nameList.get(0);
                    } else if (position == pos) {
                        queryAlarm(0);
                        queryHistory(0);
                        name = list.get(0).getName();
                        id = nameList.get(0);
                    } else if (position < pos) {
                        queryAlarm(pos - 1);
                        queryHistory(pos - 1);
                        name = list.get(pos - 1).getName();
                        id = nameList.get(pos - 1);
                    }
                }
            }
        }
    }

    public void updatePopWindows() {
        if (isViewCreated) {
            // Same reload as the positional overload, but on an empty list it neither clears the
            // chart nor resets pos.
            EquipmentDaoDB dao1 = new EquipmentDaoDB();
            list.clear();
            list = dao1.queryAll(getActivity());
            if (list == null || list.size() == 0) {//当设备列表里为空时
                this.rows = null;
                jsonStr = "";
                frist_msg.setText("暂无数据");
                shebei_edittext.setText("");
                device_code.setText("");
                nameList.clear();
                mSpinerPopWindow.refreshData(nameList, 0);
                return;
            }
            nameList.clear();
            for (int i = 0; i < list.size(); i++) {
                nameList.add("设备" + (i + 1));
            }
            mSpinerPopWindow.refreshData(nameList, 0);
            // The first call after startup, or after the list emptied, selects a device through
            // initdata. Later calls only refresh the shown nickname.
            if (isNothing) {//加载全部数据
                initdata();
                isNothing = false;
            } else {//刷新
                // Reuses pos as the index. The text is refreshed, but no new request is made.
                device_code.setText(list.get(pos).getName() + "");
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        // intent stays null on every toast branch, so only a filled intent is started.
        Intent intent = null;
        switch (arg0.getId()) {
            case R.id.shebei://设备选择器
                showSpinWindow();
                hideToast();
                break;
            case R.id.xiangqing://查看最近一次报警详情
                hideToast();
                if (rows != null) {
                    intent = new Intent(getActivity(), QueryActivity3.class);
                    intent.putExtra("CollectTime", rows.getCollectTime());
                    intent.putExtra("temperature", rows.getCOTemperature());
                    // Time and temperature are always sent. type then picks the gas extras: 1
                    // sends CO, 2 sends CH4 and 3 sends both.
                    if (type == 1) {
                        intent.putExtra("carbonMonoxide", rows.getCOChroma());
                    } else if (type == 2) {
                        intent.putExtra("methane", rows.getCH4Chroma());
                    } else if (type == 3) {
                        intent.putExtra("carbonMonoxide", rows.getCOChroma());
                        intent.putExtra("methane", rows.getCH4Chroma());
                    }
                } else {
                    ToastUtils.showLong(getActivity(), "目前无数据");
                }

                break;
            case R.id.find_more://查看更多
                hideToast();
                // Because jsonStr is "" rather than null after a failed reply, rows is the check
                // that actually blocks the launch.
                if (jsonStr != null && rows != null) {
                    intent = new Intent(getActivity(), QueryActivity2.class);
                    intent.putExtra("name", name);
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    intent.putExtra("json", jsonStr);
                } else {
                    ToastUtils.showLong(getActivity(), "目前无告警数据");
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    // 加载曲线图
    public void setQuxian() {
        String title = "一氧化碳";
        // Empty point arrays start the chart with no data until the first history reply.
        ChartPoint data1[] = new ChartPoint[0];
        String title2 = "甲烷";
        ChartPoint data2[] = new ChartPoint[0];
        chart = new BrokenLineChart(3, title, title2, data1, data2, getActivity(), getActivity().getResources().getColor(R.color.xyRender_color),
                getActivity().getResources().getColor(R.color.xyRender2_color));
        // The chart view is sized to fill lin in both directions.
        lin.addView(chart.GetView(), new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 更新折线图
     */
    public void update(HistoryMsg historyMsg, String type1) {
        Log.e("historyMsg", historyMsg.toString());
        Log.e("historyMsgtype", type1);
        // datas holds the CO points and datas1 the CH4 points, one per row. codata and chdata keep
        // the raw integer readings, while the points carry the scaled values.
        ChartPoint[] datas1 = new ChartPoint[historyMsg.getRows().size()];
        ChartPoint[] datas = new ChartPoint[historyMsg.getRows().size()];
        List<Integer> codata = new ArrayList<Integer>();
        List<Integer> chdata = new ArrayList<Integer>();
        for (int i = 0; i < historyMsg.getRows().size(); i++) {
            // A non-numeric reading throws NumberFormatException and stops the chart update part
            // way through building the arrays.
            double co_concentration = changeCoData(Integer.parseInt(historyMsg.getRows().get(i).getCOChroma()));
            codata.add(Integer.parseInt(historyMsg.getRows().get(i).getCOChroma()));
            datas[i] = new ChartPoint(historyMsg.getRows().get(i).getTime(), co_concentration);
            double ch4_concentration = changeCHData(Integer.parseInt(historyMsg.getRows().get(i).getCH4Chroma()));
            chdata.add(Integer.parseInt(historyMsg.getRows().get(i).getCH4Chroma()));
            datas1[i] = new ChartPoint(historyMsg.getRows().get(i).getTime(), ch4_concentration);
        }
        chart.update(datas, datas1, codata, chdata, type1);
        // "1" shows only the CO marker and label, "2" only CH4, and "3" both. Any other value
        // leaves visibility as it was. INVISIBLE keeps the hidden marker's space in the layout.
        if (type1.equals("1")) {
            coimg.setVisibility(View.VISIBLE);
            chimg.setVisibility(View.INVISIBLE);
            coimgtxt.setVisibility(View.VISIBLE);
            chimgtxt.setVisibility(View.INVISIBLE);
        }
        if (type1.equals("2")) {
            coimg.setVisibility(View.INVISIBLE);
            chimg.setVisibility(View.VISIBLE);
            coimgtxt.setVisibility(View.INVISIBLE);
            chimgtxt.setVisibility(View.VISIBLE);
        }
        if (type1.equals("3")) {
            coimg.setVisibility(View.VISIBLE);
            chimg.setVisibility(View.VISIBLE);
            coimgtxt.setVisibility(View.VISIBLE);
            chimgtxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 改变co参数
     */
    private double changeCoData(int num) {
        Log.e("折线图的co数据", num + "");
        // Maps 0..7500 piecewise onto 0..1.0, and the segments meet at 20, 100 and 300, giving
        // 0.30, 0.50 and 0.70. Example: 200 goes to 0.50 + 7.50*100/7500 = 0.60.
        double coData = 0;
        // Negative input falls into this branch and yields a negative value. Input above 7500
        // matches no branch and returns 0.
        if (num <= 5) {
            coData = num * 375.37 / 7500;
        } else if (5 < num && num <= 20) {
            coData = 0.25 + (num - 5) * 25.0 / 7500;
        } else if (20 < num && num <= 100) {
            coData = 0.30 + 18.75 * (num - 20) / 7500;
        } else if (100 < num && num <= 300) {
            coData = 0.50 + 7.50 * (num - 100) / 7500;
        } else if (300 < num && num <= 2500) {
            coData = 0.70 + 0.333 * (num - 300) / 7500;
        } else if (2500 < num && num <= 7500) {
            coData = 0.80 + (num - 2500) * 0.30 / 7500;
        }
        return coData;
    }

    /**
     * 改变CH参数
     */
    private double changeCHData(int num) {
        Log.e("折线图的ch数据", num + "");
        // Example: 10 goes to 0.25 + 5*25.0/7500 ≈ 0.2667, and 7500 reaches the top at 0.80 +
        // 5000*0.30/7500 = 1.0.
        double coData = 0;
        // Same scale as changeCoData, applied to CH4 readings. Keep the two in step if the
        // breakpoints change.
        if (num <= 5) {
            coData = num * 375.37 / 7500;
        } else if (5 < num && num <= 20) {
            coData = 0.25 + (num - 5) * 25.0 / 7500;
        } else if (20 < num && num <= 100) {
            coData = 0.30 + 18.75 * (num - 20) / 7500;
        } else if (100 < num && num <= 300) {
            coData = 0.50 + 7.50 * (num - 100) / 7500;
        } else if (300 < num && num <= 2500) {
            coData = 0.70 + 0.333 * (num - 300) / 7500;
        } else if (2500 < num && num <= 7500) {
            coData = 0.80 + (num - 2500) * 0.30 / 7500;
        }
        return coData;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        Log.e("查询时的刷新", posNum + "");
        // With no device queried yet, no request is sent and only the spinner is stopped.
        if (posNum != -1) {
            queryAlarm(posNum);
            queryHistory(posNum);
            Log.e("查询进行刷新", posNum + "");
        }
        // The spinner stops and the toast shows after a fixed 4000 ms, whatever the two requests
        // have returned by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
                ToastUtils.showLong(getActivity(), "刷新成功");
            }
        }, 4000);
    }

    public void hideToast() {
        // chart is null until setQuxian runs, so this check lets hideToast be called at any time.
        if (chart != null) {
            chart.hideToast();
        }
    }

    public interface FOneBtnClickListener {
        public abstract void onFOneBtnClick();
    }

    public interface FOneBtnClickListener2 {
        public abstract void onFOneBtnClick2();
    }
}
