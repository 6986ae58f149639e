/*
 * Click handler that checks the login form. When it is filled, it shows a loading indicator and
 * posts the user name, password and app version code as a form to the login endpoint.
 */
package com.dradaro.activities;

import android.view.View;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class UserLoginSubmitListener implements View.OnClickListener {

    final UserLoginActivity activity;

    UserLoginSubmitListener( UserLoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v ) {
        if ( this.activity.isInputFilled() ) {
            final String username = activity.usernameEdit.getText().toString();
            final String password = activity.passwordEdit.getText().toString();

            // The loading text is shown through showLoadingFor with the value 30.
            activity.showLoadingFor( this.activity.context.getString( R.string.logining ), 30L );

            final HttpRequester requester = new HttpRequester( this.activity );
            final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add( new BasicNameValuePair( "username", username ) );
            nvps.add( new BasicNameValuePair( "pwd", password ) );
            // The version code is sent as text through string concatenation.
            nvps.add( new BasicNameValuePair( "apk", AppState.appVersionCode + "" ) );
            // Request code 9001 marks this response so the requester's callback can tell it apart
            // from other requests.
            requester.postForm( "http://app.example:8090/webapp/usermanage/login", nvps, 9001 );
        } else {
            // With missing input no request is sent and only a short toast appears.
            Toast.makeText( this.activity, "请确认您的信息是否填写完整！", Toast.LENGTH_SHORT ).show();
        }
    }

}
