/*
 * Lets the user reset the PIN by answering the stored security question. onCreate shows the value
 * from SharedPrefrence.getSecurityQuestion() as "What is <question> ?" and moves focus to the
 * answer field. When the verify button is clicked, a non-empty answer is compared with the stored
 * answer, ignoring case. On a match the saved password is set to an empty string,
 * ResetForgotPassword is started and this activity finishes. Otherwise a toast explains why.
 */
package com.pelleria.helpme.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelleria.helpme.R;
import com.pelleria.helpme.util.MyDialogs;
import com.pelleria.helpme.util.SharedPrefrence;

public class ForgotPassword extends Activity implements View.OnClickListener {

	private EditText yourSecurityQuestionEt;
	private EditText yourSecurityAnswer;
	private Button conformBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_activity);
		yourSecurityQuestionEt = (EditText) findViewById(R.id.et_securityQuestionFP);
		yourSecurityAnswer = (EditText) findViewById(R.id.et_security_answerFP);
		yourSecurityQuestionEt.setText("What is "
				+ SharedPrefrence.getSecurityQuestion() + " ?");
		conformBtn=(Button) findViewById(R.id.btn_varifySecurityFP);
		conformBtn.setOnClickListener(this);
		yourSecurityAnswer.requestFocus();
		
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_varifySecurityFP){
			String answer=yourSecurityAnswer.getText().toString();
			// An empty answer is rejected before any comparison, so an empty stored answer can
			// never be matched.
			if(answer.length()!=0){
				
				if(answer.equalsIgnoreCase(SharedPrefrence.getSecurityAnswer())){
					SharedPrefrence.savePassword("");
					Intent intent=new Intent(this,ResetForgotPassword.class);
					MyDialogs.showShortToast("ReSet Your Pin");
					startActivity(intent);
					finish();
				}else{
							
							MyDialogs.showShortToast("Your Security Answer is not matching");
				}
			}else{
						MyDialogs.showShortToast("Answer field can not be empty");
			

			}
			
			
		}
		
	}

}
