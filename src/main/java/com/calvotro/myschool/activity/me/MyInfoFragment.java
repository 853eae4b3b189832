/*
 * Posts a name and phone number to the user service and confirms the phone with a verification
 * code before storing the user on the device. Both buttons send the same user request through
 * GetVerificationCodeTask. The isSubmittingCode flag decides what the POST_USER response does
 * next: either it just ends the wait, or it chains a CheckCodeTask that patches the entered code
 * onto the returned user ID. The code button also starts a countdown thread that posts ticks to
 * mHandler, which rewrites the button label and enables the button again when the count ends. Once
 * the server reports the phone verified, saveUserInfo copies the user into CurrentUser and
 * UserConfig and broadcasts an action.
 */
package com.calvotro.myschool.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvotro.myschool.R;
import com.calvotro.myschool.activity.base.BaseFragment;
import com.calvotro.myschool.application.MSApplication;
import com.calvotro.myschool.config.UserConfig;
import com.calvotro.myschool.control.StatusCode;
import com.calvotro.myschool.managers.httpmanager.HTTPRequestResponse;
import com.calvotro.myschool.managers.httpmanager.IReceiveResponse;
import com.calvotro.myschool.models.datamodel.CurrentUser;
import com.calvotro.myschool.models.datamodel.request.User;
import com.calvotro.myschool.models.datamodel.request.UserRequest;
import com.calvotro.myschool.models.datamodel.request.VerifyUserCode;
import com.calvotro.myschool.task.BaseRequestTask;
import com.calvotro.myschool.utils.StringUtil;

public class MyInfoFragment extends BaseFragment{

    /**
     * The only message code mHandler acts on; each countdown tick sends it.
     */
    private static final int MSG_REFRESH_BUTTON = 1;

    public static MyInfoFragment getInstance(){
        return new MyInfoFragment();
    }

    private TextView mTermsTextView;
    private Button mGetVerificationCodeButton;
    private EditText mVerificationEditText;
    private EditText mPhoneEditText;
    private EditText mUserNameEditText;
    private View mSaveButton;

