/*
 * Wraps each backend endpoint in a method that saves the caller's context and listener, puts the
 * form fields into a string map, and starts a POST through MasterRemitAsyncTask, which is given
 * this object as its OnTaskComplete receiver. Each request is named by the same path string that
 * is appended to the base URL and version. onTaskComplete routes on that name, reads the error,
 * message and data members of the JSON reply, and turns data into a list of the model class for
 * that endpoint with Gson. The listener then gets that list or an empty string, together with the
 * server's message and status. Lists of dynamic fields parsed from one reply, such as the bank,
 * cash pickup and wallet field lists, are passed back by callers as name and value pairs into the
 * order, save and edit calls. The context and listener are fields that every request method
 * overwrites, so one instance serves one outstanding request at a time.
 */
package pkg.android.masterRemit.callbacks;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import pkg.android.masterRemit.R;
import pkg.android.masterRemit.Model.AddReceDynamicFeildsList;
import pkg.android.masterRemit.Model.AddRecipientToList;
import pkg.android.masterRemit.Model.AllCountriesList;
import pkg.android.masterRemit.Model.AuthanticateUser;
import pkg.android.masterRemit.Model.BankDynamicFeildsList;
import pkg.android.masterRemit.Model.BankPaymentInfo;
import pkg.android.masterRemit.Model.BeneficiaryList;
import pkg.android.masterRemit.Model.CalculateAmount;
import pkg.android.masterRemit.Model.CardColorCodeList;
import pkg.android.masterRemit.Model.CardList;
import pkg.android.masterRemit.Model.CashPickupDynamicFeildsList;
import pkg.android.masterRemit.Model.ChangePW;
import pkg.android.masterRemit.Model.CompleteSenderInfo;
import pkg.android.masterRemit.Model.CountryHomeList;
import pkg.android.masterRemit.Model.CountryInfo;
import pkg.android.masterRemit.Model.CountryList;
import pkg.android.masterRemit.Model.ForgotPassword;
import pkg.android.masterRemit.Model.GetCCUrl;
import pkg.android.masterRemit.Model.GetNavigation_Status;
import pkg.android.masterRemit.Model.GetPOLYCancelMessage;
import pkg.android.masterRemit.Model.GetPOLYFailMessage;
import pkg.android.masterRemit.Model.GetPOLYUrl;
import pkg.android.masterRemit.Model.GetSignUp;
import pkg.android.masterRemit.Model.MobileWalletDynamicFeildsList;
import pkg.android.masterRemit.Model.NationalityList;
import pkg.android.masterRemit.Model.OccuaptionList;
import pkg.android.masterRemit.Model.OrderGenerateList;
import pkg.android.masterRemit.Model.OrderPreview;
import pkg.android.masterRemit.Model.PassportCountryList;
import pkg.android.masterRemit.Model.PayBYCard;
import pkg.android.masterRemit.Model.ProfileDetails;
import pkg.android.masterRemit.Model.RecentTransactionList;
import pkg.android.masterRemit.Model.RecipientList;
import pkg.android.masterRemit.Model.ReferFriend;
import pkg.android.masterRemit.Model.SignUpMediaList;
import pkg.android.masterRemit.Model.SourceFundList;
import pkg.android.masterRemit.Model.StateList;
import pkg.android.masterRemit.Model.StreetTypeList;
import pkg.android.masterRemit.Model.ThanksMessageAPIData;
import pkg.android.masterRemit.Model.TransactionList;
import pkg.android.masterRemit.Model.UnderMaintenance;
import pkg.android.masterRemit.Model.UploadDoc;
import pkg.android.masterRemit.Model.step_initiate;
import pkg.android.masterRemit.app.Constants;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.asynctask.MasterRemitAsyncTask;

/**
 * An instance keeps only the state of its latest request. Replies are matched to work by the
 * taskIdentifier string, not by the method that started them, so a reply that arrives after
 * another request method has run on the same instance goes to the newer listener and uses the
 * newer context.
 */
public class ReqResAPICallBacks implements OnTaskComplete {

    /**
     * Context saved by the latest request method. It builds the async task and, in
     * onTaskComplete's catch, supplies the generic server error string, so it has to be set before
     * any reply can be handled.
     */
    private Context context;
    /**
     * Application object cast from the context. In this class it is read only for getAppVersion,
     * in the login and device id requests. If the application is some other class, the cast throws
     * ClassCastException, which the request method's catch swallows, so nothing is sent.
     */
    private MasterRemit appContext;
    /**
     * Receives every outcome that onTaskComplete reports. Every request method replaces it, so it
     * refers to whichever caller started the most recent request.
     */
    private ReqRespCallBack reqRespCallBack;

