package pkg.android.masterRemit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.fragments.InviteFragment;
import pkg.android.masterRemit.fragments.MyAccountFragment;
import pkg.android.masterRemit.fragments.MyTransactionFragment;
import pkg.android.masterRemit.fragments.SendMoneyFragment;

public class MainActivity extends BaseActivity {
	/**** Master Remit class object ****/
	private MasterRemit masterRemit;
	/**** Application Session Manager Class Object ****/
	private ApplicationSessionManager applicationSessionManager;
	/**** Toolbar Object ****/
	Toolbar toolbar;
	/**** Navigation View Object ****/
	BottomNavigationView navigationView;
	/**** Variable to save the previous state of bottom navigation bar ****/
	private int saveState;
	/**** Variable to store the screen type passed in the intent ****/
	private String mType="" ;




	/**** This is an overridden method which is executed on onCreate event ****/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before any findViewById below, or every lookup returns null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Getting Application object
		masterRemit = (MasterRemit) getApplication();
		// Creating object of application session manager class with the application context
		applicationSessionManager = new ApplicationSessionManager(getApplicationContext());

/*Toolbar to show Action Bar*/
		toolbar=findViewById(R.id.toolbar);
		// setSupportActionBar has to come first; setActionBarTitle reads getSupportActionBar(),
		// which is null until a toolbar is installed.
		setSupportActionBar(toolbar);
		setActionBarTitle("  Send Money");

		if(getIntent() != null){
			// The TYPE extra is absent on a plain launch, so mType can be null; the checks below
			// compare with the literal first, so they stay null-safe.
			mType = getIntent().getStringExtra("TYPE");
		}


		// initiate view
		navigationView = findViewById(R.id.navigation);
		// set listener
		navigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
		// set initial state of bottom navigation bar
		if (savedInstanceState != null) {
			navigationView.setSelectedItemId(saveState);
		}
		else {
			// Each setSelectedItemId fires the listener, so Send Money is loaded first and a TYPE
			// of LIST or INVITE then selects its own tab, replacing that fragment.
			navigationView.setSelectedItemId(R.id.navigation_send_money);
			if("LIST".equals(mType)){
				navigationView.setSelectedItemId(R.id.navigation_transaction);
			}
			if("INVITE".equals(mType)){
				navigationView.setSelectedItemId(R.id.navigation_invite);
			}
		}
	}

	/**** onResume method of class, which executes on onResume event ****/
//restores the saved selection of the bottom navigation bar
	@Override
	protected void onResume() {
		super.onResume();
		// saveState holds whatever item id was last recorded in onSaveInstanceState.
		navigationView.setSelectedItemId(saveState);
	}

	/**** This method is triggered when activity gets background ****/
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		// required when the configuration of mobiles changes for example when rotating the screen mode changes
		saveState =  navigationView.getSelectedItemId();

	}

	/**** Listener which is triggered on selecting bottom navigation bar item  ****/
	private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
			= new BottomNavigationView.OnNavigationItemSelectedListener() {

		@Override
		public boolean onNavigationItemSelected(@NonNull MenuItem item) {
			// Returning true marks the tapped item as selected; ids not listed return false and
			// the selection stays where it was.
			switch (item.getItemId()) {
				case R.id.navigation_send_money:
					loadFragment(new SendMoneyFragment());
					return true;
				case R.id.navigation_transaction:
					loadFragment(new MyTransactionFragment());
					return true;
				case R.id.navigation_invite:
					loadFragment(new InviteFragment());
					return true;
				case R.id.navigation_account:
					loadFragment(new MyAccountFragment());
					return true;
				
			}
			return false;
		}
	};

	/**** Method to load a fragment and this function take FragmentParameter as parameter  ****/
	private void loadFragment(Fragment fragment) {
		// Every tab switch sets the title to the app name, replacing the "  Send Money" title set
		// in onCreate.
		String title = getString(R.string.app_name);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.container_body, fragment);
		// Each switch goes on the back stack, so Back returns to the previously shown tab's
		// fragment.
		transaction.addToBackStack(null);
		transaction.commit();
		// action bar
		getSupportActionBar().setTitle(title);
	}
	public void setActionBarTitle(String actionTitle){
		getSupportActionBar().setTitle(actionTitle);
	}
}
