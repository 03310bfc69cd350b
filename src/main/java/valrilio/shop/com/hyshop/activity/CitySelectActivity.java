/*
 * Shows a city picker whose list header holds a horizontal grid of hot cities and a flow of
 * recently chosen cities, above an A–Z list grouped by first letter, with a side letter bar that
 * jumps through it. initView builds the views and starts initData, whose request callback later
 * fills hotCityBeanList and cityBeanList and attaches both adapters. Picking a city from any of
 * the three sources starts MainActivity with a "city" extra and closes this screen. A pick from
 * the main list also records the name in the "cityHistoryList" history kept in Hawk.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.CityGridViewAdapter;
import valrilio.shop.com.hyshop.bean.CityBean;
import valrilio.shop.com.hyshop.bean.HotCityBean;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.view.FlowLayout;
import valrilio.shop.com.hyshop.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lvAddressSelect;
    private GridView gvHotCity;
    /**
     * Filled only by the network callback in initData; the hot-city grid click handler indexes
     * into it by grid position.
     */
    private List<HotCityBean> hotCityBeanList = new ArrayList<>();
    /**
     * Flat rows for the main list: for each letter, one header entry with id "-1", followed by
     * that letter's cities. Example: A-header at 0, A cities at 1–3, B-header at 4.
     */
    private List<CityBean> cityBeanList = new ArrayList<>();
    private SideBar sideBar;
    private FlowLayout flCitySelect;
    /**
     * History of picked city names as stored in Hawk, oldest first and newest appended at the end;
     * null until the first pick is saved.
     */
    private List<String> list;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_city_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        // Only starts the request here; the adapters are attached later in its callback, once
        // initView has already found the views.
        initData();
        lvAddressSelect = (ListView) findViewById(R.id.lv_address_select);
        // Inflated without a parent so it can be added as the ListView header below; the hot grid
        // and history flow live inside it.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_city_head, null);
        gvHotCity = (GridView) headView.findViewById(R.id.gv_hot_city);
        gvHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String city = hotCityBeanList.get(position).getName();
                Intent intent;
                intent = new Intent(CitySelectActivity.this, MainActivity.class);
                intent.putExtra("city", city);
                startActivity(intent);
                finish();
            }
        });
        flCitySelect = (FlowLayout) headView.findViewById(R.id.fl_city_select);

        // Two reads of the same key: list is kept in stored order for onItemClick to append to,
        // and listShow is the one reversed for display.
        list = Hawk.get("cityHistoryList");
        List<String> listShow = Hawk.get("cityHistoryList");
        // With no saved history the flow layout is left empty.
        if(list != null){
            //反转集合的顺序
            Collections.reverse(listShow);
            flCitySelect.setFlowLayout(listShow, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(String content) {
                    MessageUtil.showToast(CitySelectActivity.this, content);
                    Intent intent = new Intent(CitySelectActivity.this, MainActivity.class);
                    intent.putExtra("city", content);
                    startActivity(intent);
                    finish();
                }
            });

        }
        // The header takes adapter position 0, which shifts every city row by one; onItemClick and
        // the side bar both allow for this.
        lvAddressSelect.addHeaderView(headView);
        lvAddressSelect.setOnItemClickListener(this);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = findIndexBySortKey(cityBeanList, s);
                // Adds 1 for the list header view. Example: B-header at index 4 gives
                // setSelection(5).
                lvAddressSelect.setSelection(position+1);
            }
        });


    }

    /**
     * Posts request "100063" with no parameters while the loading dialog shows. On success it
     * parses hotCityList into the horizontal grid and firstCharList into cityBeanList, then sets
     * the list adapter. A JSONException is only printed, which leaves the dialog dismissed and the
     * lists partly filled.
     */
    private void initData() {
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        NetTool.postNet(this, "100063", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                Log.i("123", "城市选择返回结果 --- " + netData);
                loadingDialog.dismiss();
                JSONObject object;
                try {
                    object = new JSONObject(netData);
                    // optJSONArray returns null when the key is absent.
                    JSONArray hotCityList = object.optJSONArray("hotCityList");
                    for (int i = 0; i < hotCityList.length(); i++) {
                        JSONObject jsonObject = hotCityList.getJSONObject(i);
                        Gson g = new Gson();

                        HotCityBean hotCityBean = g.fromJson(jsonObject.toString(), HotCityBean.class);

                        hotCityBeanList.add(hotCityBean);
                    }
                    // Sizes the grid so all hot cities sit in one scrollable row: one column per
                    // city, each 100 dp wide plus 4 dp per slot. Example: 5 cities at density 2.0
                    // give 5*104*2 = 1040 px total and 200 px per column.
                    int size = hotCityBeanList.size();
                    int columnWidth = 100;
                    int gridviewWidth;
                    int itemWidth;
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;// 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
                    gridviewWidth = (int) (size * (columnWidth + 4) * density);
                    itemWidth = (int) (columnWidth * density);
                    // These are LinearLayout params, so the header layout is expected to place the
                    // grid in a LinearLayout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    gvHotCity.setLayoutParams(params);
                    gvHotCity.setColumnWidth(itemWidth);
                    gvHotCity.setHorizontalSpacing(5); // 间距
                    // NO_STRETCH keeps columns at the fixed itemWidth instead of spreading them
                    // across the screen width.
                    gvHotCity.setStretchMode(GridView.NO_STRETCH);
                    gvHotCity.setNumColumns(size);

                    CityGridViewAdapter gridViewAdapter = new CityGridViewAdapter(CitySelectActivity.this, hotCityBeanList);
                    gvHotCity.setAdapter(gridViewAdapter);

                    JSONArray firstCharList = object.optJSONArray("firstCharList");
                    for (int i = 0; i < firstCharList.length(); i++) {
                        // Letter header row: id "-1" is the marker that CityListAdapter and
                        // onItemClick use to tell headers from cities.
                        CityBean cityBean =  new CityBean();
                        JSONObject jsonObject = firstCharList.getJSONObject(i);
                        String firstChar = jsonObject.optString("firstChar");

                        cityBean.setSortKey(firstChar);
                        cityBean.setId("-1");
                        cityBeanList.add(cityBean);

                        JSONArray cityList = jsonObject.optJSONArray("cityList");
                        for (int m = 0; m < cityList.length(); m++){
                            JSONObject cityObject = cityList.getJSONObject(m);
                            CityBean city = new CityBean();
                            city.setId(cityObject.optString("id"));
                            // Each city carries its group letter too, but findIndexBySortKey stops
                            // at the header row, which appears first.
                            city.setSortKey(firstChar);
                            city.setName(cityObject.optString("name"));

                            cityBeanList.add(city);
                        }
                    }
                    //设置适配器
                    CityListAdapter adapter = new CityListAdapter(cityBeanList, CitySelectActivity.this);
                    lvAddressSelect.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }





            }

            @Override
            public void onError(VolleyError error) {
                // On failure both lists stay empty, so only the header and the side bar remain.
                loadingDialog.dismiss();
                MessageUtil.showToast(CitySelectActivity.this,"请检查网络连接");
            }
        }, null);
    }

    /**
     * Hides the right title icon; the back icon routes to onClick in this activity.
     */
    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.select_city);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_image_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, whose own grid and flow handle their clicks, so it is
        // ignored here.
        if(position != 0){
            // Subtracts one for the header row to map back into cityBeanList.
            CityBean cityBean = cityBeanList.get(position-1);
            // Taps on letter header rows do nothing.
            if(cityBean.getId().equals("-1")){
                return;
            }
            Log.i("123","点击城市 ： " + cityBean.getName());

            // Moves a repeated name to the end instead of storing it twice. Example: [A, B, C] and
            // a pick of A gives [B, C, A].
            if (list!=null){
                if (list.contains(cityBean.getName())){
                    list.remove(cityBean.getName());
                }
                list.add(cityBean.getName());
            } else {
                list = new ArrayList<>();
                list.add(cityBean.getName());
                Hawk.put("cityHistoryList", list);
            }
            // Saves the history on every pick so the reversed flow in initView shows this city
            // first next time.
            Hawk.put("cityHistoryList", list);

            Intent intent;
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("city", cityBean.getName());
            startActivity(intent);
            finish();
        }
    }

    /**
     * 根据分类的首字母查询对应的ListView中的item位置，找不到时返回-2
     */
    private int findIndexBySortKey(List<CityBean> list, String sortKey) {
        Log.i("123", "lis == "+ list.size());
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                CityBean city = list.get(i);
                if (sortKey.equals(city.getSortKey())) {
                    return i;
                }
            }
        } else {
            Log.e("jhd", "没有根据传来的sortKey找到对应的索引值");
        }
        return -2;
    }

    /**
     * Renders cityBeanList rows: header entries (id "-1") show only the letter, city entries show
     * only the name. The position serves as the item id.
     */
    class CityListAdapter extends BaseAdapter {

        private List<CityBean> listdata;
        private LayoutInflater inflater;

        public CityListAdapter(List<CityBean> list, Context context) {
            this.listdata = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listdata.size();
        }

        @Override
        public Object getItem(int position) {
            return listdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Views are recycled. Both branches below set each TextView's visibility, so a
            // recycled row never keeps the other type's layout.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_city_list_item, null);
                vh.sortKey = (TextView) convertView.findViewById(R.id.city_list_item_tv_sortKey);
                vh.cityName = (TextView) convertView.findViewById(R.id.city_list_item_tv_cityName);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            CityBean c = listdata.get(position);

            String sort = c.getSortKey();
            String name = c.getName();
            if(c.getId().equals("-1")){
                vh.sortKey.setText(sort);
                vh.sortKey.setVisibility(View.VISIBLE);
                vh.cityName.setVisibility(View.GONE);
            } else {
                vh.sortKey.setVisibility(View.GONE);
                vh.cityName.setText(name);
                vh.cityName.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView sortKey;
            TextView cityName;
        }
    }
}
