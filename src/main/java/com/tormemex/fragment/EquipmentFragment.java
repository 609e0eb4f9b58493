/*
 * Hosts a two-tab switcher that shows either the device list or the add-device form in the
 * equipment_content container. The list fragment is added when the view is created, and the add
 * form is added the first time its tab is chosen. Every later switch hides both children and shows
 * the chosen one. Scan results that reach this fragment are forwarded to the add form, and update
 * passes a refresh on to the list.
 */
package com.tormemex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.tormemex.activity.R;

import java.util.List;

public class EquipmentFragment extends BaseFragment {
	private Button equipment_list;
	private Button add_equipment;
	private FragmentManager fragmentManager;
	private EquipmentListFragment1 equipmentListFragment;
	private AddEquipmentsFragment addEquipmentsFragment;
	public  static final int MESSAGE_FRAGMENT_TYPE = 1;
	public static final int CALL_FRAGMENT_TYPE = 2;
	public int currentFragmentType = -1;
	/**
	 * Each tab click swaps the text colors and the selected-tab background between the two
	 * buttons, then shows the matching child fragment.
	 */
	private OnClickListener onClicker = new OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.equipment_list:
				
				equipment_list.setTextColor(Color.WHITE);
				add_equipment.setTextColor(Color.parseColor("#14BE1F"));
				equipment_list.setBackgroundResource(R.drawable.zuo_list);
				// Padding is reset after setBackgroundResource, because the background drawable's
				// own padding would otherwise be applied to the button.
				equipment_list.setPadding(0, 0, 0, 0);
				add_equipment.setPadding(0, 0, 0, 0);
				// Resource id 0 removes the background.
				add_equipment.setBackgroundResource(0);
				showFrag(equipmentListFragment);

				break;
			case R.id.add_equipment:
				equipment_list.setTextColor(Color.parseColor("#14BE1F"));
				add_equipment.setTextColor(Color.WHITE);
				equipment_list.setBackgroundResource(0);
				equipment_list.setPadding(0, 0, 0, 0);
				add_equipment.setPadding(0, 0, 0, 0);
				add_equipment.setBackgroundResource(R.drawable.you_list);
				showFrag(addEquipmentsFragment);
				break;
			}

		}
	};

	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mContainer = inflater.inflate(R.layout.fragment_equipment_switch,container, false);
			// The children are created before the views are bound, and the click listeners are
			// attached last.
			initHomeFragment();
			initViews(mContainer);
			initEvents();
			return mContainer;
		}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void initEvents() {
		equipment_list.setOnClickListener(onClicker);
		add_equipment.setOnClickListener(onClicker);
	}

	private void initViews(View v) {
		equipment_list = (Button) v.findViewById(R.id.equipment_list);
		add_equipment = (Button) v.findViewById(R.id.add_equipment);
		
		
	}
	private void initHomeFragment(){
		equipmentListFragment = new EquipmentListFragment1();
		addEquipmentsFragment = new AddEquipmentsFragment();
		// Uses the activity's fragment manager, so both children sit beside this fragment and
		// appear in that manager's getFragments list.
		fragmentManager = getActivity().getSupportFragmentManager();
			fragmentManager.beginTransaction()
			.add(R.id.equipment_content, equipmentListFragment).commit();
		 
		
	}

	private void showFrag(Fragment frag) {

		/**
		 * 隐藏列表和添加两个fragment
		 */
		List<Fragment> fraglist = fragmentManager.getFragments();
		// Hides only the two child fragments; any other fragments held by the activity's manager
		// are left untouched.
		for (Fragment fragment : fraglist) {
			if ((fragment == addEquipmentsFragment)
					|| (fragment == equipmentListFragment)) {
				fragmentManager.beginTransaction()
						.hide(fragment).commit();
			}

		}
		/**
		 * 显示帧
		 */
		if (fraglist.contains(frag)) {
			// A fragment that is already added (the list from the start, the form after it is
			// first shown) is shown; otherwise it is added to the container.
			fragmentManager.beginTransaction().show(frag).commit();
		} else {
			fragmentManager.beginTransaction()
					.add(R.id.equipment_content, frag).commit();
		}
	}
	  @Override
	     public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  Log.e("qecode","equiomentfragment");
	     	super.onActivityResult(requestCode, resultCode, data);
	     	// Passes the result on to the add form, which checks the request and result codes
	     	// itself.
	     	addEquipmentsFragment.onActivityResult(requestCode, resultCode, data);
    }
	  public void update() {
		  // The null check covers calls made before onCreateView has created the list fragment.
		  if(equipmentListFragment!=null){
			  equipmentListFragment.update();
		  }
	  }
}
