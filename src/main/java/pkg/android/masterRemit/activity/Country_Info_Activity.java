/*
 * Shows service and branch information for one country. onCreate reads the country id and name
 * from the launching Intent, sets the name as the toolbar title, and requests the data through
 * ReqResAPICallBacks with the session's apikey. On success code "0", setCountryInfo flattens the
 * returned CountryInfo list into a header list and a header-to-records map. The inner
 * ExpListViewAdapter reads both to draw one expanded group per service item, with its named
 * records as children. A record with an address gets an underlined name that opens a dialog, and
 * error code "1" shows the server message in a snackbar on the root layout.
 */
package pkg.android.masterRemit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pkg.android.masterRemit.Model.CountryInfo;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class Country_Info_Activity extends BaseActivity {

	private LinearLayout mLl_root;
	ExpListViewAdapter listAdapter;
	ArrayList<CountryInfo.ItemList> listDataHeader;
	/**
	 * Keys are the same ItemList objects added to listDataHeader, so the adapter finds a group's
	 * records by looking up the header object at that position; headers with no records have no
	 * entry here.
	 */
	HashMap<CountryInfo.ItemList, List<CountryInfo.RecordList>> listDataChild;

	private ExpandableListView mExpListView;

	private MasterRemit masterRemit;

	/**
	 * Empty only until onCreate reads the extras; getStringExtra returns null when an extra is
	 * absent, so both can be null afterwards.
	 */
	private String mCountry_ID = "";
	private String mCountry_NAME = "";

	private ApplicationSessionManager applicationSessionManager;

	AppEventsLogger logger;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_info);
		masterRemit = (MasterRemit) getApplication();
		applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
		logger = AppEventsLogger.newLogger(this);

		Intent mIntent = getIntent();
		if (mIntent != null)
		{
			mCountry_ID = mIntent.getStringExtra("mCountry_ID");
			mCountry_NAME = mIntent.getStringExtra("mCountry_NAME");
		}
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(mCountry_NAME);
		setSupportActionBar(toolbar);
		// getSupportActionBar returns the toolbar here only because setSupportActionBar has just
		// installed it.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// The views must be looked up before the request, since the callbacks use mLl_root for the
		// snackbar and mExpListView for the adapter.
		initControls();

		getCountryInfo(mCountry_ID);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The toolbar's up arrow closes the screen the same way back does.
			case android.R.id.home:
				finish();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void initControls()
	{
		mLl_root = findViewById(R.id.ll_root);
		mExpListView = findViewById(R.id.expandableListView);
	}

	private void getCountryInfo(String mCountry_ID)
	{
		// The key is read from the session's stored user details map and sent together with the
		// country id.
		String apikey = applicationSessionManager.getUserDetails().get("apikey");
		try
		{
			new ReqResAPICallBacks().getCountryInfo(Country_Info_Activity.this, new ReqRespCallBack()
			{
				@Override
				public void onResponse(Object response, String Message, String ResponseCode)
				{
					// Of the two overloads, a list response is used only with code "0" and a
					// string response only with code "1"; any other code is ignored silently.
					if (ResponseCode.equals("0"))
					{
						List<CountryInfo> list = (List<CountryInfo>) response;
						// The class check on the first element guards the unchecked cast; a null
						// or empty list leaves the list view without an adapter.
						if (list != null && list.size() != 0 && list.get(0).getClass().equals(CountryInfo.class))
						{
							setCountryInfo(list);
						}
					}
				}

				@Override
				public void onResponse(String response, String Message, String ResponseCode)
				{
					if (ResponseCode.equals("1"))
					{
						MasterRemit.makeSnackbar(mLl_root, Message).show();
					}
				}
			}, apikey, mCountry_ID);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setCountryInfo(List<CountryInfo> list) {

		// Both collections are rebuilt on each call, so a repeated response replaces the groups
		// rather than appending to them.
		listDataHeader = new ArrayList<>();
		listDataChild = new HashMap<>();

		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getItems() != null)
			{
				for (int j = 0; j < list.get(i).getItems().size(); j++)
				{
					// Only delivery time, service type and subtitle are copied into a fresh
					// header; the nested records are kept separately in listDataChild.
					CountryInfo.ItemList model = new CountryInfo.ItemList();

					model.setDelivery_time(list.get(i).getItems().get(j).getDelivery_time());
					model.setService_type(list.get(i).getItems().get(j).getService_type());
					model.setSub_title(list.get(i).getItems().get(j).getSub_title());

					listDataHeader.add(model);

					if (list.get(i).getItems().get(j).getRecords() != null)
					{
						List<CountryInfo.RecordList> list1 = new ArrayList<>();

						for (int k = 0; k < list.get(i).getItems().get(j).getRecords().size(); k++)
						{
							CountryInfo.RecordList model1 = new CountryInfo.RecordList();

							model1.setName(list.get(i).getItems().get(j).getRecords().get(k).getName());
							model1.setAddress(list.get(i).getItems().get(j).getRecords().get(k).getAddress());

							list1.add(model1);

							// put runs once per record with the same list1, so the entry ends up
							// mapping this header to all its records. For example, an item with 3
							// records is put three times and maps to a list of 3. An item whose
							// records list is empty gets no entry, which getChildrenCount reports
							// as zero children.
							listDataChild.put(model, list1); // Header, Child data
						}
					}
				}
			}
		}

		listAdapter = new ExpListViewAdapter(Country_Info_Activity.this, listDataHeader, listDataChild);

		mExpListView.setAdapter(listAdapter);

		// Expanding has to follow setAdapter; every group starts open, so 4 headers expand groups
		// 0 to 3.
		for (int i = 0; i < listDataHeader.size(); i++)
		{
			mExpListView.expandGroup(i);
		}
	}

	private class ExpListViewAdapter extends BaseExpandableListAdapter
	{
		private Context mContext;
		private ArrayList<CountryInfo.ItemList> mListDataGroup;
		private HashMap<CountryInfo.ItemList, List<CountryInfo.RecordList>> mListDataChild;

		private GroupViewHolder groupViewHolder;
		private ChildViewHolder childViewHolder;

		private String groupText, childText;

		ExpListViewAdapter(Context mContext, ArrayList<CountryInfo.ItemList> mList, HashMap<CountryInfo.ItemList, List<CountryInfo.RecordList>> mListChild)
		{
			this.mContext = mContext;
			this.mListDataGroup = mList;
			this.mListDataChild = mListChild;
		}

		@Override
		public int getGroupCount()
		{
			return this.mListDataGroup.size();
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// A header with no map entry yields 0 children instead of a NullPointerException.
			if (this.mListDataChild.get(this.mListDataGroup.get(groupPosition)) != null)
			{
				return this.mListDataChild.get(this.mListDataGroup.get(groupPosition)).size();
			}

			return 0;
		}

		@Override
		public String getGroup(int groupPosition)
		{
			// The group value is just the service type text; getGroupView reads the full header
			// object directly instead.
			return this.mListDataGroup.get(groupPosition).getService_type();
		}

		@Override
		public String getChild(int groupPosition, int childPosition)
		{
			return this.mListDataChild.get(this.mListDataGroup.get(groupPosition)).get(childPosition).getName();
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			// Ids are plain positions, matching hasStableIds returning false.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			groupText = getGroup(groupPosition);
			// A recycled header row carries its holder in the view tag, so the three TextViews are
			// looked up only when a row is first inflated.
			if (convertView == null)
			{
				LayoutInflater infalInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.row_header_country_info, null);

				groupViewHolder = new GroupViewHolder();
				groupViewHolder.mTxt_title =  convertView.findViewById(R.id.txt_title);
				groupViewHolder.mTxt_working_hours =  convertView.findViewById(R.id.txt_working_hours);
				groupViewHolder.mTxt_text =  convertView.findViewById(R.id.txt_text);

				convertView.setTag(groupViewHolder);
			} else
			{
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}

			// Each header field is only written when non-empty. Otherwise the view's text is
			// cleared.
			if (mListDataGroup.get(groupPosition).getSub_title() != null && !mListDataGroup.get(groupPosition).getSub_title().equals(""))
			{
				groupViewHolder.mTxt_text.setText(mListDataGroup.get(groupPosition).getSub_title());
			} else
			{
				groupViewHolder.mTxt_text.setText("");
			}
			if (mListDataGroup.get(groupPosition).getService_type() != null && !mListDataGroup.get(groupPosition).getService_type().equals(""))
			{
				groupViewHolder.mTxt_title.setText(mListDataGroup.get(groupPosition).getService_type());
			} else
			{
				groupViewHolder.mTxt_title.setText("");
			}
			if (mListDataGroup.get(groupPosition).getDelivery_time() != null && !mListDataGroup.get(groupPosition).getDelivery_time().equals(""))
			{
				groupViewHolder.mTxt_working_hours.setText(mListDataGroup.get(groupPosition).getDelivery_time());
			} else
			{
				groupViewHolder.mTxt_working_hours.setText("");
			}

			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			childText = getChild(groupPosition, childPosition);
			// A new row is inflated on every call and convertView is ignored, so a row without an
			// address never keeps the underline or click listener set for another record.
			LayoutInflater infalInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.row_child_country_info, null);

			childViewHolder = new ChildViewHolder();
			childViewHolder.mTxt_title_child = convertView.findViewById(R.id.txt_title_child);

			childViewHolder.mTxt_title_child.setText(mListDataChild.get(mListDataGroup.get(groupPosition)).get(childPosition).getName());

			childViewHolder.mTxt_child = convertView.findViewById(R.id.txt_child);

			// The typeface is created from the asset file once per child row and applied only to
			// mTxt_child, which shows the R.string.right text.
			Typeface mFont_Awesome = Typeface.createFromAsset(mContext.getAssets(), "fonts/fontawesome-webfont.ttf");
			childViewHolder.mTxt_child.setTypeface(mFont_Awesome);

			childViewHolder.mTxt_child.setText(mContext.getString(R.string.right));

			// Only a non-empty address makes the name underlined and clickable; the click passes
			// the record name, the address and "Ok" to showAlertDialogWith_Title.
			if (mListDataChild.get(mListDataGroup.get(groupPosition)).get(childPosition).getAddress() != null && !mListDataChild.get(mListDataGroup.get(groupPosition)).get(childPosition).getAddress().equals(""))
			{
				final String Address = mListDataChild.get(mListDataGroup.get(groupPosition)).get(childPosition).getAddress();

				childViewHolder.mTxt_title_child.setPaintFlags(childViewHolder.mTxt_title_child.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

				childViewHolder.mTxt_title_child.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						masterRemit.showAlertDialogWith_Title(mContext, mListDataChild.get(mListDataGroup.get(groupPosition)).get(childPosition).getName(), Address, "Ok");
					}
				});
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			// Children are not selectable, so a tap on a child reaches only the click listener set
			// on its name view.
			return false;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		/**
		 * Holds the three header TextViews, kept in the row's tag so reused rows skip
		 * findViewById.
		 */
		final class GroupViewHolder
		{
			TextView mTxt_title;
			TextView mTxt_working_hours;
			TextView mTxt_text;

		}

		final class ChildViewHolder
		{
			TextView mTxt_title_child;
			TextView mTxt_child;
		}

	}
}
