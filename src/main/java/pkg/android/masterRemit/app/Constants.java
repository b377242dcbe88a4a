/*
 * Holds app-wide values: server address parts, response status codes, the request method selectors
 * read by MasterRemitAsyncTask, and mutable flags shared across screens.
 */
package pkg.android.masterRemit.app;

public class Constants {

    public static String BASE_URL = "https://www.moneytransfer.example/";
    public static String API_VERSION = "api_v12/";
    public static String IMAGE_PATH = "MasterRemit/Media/Images";
    public static final String FAILURE = "1";
    public static final String SUCCESS = "0";
    public static final String UPDATE_APP = "2";
    /**
     * Set while a MasterRemit dialog is open, so the network alert is not stacked on top of it.
     */
    public static boolean isAlertDialogShown = false;
    public static boolean isSessionAlertShown = false;
    public static int MEHTOD_POST = 1;
    public static int MEHTOD_GET = 2;
    public static boolean isScreenOpen = false,isAppInBackground = false,HomePressed = false;

}
