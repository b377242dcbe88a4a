/*
 * Keeps the login session in one private SharedPreferences file and turns it into login checks,
 * user details and logout navigation. Both constructors open the same file. Callers write through
 * one of the createUserLoginSession overloads, then read back with isUserLoggedIn, checkLogin,
 * getUserDetails or getSignInDetails. Only the overload that takes a first name sets the logged-in
 * flag, so checkLogin sends users to LoginActivity until that overload has committed. logoutUser
 * wipes every key in the file.
 */
package pkg.android.masterRemit.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import pkg.android.masterRemit.activity.LoginActivity;

public class ApplicationSessionManager {
    Context _context;
    // Shared Preferences
    SharedPreferences pref;
    Fragment fragment;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    //Shared preferenced name
    private static final String PREFER_NAME = "MasterRemit";
    /**
     * Key for the flag that isUserLoggedIn reads; it reads as false when the key is absent.
     */
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    public static final String API_KEY = "apikey";
    public static final String EMAIL = "email";
    public static final String IS_STAY_SIGNIN = "isstaysignedin";
    public static final String FIRST_NAME = "first_name";
    // Shared pref mode
    int PRIVATE_MODE = 0;

    public ApplicationSessionManager(Context context){
        this._context = context;
        this.pref = _context.getSharedPreferences(PREFER_NAME,PRIVATE_MODE);
        this.editor = pref.edit();
    }

    /**
     * Takes its Context from the fragment's host activity, so it must be built while the fragment
     * is attached and getActivity() is non-null.
     */
    public ApplicationSessionManager(Fragment fragment) {
        this.fragment = fragment;
        this._context = fragment.getActivity();
        this.pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        this.editor = pref.edit();
    }

    /**
     * Stores the API key and the stay-signed-in choice, writes the logged-in flag as false and
     * does not save the email.
     */
    public void createUserLoginSession(String apiKey,String email,boolean isstaysignedin){
        editor.putBoolean(IS_USER_LOGIN,false);
        editor.putString(API_KEY, apiKey);
        editor.putBoolean(IS_STAY_SIGNIN,isstaysignedin);
        editor.commit();
    }

    /**
     * commit() writes synchronously, so a following isUserLoggedIn call already sees true.
     */
    public void createUserLoginSession(String apiKey,String email,String firstname){
        editor.putBoolean(IS_USER_LOGIN,true);
        editor.putString(API_KEY, apiKey);
        editor.putString(EMAIL,email);
        editor.putString(FIRST_NAME,firstname);
        editor.commit();
    }

    /**
     * Returns true after launching LoginActivity because the flag is false, and false when the
     * user is logged in. NEW_TASK lets the start work from a non-activity context.
     */
    public boolean checkLogin(){

        if(!this.isUserLoggedIn()){
            Intent i = new Intent(_context, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
            return true;
        }
        return false;
    }

    public HashMap<String, String> getUserDetails(){

        HashMap<String, String> user = new HashMap<>();
        HashMap<String, String> userMap = new HashMap<>();
        user.put(API_KEY,pref.getString(API_KEY, null));
        user.put(EMAIL,pref.getString(EMAIL, null));
        user.put(FIRST_NAME,pref.getString(FIRST_NAME, null));
        return user;
    }

    public HashMap<String, Boolean> getSignInDetails(){

        HashMap<String, Boolean> SignIn = new HashMap<>();
        SignIn.put(IS_STAY_SIGNIN,pref.getBoolean(IS_STAY_SIGNIN, false));
        return SignIn;
    }

    /**
     * Clears every key in the file, including the stay-signed-in choice, then opens LoginActivity
     * with the activities above it cleared.
     */
    public void logoutUser(){
        editor.clear();
        editor.commit();
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Staring Login Activity
        _context.startActivity(i);
    }
    public boolean isUserLoggedIn(){
        return pref.getBoolean(IS_USER_LOGIN, false);
    }
}
