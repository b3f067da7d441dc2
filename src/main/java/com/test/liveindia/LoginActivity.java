/*
 * Checks that both fields are filled, then posts the e-mail and password as a login request
 * through the shared NetworManager with a progress dialog, and keeps the id it returns. Replies
 * reach this screen through its Requestlistener methods, which ignore every id but that one. The
 * screen registers itself before each request and unregisters in onDestroy, so a closed screen
 * gets no replies.
 */
package com.test.liveindia;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.test.liveindia.listeners.Requestlistener;
import com.test.liveindia.model.ConstantData;
import com.test.liveindia.network.NetworManager;
import com.test.liveindia.network.RequestMethod;
import com.test.liveindia.request.RequestBuilder;
import com.test.liveindia.utils.DialogHelper;

import org.json.JSONObject;

/**
 * Logs the user in through login.php; on success the user's id and name go to ConstantData and the
 * screen returns RESULT_OK to the comments screen that started it.
 */
public class LoginActivity extends ActionBarActivity implements Requestlistener {

	private EditText edtEmail, edtPassword;
	/**
	 * Id of the latest login request; replies to other screens' requests carry other ids. Holds 0
	 * until the first request is sent.
	 */
	private int loginId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		findViewById(R.id.btnSignIn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edtEmail.length() == 0 || edtPassword.length() == 0) {
					Toast.makeText(LoginActivity.this, "Enter e-mail and password",
							Toast.LENGTH_SHORT).show();
					return;
				}
				NetworManager networManager = NetworManager.getInstance();
				networManager.isProgressVisible(true);
				// Registering again on each tap is harmless: the manager's listener set keeps a
				// single entry however many taps there are.
				networManager.addListener(LoginActivity.this);
				loginId = networManager.addRequest(RequestBuilder.getLogin(edtEmail.getText()
						.toString(), edtPassword.getText().toString()), RequestMethod.POST,
						LoginActivity.this, RequestBuilder.METHOD_LOGIN);
			}
		});
	}

	@Override
	public void onSuccess(int id, String response) {
		if (id == loginId) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				// Only status 1 counts as success; any other status shows the server's
				// status_message and keeps the screen open. A missing key or bad JSON falls into
				// the catch, which only logs.
				if (jsonObject.getInt("status") == 1) {
					JSONObject user = jsonObject.getJSONObject("data");
					ConstantData.userId = user.getString("uid");
					ConstantData.name = user.getString("name");
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(this, jsonObject.getString("status_message"),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		NetworManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onError(int id, String message) {
		if (id == loginId)
			DialogHelper.showError(this, message);
	}
}
