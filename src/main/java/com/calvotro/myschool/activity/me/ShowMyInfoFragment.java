/*
 * Lets a saved user edit their name and phone number. Each onStart refills the fields from
 * CurrentUser and attaches the listeners, so unsaved edits are replaced whenever the fragment
 * starts again. The modify button runs ModifyUserInfoTask, which patches the trimmed fields onto
 * the current user ID. The response arrives at mIReceiveResponse, and a successful PATCH_USER_INFO
 * reply is decoded into mUser and copied into CurrentUser and UserConfig. No verification code or
 * broadcast is involved here.
 */
package com.calvotro.myschool.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.calvotro.myschool.task.BaseRequestTask;
import com.calvotro.myschool.utils.StringUtil;

public class ShowMyInfoFragment extends BaseFragment {

    public static ShowMyInfoFragment getInstance(){
        return new ShowMyInfoFragment();
    }

    private TextView mTermsTextView;
    private EditText mPhoneEditText;
    private EditText mNameEditText;
    private View mModifyButton;

    /**
     * Holds the user decoded from the latest successful patch response.
     */
    private User mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "MySchool_ShowMyInfoFragment";
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_info, container, false);
        mTermsTextView = (TextView) view.findViewById(R.id.terms_text);
        mPhoneEditText = (EditText) view.findViewById(R.id.mobile_phone_text);
        mNameEditText = (EditText) view.findViewById(R.id.username_text);

        mModifyButton = view.findViewById(R.id.submit_button);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        mTermsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TermsActivity.class));
            }
        });

        // Reading the shared CurrentUser means the fields show whatever the last saved response
        // wrote.
        mPhoneEditText.setText(CurrentUser.shareInstance().getTelephone());
        mNameEditText.setText(CurrentUser.shareInstance().getName());

        mModifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opened next is closed by the task's onPostExecute.
                new ModifyUserInfoTask().execute();
                showLoadingDialog();
            }
        });
    }

    private IReceiveResponse mIReceiveResponse = new IReceiveResponse() {

        @Override
        public void onReceive(HTTPRequestResponse receiveResponse) {
            switch (receiveResponse.getRequestID()) {

                case PATCH_USER_INFO:
                    // Only an OK status with a non-empty body counts as success; anything else
                    // shows the modify-failed toast.
                    if ( (receiveResponse.getStatusCode() == StatusCode.OK) && !StringUtil.isEmpty(receiveResponse.getData())){
                        mUser = new Gson().fromJson(receiveResponse.getData(), User.class);

                        saveUserInfo();
                    } else {
                        showToast(MSApplication.getInstance().getString(R.string.my_info_fragment_modify_failed));
                        dismissLoadingDialog();
                    }
                    break;

                default:
                    break;

            }
        }
    };

    public class ModifyUserInfoTask extends BaseRequestTask{

        @Override
        protected HTTPRequestResponse doInBackground(Object... params) {
            UserRequest userRequest = new UserRequest();
            // Empty or whitespace-only input is not set on the request.
            if (!StringUtil.isEmpty(mNameEditText.getText().toString().trim())){
                userRequest.setName(mNameEditText.getText().toString().trim());
            }
            if (!StringUtil.isEmpty(mPhoneEditText.getText().toString().trim())){
                userRequest.setTelephone(mPhoneEditText.getText().toString().trim());
            }
            // Uses the user ID currently held in CurrentUser.
            return MSApplication.getWebServiceInstance().patchUserInfo(userRequest, CurrentUser.shareInstance().getUserID());
        }

        @Override
        protected void onPostExecute(HTTPRequestResponse responseResult) {
            dismissLoadingDialog();
            if (mIReceiveResponse != null) {
                mIReceiveResponse.onReceive(responseResult);
            }

            super.onPostExecute(responseResult);
        }
    }

    /**
     * Overwrites every CurrentUser field with the server's copy, including ID and role, then
     * passes the same values to UserConfig; no broadcast follows.
     */
    private void saveUserInfo() {
        CurrentUser.shareInstance().setUserID(mUser.getID());
        CurrentUser.shareInstance().setRole(mUser.getRole());
        CurrentUser.shareInstance().setPassword(mUser.getPassword());
        CurrentUser.shareInstance().setIsTelephoneVerified(mUser.getIsTelephoneVerified());
        CurrentUser.shareInstance().setName(mUser.getName());
        CurrentUser.shareInstance().setUserName(mUser.getUserName());
        CurrentUser.shareInstance().setTelephone(mUser.getTelephone());

        UserConfig userConfig = new UserConfig(MSApplication.getInstance());
        userConfig.saveUserInfo(mUser.getName(), mUser.getUserName(), mUser.getTelephone(), mUser.getRole(), mUser.getPassword(), mUser.getIsTelephoneVerified(), mUser.getID());
    }
}