    // Is Under Maintenance Check
    public void CheckUnderMaintenance(Context contxt, ReqRespCallBack listener) {
        // Sends an empty map, so this check carries neither an API key nor the app version. The
        // reply is routed by the identifier is_under_maintenance. When its status trims to 0, it
        // is parsed into a list of UnderMaintenance for the listener.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            // Unlike most requests, this one passes false as the first boolean, the slot that
            // getProfileDetails fills from its showProgress argument. No separator is added
            // between the version constant and the path, so any slash must come from the
            // constants.
            new MasterRemitAsyncTask(context, this, "is_under_maintenance", urlParams, Constants.MEHTOD_POST, false, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "is_under_maintenance");
        } catch (Exception e) {
            // A ClassCastException from the cast, a null context, or any other failure before
            // execute ends here. It is only printed, so the listener is never called and the
            // caller gets no response at all.
            e.printStackTrace();
        }
    }

    // Get All Countries
    public void getSignUpAllCountry(Context contxt, ReqRespCallBack listener) {
        // Sends no parameters. A reply with status 0 becomes a list of AllCountriesList. Any other
        // status gives the listener an empty string together with the server's message and status.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            // The identifier passed as the third argument must equal the case label in
            // onTaskComplete exactly, because routing reads only that string. If the path here
            // changes and the label does not, the reply gets no callback at all.
            new MasterRemitAsyncTask(context, this, "all_countries", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "all_countries");
        } catch (Exception e) {
            // As in every request method, an exception here is printed and swallowed.
            // onTaskComplete never runs for it, so no failure callback follows.
            e.printStackTrace();
        }
    }

    //   Get SignUp Media List
    public void getSignUpMedia(Context contxt, ReqRespCallBack listener) {
        // Another call without parameters. The identifier keeps its slash, and onTaskComplete
        // matches the whole text signup/media_source_list, which hands the listener a list of
        // SignUpMediaList.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            // The first boolean is true here, as in most requests in this class.
            new MasterRemitAsyncTask(context, this, "signup/media_source_list", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "signup/media_source_list");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Callling Our web service and Get the Authenticated User Details.
    public void authenticate_User(Context contxt, ReqRespCallBack listener, String loginName, String Password, String deviceID) {
        // Builds the login form from the three caller values plus two values produced here: the
        // fixed os code and the app version. A reply with status 0 becomes a list of
        // AuthanticateUser. For this identifier, onTaskComplete prints only the identifier and
        // status, not the reply body.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            // The login name goes out under loginid, the same key that forgotPassword uses for the
            // email it is given.
            urlParams.put("loginid", loginName);
            urlParams.put("loginpassword", Password);
            // mobile_os is the literal a here and in toUpdateDeviceID. No other value for that key
            // is sent anywhere in this class.
            urlParams.put("mobile_os", "a");
            urlParams.put("mobile_device_id", deviceID);
            // Read from appContext, which the cast a few lines above must already have set.
            // toUpdateDeviceID sends the same value under the same key.
            urlParams.put("app_version", appContext.getAppVersion());
            // Uses the same string for routing and for the URL path, and true as the first
            // boolean.
            new MasterRemitAsyncTask(context, this, "login", urlParams, Constants.MEHTOD_POST, true, true).execute(Constants.BASE_URL + Constants.API_VERSION + "login");
        } catch (Exception e) {
            // If the cast or the version read throws, the login is never sent and the listener is
            // not told.
            e.printStackTrace();
        }
    }

    /* Forgot Password */
    public void forgotPassword(Context contxt, ReqRespCallBack listener, String EmailID) {
        // Needs no API key. A reply with status 0 is parsed into ForgotPassword objects. In both
        // branches the whole reply body is printed to standard output.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            // The email is stored under loginid rather than under an email key, matching the key
            // authenticate_User uses for its login name.
            urlParams.put("loginid", EmailID);
            new MasterRemitAsyncTask(context, this, "forgotpassword", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "forgotpassword");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* POST Update_deviceID */
    public void toUpdateDeviceID(Context contxt, ReqRespCallBack listener, String apikey) {
        // Posts the API key, the fixed os code and the app version. No device identifier is put
        // into the map by this method. A reply with status 0 is parsed with GetSignUp, the same
        // model used for signup.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("mobile_os", "a");
            urlParams.put("app_version", appContext.getAppVersion());
            // Passes false as the first boolean, like the maintenance check and the recipient
            // delete.
            new MasterRemitAsyncTask(context, this, "update_deviceid", urlParams, Constants.MEHTOD_POST, false, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "update_deviceid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* POST My Recipients List - Delete Recipient */
    public void toDeleteRecipient(Context contxt, ReqRespCallBack listener, String apikey, String recipientid) {
        // The reply data is never read for this identifier. onTaskComplete hands the listener an
        // empty string whether the status is 0 or not, so the caller must act on the status and
        // message alone.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            // The recipient id goes out under recipient_id, the same key the edit and save-edit
            // recipient calls use.
            urlParams.put("recipient_id", recipientid);
            // Passes false as the first boolean, the same value as the maintenance check and the
            // device id update.
            new MasterRemitAsyncTask(context, this, "my_recipients/delete_recipient", urlParams, Constants.MEHTOD_POST, false, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/delete_recipient");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* POST Refer Friend Coupoun code */
    public void toReferFriend(Context contxt, ReqRespCallBack listener, String apikey) {
        // Posts only the API key. When the status is 0, the listener receives a list of
        // ReferFriend.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            new MasterRemitAsyncTask(context, this, "refer_a_friend", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "refer_a_friend");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* POST Step 1 initiate Values are passing to next page  */
    public void to_step1_initiate(Context contxt, ReqRespCallBack listener, String apikey,
                                  String country_id, String currencyCode, String servicetype) {
        // The country id is sent as id_country, the currency as receiver_currency_code and the
        // service type as service_type. These are the same three keys the calculate calls use, so
        // one set of values can drive both requests. A reply with status 0 becomes a list of
        // step_initiate.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("id_country", country_id);
            urlParams.put("receiver_currency_code", currencyCode);
            urlParams.put("service_type", servicetype);
            new MasterRemitAsyncTask(context, this, "trans/step1_initiate", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/step1_initiate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* POST Step 1 available Destination Home page List Country see More & Country List */
    public void to_step1_countryList(Context contxt, ReqRespCallBack listener, String apikey) {
        // Posts only the API key. Its reply model is CountryHomeList, which differs from the
        // CountryList that getDestinationCountry receives for a request with the same single key.
        // The two replies therefore parse into different types.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            new MasterRemitAsyncTask(context, this, "available_destination_country_for_home_page", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "available_destination_country_for_home_page");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // all occupation
    public void getOccupationList(Context contxt, ReqRespCallBack listener, String apiKey) {
        // Posts only the API key. The reply is parsed into OccuaptionList objects under the
        // trans/all_occupations label.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            new MasterRemitAsyncTask(context, this, "trans/all_occupations", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/all_occupations");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  User SignUp
    public void signUp(Context contxt, ReqRespCallBack listener, String first_name, String middle_name, String last_name, String email, String loginpassword,
                       String where_did_you_hear_about_us, String where_did_you_hear_about_us_other_info, String country_of_residency, String residency_phone, String refer_code) {
        // Copies ten caller strings one to one into the form, without trimming or checking any of
        // them. An empty optional value goes out as an empty string. A null is kept as a null map
        // value, which HashMap allows. A reply with status 0 yields a list of GetSignUp.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("first_name", first_name);
            urlParams.put("middle_name", middle_name);
            urlParams.put("last_name", last_name);
            urlParams.put("email", email);
            // The password key here is login_password, while authenticate_User sends
            // loginpassword. Each key has to match its own endpoint.
            urlParams.put("login_password", loginpassword);
            urlParams.put("where_did_you_hear_about_us", where_did_you_hear_about_us);
            urlParams.put("where_did_you_hear_about_us_other_info", where_did_you_hear_about_us_other_info);
            urlParams.put("country_of_residency", country_of_residency);
            urlParams.put("residency_phone", residency_phone);
            // refer_code is put into the map on every call, even when the caller has no referral
            // code to give.
            urlParams.put("refer_code", refer_code);

            // Needs no API key. The reply goes through the signup case, which shares the GetSignUp
            // model with update_deviceid.
            new MasterRemitAsyncTask(context, this, "signup", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "signup");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  available destination countries
    public void getDestinationCountry(Context contxt, ReqRespCallBack listener, String apiKey) {
        // Posts only the API key and receives CountryList objects under the
        // available_destination_country label.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            new MasterRemitAsyncTask(context, this, "available_destination_country", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "available_destination_country");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // POST Calculate Amount in the Step1.
    public void toCalculateAmount(Context contxt, ReqRespCallBack listener, String apikey, String countryId, String serviceType,
                                  String extraKey, String extraValue, String couponCode, String dashboard_order_id, String currencyCode) {
        // Here extraKey is data, not a key. It is sent as the value of whattodo, and extraValue is
        // sent under amount. For an extraKey of k and an extraValue of 100, the form holds
        // whattodo=k and amount=100, where toCalculateAmountNEW would send k=100 instead.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("id_country", countryId);
            urlParams.put("service_type", serviceType);
            urlParams.put("whattodo", extraKey);
            urlParams.put("amount", extraValue);
            urlParams.put("coupon_code", couponCode);
            // coupon_code and dashboard_order_id are put even when the caller has none, so both
            // keys are present on every calculate request sent by this method.
            urlParams.put("dashboard_order_id", dashboard_order_id);
            urlParams.put("receiver_currency_code", currencyCode);
            // All three calculate variants use the trans/calculate identifier, so a single case in
            // onTaskComplete turns every one of their replies into CalculateAmount objects.
            new MasterRemitAsyncTask(context, this, "trans/calculate", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/calculate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* POST Calculate Amount with a caller-given amount field name. */
    public void toCalculateAmountNEW(Context contxt, ReqRespCallBack listener, String apikey, String countryId, String serviceType,
                                     String extraKey, String extraValue, String couponCode, String dashboard_order_id, String currencyCode) {
        // Uses the same endpoint, the same reply model and the same fixed keys as
        // toCalculateAmount, but extraKey names the parameter that carries extraValue instead of
        // being sent as a value.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("id_country", countryId);
            urlParams.put("service_type", serviceType);
            // A later put replaces an earlier one for the same key. If extraKey is coupon_code,
            // the next line overwrites the amount with the coupon. If extraKey is apikey, the API
            // key is replaced by the amount.
            urlParams.put(extraKey, extraValue);
            urlParams.put("coupon_code", couponCode);
            urlParams.put("dashboard_order_id", dashboard_order_id);
            urlParams.put("receiver_currency_code", currencyCode);
            new MasterRemitAsyncTask(context, this, "trans/calculate", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/calculate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // POST Calculate Amount including the payout partner, without a progress dialog.
    public void toCalculateAmountUPDATED(Context contxt, ReqRespCallBack listener, String apikey, String countryId, String serviceType,
                                         String extraKey, String extraValue, String couponCode, String dashboard_order_id,
                                         String currencyCode, String payoutPartnerID) {
        // Builds the same form as toCalculateAmountNEW plus payout_partner_id. extraKey is put
        // before four fixed keys, so naming coupon_code, dashboard_order_id,
        // receiver_currency_code or payout_partner_id as extraKey loses the amount to the later
        // fixed value.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("id_country", countryId);
            urlParams.put("service_type", serviceType);
            urlParams.put(extraKey, extraValue);
            urlParams.put("coupon_code", couponCode);
            urlParams.put("dashboard_order_id", dashboard_order_id);
            urlParams.put("receiver_currency_code", currencyCode);
            urlParams.put("payout_partner_id", payoutPartnerID);
            // Passes false as the first boolean. The reply still goes through the shared
            // trans/calculate case.
            new MasterRemitAsyncTask(context, this, "trans/calculate", urlParams, Constants.MEHTOD_POST, false, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/calculate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Street Type
    public void getStreetType(Context contxt, ReqRespCallBack listener, String apiKey) {
        // Posts only the API key. A reply with status 0 becomes a list of StreetTypeList.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            new MasterRemitAsyncTask(context, this, "trans/street_types", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/street_types");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  State List
    public void getStateList(Context contxt, ReqRespCallBack listener, String apiKey) {
        // Posts only the API key. A reply with status 0 becomes a list of StateList.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            new MasterRemitAsyncTask(context, this, "trans/all_states", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/all_states");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //   Nationality Country Code List
    public void getNationalityList(Context contxt, ReqRespCallBack listener, String apiKey) {
        // Posts only the API key. A reply with status 0 becomes a list of NationalityList.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            new MasterRemitAsyncTask(context, this, "trans/nationality_country_code", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/nationality_country_code");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Passport Country List
    public void getPassportCountryList(Context contxt, ReqRespCallBack listener, String apiKey) {
        // Posts only the API key. A reply with status 0 becomes a list of PassportCountryList.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            new MasterRemitAsyncTask(context, this, "trans/passport_countries", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/passport_countries");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Medi Care Card Color Code List
    public void getColorCardCodeList(Context contxt, ReqRespCallBack listener, String apiKey) {
        // Unlike the other lookup lists, this path has no trans/ prefix. The label in
        // onTaskComplete matches that exact string and yields CardColorCodeList objects.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            new MasterRemitAsyncTask(context, this, "medicare_card_color_code", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "medicare_card_color_code");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // MyTransaction - Recent Transaction
    public void getRecentTransactionList(Context contxt, ReqRespCallBack listener, String apiKey) {
        // Sends only the API key, with no page, search or date fields, unlike getTransactionList.
        // A reply with status 0 becomes a list of RecentTransactionList.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            new MasterRemitAsyncTask(context, this, "trans/recent_transactions", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/recent_transactions");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Source of Fund List
    public void getSourceFundList(Context contxt, ReqRespCallBack listener, String apiKey) {
        // Posts only the API key. A reply with status 0 becomes a list of SourceFundList.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            new MasterRemitAsyncTask(context, this, "trans/all_source_of_funds", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/all_source_of_funds");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* POST Step 1 Send The Senders information like name , adress etc.,.  */
    public void toCompleteSenderInfo(Context contxt, ReqRespCallBack listener, String apikey, String unique_form_id,
                                     String gender, String dob, String senderfirstname, String sendermiddlename
            , String senderlastname, String flatnumber, String streetnumber, String streetname, String streettype,
                                     String city, String postalcode, String state, String occupation, String phone
            , String homephone, String nationality_country_code, String documenttype, String driverlicencenumber,
                                     String drvlicexpirydate, String drvlicstate, String rtacardnumber
            , String passportnumber, String passportexpirydate, String passportfamilynameatbirth
            , String passportplaceofbirth, String passportcountryofbirth, String medicarecard_number
            , String medicarecard_indi_reference, String medicarecard_expirydate_mm, String medicarecard_expirydate_yyyy
            , String medicarecard_color_code, String medicarecard_middle_init, String driverlicencecardnumber, String source_of_fund) {
        // Each of the thirty-six String parameters, the API key among them, goes into the form
        // under a fixed key. Every document field is sent whatever documenttype holds. Because all
        // parameters are positional Strings, swapping two arguments at a call site still compiles
        // and sends values under the wrong keys. A reply with status 0 yields CompleteSenderInfo
        // objects.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            // unique_form_id is the key later sent again by toUploadDoc, getBeneficiaryList, the
            // three beneficiary field calls, the three Step 2 calls and
            // toGenerate_dashboard_order.
            urlParams.put("unique_form_id", unique_form_id);
            urlParams.put("gender", gender);
            urlParams.put("dob", dob);
            urlParams.put("senderfirstname", senderfirstname);
            urlParams.put("sendermiddlename", sendermiddlename);
            urlParams.put("senderlastname", senderlastname);
            urlParams.put("flatnumber", flatnumber);
            urlParams.put("streetnumber", streetnumber);
            urlParams.put("streetname", streetname);
            urlParams.put("streettype", streettype);
            urlParams.put("city", city);

            // Every key in this method is distinct, so the order of the puts does not change the
            // map that is sent.
            urlParams.put("postalcode", postalcode);
            urlParams.put("state", state);
            urlParams.put("occupation", occupation);
            urlParams.put("phone", phone);
            urlParams.put("homephone", homephone);
            urlParams.put("nationality_country_code", nationality_country_code);
            // documenttype is also sent by toUploadDoc under the same key.
            urlParams.put("documenttype", documenttype);
            urlParams.put("driverlicencenumber", driverlicencenumber);
            urlParams.put("drvlicexpirydate", drvlicexpirydate);
            urlParams.put("drvlicstate", drvlicstate);

            urlParams.put("rtacardnumber", rtacardnumber);
            urlParams.put("passportnumber", passportnumber);
            urlParams.put("passportexpirydate", passportexpirydate);
            urlParams.put("passportfamilynameatbirth", passportfamilynameatbirth);
            urlParams.put("passportplaceofbirth", passportplaceofbirth);
            urlParams.put("passportcountryofbirth", passportcountryofbirth);
            urlParams.put("medicarecard_number", medicarecard_number);
            urlParams.put("medicarecard_indi_reference", medicarecard_indi_reference);
            urlParams.put("medicarecard_expirydate_mm", medicarecard_expirydate_mm);
            urlParams.put("medicarecard_expirydate_yyyy", medicarecard_expirydate_yyyy);

            urlParams.put("medicarecard_color_code", medicarecard_color_code);
            // This is the only key here that differs from its parameter name: the middle initial
            // goes out as medicarecard_middle_initial.
            urlParams.put("medicarecard_middle_initial", medicarecard_middle_init);
            urlParams.put("driverlicencecardnumber", driverlicencecardnumber);
            urlParams.put("source_of_fund", source_of_fund);
            // Uses the same identifier for routing and path, with true as the first boolean.
            new MasterRemitAsyncTask(context, this, "trans/complete_sender_info", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/complete_sender_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* POST Country Service Information. */
    public void getCountryInfo(Context contxt, ReqRespCallBack listener, String apikey, String country_id) {
        // The country id is sent as id_country, the same key the step 1 and calculate calls use. A
        // reply with status 0 becomes a list of CountryInfo.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("id_country", country_id);
            new MasterRemitAsyncTask(context, this, "all_service_information", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "all_service_information");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* POST upload Doc  */
    public void toUploadDoc(Context contxt, ReqRespCallBack listener, String apikey, String unique_form_id,
                            String documenttype, String front_photo, String backside_photo) {
        // Both photos are passed as Strings in the same form map as the text fields, so each image
        // must already be text before this call. Nothing here reads a file. A reply with status 0
        // yields UploadDoc objects.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("unique_form_id", unique_form_id);
            urlParams.put("documenttype", documenttype);
            urlParams.put("front_photo", front_photo);
            urlParams.put("backside_photo", backside_photo);
            new MasterRemitAsyncTask(context, this, "trans/upload_sender_docs", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/upload_sender_docs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* POST Profile Details  */
    public void getProfileDetails(Context contxt, ReqRespCallBack listener, String apiKey, Boolean showProgress) {
        // This is the only method whose first boolean comes from its caller, so the caller chooses
        // per call what most other methods fix at true. A reply with status 0 becomes a list of
        // ProfileDetails.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            // showProgress is passed straight through in the slot that every other method fills
            // with a literal.
            new MasterRemitAsyncTask(context, this, "my_details", urlParams, Constants.MEHTOD_POST, showProgress, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_details");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* get saved card details  */
    public void getSavedCardDetails(Context contxt, ReqRespCallBack listener, String apiKey) {
        // Posts only the API key. A reply with status 0 becomes a list of CardList. For this
        // identifier, onTaskComplete prints only the identifier and status, not the body.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            new MasterRemitAsyncTask(context, this, "trans/saved_cc_list", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/saved_cc_list");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* POST Beneficiary List   */
    public void getBeneficiaryList(Context contxt, ReqRespCallBack listener, String apiKey, String unique_form_id) {
        // Sends the API key and unique_form_id. A reply with status 0 becomes a list of
        // BeneficiaryList.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("unique_form_id", unique_form_id);
            new MasterRemitAsyncTask(context, this, "trans/beneficiary_list_box", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/beneficiary_list_box");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Beneficiary dynamic fields for walllet
    public void getBeneficiary_mobile_wallet_fields(Context contxt, ReqRespCallBack listener, String apiKey, String unique_form_id, String beneficiary_id) {
        // The reply becomes MobileWalletDynamicFeildsList. Its nested Wallet_fields and
        // Recipient_fields types are exactly what to_Step2_MobileWallet and
        // to_Save_recipient_Wallet take back and send as name and value pairs.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("unique_form_id", unique_form_id);
            urlParams.put("beneficiary_id", beneficiary_id);
            new MasterRemitAsyncTask(context, this, "trans/beneficiary_mobilewallet", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/beneficiary_mobilewallet");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Beneficiary dynamic fields for bank account
    public void getBeneficiary_bankAccount(Context contxt, ReqRespCallBack listener, String apiKey, String unique_form_id, String beneficiary_id) {
        // The reply becomes BankDynamicFeildsList. Its Bank_fields and Recipient_fields lists are
        // the types that to_Step2_Bank, to_Save_recipient_Bank and to_Edit_recipient_Bank send
        // back.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("unique_form_id", unique_form_id);
            urlParams.put("beneficiary_id", beneficiary_id);
            new MasterRemitAsyncTask(context, this, "trans/beneficiary_bankaccount", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/beneficiary_bankaccount");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Beneficiary dynamic fields for cash pick up
    public void getBeneficiary_cashPickup(Context contxt, ReqRespCallBack listener, String apiKey, String unique_form_id, String beneficiary_id) {
        // The reply becomes CashPickupDynamicFeildsList. Its Cashpickup_fields and
        // Recipient_fields lists are the types that to_Step2_CashPickup and the cash pickup save
        // and edit calls send back.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("unique_form_id", unique_form_id);
            urlParams.put("beneficiary_id", beneficiary_id);
            new MasterRemitAsyncTask(context, this, "trans/beneficiary_cashpickup", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/beneficiary_cashpickup");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Transaction History
    public void getTransactionList(Context contxt, ReqRespCallBack listener, String apiKey, String currentPageNumber, String searchText, String fromdate, String todate) {
        // The page number is passed through as the caller's text. The search text and both dates
        // are sent unchanged, with no format check. A reply with status 0 becomes a list of
        // TransactionList.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("current_page_number", currentPageNumber);
            // The page size is the literal 20, the same value getRecipientList sends. Changing it
            // here changes the page length for every caller of this method.
            urlParams.put("number_of_records_per_page", "20");
            urlParams.put("search_text", searchText);
            urlParams.put("from_date", fromdate);
            urlParams.put("to_date", todate);
            new MasterRemitAsyncTask(context, this, "trans/my_transactions", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/my_transactions");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Transaction Navigation
    public void getTransactionList_Navigation(Context contxt, ReqRespCallBack listener, String apiKey, String unique_form_id) {
        // The argument named unique_form_id is sent under order_secret_value, the key the payment,
        // preview and message calls use for their order value. A reply with status 0 becomes a
        // list of GetNavigation_Status.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("order_secret_value", unique_form_id);
            new MasterRemitAsyncTask(context, this, "trans/need_to_redirect_to_profile_page", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/need_to_redirect_to_profile_page");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Post Step 2 information (Cash pickup)
    public void to_Step2_CashPickup(Context contxt, ReqRespCallBack listener, String apiKey, String unique_form_id,
                                    String beneficiary_id, String amount, String purposeoftransfer,
                                    ArrayList<CashPickupDynamicFeildsList.Cashpickup_fields> cashpickup_fields,
                                    ArrayList<CashPickupDynamicFeildsList.Recipient_fields> recipient_fields,
                                    String fieldName) {
        // Builds the generate_order form in a fixed order: the fixed keys, the amount under
        // fieldName, the purpose, then every cash pickup field and every recipient field under its
        // own name. A later put wins on an equal key, so a dynamic field named beneficiary_id
        // replaces the beneficiary id. A reply with status 0 yields OrderGenerateList objects.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("unique_form_id", unique_form_id);
            urlParams.put("beneficiary_id", beneficiary_id);
            // fieldName decides which key carries the amount. If that name also appears among the
            // dynamic fields, the dynamic value put later replaces the amount.
            urlParams.put(fieldName, amount);
            urlParams.put("purposeoftransfer", purposeoftransfer);
            // A null list throws NullPointerException at size(), which the catch swallows, so
            // nothing is sent and the listener is not called. An empty list simply skips the loop.
            for (int i = 0; i < cashpickup_fields.size(); i++) {
                urlParams.put(cashpickup_fields.get(i).getField_name(), cashpickup_fields.get(i).getField_value());
            }
            // Runs after the cash pickup loop, so on a shared name the recipient value is the one
            // sent.
            for (int j = 0; j < recipient_fields.size(); j++) {
                urlParams.put(recipient_fields.get(j).getField_name(), recipient_fields.get(j).getField_value());
            }
            // Shares the trans/generate_order identifier with the bank and wallet variants, so all
            // three replies parse the same way.
            new MasterRemitAsyncTask(context, this, "trans/generate_order", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/generate_order");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //   Post Step 2 information (Bank )
    public void to_Step2_Bank(Context contxt, ReqRespCallBack listener, String apiKey, String unique_form_id,
                              String beneficiary_id, String amount, String purposeoftransfer,
                              ArrayList<BankDynamicFeildsList.Bank_fields> bank_fields,
                              ArrayList<BankDynamicFeildsList.Recipient_fields> recipient_fields, String fieldName) {
        // Builds the form in the same order as the cash pickup variant, with bank fields in place
        // of cash pickup fields. The recipient fields come last and win any name clash. The reply
        // parses into OrderGenerateList.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("unique_form_id", unique_form_id);
            urlParams.put("beneficiary_id", beneficiary_id);
            // Puts the amount before the dynamic fields, so a bank or recipient field with the
            // same name as fieldName replaces it.
            urlParams.put(fieldName, amount);
            urlParams.put("purposeoftransfer", purposeoftransfer);
            // Each Bank_fields entry adds its own name as a key. Two entries with the same name
            // leave only the later value.
            for (int i = 0; i < bank_fields.size(); i++) {
                urlParams.put(bank_fields.get(i).getField_name(), bank_fields.get(i).getField_value());
            }
            for (int j = 0; j < recipient_fields.size(); j++) {
                urlParams.put(recipient_fields.get(j).getField_name(), recipient_fields.get(j).getField_value());
            }
            // The request goes through the shared generate_order case in onTaskComplete.
            new MasterRemitAsyncTask(context, this, "trans/generate_order", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/generate_order");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    Post Step 2 information (wallet )
    public void to_Step2_MobileWallet(Context contxt, ReqRespCallBack listener, String apiKey, String unique_form_id,
                                      String beneficiary_id, String amount, String purposeoftransfer,
                                      ArrayList<MobileWalletDynamicFeildsList.Wallet_fields> wallet_fields,
                                      ArrayList<MobileWalletDynamicFeildsList.Recipient_fields> recipient_fields
            , String fieldName) {
        // The wallet variant of the Step 2 order: wallet fields are put after the fixed keys, then
        // recipient fields. A null wallet or recipient list stops the request in the catch without
        // any callback.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("unique_form_id", unique_form_id);
            urlParams.put("beneficiary_id", beneficiary_id);
            urlParams.put(fieldName, amount);
            urlParams.put("purposeoftransfer", purposeoftransfer);
            // Wallet names are put after beneficiary_id and purposeoftransfer, so a wallet field
            // with either name replaces that fixed value.
            for (int i = 0; i < wallet_fields.size(); i++) {
                urlParams.put(wallet_fields.get(i).getField_name(), wallet_fields.get(i).getField_value());
            }
            // The recipient loop runs last, so its values replace wallet values that share a name.
            for (int j = 0; j < recipient_fields.size(); j++) {
                urlParams.put(recipient_fields.get(j).getField_name(), recipient_fields.get(j).getField_value());
            }
            new MasterRemitAsyncTask(context, this, "trans/generate_order", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/generate_order");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    POST Get Bank payment information.
    public void getBankInfo(Context contxt, ReqRespCallBack listener, String apiKey, String order_secret_value) {
        // Posts the API key and the order secret value. A reply with status 0 becomes
        // BankPaymentInfo objects, under a label that must match this long path exactly.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("order_secret_value", order_secret_value);
            new MasterRemitAsyncTask(context, this, "trans/bank_payment_info_need_to_use", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/bank_payment_info_need_to_use");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    POST Change Password.
    public void toChangePassword(Context contxt, ReqRespCallBack listener, String apiKey, String old_password, String new_password) {
        // The old and new passwords are sent as given, with no comparison or confirmation check in
        // this method. A reply with status 0 becomes a list of ChangePW.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("old_password", old_password);
            urlParams.put("new_password", new_password);
            new MasterRemitAsyncTask(context, this, "change_password", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "change_password");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    POST Pay the order with bank transfer.
    public void toBankPayment(Context contxt, ReqRespCallBack listener, String apiKey, String order_secret_value, String second_account_holder_name) {
        // second_account_holder_name is put even when the caller has none. A reply with status 0
        // yields ThanksMessageAPIData, the same model the internet banking success message
        // returns.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("order_secret_value", order_secret_value);
            urlParams.put("second_account_holder_name", second_account_holder_name);
            new MasterRemitAsyncTask(context, this, "trans/pay_now_with_bank_transfer", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/pay_now_with_bank_transfer");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    POST Order Preview
    public void getOrderPreview(Context contxt, ReqRespCallBack listener, String apiKey, String order_secret_value) {
        // Posts the API key and the order secret value. A reply with status 0 becomes a list of
        // OrderPreview.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("order_secret_value", order_secret_value);
            new MasterRemitAsyncTask(context, this, "trans/order_preview", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/order_preview");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Post Recipient List [AddBeneficiary]
    public void getRecipientList(Context contxt, ReqRespCallBack listener, String apiKey, String currentpage_No) {
        // As in getTransactionList, the page number is the caller's text and the page size is
        // fixed at 20. A reply with status 0 becomes a list of RecipientList.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("current_page_number", currentpage_No);
            urlParams.put("number_of_records_per_page", "20");
            new MasterRemitAsyncTask(context, this, "my_recipients", urlParams, Constants.MEHTOD_POST, true, true).execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Add Recipient Bank */
    public void AddRecipientBank(Context contxt, ReqRespCallBack listener, String apikey, String destination_country_id) {
        // Adds service_type BankAccount as a literal. The reply model is BankDynamicFeildsList,
        // the same one getBeneficiary_bankAccount and EditRecipientBank receive, so its field
        // lists have the types that to_Save_recipient_Bank accepts.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("destination_country_id", destination_country_id);
            urlParams.put("service_type", "BankAccount");
            new MasterRemitAsyncTask(context, this, "my_recipients/new_bankaccount", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/new_bankaccount");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Add New Recipient */
    public void AddRecipient(Context contxt, ReqRespCallBack listener, String apikey, String destination_country_id) {
        // Sends no service_type, unlike the bank, cash pickup and wallet variants. The reply model
        // is AddReceDynamicFeildsList, whose Wallet_fields, Bank_fields and Recipient_fields lists
        // are the types to_Save_recipient_NEW accepts.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("destination_country_id", destination_country_id);
            new MasterRemitAsyncTask(context, this, "my_recipients/new_recipient", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/new_recipient");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Add Recipient Cash Pick Up */
    public void AddRecipientCashPickup(Context contxt, ReqRespCallBack listener, String apikey, String destination_country_id) {
        // Adds the CashPickup literal. The reply parses into CashPickupDynamicFeildsList, the
        // model also used for the beneficiary cash pickup fields and for editing a cash pickup
        // recipient.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("destination_country_id", destination_country_id);
            urlParams.put("service_type", "CashPickup");
            new MasterRemitAsyncTask(context, this, "my_recipients/new_cashpickup", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/new_cashpickup");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Add Recipient Wallet */
    public void AddRecipientWallet(Context contxt, ReqRespCallBack listener, String apikey, String destination_country_id) {
        // Adds the MobileWallet literal. The reply parses into MobileWalletDynamicFeildsList,
        // which is shared with the beneficiary wallet fields and the wallet edit call.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("destination_country_id", destination_country_id);
            urlParams.put("service_type", "MobileWallet");
            new MasterRemitAsyncTask(context, this, "my_recipients/new_mobilewallet", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/new_mobilewallet");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Save Newly Added Recipient Bank */
    public void to_Save_recipient_Bank(Context contxt, ReqRespCallBack listener, String apikey,
                                       String destination_country_id, String amount, String purposeoftransfer,
                                       ArrayList<BankDynamicFeildsList.Bank_fields> bank_fields,
                                       ArrayList<BankDynamicFeildsList.Recipient_fields> recipient_fields, String fieldName) {
        // Keyed by destination country rather than by unique_form_id and beneficiary_id, but
        // otherwise built like to_Step2_Bank: fixed keys, amount, purpose, bank fields, then
        // recipient fields, the last of these winning any name clash. A reply with status 0 yields
        // AddRecipientToList objects.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("destination_country_id", destination_country_id);
            // service_type is a literal, and a dynamic field named service_type would replace it,
            // because the dynamic fields are put later.
            urlParams.put("service_type", "BankAccount");
            urlParams.put(fieldName, amount);
            urlParams.put("purposeoftransfer", purposeoftransfer);
            for (int i = 0; i < bank_fields.size(); i++) {
                urlParams.put(bank_fields.get(i).getField_name(), bank_fields.get(i).getField_value());
            }

            for (int j = 0; j < recipient_fields.size(); j++) {
                urlParams.put(recipient_fields.get(j).getField_name(), recipient_fields.get(j).getField_value());
            }

            // All four save methods share the my_recipients/save_recipient identifier and its
            // reply model.
            new MasterRemitAsyncTask(context, this, "my_recipients/save_recipient", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/save_recipient");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* Save a newly added Recipient. */
    public void to_Save_recipient_NEW(Context contxt, ReqRespCallBack listener, String apikey,
                                      String destination_country_id, String amount,
                                      ArrayList<AddReceDynamicFeildsList.Wallet_fields> wallet_fields,
                                      ArrayList<AddReceDynamicFeildsList.Bank_fields> bank_fields,
                                      ArrayList<AddReceDynamicFeildsList.Recipient_fields> recipient_fields, String fieldName) {
        // Puts no service_type and no purposeoftransfer. wallet_fields is the earlier parameter,
        // but bank fields are put first, then wallet fields, then recipient fields. For a name
        // present in all three lists, the recipient value is the one sent.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("destination_country_id", destination_country_id);
            urlParams.put(fieldName, amount);

            // Bank fields go in first, so any wallet or recipient entry with the same name
            // replaces them.
            for (int i = 0; i < bank_fields.size(); i++) {
                urlParams.put(bank_fields.get(i).getField_name(), bank_fields.get(i).getField_value());
            }

            // Wallet fields replace bank fields of the same name and are in turn replaced by
            // recipient fields.
            for (int i = 0; i < wallet_fields.size(); i++) {
                urlParams.put(wallet_fields.get(i).getField_name(), wallet_fields.get(i).getField_value());
            }

            for (int j = 0; j < recipient_fields.size(); j++) {
                urlParams.put(recipient_fields.get(j).getField_name(), recipient_fields.get(j).getField_value());
            }

            // The request goes through the same save_recipient case as the typed save methods.
            new MasterRemitAsyncTask(context, this, "my_recipients/save_recipient", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/save_recipient");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* Save Newly Added Recipient Cash Pick up */
    public void to_Save_recipient_Cash(Context contxt, ReqRespCallBack listener, String apikey,
                                       String destination_country_id, String amount, String purposeoftransfer,
                                       ArrayList<CashPickupDynamicFeildsList.Cashpickup_fields> cashpickup_fields,
                                       ArrayList<CashPickupDynamicFeildsList.Recipient_fields> recipient_fields, String fieldName) {
        // Saves a new cash pickup recipient. The build order matches the bank save: fixed keys,
        // amount, purpose, then cash pickup fields and recipient fields.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("destination_country_id", destination_country_id);
            // The CashPickup literal is put before the dynamic fields, so a field named
            // service_type would replace it.
            urlParams.put("service_type", "CashPickup");
            urlParams.put(fieldName, amount);
            urlParams.put("purposeoftransfer", purposeoftransfer);

            for (int i = 0; i < cashpickup_fields.size(); i++) {
                urlParams.put(cashpickup_fields.get(i).getField_name(), cashpickup_fields.get(i).getField_value());
            }

            for (int j = 0; j < recipient_fields.size(); j++) {
                urlParams.put(recipient_fields.get(j).getField_name(), recipient_fields.get(j).getField_value());
            }

            // The reply parses into AddRecipientToList under the shared save_recipient case.
            new MasterRemitAsyncTask(context, this, "my_recipients/save_recipient", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/save_recipient");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* Save Newly Added Recipient Wallet */
    public void to_Save_recipient_Wallet(Context contxt, ReqRespCallBack listener, String apikey,
                                         String destination_country_id, String amount, String purposeoftransfer,
                                         ArrayList<MobileWalletDynamicFeildsList.Wallet_fields> wallet_fields,
                                         ArrayList<MobileWalletDynamicFeildsList.Recipient_fields> recipient_fields, String fieldName) {
        // Saves a new wallet recipient, following the same build order as the bank and cash pickup
        // saves, with wallet fields before recipient fields.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("destination_country_id", destination_country_id);
            urlParams.put("service_type", "MobileWallet");
            urlParams.put(fieldName, amount);
            urlParams.put("purposeoftransfer", purposeoftransfer);

            // Wallet values go in before recipient values, so a recipient entry with the same name
            // wins.
            for (int i = 0; i < wallet_fields.size(); i++) {
                urlParams.put(wallet_fields.get(i).getField_name(), wallet_fields.get(i).getField_value());
            }

            for (int j = 0; j < recipient_fields.size(); j++) {
                urlParams.put(recipient_fields.get(j).getField_name(), recipient_fields.get(j).getField_value());
            }

            new MasterRemitAsyncTask(context, this, "my_recipients/save_recipient", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/save_recipient");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* Edit the Saved Recipient BankAccount */
    public void EditRecipientBank(Context contxt, ReqRespCallBack listener, String apikey, String recipient_id) {
        // Sends recipient_id with the BankAccount literal. The reply is BankDynamicFeildsList, the
        // same model the add bank call returns, so both fill the types that the bank save and edit
        // calls accept.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("recipient_id", recipient_id);
            urlParams.put("service_type", "BankAccount");
            new MasterRemitAsyncTask(context, this, "my_recipients/edit_bankaccount", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/edit_bankaccount");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Edit the Saved Recipient */
    public void EditRecipient(Context contxt, ReqRespCallBack listener, String apikey, String recipient_id) {
        // Sends no service_type. The reply is AddReceDynamicFeildsList, as for AddRecipient, and
        // its lists are the types that to_Edit_recipient accepts.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("recipient_id", recipient_id);
            new MasterRemitAsyncTask(context, this, "my_recipients/edit_recipient", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/edit_recipient");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Edit the Saved Recipient Cash Pick up */
    public void EditRecipientCashPickup(Context contxt, ReqRespCallBack listener, String apikey, String recipient_id) {
        // Sends recipient_id with the CashPickup literal. The reply parses into
        // CashPickupDynamicFeildsList, the model shared with adding a cash pickup recipient.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("recipient_id", recipient_id);
            urlParams.put("service_type", "CashPickup");
            new MasterRemitAsyncTask(context, this, "my_recipients/edit_cashpickup", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/edit_cashpickup");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Edit the Saved Recipient Wallet */
    public void EditRecipientWallet(Context contxt, ReqRespCallBack listener, String apikey, String recipient_id) {
        // Sends recipient_id with the MobileWallet literal. The reply parses into
        // MobileWalletDynamicFeildsList, as for the add wallet call.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("recipient_id", recipient_id);
            urlParams.put("service_type", "MobileWallet");
            new MasterRemitAsyncTask(context, this, "my_recipients/edit_mobilewallet", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/edit_mobilewallet");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Save the edited Recipient */
    public void to_Edit_recipient(Context contxt, ReqRespCallBack listener, String apikey, String recipient_id, String amount,
                                  ArrayList<AddReceDynamicFeildsList.Bank_fields> bank_fields,
                                  ArrayList<AddReceDynamicFeildsList.Recipient_fields> recipient_fields,
                                  ArrayList<AddReceDynamicFeildsList.Wallet_fields> wallet_fields, String fieldName) {
        // Sends recipient_id instead of a destination country and, like to_Save_recipient_NEW, no
        // service_type or purpose. The put order here is bank, then recipient, then wallet. For a
        // name found in both the recipient and wallet lists, this call sends the wallet value,
        // whereas to_Save_recipient_NEW sends the recipient value.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("recipient_id", recipient_id);
            urlParams.put(fieldName, amount);

            for (int i = 0; i < bank_fields.size(); i++) {
                urlParams.put(bank_fields.get(i).getField_name(), bank_fields.get(i).getField_value());
            }

            for (int j = 0; j < recipient_fields.size(); j++) {
                urlParams.put(recipient_fields.get(j).getField_name(), recipient_fields.get(j).getField_value());
            }

            // This loop runs last, so wallet values replace any earlier entry with the same name.
            for (int k = 0; k < wallet_fields.size(); k++) {
                urlParams.put(wallet_fields.get(k).getField_name(), wallet_fields.get(k).getField_value());
            }

            // All four edit-save methods share my_recipients/save_edit_recipient. Their replies
            // parse into AddRecipientToList, the same model as the save calls.
            new MasterRemitAsyncTask(context, this, "my_recipients/save_edit_recipient", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/save_edit_recipient");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Post To Save the Edit Recipient Value in SaveEditRecipient webService*/
    // Edit Recipient Bank
    public void to_Edit_recipient_Bank(Context contxt, ReqRespCallBack listener, String apikey,
                                       String recipient_id, String amount, String purposeoftransfer,
                                       ArrayList<BankDynamicFeildsList.Bank_fields> bank_fields,
                                       ArrayList<BankDynamicFeildsList.Recipient_fields> recipient_fields, String fieldName) {
        // Bank edit: recipient_id and the BankAccount literal, then the amount, the purpose, the
        // bank fields and the recipient fields. The recipient fields are put last and win any name
        // clash.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("recipient_id", recipient_id);
            urlParams.put("service_type", "BankAccount");
            urlParams.put(fieldName, amount);
            urlParams.put("purposeoftransfer", purposeoftransfer);
            for (int i = 0; i < bank_fields.size(); i++) {
                urlParams.put(bank_fields.get(i).getField_name(), bank_fields.get(i).getField_value());
            }

            for (int j = 0; j < recipient_fields.size(); j++) {
                urlParams.put(recipient_fields.get(j).getField_name(), recipient_fields.get(j).getField_value());
            }
            // Routes through the shared save_edit_recipient case.
            new MasterRemitAsyncTask(context, this, "my_recipients/save_edit_recipient", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/save_edit_recipient");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Edit Recipient Cash Pickup last web service call
    public void to_Edit_recipient_Cash(Context contxt, ReqRespCallBack listener, String apikey,
                                       String recipient_id, String amount,
                                       String purposeoftransfer,
                                       ArrayList<CashPickupDynamicFeildsList.Cashpickup_fields> cashpickup_fields,
                                       ArrayList<CashPickupDynamicFeildsList.Recipient_fields> recipient_fields,
                                       String fieldName) {
        // Cash pickup edit, built in the same order as the bank edit, with cash pickup fields in
        // place of bank fields.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("recipient_id", recipient_id);
            urlParams.put("service_type", "CashPickup");
            urlParams.put(fieldName, amount);
            urlParams.put("purposeoftransfer", purposeoftransfer);
            // A null list throws at size(), and the catch then ends the call without sending
            // anything or calling the listener.
            for (int i = 0; i < cashpickup_fields.size(); i++) {
                urlParams.put(cashpickup_fields.get(i).getField_name(), cashpickup_fields.get(i).getField_value());
            }

            for (int j = 0; j < recipient_fields.size(); j++) {
                urlParams.put(recipient_fields.get(j).getField_name(), recipient_fields.get(j).getField_value());
            }

            new MasterRemitAsyncTask(context, this, "my_recipients/save_edit_recipient", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/save_edit_recipient");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Edit Recipient Wallet last web service call
    public void to_Edit_recipient_Wallet(Context contxt, ReqRespCallBack listener, String apikey,
                                         String recipient_id, String amount,
                                         String purposeoftransfer,
                                         ArrayList<MobileWalletDynamicFeildsList.Wallet_fields> wallet_fields,
                                         ArrayList<MobileWalletDynamicFeildsList.Recipient_fields> recipient_fields,
                                         String fieldName) {
        // Wallet edit, built in the same order as the bank edit, with wallet fields before
        // recipient fields.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apikey);
            urlParams.put("recipient_id", recipient_id);
            urlParams.put("service_type", "MobileWallet");
            urlParams.put(fieldName, amount);
            urlParams.put("purposeoftransfer", purposeoftransfer);
            for (int i = 0; i < wallet_fields.size(); i++) {
                urlParams.put(wallet_fields.get(i).getField_name(), wallet_fields.get(i).getField_value());
            }

            for (int j = 0; j < recipient_fields.size(); j++) {
                urlParams.put(recipient_fields.get(j).getField_name(), recipient_fields.get(j).getField_value());
            }

            new MasterRemitAsyncTask(context, this, "my_recipients/save_edit_recipient", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "my_recipients/save_edit_recipient");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Polly Pay
    public void toInternetBankingPayment(Context contxt, ReqRespCallBack listener, String apiKey, String order_secret_value) {
        // Sends the API key and the order secret value. A reply with status 0 yields GetPOLYUrl
        // objects for the internet banking payment.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("order_secret_value", order_secret_value);
            new MasterRemitAsyncTask(context, this, "trans/pay_now_with_polipay", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/pay_now_with_polipay");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // New Card Payment
    public void toNewCardPayment(Context contxt, ReqRespCallBack listener, String apiKey, String order_secret_value) {
        // Sends the API key and the order secret value. A reply with status 0 becomes a list of
        // GetCCUrl.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("order_secret_value", order_secret_value);
            new MasterRemitAsyncTask(context, this, "trans/pay_now_with_cc", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/pay_now_with_cc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Polly Pay Cancel
    public void toGetCancelMessage(Context contxt, ReqRespCallBack listener, String apiKey, String order_secret_value) {
        // Sends the order secret value. A reply with status 0 becomes GetPOLYCancelMessage
        // objects.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("order_secret_value", order_secret_value);
            new MasterRemitAsyncTask(context, this, "trans/polipay_cancel_message", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/polipay_cancel_message");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Polly Pay Fail
    public void toGetFailMessage(Context contxt, ReqRespCallBack listener, String apiKey, String order_secret_value) {
        // Sends the order secret value. A reply with status 0 becomes GetPOLYFailMessage objects.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("order_secret_value", order_secret_value);
            new MasterRemitAsyncTask(context, this, "trans/polipay_fail_message", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/polipay_fail_message");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Polly Pay Success
    public void toGetSuccessMessage(Context contxt, ReqRespCallBack listener, String apiKey, String order_secret_value) {
        // Sends the order secret value. A reply with status 0 becomes ThanksMessageAPIData, the
        // same model as the bank transfer payment reply.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("order_secret_value", order_secret_value);
            new MasterRemitAsyncTask(context, this, "trans/polipay_success_message", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/polipay_success_message");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  Delete Card
    public void toDeleteCard(Context contxt, ReqRespCallBack listener, String apiKey, String cc_id) {
        // The card id goes out under the bare key id, the same key toPayByCard uses. The reply
        // data is never parsed, so the listener gets an empty string on every outcome and must
        // rely on the status.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("id", cc_id);
            new MasterRemitAsyncTask(context, this, "trans/delete_cc", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/delete_cc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*  Order Generate dashboard */
    public void toGenerate_dashboard_order(Context contxt, ReqRespCallBack listener, String apiKey,
                                           String dashboard_order_id, String unique_form_id) {
        // Sends dashboard_order_id, the key the calculate calls also send, along with
        // unique_form_id. A reply with status 0 parses into OrderGenerateList, the same model as
        // generate_order.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("dashboard_order_id", dashboard_order_id);
            urlParams.put("unique_form_id", unique_form_id);
            new MasterRemitAsyncTask(context, this, "trans/dashboard_order_generate", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/dashboard_order_generate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*     Pay with a saved card       */
    public void toPayByCard(Context contxt, ReqRespCallBack listener, String apiKey,
                            String cc_id, String order_secret_value, String expiryDate, String cvv) {
        // Sends the card id under id, plus the order secret, the expiry date and the cvv, all as
        // caller strings with no format check. A reply with status 0 yields PayBYCard objects.
        try {
            context = contxt;
            reqRespCallBack = listener;
            appContext = (MasterRemit) context.getApplicationContext();
            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("apikey", apiKey);
            urlParams.put("id", cc_id);
            urlParams.put("order_secret_value", order_secret_value);
            urlParams.put("expiry_date", expiryDate);
            urlParams.put("cvv", cvv);
            new MasterRemitAsyncTask(context, this, "trans/pay_now_with_saved_cc", urlParams, Constants.MEHTOD_POST, true, true)
                    .execute(Constants.BASE_URL + Constants.API_VERSION + "trans/pay_now_with_saved_cc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routing uses taskIdentifier alone; task and reqURL are not read. Success means "error",
     * trimmed, equals "0". " 0" counts as success; "00" or "false" do not. Android's org.json
     * getString also turns a numeric 0 into "0". On success, "data" must be a JSON array fitting
     * the case's model, and data of JSON null reaches the listener as null rather than an empty
     * list. On any other status the listener gets "" as its data, so callers must check the status
     * before casting. A body that is not JSON, a missing "error", "message" or "data", or data
     * that is not an array all land in the catch below, which hands the listener "", a generic
     * message and status "1", as for a refused request. An identifier
     * with no case label also gets no callback, since the switch has no default.
     */
    @Override
    public void onTaskComplete(int task, String reqURL, String response, String taskIdentifier) {

        // Reads the reply in a fixed order: parse, error, message, then switch. A failure at any
        // of these steps skips the switch entirely, and the catch alone answers the listener.
        try {
            // A null or non-JSON response throws here, and the catch tells the listener.
            JSONObject serverResponse = new JSONObject(response);
            // A response without "error" throws JSONException, and the catch tells the listener.
            String errorStatus = serverResponse.getString("error");
            // "message" is required on success as well as failure; without it the catch runs.
            String errorMsg = serverResponse.getString("message");
            // Switching on a String calls hashCode on taskIdentifier, so a null identifier throws
            // NullPointerException and lands in the catch. Every identifier sent by the request
            // methods above has a label below, and data is parsed only inside each branch for
            // status 0.
            switch (taskIdentifier) {
                // This case and trans/saved_cc_list are the only ones that print just the
                // identifier and status. All the others print the whole reply body.
                case "login":
                    if (errorStatus.trim().equals("0")) {
                        // get throws JSONException when data is absent, before Gson runs. toString
                        // of a JSONArray gives compact JSON text, which Gson parses again into the
                        // list type captured by the anonymous TypeToken subclass.
                        List<AuthanticateUser> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<AuthanticateUser>>() {
                        }.getType());
                        // The status passed on is the server's string as received, so a padded "
                        // 0" reaches the listener with its space even though it counted as
                        // success.
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        // Printed only after the listener returns. If the listener throws, this
                        // line is skipped and the catch calls the same listener again with status
                        // 1.
                        System.out.println("Response -> " + taskIdentifier + " error=" + errorStatus);
                    } else {
                        System.out.println("Response -> " + taskIdentifier + " error=" + errorStatus);
                        // The message and status here are the server's own values, so the listener
                        // can show the server text unchanged.
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // ForgotPassword model. Both branches print the whole reply body, including the
                // data.
                case "forgotpassword":
                    if (errorStatus.trim().equals("0")) {
                        List<ForgotPassword> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<ForgotPassword>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // GetSignUp model, which is also parsed for update_deviceid, so a change to
                // GetSignUp affects both replies.
                case "signup":
                    if (errorStatus.trim().equals("0")) {
                        List<GetSignUp> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<GetSignUp>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // CountryList model, which only getDestinationCountry requests.
                case "available_destination_country":
                    if (errorStatus.trim().equals("0")) {
                        List<CountryList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<CountryList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // One label serves toCalculateAmount and its NEW and UPDATED variants. The reply
                // does not say which of them sent the request, so the listener has to know what it
                // asked for.
                case "trans/calculate":
                    if (errorStatus.trim().equals("0")) {
                        List<CalculateAmount> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<CalculateAmount>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // StreetTypeList model for getStreetType.
                case "trans/street_types":
                    if (errorStatus.trim().equals("0")) {
                        List<StreetTypeList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<StreetTypeList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // StateList model for getStateList.
                case "trans/all_states":
                    if (errorStatus.trim().equals("0")) {
                        List<StateList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<StateList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // NationalityList model for getNationalityList.
                case "trans/nationality_country_code":
                    if (errorStatus.trim().equals("0")) {
                        List<NationalityList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<NationalityList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // PassportCountryList model for getPassportCountryList.
                case "trans/passport_countries":
                    if (errorStatus.trim().equals("0")) {
                        List<PassportCountryList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<PassportCountryList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // CardColorCodeList model. This is the one lookup label without the trans/ prefix.
                case "medicare_card_color_code":
                    if (errorStatus.trim().equals("0")) {
                        List<CardColorCodeList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<CardColorCodeList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                case "trans/complete_sender_info":  // Post the Senders information.
                    if (errorStatus.trim().equals("0")) {
                        // Gson ignores a JSON member that has no matching field in
                        // CompleteSenderInfo, and a field missing from the JSON keeps its Java
                        // default. A renamed server key therefore shows up as null or zero rather
                        // than as an error.
                        List<CompleteSenderInfo> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<CompleteSenderInfo>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // CountryInfo model for getCountryInfo.
                case "all_service_information":  // Service Information
                    if (errorStatus.trim().equals("0")) {
                        List<CountryInfo> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<CountryInfo>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // UploadDoc model for toUploadDoc.
                case "trans/upload_sender_docs": // Upload the Sender documents.
                    if (errorStatus.trim().equals("0")) {
                        List<UploadDoc> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<UploadDoc>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // ProfileDetails model. This reply may come from a request started with the first
                // boolean either true or false.
                case "my_details":  // Profile Details
                    if (errorStatus.trim().equals("0")) {
                        List<ProfileDetails> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<ProfileDetails>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // BeneficiaryList model for getBeneficiaryList.
                case "trans/beneficiary_list_box": // Post Beneficiary List [AddBeneficiary]
                    if (errorStatus.trim().equals("0")) {
                        List<BeneficiaryList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<BeneficiaryList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // MobileWalletDynamicFeildsList model, shared with the add wallet and edit wallet
                // replies.
                case "trans/beneficiary_mobilewallet": //  Beneficiary dynamic fields for wallet
                    if (errorStatus.trim().equals("0")) {
                        List<MobileWalletDynamicFeildsList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<MobileWalletDynamicFeildsList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // BankDynamicFeildsList model, shared with the add bank and edit bank replies.
                case "trans/beneficiary_bankaccount": // Beneficiary dynamic fields for bank account
                    if (errorStatus.trim().equals("0")) {
                        List<BankDynamicFeildsList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<BankDynamicFeildsList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // CashPickupDynamicFeildsList model, shared with the add cash pickup and edit cash
                // pickup replies.
                case "trans/beneficiary_cashpickup":  // Beneficiary dynamic field for Cashpickup
                    if (errorStatus.trim().equals("0")) {
                        List<CashPickupDynamicFeildsList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<CashPickupDynamicFeildsList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                case "trans/my_transactions":  // Transaction History
                    if (errorStatus.trim().equals("0")) {
                        // An empty data array gives an empty list, not null. Only JSON null
                        // produces null.
                        List<TransactionList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<TransactionList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // CountryHomeList model for to_step1_countryList.
                case "available_destination_country_for_home_page":  // Destination Country List Home Page
                    if (errorStatus.trim().equals("0")) {
                        List<CountryHomeList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<CountryHomeList>>() {
                        }.getType());

                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // Three Step 2 request methods share this label, and their replies all parse into
                // OrderGenerateList.
                case "trans/generate_order":  // Create a Data for the Order Generate.
                    if (errorStatus.trim().equals("0")) {
                        List<OrderGenerateList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<OrderGenerateList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // Parses with the same OrderGenerateList model as generate_order, so both kinds of
                // order reply reach listeners in one shape.
                case "trans/dashboard_order_generate":  // Order generate dashboard
                    if (errorStatus.trim().equals("0")) {
                        List<OrderGenerateList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<OrderGenerateList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // BankPaymentInfo model for getBankInfo.
                case "trans/bank_payment_info_need_to_use":  // get Bank information used for the Payment.
                    if (errorStatus.trim().equals("0")) {
                        List<BankPaymentInfo> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<BankPaymentInfo>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // ChangePW model for toChangePassword.
                case "change_password":  // Change Password
                    if (errorStatus.trim().equals("0")) {
                        List<ChangePW> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<ChangePW>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // ThanksMessageAPIData model, also used by the internet banking success message
                // case.
                case "trans/pay_now_with_bank_transfer":
                    if (errorStatus.trim().equals("0")) {
                        List<ThanksMessageAPIData> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<ThanksMessageAPIData>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // OrderPreview model for getOrderPreview.
                case "trans/order_preview":   // Order Preview
                    if (errorStatus.trim().equals("0")) {
                        List<OrderPreview> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<OrderPreview>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // RecipientList model for the paged getRecipientList request.
                case "my_recipients":   // Recipient List
                    if (errorStatus.trim().equals("0")) {
                        List<RecipientList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<RecipientList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // step_initiate model for to_step1_initiate.
                case "trans/step1_initiate":   // Transaction Step 1 [while Do this transaction]
                    if (errorStatus.trim().equals("0")) {
                        List<step_initiate> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<step_initiate>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // AddReceDynamicFeildsList model, shared with the edit recipient reply.
                case "my_recipients/new_recipient": // Add New Recipient
                    if (errorStatus.trim().equals("0")) {
                        List<AddReceDynamicFeildsList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<AddReceDynamicFeildsList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // Same AddReceDynamicFeildsList model as the new recipient reply.
                case "my_recipients/edit_recipient": // Edit Recipient
                    if (errorStatus.trim().equals("0")) {
                        List<AddReceDynamicFeildsList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<AddReceDynamicFeildsList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // BankDynamicFeildsList model.
                case "my_recipients/new_bankaccount": // Add New Recipient Bank Account
                    if (errorStatus.trim().equals("0")) {
                        List<BankDynamicFeildsList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<BankDynamicFeildsList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // CashPickupDynamicFeildsList model.
                case "my_recipients/new_cashpickup":  // Add New Recipient Cash Pick up
                    if (errorStatus.trim().equals("0")) {
                        List<CashPickupDynamicFeildsList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<CashPickupDynamicFeildsList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // OccuaptionList model for getOccupationList.
                case "trans/all_occupations":   // Get All Our Occupation
                    if (errorStatus.trim().equals("0")) {
                        List<OccuaptionList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<OccuaptionList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // MobileWalletDynamicFeildsList model.
                case "my_recipients/new_mobilewallet": // Add New Recipient Mobile Wallet
                    if (errorStatus.trim().equals("0")) {
                        List<MobileWalletDynamicFeildsList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<MobileWalletDynamicFeildsList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // One label for all four save methods. Each reply becomes AddRecipientToList.
                case "my_recipients/save_recipient": // Add  Recipient Save [Add Recipient]
                    if (errorStatus.trim().equals("0")) {
                        List<AddRecipientToList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<AddRecipientToList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // BankDynamicFeildsList model, the same as the add bank reply.
                case "my_recipients/edit_bankaccount": // Edit Recipient Bank Account
                    if (errorStatus.trim().equals("0")) {
                        List<BankDynamicFeildsList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<BankDynamicFeildsList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // CashPickupDynamicFeildsList model, the same as the add cash pickup reply.
                case "my_recipients/edit_cashpickup": //  Edit Recipient Cash Pick up
                    if (errorStatus.trim().equals("0")) {
                        List<CashPickupDynamicFeildsList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<CashPickupDynamicFeildsList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // SourceFundList model for getSourceFundList.
                case "trans/all_source_of_funds":   // Source Funds List
                    if (errorStatus.trim().equals("0")) {
                        List<SourceFundList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<SourceFundList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // MobileWalletDynamicFeildsList model, the same as the add wallet reply.
                case "my_recipients/edit_mobilewallet": //  Edit Recipient Mobile Wallet
                    if (errorStatus.trim().equals("0")) {
                        List<MobileWalletDynamicFeildsList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<MobileWalletDynamicFeildsList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;
                // One label for all four edit-save methods, parsed into AddRecipientToList as for
                // the save calls.
                case "my_recipients/save_edit_recipient": // Edit  Recipient Save
                    if (errorStatus.trim().equals("0")) {
                        List<AddRecipientToList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<AddRecipientToList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;
                // UnderMaintenance model. The request that leads here carries no parameters at
                // all.
                case "is_under_maintenance":  // Under Maintenance Check
                    if (errorStatus.trim().equals("0")) {
                        List<UnderMaintenance> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<UnderMaintenance>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;
                // GetPOLYUrl model for toInternetBankingPayment.
                case "trans/pay_now_with_polipay": // Polly Pay Url
                    if (errorStatus.trim().equals("0")) {
                        List<GetPOLYUrl> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<GetPOLYUrl>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // GetPOLYCancelMessage model for toGetCancelMessage.
                case "trans/polipay_cancel_message": // Polly Pay Cancel
                    if (errorStatus.trim().equals("0")) {
                        List<GetPOLYCancelMessage> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<GetPOLYCancelMessage>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // GetPOLYFailMessage model for toGetFailMessage.
                case "trans/polipay_fail_message": // Polly Pay Fail
                    if (errorStatus.trim().equals("0")) {
                        List<GetPOLYFailMessage> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<GetPOLYFailMessage>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // ThanksMessageAPIData model, as for the bank transfer payment reply.
                case "trans/polipay_success_message": // Polly Pay Success
                    if (errorStatus.trim().equals("0")) {
                        List<ThanksMessageAPIData> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<ThanksMessageAPIData>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

            // RecentTransactionList model for getRecentTransactionList.
            case "trans/recent_transactions": // Request URL - MyTransaction - Recent Transaction
                if (errorStatus.trim().equals("0")) {
                    List<RecentTransactionList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<RecentTransactionList>>() {
                    }.getType());
                    reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                    System.out.println("Response ->" + serverResponse.toString());
                } else {
                    System.out.println("Response ->" + serverResponse.toString());
                    reqRespCallBack.onResponse("", errorMsg, errorStatus);
                }
                break;

                // GetSignUp model, shared with the signup case.
                case "update_deviceid": // update device id
                    if (errorStatus.trim().equals("0")) {
                        List<GetSignUp> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<GetSignUp>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // GetNavigation_Status model for getTransactionList_Navigation.
                case "trans/need_to_redirect_to_profile_page": // Navigation status for an order
                    if (errorStatus.trim().equals("0")) {
                        List<GetNavigation_Status> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<GetNavigation_Status>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // SignUpMediaList model for getSignUpMedia.
                case "signup/media_source_list": // Request URL - Sign Up - Get the Media List
                    if (errorStatus.trim().equals("0")) {
                        List<SignUpMediaList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<SignUpMediaList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // AllCountriesList model for getSignUpAllCountry.
                case "all_countries": // Request URL - Get All Country List
                    if (errorStatus.trim().equals("0")) {
                        List<AllCountriesList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<AllCountriesList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // CardList model. Only the identifier and status are printed, not the body.
                case "trans/saved_cc_list": // Request URL - get Saved Card Details.
                    if (errorStatus.trim().equals("0")) {
                        List<CardList> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<CardList>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response -> " + taskIdentifier + " error=" + errorStatus);
                    } else {
                        System.out.println("Response -> " + taskIdentifier + " error=" + errorStatus);
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // GetCCUrl model for toNewCardPayment.
                case "trans/pay_now_with_cc": // Request URL - New Payment CardWise
                    if (errorStatus.trim().equals("0")) {
                        List<GetCCUrl> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<GetCCUrl>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // data is never read here, so a reply without data still counts as success if
                // error and message are present.
                case "trans/delete_cc": // When Delete a Saved Card, this API Has been Calling.
                    if (errorStatus.trim().equals("0")) {
                        System.out.println("Response ->" + serverResponse.toString());
                        new Gson();
                        // The listener receives an empty string on this path as well as on the
                        // failure path, so the status is the only difference between the two.
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // Like the card delete case, this never reads data. Only error and message have to
                // be present.
                case "my_recipients/delete_recipient": // When Click Delete Recipient
                    if (errorStatus.trim().equals("0")) {
                        System.out.println("Response ->" + serverResponse.toString());
                        new Gson();
                        // An empty string on success, exactly as on failure, so callers compare
                        // the status.
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // PayBYCard model for toPayByCard.
                case "trans/pay_now_with_saved_cc": // Post Request URl - this API Will be Called Payng With Saved Cards
                    if (errorStatus.trim().equals("0")) {
                        List<PayBYCard> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<PayBYCard>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;

                // ReferFriend model for toReferFriend.
                case "refer_a_friend":  // Referral Friend CoupounCode
                    if (errorStatus.trim().equals("0")) {
                        List<ReferFriend> list = new Gson().fromJson(serverResponse.get("data").toString(), new TypeToken<List<ReferFriend>>() {
                        }.getType());
                        reqRespCallBack.onResponse(list, errorMsg, errorStatus);
                        System.out.println("Response ->" + serverResponse.toString());
                    } else {
                        System.out.println("Response ->" + serverResponse.toString());
                        reqRespCallBack.onResponse("", errorMsg, errorStatus);
                    }
                    break;
            }
        } catch (Exception ex) {
            // Any exception above ends here, including one thrown by the listener itself. It is
            // printed with the raw response and not rethrown, and the listener hears of a failure.
            ex.printStackTrace();
            // Concatenation prints a null response as the text null, so this line itself cannot
            // throw.
            System.out.println("Error Result -> " + response);
            // Status 1 is a fixed literal here, not the server's value. A reply with error 0 whose
            // data is a JSON object instead of an array makes Gson throw and reaches the listener
            // as status 1 with the generic text.
            reqRespCallBack.onResponse("", context.getString(R.string.txt_server_error), "1");
        }
    }
}
