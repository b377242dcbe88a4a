/*
 * Lets the user pick an identity document type, attach a front and a back image of it (from the
 * camera or the gallery), and send both with the document type to an upload request. The spinner
 * selection sets mDocument_VALUE and the prompt labels, the two upload links open a chooser whose
 * result lands in onActivityResult, and that result fills Front_Path or Back_Path depending on
 * ifFrontPhoto. The next button runs isValidate and then toUploadPhoto, whose callback either
 * moves on to a step chosen by the server or closes the screen. A non-empty Unique_Form_ID from
 * the launching intent marks the send-money flow, which shows the step bar and forwards the id.
 */
package pkg.android.masterRemit.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.facebook.appevents.AppEventsLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import pkg.android.masterRemit.Model.UploadDoc;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class UploadDoc_Activity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private Spinner mSpn_document;
    private TextView mTxt_front_photo, mTxt_back_photo, mTxt_upload_file_front, mTxt_upload_file_back, mTxt_f_name, mTxt_address, mTxt_dob;
    private Button mBtn_next;
    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;
    private LinearLayout step_layout, mLl_root, mLl_photo;
    private TextView mTxt_upload_front, mTxt_upload_back;
    /**
     * Both request codes equal 1, so onActivityResult cannot tell camera from gallery by request
     * code alone; TAKE_OR_PICK (1 for camera, 2 for gallery) makes that choice instead.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Static, so its value is shared by every instance of this screen; it is also saved and
     * restored with the instance state so a pending camera or gallery result still matches after
     * recreation.
     */
    private static int TAKE_OR_PICK;
    Uri file_capture_image;
    /**
     * Server-side document code sent with the upload; stays empty while the spinner sits on an
     * entry other than the three known document names.
     */
    private String mDocument_VALUE = "";
    private String mGetPicturePath = "";
    private String Unique_Form_ID = "";
    /**
     * Absolute path of the temp file handed to the camera; the camera result carries no data, so
     * this is the only way to find the taken photo.
     */
    private String TEMP_PATH = "";
    private String Front_Path = "";
    private String Back_Path = "";
    /**
     * True when the front link was tapped last; decides which label and which path the next image
     * result fills.
     */
    private Boolean ifFrontPhoto = false;
    AppEventsLogger logger;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_doc);
        // Installs a VM policy built with no options set, replacing any VM policy set earlier in
        // the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            // Read before initControls because initControls uses it to decide whether the step bar
            // is shown.
            Unique_Form_ID = intent.getStringExtra("Unique_Form_ID");
        }
        initControls();
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A null or empty id means the screen was opened on its own to upload an ID, not as part
        // of sending money.
        if (Unique_Form_ID != null && !Unique_Form_ID.equals("")) {
            toolbar.setTitle("Send Money");
        } else {
            toolbar.setTitle("Upload Your ID");
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        logger = AppEventsLogger.newLogger(this);

    }

    private void initControls() {
        mLl_root = findViewById(R.id.ll_root);
        step_layout = findViewById(R.id.step_layout);
        mLl_photo = findViewById(R.id.ll_photo);
        // Hidden until a document type is chosen; onItemSelected shows it.
        mLl_photo.setVisibility(View.GONE);
        mSpn_document = findViewById(R.id.spn_document);
        mSpn_document.setOnItemSelectedListener(this);
        String[] strings = getResources().getStringArray(R.array.Document);
        // Each entry is drawn with row_spinner, with the text placed in its txt_title view.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.row_spinner, R.id.txt_title, strings);
        mSpn_document.setAdapter(adapter);
        mTxt_front_photo = findViewById(R.id.txt_front_photo);
        mTxt_upload_front = findViewById(R.id.txt_upload_front);
        mTxt_upload_front.setOnClickListener(this);
        mTxt_upload_file_front = findViewById(R.id.txt_upload_file_front);
        mTxt_back_photo = findViewById(R.id.txt_back_photo);
        mTxt_upload_back = findViewById(R.id.txt_upload_back);
        mTxt_upload_back.setOnClickListener(this);
        mTxt_upload_file_back = findViewById(R.id.txt_upload_file_back);
        mTxt_f_name = findViewById(R.id.txt_f_name);
        mTxt_dob = findViewById(R.id.txt_dob);
        mBtn_next = findViewById(R.id.btn_next);
        mBtn_next.setOnClickListener(this);

        if (Unique_Form_ID != null && !Unique_Form_ID.equals("")) {
            step_layout.setVisibility(View.VISIBLE);
        } else {
            step_layout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Matches on the display text of the selected entry, so these strings must match the
        // Document array exactly; any other entry, including the first one, hides the photo
        // section and clears the document code.
        if (mSpn_document.getSelectedItem().equals("Driver Licence")) {
            mLl_photo.setVisibility(View.VISIBLE);
            mDocument_VALUE = "DriverLicence";
            mTxt_front_photo.setText(getString(R.string.upload_photo_id_front_dl_side));
            mTxt_back_photo.setText(getString(R.string.upload_photo_id_back_dl_side));
        } else if (mSpn_document.getSelectedItem().equals("Passport")) {
            mDocument_VALUE = "Passport";
            mLl_photo.setVisibility(View.VISIBLE);
            mTxt_front_photo.setText(getString(R.string.upload_photo_id_front_side_passport));
            mTxt_back_photo.setText(getString(R.string.upload_photo_id_back_side_passport));
        } else if (mSpn_document.getSelectedItem().equals("Medicare Card")) {
            mDocument_VALUE = "MedicareCard";
            mLl_photo.setVisibility(View.VISIBLE);
            mTxt_front_photo.setText(getString(R.string.upload_photo_id_front_side_medicard));
            mTxt_back_photo.setText(getString(R.string.upload_photo_id_back_side_medicard));
        } else {
            mLl_photo.setVisibility(View.GONE);
            mDocument_VALUE = "";
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The upload only starts once the document type and both images have been chosen.
            case R.id.btn_next:
                if (isValidate()) {
                    toUploadPhoto();
                }
                break;
            case R.id.txt_upload_front:
                // When the permission check fails nothing else happens here, so the flag keeps its
                // earlier value.
                if (MasterRemit.checkMultimediaPermission(this)) {
                    masterRemit.createDirectory();
                    showDialogChoice();
                    // The dialog does not block, so the flag is set before the user makes a choice
                    // and is in place when onActivityResult runs.
                    ifFrontPhoto = true;
                }
                break;
            case R.id.txt_upload_back:
                if (MasterRemit.checkMultimediaPermission(this)) {
                    masterRemit.createDirectory();
                    showDialogChoice();
                    ifFrontPhoto = false;
                }
                break;
        }

    }

    private boolean isValidate() {
        boolean stateValidate = true;
        // Position 0 is treated as the "not chosen" entry of the Document array.
        if (mSpn_document.getSelectedItemPosition() == 0) {
            stateValidate = false;
            mSpn_document.requestFocus();
            MasterRemit.makeSnackbar(mLl_root, "Please select Document Type").show();
        } else if (masterRemit.getTextViewValue(mTxt_upload_file_front).equals(getString(R.string.no_file_chosen))) {
            stateValidate = false;
            // Builds the message from the prompt label: a label such as "Upload Front Side *"
            // becomes "upload front side *" and then "Please upload front side.", because " *" is
            // replaced with a full stop.
            MasterRemit.makeSnackbar(mLl_root, "Please " + masterRemit.getTextViewValue(mTxt_front_photo).toLowerCase().replace(" *", ".")).show();
        } else if (masterRemit.getTextViewValue(mTxt_upload_file_back).equals(getString(R.string.no_file_chosen))) {
            stateValidate = false;
            MasterRemit.makeSnackbar(mLl_root, "Please " + masterRemit.getTextViewValue(mTxt_back_photo).toLowerCase().replace(" *", ".")).show();
        }
        return stateValidate;
    }

    private void showDialogChoice() {
        final CharSequence[] items = new CharSequence[]{"Take Photo", "Choose from Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(UploadDoc_Activity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setTitle("Upload Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    TAKE_OR_PICK = 1;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is only launched if some app can handle the capture intent, and
                    // only if the temp file could be created.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = createImageFile();
                        if (photoFile != null) {
                            // The authority string must match the FileProvider declared for the
                            // app, or getUriForFile throws; the camera writes the photo into this
                            // URI instead of returning it in the result intent.
                            file_capture_image = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), "pkg.android.masterRemit.provider", photoFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, file_capture_image);
                            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                        }
                    }
                } else if (items[item].equals("Choose from Gallery")) {
                    TAKE_OR_PICK = 2;
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Wrapped in a chooser so the user picks which app supplies the image; the
                    // result arrives with request code 1 and TAKE_OR_PICK 2.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), RESULT_LOAD_IMAGE);
                }
            }
        });
        builder.show();
    }

    private File createImageFile() {
        File mStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            // Creates an empty file named IMG_ followed by a generated part and .jpg in the app's
            // external pictures folder, so each capture gets its own file.
            image = File.createTempFile("IMG_", ".jpg", mStorageDir);
        } catch (IOException e) {
            e.printStackTrace();
            // Returning null here skips the camera launch, and TEMP_PATH keeps its earlier value.
            return null;
        }
        // Recorded before the camera starts so the result handler can find the file.
        TEMP_PATH = image.getAbsolutePath();
        return image;
    }

    // Looks up the file path of a picked image by the id at the end of its URI path
    public String getImageFilePath(Uri selectedImage) {
        String result = null;
        // Works on the path part of the URI only; the scheme and authority are dropped.
        String path = new File(selectedImage.getPath()).getPath();
        // Takes the text after the last colon as the image id, so a path like "/document/image:42"
        // yields "42"; a path with no colon yields the whole path.
        String s = path.split(":")[path.split(":").length - 1];
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{s},
                null);
        // Returns null when the query yields no cursor or no matching row. Callers get the DATA
        // column of the first matching row.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    result = cursor.getString(idx);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch ignores the returned intent and relies on TEMP_PATH, checking that the
        // camera actually left a file there.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && TAKE_OR_PICK == 1) {
            File file = new File(TEMP_PATH);
            if (file.exists()) {
                // mGetPicturePath holds the latest chosen image and is copied into the front or
                // back path according to ifFrontPhoto.
                mGetPicturePath = file.getPath();
                if (ifFrontPhoto) {
                    mTxt_upload_file_front.setText(file.getName());
                    Front_Path = mGetPicturePath;
                } else {
                    mTxt_upload_file_back.setText(file.getName());
                    Back_Path = mGetPicturePath;
                }
            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null && TAKE_OR_PICK == 2) {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                mGetPicturePath = getImageFilePath(selectedImage);
                // When the URI cannot be mapped to a stored file path, the result is dropped and
                // the labels and paths stay as they were.
                if (mGetPicturePath == null) {
                    return;
                }
                File file = new File(mGetPicturePath);
                if (ifFrontPhoto) {
                    mTxt_upload_file_front.setText(file.getName());
                    Front_Path = mGetPicturePath;
                } else {
                    mTxt_upload_file_back.setText(file.getName());
                    Back_Path = mGetPicturePath;
                }

            }
        }
    }

    private void toUploadPhoto() {
        // The api key comes from the saved user details map of the session.
        String apikey = (String) applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().toUploadDoc(UploadDoc_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object object, String message, String strReqType) {
                    // Request type "0" marks a successful reply whose object is a list; only its
                    // first entry is read.
                    if (strReqType.equals("0")) {
                        List<UploadDoc> uploadDocList = (List<UploadDoc>) object;
                        if (uploadDocList != null && uploadDocList.size() != 0) {
                            if (uploadDocList.get(0).getClass().equals(UploadDoc.class)) {
                                // A reply without a next step does nothing, so the user stays on
                                // this screen.
                                if (uploadDocList.get(0).getNext_api_call() != null && !uploadDocList.get(0).getNext_api_call().equals("")) {
                                    logger.logEvent("Submit Document");
                                    // In the send-money flow the server's next step picks the
                                    // following screen; any value other than the four handled ones
                                    // starts nothing. Outside that flow the screen simply closes.
                                    if (Unique_Form_ID != null && !Unique_Form_ID.equals("")) {
                                        switch (uploadDocList.get(0).getNext_api_call()) {
                                            case "my_details":
                                                Intent intent_my_details = new Intent(UploadDoc_Activity.this, MyProfile_Activity.class);
                                                startActivity(intent_my_details);
                                                break;

                                            case "beneficiary_cashpickup":
                                                Intent intent_cpu = new Intent(UploadDoc_Activity.this, Step_2_Activity_Cash_Pickup.class);
                                                // Each beneficiary screen receives the same form id
                                                // so the transfer continues on the same form.
                                                intent_cpu.putExtra("Unique_Form_ID", Unique_Form_ID);
                                                startActivity(intent_cpu);
                                                break;

                                            case "beneficiary_mobilewallet":
                                                Intent intent_smv = new Intent(UploadDoc_Activity.this, Step_2_Activity_Mobile_Wallet.class);
                                                intent_smv.putExtra("Unique_Form_ID", Unique_Form_ID);
                                                startActivity(intent_smv);
                                                break;

                                            case "beneficiary_bankaccount":
                                                Intent intent_step = new Intent(UploadDoc_Activity.this, Step_2_Activity_Bank.class);
                                                intent_step.putExtra("Unique_Form_ID", Unique_Form_ID);
                                                startActivity(intent_step);
                                                break;
                                        }
                                    } else {
                                        finish();
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String object, String message, String strReqType) {
                    // Request type "1" carries an error message for the user; other types are
                    // ignored here.
                    if (strReqType.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, apikey, Unique_Form_ID, mDocument_VALUE, Front_Path, Back_Path);
        } catch (Exception e) {
            // A failure while starting the request is only printed, leaving the user on this
            // screen with no message.
            e.printStackTrace();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The two chosen paths and the pending capture state are kept across recreation. The
        // labels are rebuilt from the paths on restore.
        outState.putString("Front_Path", Front_Path);
        outState.putString("Back_Path", Back_Path);
        // The camera may recreate this screen, so the temp path, side flag and source kind must
        // survive for onActivityResult to work.
        outState.putString("TEMP_PATH", TEMP_PATH);
        outState.putBoolean("ifFrontPhoto", ifFrontPhoto);
        outState.putInt("TAKE_OR_PICK", TAKE_OR_PICK);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            // Each value falls back to its current field value when the key is missing.
            TEMP_PATH = state.getString("TEMP_PATH", TEMP_PATH);
            ifFrontPhoto = state.getBoolean("ifFrontPhoto", ifFrontPhoto);
            TAKE_OR_PICK = state.getInt("TAKE_OR_PICK", TAKE_OR_PICK);
            // A missing or empty saved path sets the label to "No file Chosen"; otherwise the
            // label shows just the file name from the saved path.
            if (state.containsKey("Front_Path")) {
                Front_Path = state.getString("Front_Path");
                if (Front_Path != null && !Front_Path.equals("")) {
                    File file = new File(Front_Path);
                    mTxt_upload_file_front.setText(file.getName());
                } else {
                    mTxt_upload_file_front.setText("No file Chosen");
                }
            } else {
                mTxt_upload_file_front.setText("No file Chosen");
            }
            // Mirrors the front side handling for the back side.
            if (state.containsKey("Back_Path")) {
                Back_Path = state.getString("Back_Path");
                if (Back_Path != null && !Back_Path.equals("")) {
                    File file = new File(Back_Path);
                    mTxt_upload_file_back.setText(file.getName());
                } else {
                    mTxt_upload_file_back.setText("No file Chosen");
                }
            } else {
                mTxt_upload_file_back.setText("No file Chosen");
            }
        } else {
            mTxt_upload_file_front.setText("No file Chosen");
            mTxt_upload_file_back.setText("No file Chosen");
        }
        // Runs after the labels are set, so any text the views restore themselves is applied after
        // these values.
        super.onRestoreInstanceState(state);
    }
}
