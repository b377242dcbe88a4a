/*
 * Dialog that collects an email address, checks it locally and submits a password reset request
 * for it. onCreateView inflates the layout, hides the title bar and prepares the event logger and
 * application object before initControls wires the send and cancel labels to onClick. Send
 * validates the field and only then calls forgotPassword, whose callback logs an event, shows the
 * server's reason and closes the dialog on success.
 */
package pkg.android.masterRemit.fragments;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.facebook.appevents.AppEventsLogger;

import java.util.List;

import pkg.android.masterRemit.Model.ForgotPassword;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class ForgotPasswordDialogFragment extends DialogFragment implements View.OnClickListener {
    private ApplicationSessionManager applicationSessionManager;
    AppEventsLogger logger;
    private EditText mEmailEdt;
    private TextView mTxt_cancel;
    private TextView mTxt_send;
    private MasterRemit masterRemit;
    private View view;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.dialog_forgot_password, viewGroup, false);
        // Value 1 is Window.FEATURE_NO_TITLE; it has to be requested before the dialog's content
        // view is set, which is why it runs here during view creation.
        getDialog().getWindow().requestFeature(1);
        this.logger = AppEventsLogger.newLogger(getContext());
        this.masterRemit = (MasterRemit) getActivity().getApplication();
        this.applicationSessionManager = new ApplicationSessionManager(getActivity());
        initControls();
        return this.view;
    }

    private void initControls() {
        this.mTxt_send = this.view.findViewById(R.id.txt_send);
        this.mTxt_send.setOnClickListener(this);
        this.mTxt_cancel = this.view.findViewById(R.id.txt_cancel);
        this.mTxt_cancel.setOnClickListener(this);
        this.mEmailEdt = this.view.findViewById(R.id.edt_email);
    }

    public void onClick(View view2) {
        switch (view2.getId()) {
            case R.id.txt_cancel:
                getDialog().dismiss();
                return;
            case R.id.txt_send:
                // Emptiness is checked first so a blank field gets its own message; the address
                // pattern is only tried on non-empty text, and nothing is sent until both checks
                // pass.
                if (MasterRemit.isEditTextEmpty(this.mEmailEdt)) {
                    MasterRemit.makeSnackbar(getView(), "Please enter an email address").show();
                    return;
                } else if (!Patterns.EMAIL_ADDRESS.matcher(this.masterRemit.getEditTextValue(this.mEmailEdt)).matches()) {
                    MasterRemit.makeSnackbar(getView(), "Please enter valid email address").show();
                    return;
                } else {
                    forgotPassword();
                    return;
                }
            default:
                return;
        }
    }

    private void forgotPassword() {
        // The email is read again from the field when the request is made; the server result
        // arrives through one of the two onResponse overloads below.
        new ReqResAPICallBacks().forgotPassword(getActivity(), new ReqRespCallBack() {
            public void onResponse(Object mainResponsePojo, String reason, String status) {
                if (status.equals("0")) {
                    List<ForgotPassword> mResponse = (List<ForgotPassword>) mainResponsePojo;
                    // isEmpty is checked before get(0), so an empty list does nothing; the success
                    // flag must be "1", otherwise the dialog stays open with no message.
                    if (!mResponse.isEmpty() && mResponse.get(0).getSuccess().equals("1")) {
                        ForgotPasswordDialogFragment.this.logger.logEvent("Forgot Password");
                        MasterRemit.makeSnackbar(ForgotPasswordDialogFragment.this.getView(), reason).show();
                        ForgotPasswordDialogFragment.this.getDialog().dismiss();
                    }
                }
            }

            public void onResponse(String isSession, String reason, String status) {
                if (status.equals("1")) {
                    // Only status "1" shows the reason; the dialog remains open so the user can
                    // try again.
                    MasterRemit.makeSnackbar(ForgotPasswordDialogFragment.this.getView(), reason).show();
                }
            }
        }, this.masterRemit.getEditTextValue(this.mEmailEdt));
    }
}