    /**
     * The last user decoded from a server response. CheckCodeTask reads its ID, so a POST_USER
     * response must set it before that task runs.
     */
    private User mUser;
    /**
     * Seconds left on the countdown. The background thread lowers it, and mHandler puts it back to
     * 60 once it reaches zero or the wait ends.
     */
    private int mTime = 60;
    /**
     * True from a code-button press until mHandler ends the countdown; the countdown thread stops
     * looping once it turns false.
     */
    private boolean isWaitingCode = false;
    /**
     * Chooses the POST_USER branch. It is false after the code button, which only sends the code,
     * and true after the save button, which goes on to check the entered code.
     */
    private boolean isSubmittingCode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "MySchool_MyInfoFragment";
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_info, container, false);
        mTermsTextView = (TextView) view.findViewById(R.id.terms_text);
        mPhoneEditText = (EditText) view.findViewById(R.id.mobile_phone_text);
        mVerificationEditText = (EditText) view.findViewById(R.id.verification_code_text);
        mUserNameEditText = (EditText) view.findViewById(R.id.username_text);

        mGetVerificationCodeButton = (Button) view.findViewById(R.id.get_verification_code_button);
        mSaveButton = view.findViewById(R.id.submit_button);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTermsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TermsActivity.class));
            }
        });

        mGetVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays blocked until mHandler enables it again at the end of the countdown, so
                // repeated taps cannot start a second countdown thread.
                mGetVerificationCodeButton.setClickable(false);
                // Cleared so the POST_USER response only dismisses the dialog instead of chaining
                // a code check.
                isSubmittingCode = false;
                new GetVerificationCodeTask().execute();
                showLoadingDialog();
                isWaitingCode = true;
                new Thread(mCountdownRunnable).start();
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is posted again first, because the response supplies the ID and
                // verification state that CheckCodeTask depends on.
                isSubmittingCode = true;
                new GetVerificationCodeTask().execute();
                showLoadingDialog();
            }
        });
    }

    /**
     * Ticks once a second on its own thread, lowering mTime and posting MSG_REFRESH_BUTTON.
     * Starting at 60, the first tick shows 59. The 60th tick brings mTime to 0, where the handler
     * resets the button and clears isWaitingCode, which ends the loop at its next check.
     */
    Runnable mCountdownRunnable = new Runnable() {

        @Override
        public void run() {
            while (mTime >= 0 && isWaitingCode){
                try {
                    // An interrupt is only logged, and the tick still counts.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mTime--;
                mHandler.obtainMessage(MSG_REFRESH_BUTTON).sendToTarget();
            }
        }
    };

    /**
     * Created with no Looper, so it binds to the thread that constructs the fragment and runs
     * handleMessage there; that is what lets it change the button.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // While hidden only the countdown text is skipped; the button is still reset at the end.
            if (!isVisible() && mTime > 0 && isWaitingCode){
                return;
            }

            switch (msg.what) {
                case MSG_REFRESH_BUTTON:
                    if (mTime > 0 && isWaitingCode){
                        mGetVerificationCodeButton.setText(String.format(getResources().getString(R.string.my_info_fragment_verification_code_send), mTime));
                    } else {
                        // Restores the starting value so the next press counts down from 60 again.
                        mTime = 60;
                        isWaitingCode = false;
                        mGetVerificationCodeButton.setClickable(true);
                        mGetVerificationCodeButton.setText(R.string.my_info_fragment_get_verification_code);
                    }
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * A single callback serves both tasks and dispatches on the request ID carried in the
     * response.
     */
    private IReceiveResponse mIReceiveResponse = new IReceiveResponse() {

        @Override
        public void onReceive(HTTPRequestResponse receiveResponse) {
            switch (receiveResponse.getRequestID()) {

                case POST_USER:
                    // Either a created or an OK status counts as success, but only with a
                    // non-empty body to decode.
                    if ((receiveResponse.getStatusCode() == StatusCode.CREATE_OK || receiveResponse.getStatusCode() == StatusCode.OK ) && !StringUtil.isEmpty(receiveResponse.getData())){
                        mUser = new Gson().fromJson(receiveResponse.getData(), User.class);
                        // In this branch the loading dialog stays open, because CheckCodeTask
                        // dismisses it when it finishes.
                        if (mUser.getIsTelephoneVerified() == 0 && isSubmittingCode){
                            // 手机号未验证，提交验证码
                            new CheckCodeTask().execute();
                        } else if (mUser.getIsTelephoneVerified() == 0){
                            // 验证码已发送，等待输入
                            dismissLoadingDialog();
                        } else {
                            dismissLoadingDialog();
                            // 手机号已验证
                            saveUserInfo();
                        }
                    } else {
                        showToast(MSApplication.getInstance().getString(R.string.my_info_fragment_register_failed));
                        dismissLoadingDialog();
                    }
                    break;

                    case VERIFY_CHECK_CODE:
                    // Unlike POST_USER, only an OK status is accepted here.
                    if (receiveResponse.getStatusCode() == StatusCode.OK && !StringUtil.isEmpty(receiveResponse.getData())){
                        mUser = new Gson().fromJson(receiveResponse.getData(), User.class);
                        // A check answered with an unverified user only shows the failure toast;
                        // CheckCodeTask has already closed the dialog.
                        if (mUser.getIsTelephoneVerified() == 0){
                            // 验证失败
                            showToast(MSApplication.getInstance().getString(R.string.my_info_fragment_register_failed));
                        } else {
                            saveUserInfo();
                        }
                    } else {
                        showToast(MSApplication.getInstance().getString(R.string.my_info_fragment_register_failed));
                        dismissLoadingDialog();
                    }
                    break;

                default:
                    break;

            }
        }
    };

    public class GetVerificationCodeTask extends BaseRequestTask{

        @Override
        protected HTTPRequestResponse doInBackground(Object... params) {
            // Blank or whitespace-only fields are not set on the request at all.
            UserRequest userRequest = new UserRequest();
            if (!StringUtil.isEmpty(mUserNameEditText.getText().toString().trim())){
                userRequest.setName(mUserNameEditText.getText().toString().trim());
            }
            if (!StringUtil.isEmpty(mPhoneEditText.getText().toString().trim())){
                userRequest.setTelephone(mPhoneEditText.getText().toString().trim());
            }
            return MSApplication.getWebServiceInstance().postUserInfo(userRequest);
        }

        @Override
        protected void onPostExecute(HTTPRequestResponse responseResult) {
            // The dialog is not closed here, since the POST_USER branches decide whether to close
            // it or keep it open for CheckCodeTask.
            if (mIReceiveResponse != null) {
                mIReceiveResponse.onReceive(responseResult);
            }

            super.onPostExecute(responseResult);
        }
    }

    public class CheckCodeTask extends BaseRequestTask{

        @Override
        protected HTTPRequestResponse doInBackground(Object... params) {
            VerifyUserCode verifyUserCode = new VerifyUserCode();
            if (!StringUtil.isEmpty(mVerificationEditText.getText().toString().trim())){
                verifyUserCode.setCheckCode(mVerificationEditText.getText().toString().trim());
            }

            // Uses the ID of the user decoded from the preceding POST_USER response.
            return MSApplication.getWebServiceInstance().patchCheckCode(verifyUserCode, mUser.getID());
        }

        @Override
        protected void onPostExecute(HTTPRequestResponse responseResult) {
            // Closed before dispatch, so every VERIFY_CHECK_CODE outcome leaves the dialog
            // dismissed.
            dismissLoadingDialog();
            if (mIReceiveResponse != null) {
                mIReceiveResponse.onReceive(responseResult);
            }

            super.onPostExecute(responseResult);
        }
    }

    private void saveUserInfo() {
        // Copies seven fields into the shared CurrentUser, then hands the same values to
        // UserConfig.
        CurrentUser.shareInstance().setUserID(mUser.getID());
        CurrentUser.shareInstance().setRole(mUser.getRole());
        CurrentUser.shareInstance().setPassword(mUser.getPassword());
        CurrentUser.shareInstance().setIsTelephoneVerified(mUser.getIsTelephoneVerified());
        CurrentUser.shareInstance().setName(mUser.getName());
        CurrentUser.shareInstance().setUserName(mUser.getUserName());
        CurrentUser.shareInstance().setTelephone(mUser.getTelephone());

        UserConfig userConfig = new UserConfig(MSApplication.getInstance());
        userConfig.saveUserInfo(mUser.getName(), mUser.getUserName(), mUser.getTelephone(), mUser.getRole(), mUser.getPassword(), mUser.getIsTelephoneVerified(), mUser.getID());
        Intent intent = new Intent();
        // Receivers registered for this exact action string are told that the user was saved.
        intent.setAction("user_register_action");
        MSApplication.getInstance().sendBroadcast(intent);     //发送广播

    }
}
